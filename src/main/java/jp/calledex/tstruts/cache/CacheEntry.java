/*
 * One cached result: a content object, its content type and a long date stamp, each with a getter
 * and a setter.
 */
package jp.calledex.tstruts.cache;

/**
 * ÉLÉÉÉbÉVÉÖÉGÉìÉgÉäÉCÉìÉ^ÉtÉF[ÉXÅB<p>
 */
public interface CacheEntry{
    public Object getContent();
    public void setContent(Object obj);
    public String getContentType();
    public void setContentType(String str);
    public void setContentDate(long date);
    public long getContentDate();
}
