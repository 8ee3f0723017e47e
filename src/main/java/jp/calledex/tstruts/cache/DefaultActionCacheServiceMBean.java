package jp.calledex.tstruts.cache;

import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.core.ServiceNameRef;

/**
 * The action class which has own one cache It is set by defaultCacheService
 * <p>
 */
public interface DefaultActionCacheServiceMBean{
    
    /**
     * Sets the service name of the cache, which is set on itself, which is set only one.
     * @param name The service name of the cache which is set on itself as it's set only one        
     *
     */
    public void setDefaultCacheServiceName(ServiceName name);
    
    /**
     * Gets the service name of the cache which is set on itself, which is set only one.
     * @return The service name of the cache which is set on itself, which is set only one
     *
     */
    public ServiceName getDefaultCacheServiceName();
    
    /**
     * Sets the service name of the cache generate dynamically.
     * @param s The service name of the cache generate dynamically.
     *
     */
    public void setCacheFactoryServiceName(ServiceName s);
    
    /**
     * Gets the service name of the cache generate dynamically.
     * @return The service name of the cache generate dynamically.
     *
     */
    public ServiceName getCacheFactoryServiceName();
    
    /**
     * Sets the service name of the cache which is set on themselves, which is set multiply.
     * @param refs The types ofservice name of the cache, which is set on itself as it's set multiply
     *
     */
    public void setCacheServiceNameReferences(ServiceNameRef[] refs);
    
    /**
     * Gets the service name of the cache which is set on themselves, which is set multiply.
     * @return The types of service name of the cache, which is set on itself as it's set multiply
     *
     */
    public ServiceNameRef[] getCacheServiceNameReferences();
    
    /**
     * Gets the cache by setting cache key as an argument.
     * @param key Cache key to set as an argument
     * @return Obtained cache
     *
     */
    public CacheEntry get(CacheKey key);
    
    /**
     * Deletes the cache by setting path which is a cache key as an argument.
     * @param path Path which is a cache key as an argument
     *
     */
    public void remove(String path);
    
    /**
     * Deletes the cache cache.
     *
     */
    public void removeAll();
    
}
