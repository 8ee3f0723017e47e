/*
 * Response wrapper that captures rendered output as a string, read back with getContent. Cookies
 * and URL encoding are passed to the wrapped response, and character encoding and locale are read
 * from it. Header, status, error, redirect, output stream, content length, locale and charset
 * changes all throw UnsupportedOperationException. Buffer operations do nothing, and the content
 * type is kept only locally.
 */
package jp.calledex.tstruts.tiles;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

// Collects the output written through getWriter() into a string instead of the real response.
public class TilesServletResponse implements HttpServletResponse{
	/**
	 * Wrapped response; only cookies, URL encoding and the encoding and locale reads reach it.
	 */
	private HttpServletResponse response;
	private StringWriter stringWriter;
	/**
	 * The same writer is returned on every getWriter() call, so all output builds up in one
	 * buffer.
	 */
	private PrintWriter writer;
	protected String contentType;

	public TilesServletResponse(HttpServletResponse response){
		this.response = response;
		this.stringWriter = new StringWriter();
		this.writer = new PrintWriter(stringWriter);
	}

	/**
	 * No flush is needed, since a PrintWriter built on a Writer adds no buffer of its own;
	 * repeated calls return all text so far.
	 */
	public String getContent(){
		return stringWriter.getBuffer().toString();
	}

	public void addCookie(Cookie cookie){
		response.addCookie(cookie);
	}
	public void addDateHeader(String name, long value){
		// Header changes made by the captured content fail here instead of reaching the real
		// response.
		throw new UnsupportedOperationException("TilesServletResponse.addDateHeader");
	}
	public void addHeader(String name, String value){
		throw new UnsupportedOperationException("TilesServletResponse.addHeader");
	}
	public void addIntHeader(String name, int value){
		throw new UnsupportedOperationException("TilesServletResponse.addIntHeader");
	}
	public boolean containsHeader(String name){
		throw new UnsupportedOperationException("TilesServletResponse.containsHeader");
	}
	public String encodeRedirectUrl(String url){
		return response.encodeRedirectUrl(url);
	}
	public String encodeRedirectURL(String url){
		return response.encodeRedirectURL(url);
	}
	public String encodeUrl(String url){
		return response.encodeUrl(url);
	}
	public String encodeURL(String url){
		return response.encodeURL(url);
	}
	/**
	 * Errors and redirects are refused the same way, since nothing is sent to the client from
	 * here.
	 */
	public void sendError(int sc, String msg) throws IOException{
		throw new UnsupportedOperationException("TilesServletResponse.sendError");
	}
	public void sendError(int sc) throws IOException{
		throw new UnsupportedOperationException("TilesServletResponse.sendError");
	}
	public void sendRedirect(String location) throws IOException{
		throw new UnsupportedOperationException("TilesServletResponse.sendRedirect");
	}
	public void setDateHeader(String name, long date){
		throw new UnsupportedOperationException("TilesServletResponse.setDateHeader");
	}
	public void setHeader(String name, String value){
		throw new UnsupportedOperationException("TilesServletResponse.setHeader");
	}
	public void setIntHeader(String name, int value){
		throw new UnsupportedOperationException("TilesServletResponse.setIntHeader");
	}
	public void setStatus(int sc, String sm){
		throw new UnsupportedOperationException("TilesServletResponse.setStatus");
	}
	public void setStatus(int sc){
		throw new UnsupportedOperationException("TilesServletResponse.setStatus");
	}
	/**
	 * Buffer operations do nothing, since the whole output stays in memory until read.
	 */
	public void flushBuffer() throws IOException{
	}
	public int getBufferSize(){
		return 0;
	}
	public String getCharacterEncoding(){
		return response.getCharacterEncoding();
	}
	public Locale getLocale(){
		return response.getLocale();
	}
	public ServletOutputStream getOutputStream() throws IOException{
		// Only writer output can be captured; byte output is refused.
		throw new UnsupportedOperationException("TilesServletResponse.");
	}
	public PrintWriter getWriter() throws IOException{
		return writer;
	}
	public boolean isCommitted(){
		// Always reports uncommitted, and reset and resetBuffer below leave captured text in
		// place.
		return false;
	}
	public void reset(){
	}
	public void resetBuffer(){
	}
	public void setBufferSize(int size){
	}
	public void setContentLength(int len){
		throw new UnsupportedOperationException("TilesServletResponse.setContentLength");
	}
	public void setContentType(String type){
		// Stored only; the wrapped response's content type is never changed.
		this.contentType = type;
	}
	public void setLocale(Locale loc){
		throw new UnsupportedOperationException("TilesServletResponse.setLocale");
	}
	public String getContentType(){
		if(contentType == null){
			// Falls back to text/html when no type was set.
			return "text/html";
		}else{
			return contentType;
		}
	}
	public void setCharacterEncoding(String charset){
		throw new UnsupportedOperationException("TilesServletResponse.setCharacterEncoding");
	}
}
