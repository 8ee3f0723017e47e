/*
 * Produces a put's content as its configured value, returned verbatim with no dispatch or lookup.
 */
package jp.calledex.tstruts.config;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TilePutValueConfig extends TilePutConfigBase {

    public TilePutValueConfig() {
    }
    

    protected String doRequest(HttpServletRequest request, HttpServletResponse response,
                          ServletContext servletContext)throws ServletException,IOException{

        return createContent(request,response,servletContext);
    }


    /**
     * The request, response and context are ignored, so the content is the same for every request.
     */
    protected String createContent(HttpServletRequest request,HttpServletResponse response,ServletContext context){
        return getValue();
    }

}
