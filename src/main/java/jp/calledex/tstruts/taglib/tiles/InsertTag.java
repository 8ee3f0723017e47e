/*
 * Renders one tiles definition into the page when the JSP tag closes, using the tiles context
 * stored in request scope under MyGlobals.TILES_CONFIG_KEY. If a name is given, the current
 * context must be a put-list and the named entry is chosen from it; otherwise the current context
 * itself is rendered. The chosen definition is made the request's context while createContent
 * runs, so nested tags see it. The earlier context is put back in a finally block afterwards.
 */
package jp.calledex.tstruts.taglib.tiles;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.config.TilePutConfigBase;
import jp.calledex.tstruts.config.TilePutListConfig;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class InsertTag extends BodyTagSupport{
	
	/**
	 * Null means render the current context itself rather than a named entry of it.
	 */
	private String name = null;
	
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	
	/**
	 * A non-blank trimmed body overrides the name attribute for this use only; a blank or
	 * whitespace-only body keeps it.
	 */
	public int doEndTag() throws JspException{
		// A local copy, so a body override never changes the attribute kept on a handler instance
		// that the container may reuse.
		String name = this.name;
		if(super.bodyContent != null){
			String bodyName = super.bodyContent.getString();
			if(bodyName != null){
				bodyName = bodyName.trim();
				if(bodyName.length() != 0){
					name = bodyName;
				}
			}
		}
		
		TilePutConfigBase definition = (TilePutConfigBase)pageContext.getAttribute(MyGlobals.TILES_CONFIG_KEY, PageContext.REQUEST_SCOPE);
		// Kept so the finally block can restore the outer context; a null context throws before
		// the try, so nothing needs restoring then.
		TilePutConfigBase oldDefinition = definition;
		if(definition == null){
			JspException ex = new JspException("Current page is not in tiles context");
			// Records the exception in the request before throwing it.
			RequestUtils.saveException(pageContext, ex);
			throw ex;
		}
		if(name != null){
			if(definition instanceof TilePutListConfig){
				definition = ((TilePutListConfig)definition).get(name);
				if(definition == null){
					JspException ex = new JspException("Specified tile def name '"+name+"' is not found.");
					RequestUtils.saveException(pageContext, ex);
					throw ex;
				}
			}else{
				JspException ex = new JspException("Current tiles context is not putList. Cannot use name attribute.");
				RequestUtils.saveException(pageContext, ex);
				throw ex;
			}
		}
		try{
			// Swapped in before rendering so tags inside the rendered content resolve against this
			// definition.
			pageContext.setAttribute(MyGlobals.TILES_CONFIG_KEY, definition, PageContext.REQUEST_SCOPE);
			Object body = definition.createContent(pageContext);
			// A null result writes nothing; any other object is written as its toString().
			if(body != null){
				if(body instanceof String){
					ResponseUtils.write(pageContext, (String)body);
				}else{
					ResponseUtils.write(pageContext, body.toString());
				}
			}
		}catch(ServletException ex){
			throw new JspException(ex);
		}catch(IOException ex){
			throw new JspException(ex);
		}finally{
			// Runs on success and on failure, so the enclosing page keeps its own context.
			pageContext.setAttribute(MyGlobals.TILES_CONFIG_KEY, oldDefinition, PageContext.REQUEST_SCOPE);
		}
		return EVAL_PAGE;
	}
	public void release(){
		name = null;
		super.release();
	}

}
