/*
 * Repeats the tag body once for each entry of a put-list tiles context, making each entry the
 * request's tiles context while its body is evaluated. doStartTag checks the context (or a named
 * sub-list of it), resolves offset and length, skips offset entries and exposes the first one.
 * doAfterBody writes the buffered output outward, stops at the length limit and advances. doEndTag
 * restores the context found at the start. The iterator, counters and saved context carry state
 * between these calls.
 */
package jp.calledex.tstruts.taglib.tiles;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.config.TilePutConfigBase;
import jp.calledex.tstruts.config.TilePutListConfig;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class IterateTag extends BodyTagSupport{
	
    protected static final Log log = LogFactory.getLog(IterateTag.class);
	
	/**
	 * Iterator over the list being walked; set in doStartTag and advanced by doAfterBody.
	 */
	protected Iterator iterator     = null;
	
	/**
	 * Number of entries exposed so far in this iteration.
	 */
	protected int lengthCount       = 0;
	/**
	 * Maximum entries to expose; 0 means no limit.
	 */
	protected int lengthValue       = 0;
	/**
	 * Number of leading entries skipped before the first exposed one.
	 */
	protected int offsetValue       = 0;
	
    /**
     * Page-scope attribute name that receives the current index, if set.
     */
    protected String indexId        = null;

	protected String length          = null;
	protected String name            = null;
	protected String offset          = null;
	
	/**
	 * Context found at start, restored in doEndTag.
	 */
	protected TilePutConfigBase oldConfig = null;

	public void release(){
		super.release();
		iterator     = null;
		lengthCount  = 0;
		lengthValue  = 0;
		offsetValue  = 0;
        indexId      = null;
		length       = null;
		name         = null;
		offset       = null;
		oldConfig    = null;
	}
	public String getIndexId(){
		return indexId;
	}
	public void setIndexId(String indexId){
		this.indexId = indexId;
	}
	public String getLength(){
		return length;
	}
	public void setLength(String value){
		this.length = value;
	}
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public String getOffset(){
		return offset;
	}
	public void setOffset(String offset){
		this.offset = offset;
	}
	/**
	 * Zero-based position in the full list; with offset 2, the first exposed entry gives 2 + 1 - 1
	 * = 2.
	 */
	protected int getIndex() {
        return offsetValue + lengthCount - 1;
    }
	
	public int doStartTag() throws JspException{
		Object definition = pageContext.getAttribute(MyGlobals.TILES_CONFIG_KEY, PageContext.REQUEST_SCOPE);
		if(definition == null){
			JspException ex = new JspException("Current page is not in tiles context.");
			RequestUtils.saveException(pageContext, ex);
			throw ex;
		}
		if(definition instanceof TilePutListConfig == false){
			JspException ex = new JspException("Current tiles context is not putList.");
			RequestUtils.saveException(pageContext, ex);
			throw ex;
		}
		// Saved before any name lookup, so the outer list, not the named sub-list, is what gets
		// restored.
		oldConfig = (TilePutConfigBase)definition;
		if(name != null){
			definition = ((TilePutListConfig)definition).get(name);
			if(definition == null){
				JspException ex = new JspException("Specified tile def name '"+name+"' is not found.");
				RequestUtils.saveException(pageContext, ex);
				throw ex;
			}
			if(definition instanceof TilePutListConfig == false){
				JspException ex = new JspException("Specified tile def name '"+name+"' is not putList.");
				RequestUtils.saveException(pageContext, ex);
				throw ex;
			}
		}
		iterator = ((TilePutListConfig)definition).iterator();
		if(offset == null){
			offsetValue = 0;
		}else{
			try{
				offsetValue = Integer.parseInt(offset);
			}catch(NumberFormatException e){
				// A non-numeric offset is looked up as a scoped bean, which must hold an Integer;
				// if none is found, the offset becomes 0.
				Integer offsetObject = (Integer)RequestUtils.lookup(pageContext, offset, null);
				if(offsetObject == null){
					offsetValue = 0;
				}else{
					offsetValue = offsetObject.intValue();
				}
			}
		}
		// Negative offsets are clamped to 0.
		if(offsetValue < 0) offsetValue = 0;
		if(length == null){
			lengthValue = 0;
		}else{
			try{
				lengthValue = Integer.parseInt(length);
			}catch(NumberFormatException e){
				Integer maxLength = (Integer)RequestUtils.lookup(pageContext, length, null);
				if(maxLength == null){
					lengthValue = 0;
				}else{
					lengthValue = maxLength.intValue();
				}
			}
		}
		// An absent, unresolved or negative length all become 0, which doAfterBody treats as
		// unlimited.
		if(lengthValue < 0) lengthValue = 0;
		
		lengthCount = 0;
		// An offset past the end just empties the iterator, and the body is then skipped.
		for(int i=0; i<offsetValue; i++){
			if(iterator.hasNext()){
				iterator.next();
			}
		}
		if(iterator.hasNext()){
			Object item = iterator.next();
			pageContext.setAttribute(MyGlobals.TILES_CONFIG_KEY, item, PageContext.REQUEST_SCOPE);
			lengthCount++;
			if(indexId != null){
				// Stored in page scope by the two-argument setAttribute.
				pageContext.setAttribute(indexId, new Integer(getIndex()));
			}
			// EVAL_BODY_AGAIN has the same value as EVAL_BODY_BUFFERED, so the body is buffered
			// into bodyContent for doAfterBody to flush.
			return EVAL_BODY_AGAIN;
		}else{
			return SKIP_BODY;
		}
	}
	public int doAfterBody() throws JspException{
		if(super.bodyContent != null){
			// Writes the iteration's output to the enclosing writer, then clears it so the next
			// pass does not repeat it.
			ResponseUtils.writePrevious(pageContext, super.bodyContent.getString());
			super.bodyContent.clearBody();
		}
		if(lengthValue > 0){
			// With length 3, after the third entry lengthCount is 3 and iteration stops.
			if(lengthCount >= lengthValue){
				return SKIP_BODY;
			}
		}
		if(iterator.hasNext()){
			Object item = iterator.next();
			pageContext.setAttribute(MyGlobals.TILES_CONFIG_KEY, item, PageContext.REQUEST_SCOPE);
			lengthCount++;
			if(indexId != null){
				pageContext.setAttribute(indexId, new Integer(getIndex()));
			}
			return EVAL_BODY_AGAIN;
		}else{
			return SKIP_BODY;
		}
	}
	public int doEndTag() throws JspException{
		iterator = null;
		pageContext.setAttribute(MyGlobals.TILES_CONFIG_KEY, oldConfig, PageContext.REQUEST_SCOPE);
		return EVAL_PAGE;
	}
}
