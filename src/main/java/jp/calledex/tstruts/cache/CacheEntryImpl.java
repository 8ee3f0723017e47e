/*
 * Plain holder for a cached content object, its content type and a date stamp, with no checks.
 */
package jp.calledex.tstruts.cache;

public class CacheEntryImpl implements CacheEntry{
    private Object content;
    private String contentType;
    /**
     * Stays 0 until setContentDate is called; the value is stored as given, in whatever unit the
     * caller uses.
     */
    private long contentDate;
    
    public Object getContent(){
        return content;
    }
    public void setContent(Object obj){
        content = obj;
    }
    
    public String getContentType(){
        return contentType;
    }
    
    public void setContentType(String str){
        contentType = str;
    }
    
    public void setContentDate(long date){
        contentDate = date;
    }
    
    public long getContentDate(){
        return contentDate;
    }
}
