/*
 * Wraps a real HttpServletResponse so that character output written through getWriter is kept in
 * memory rather than sent, and can be read back with getContent and getContentType after
 * rendering. Cookies, URL encoding, flushBuffer, getLocale and getCharacterEncoding pass through
 * to the wrapped response. Header, status, error, redirect, content-length, locale, encoding and
 * output-stream setters throw UnsupportedOperationException, and the buffer and reset calls do
 * nothing.
 */
package jp.calledex.tstruts.cache;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * ÉLÉÉÉbÉVÉÖóp HttpServletREsponseÉNÉâÉXÅB
 * <p>
 */
public class CacheServletResponse implements HttpServletResponse{
    
    /**
     * Wrapped response; it receives only the pass-through calls and never the captured text.
     */
    private HttpServletResponse response;
    /**
     * Collects every character printed through writer; getContent reads its buffer.
     */
    private StringWriter stringWriter;
    private PrintWriter writer;
    /**
     * Stays null until setContentType is called, and that value is kept here without being
     * forwarded to the wrapped response.
     */
    private String contentType = null;
    
    /**
     * HttpServletResponseÇä÷òAÇ†ÇÌÇπÇÈÅB
     *
     * @param response HttpServletResponse
     */
    public CacheServletResponse(HttpServletResponse response){
        this.response = response;
        stringWriter = new StringWriter();
        writer = new PrintWriter(stringWriter);
    }
    
    /**
     * response.getWriterÇÃìÆçÏÇ∑ÇÈÇ©ÇóvåÅì‚Å@=ÅüÅ@ç≈å„Ç…getWriterÇµÇΩóvfÇ™ìoò^Ç≥ÇÍÇÈÅB
     * ÉLÉÉÉbÉVÉÖÇ≥ÇÍÇÈ
     *
     * @return çÄñ⁄
     */
    public String getContent(){
        // Returns all text written so far as one string; an empty string if nothing was written.
        return stringWriter.getBuffer().toString();
    }
    
    /**
     * HttpServletResponseÅ@=ÅüÅ@ContentTypeÇéÊìæÇ∑ÇÈÇΩÇﬂÇÃÉÅÉ\ÉbÉhÅB
     *
     * @return ÉRÉìÉeÉìÉgÉ^ÉCÉv
     *
     */
    public String getContentType(){
        return contentType;
    }
    
    // HttpServletResponse////////////////////////////////////////////////////
    
    public void addCookie(Cookie cookie){
        // Cookies go straight to the real response, so they are not part of the captured content.
        response.addCookie(cookie);
    }
    public void addDateHeader(String name, long date){
        // Any caller that sets headers, status, errors or redirects on this response gets an
        // UnsupportedOperationException instead.
        throw new UnsupportedOperationException("CacheServletResponse.addDateHeader");
    }
    public void addHeader(String name, String value){
        throw new UnsupportedOperationException("CacheServletResponse.addHeader");
    }
    public void addIntHeader(String name, int value){
        throw new UnsupportedOperationException("CacheServletResponse.addIntHeader");
    }
    public boolean containsHeader(String name){
        throw new UnsupportedOperationException("CacheServletResponse.containsHeader");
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
    public void sendError(int sc, String msg) throws IOException{
        throw new UnsupportedOperationException("CacheServletResponse.sendError");
    }
    public void sendError(int sc) throws IOException{
        throw new UnsupportedOperationException("CacheServletResponse.sendError");
    }
    public void sendRedirect(String location) throws IOException{
        throw new UnsupportedOperationException("CacheServletResponse.sendRedirect");
    }
    public void setDateHeader(String name, long date){
        throw new UnsupportedOperationException("CacheServletResponse.setDateHeader");
    }
    public void setHeader(String name, String value){
        throw new UnsupportedOperationException("CacheServletResponse.setHeader");
    }
    public void setIntHeader(String name, int value){
        throw new UnsupportedOperationException("CacheServletResponse.setIntHeader");
    }
    public void setStatus(int sc, String sm){
        throw new UnsupportedOperationException("CacheServletResponse.setStatus");
    }
    public void setStatus(int sc){
        throw new UnsupportedOperationException("CacheServletResponse.setStatus");
    }
    
    // ServletResponse////////////////////////////////////////////////////////
    
    public void flushBuffer() throws java.io.IOException {
        // Flushes the real response only; the captured writer is left untouched.
        response.flushBuffer();
    }
    public int getBufferSize(){
        return 0;
    }
    public String getCharacterEncoding(){
        return response.getCharacterEncoding();
        
    }
    public java.util.Locale getLocale(){
        return response.getLocale();
    }
    public ServletOutputStream getOutputStream() throws IOException{
        // Only character output can be captured, so byte-stream rendering fails here.
        throw new UnsupportedOperationException("CacheServletResponse.");
    }
    public PrintWriter getWriter() throws IOException{
        // The same writer is returned on every call, so all output accumulates in one buffer.
        return writer;
    }
    public boolean isCommitted(){
        // Nothing reaches the client through this object, so it always reports not committed.
        return false;
    }
    /**
     * Does nothing, so text already captured is not cleared.
     */
    public void reset(){
    }
    public void resetBuffer(){
    }
    public void setBufferSize(int size){
    }
    public void setContentLength(int length){
        throw new UnsupportedOperationException("CacheServletResponse.setContentLength");
    }
    public void setContentType(java.lang.String type){
        // Recorded locally so getContentType can return it alongside the captured text.
        this.contentType = type;
    }
    public void setLocale(Locale loc){
        throw new UnsupportedOperationException("CacheServletResponse.setLocale");
    }
    public void setCharacterEncoding(String charset){
        throw new UnsupportedOperationException("CacheServletResponse.setCharacterEncoding");
    }
}
