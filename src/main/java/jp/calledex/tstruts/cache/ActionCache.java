/*
 * Contract for caching action results: a key is built from a request path and an entry is created,
 * then stored and fetched by key, and removed by key, by whole path, or all at once.
 */
package jp.calledex.tstruts.cache;

/**
 * ActionñﬂÇËílÉLÉÉÉbÉVÉÖÅB<p>
 */
public interface ActionCache{
    
    public CacheKey createNewKey(String path);
    public CacheEntry createNewEntry();
    public CacheEntry get(CacheKey key);
    public void put(CacheKey key, CacheEntry entry);
    public void remove(String path);
    public void remove(CacheKey key);
    public void removeAll();
}
