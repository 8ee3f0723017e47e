/*
 * Produces a put's content as a message looked up through MyRequestUtil.message, using the put's
 * value as the key, and logs the key and the result at debug level.
 */
package jp.calledex.tstruts.config;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.calledex.tstruts.util.MyRequestUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TilePutResourceConfig extends TilePutConfigBase {

	private static final Log log = LogFactory.getLog(TilePutResourceConfig.class);

	public TilePutResourceConfig() {
	}


	protected String doRequest(HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws ServletException, IOException {

		return createContent(request, response, servletContext);
	}


	protected String createContent(HttpServletRequest request, HttpServletResponse response,
			ServletContext context) throws ServletException {

		// The put's value serves as the message key, and whatever the lookup returns is passed
		// back unchanged.
		String message = MyRequestUtil.message(context,request,null,null,getValue());
		if (log.isDebugEnabled()) {
			log.debug("TilesResource " + getName() + "[key=" + getValue() + "]:"+ message);
		}
		return message;

	}

}
