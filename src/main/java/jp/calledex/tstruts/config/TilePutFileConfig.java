/*
 * Produces a put's content by reading a file from the server's file system and returning its text,
 * decoded as Windows-31J. The file name is built from the optional 'prefix' and 'path' property
 * configs, each evaluated against the request.
 */
package jp.calledex.tstruts.config;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TilePutFileConfig extends TilePutConfigBase {

	private static final Log log = LogFactory.getLog(TilePutFileConfig.class);

	public TilePutFileConfig() {
	}

	
	protected String doRequest(HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws ServletException, IOException {

		return createContent(request, response, servletContext);
	}


	protected String createContent(HttpServletRequest request, HttpServletResponse response,
			ServletContext context) throws IOException, ServletException {

		StringBuffer path = new StringBuffer();
		
		// "prefix"プロパティがあれば取得しておく
		TilePropertyConfig propertyConfig = findPropertyConfig("prefix");
		// Example: prefix '/data' and path 'a.txt' give '/data/a.txt'.
		if(propertyConfig != null ) {
			path.append(propertyConfig.eval(context, request).toString());
			path.append('/');
		}
		
		// 読み込みパスの取得
		propertyConfig = findPropertyConfig("path");
		if(propertyConfig != null ) {
			String pathValue = propertyConfig.eval(context, request).toString();
			// A path value containing '..' anywhere is refused with a warning and empty content,
			// before any file is opened.
			if(pathValue.indexOf("..") !=-1) {
				log.warn("Cannot use '..'.");
				return "";
			}
			path.append(pathValue);
		}

		String filename = path.toString();
		BufferedReader reader = null;
		try{
			reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(filename), "Windows-31J"));
			char[] buf = new char[8192];
			int len  = 0;
			StringBuffer sBuf = new StringBuffer();
			// Reads up to 8192 characters per pass until the end of the stream.
			while((len = reader.read(buf)) != -1) {
				sBuf.append(buf, 0, len);
			}
			return sBuf.toString();
		}catch(UnsupportedEncodingException ex) {
			// An unsupported encoding is only logged, and the method then falls through to return
			// empty content.
			log.error("UnsupportedEncoding 'Windows-31J'"
						+ " on loading " + filename );
		}catch (FileNotFoundException ex) {
			// A missing or unreadable file is logged and rethrown to the caller. The
			// FileNotFoundException case has to come before the general IOException one.
			log.error(filename + " is not exist",ex);
			throw ex;
		}catch (IOException ex) {
			log.error("file read error (" + filename + ")", ex);
			throw ex;
		}finally{
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException ignore) {
				}
			}
		}

		return "";
	}

}
