package jp.calledex.tstruts.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.calledex.nimbus.core.DeploymentException;
import jp.calledex.nimbus.core.FactoryService;
import jp.calledex.nimbus.core.Service;
import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.core.ServiceNameRef;
import jp.calledex.nimbus.service.cache.Cache;

/**
 * Action cache implementation class which itself holds only one cache. The cache is assigned the setting of "DefaultCacheService" attribute.
 * <p>
 */
public class DefaultActionCacheService
 extends ServiceBase
 implements ActionCache{
    
    
    /**
     * Service name of defaultCache fo apply the settings
     */
    protected ServiceName defaultCacheServiceName = null;
    
    /**
     * Cache which is used for a caching for defaultCache
     */
    protected Cache defaultCacheService = null;
    
    /**
     * Service name of cache fo applying the setting. A cache is generated dynamically
     */
    protected ServiceName cacheFactoryServiceName = null;
    
    /**
     * Service name references of the predefined caches
     */
    protected ServiceNameRef[] predefinedCacheNames = null;
    
    /**
     * Cache group which is generated dynamically
     */
    protected List generatedCaches = new ArrayList();
    
    /**
     * Cache group which is generateo by cacheNameReferences and dynamically
     */
    protected Map caches = new HashMap();
    
    /**
     * Sets the service name of the cache, which is set on itself, which is set only one.
     * @param name The service name of the cache which is set on itself as it's set only one        
     * @see jp.calledex.tstruts.cache.DefaultActionCacheServiceMBean#setDefaultCacheServiceName
     *
     */
    public void setDefaultCacheServiceName(ServiceName name){
        defaultCacheServiceName = name;
    }
    
    /**
     * Gets the service name of the cache which is set on itself, which is set only one.
     * @return The service name of the cache which is set on itself, which is set only one
     *
     */
    public ServiceName getDefaultCacheServiceName(){
        return defaultCacheServiceName;
    }
    
    /**
     * Gets the service name of the cache generate dynamically.
     * @return The service name of the cache generate dynamically.
     *
     */
    public ServiceName getCacheFactoryServiceName(){
        return cacheFactoryServiceName;
    }
    
    /**
     * Sets the service name of the cache generate dynamically.
     * @param s The service name of the cache generate dynamically.
     *
     */
    public void setCacheFactoryServiceName(ServiceName s){
        cacheFactoryServiceName = s;
    }
    
    /**
     * Sets the service name of the cache which is set on themselves, which is set multiply.
     * @param refs The types ofservice name of the cache, which is set on itself as it's set multiply
     * @see DefaultActionCacheServiceMBean#setCacheServiceNameReferences
     *
     */
    public void setCacheServiceNameReferences(ServiceNameRef[] refs){
        predefinedCacheNames = refs;
    }
    
    /**
     * Gets the service name of the cache which is set on themselves, which is set multiply.
     * @return The types of service name of the cache, which is set on itself as it's set multiply
     *
     */
    public ServiceNameRef[] getCacheServiceNameReferences(){
        return predefinedCacheNames;
    }
    
    
    /**
     * Looks up the default cache and registers the predefined caches.
     * @exception DeploymentException If the cache factory service is not a FactoryService
     *
     */
    public void startService() throws Exception{
        // The factory is checked at start, so a wrong service name fails the deployment instead of
        // the first keyed put.
        if(cacheFactoryServiceName != null){
            Service factoryService = ServiceManagerFactory.getService(cacheFactoryServiceName);
            if(!(factoryService instanceof FactoryService)){
                throw new DeploymentException(
                "Specified cacheFactoryServiceName '"
                 + cacheFactoryServiceName + "' is not FactoryService");
            }
        }
        
        // The default cache holds only entries whose key has no key entries, and stores them by
        // the path string.
        if(defaultCacheServiceName != null){
            defaultCacheService
                = (Cache)ServiceManagerFactory.getService(
                    defaultCacheServiceName
                );
        }
        
        // With no predefined caches, per-path caches come only from the factory on the first keyed
        // put.
        if(predefinedCacheNames == null) return;
        
        for(int i = 0; i < predefinedCacheNames.length; i++){
            // The map key is the reference service name, and get and put look it up by the key's
            // path. Reference names must therefore equal request paths. If a name is listed twice,
            // the later one replaces the earlier.
            caches.put(predefinedCacheNames[i].getReferenceServiceName(),
                ServiceManagerFactory.getServiceObject(
                    predefinedCacheNames[i].getServiceName()
                )
            );
        }
        
    }
    
    /**
     * Deletes the all caches.
     * @exception Exception If failed to delete the cache
     *
     */
    public void stopService() throws Exception{
        // After stop, get returns null and put stores nothing until the service is started again.
        synchronized (caches){
            caches.clear();
        }
        defaultCacheService = null;
        // Generated caches are stopped and destroyed before the list is cleared, so none stays
        // running without a reference.
        synchronized (generatedCaches) {
            Iterator iter = generatedCaches.iterator();
            while(iter.hasNext()){
                Service service = (Service)iter.next();
                service.stop();
                service.destroy();
            }
            generatedCaches.clear();
        }
    }
    
    /**
     * Sets the all names of the caches to null.
     * @exception Exception If failed to sets the all names of the cache to null
     *
     */
    public void destroyService() throws Exception{
        // A restart needs these names set again, because startService only acts on non-null names.
        cacheFactoryServiceName = null;
        defaultCacheServiceName = null;
        predefinedCacheNames = null;
    }
    
    /**
     * Generates a new cache entry.
     * @return CacheEntry entry of a cache to generate
     *
     */
    public CacheEntry createNewEntry(){
        return new CacheEntryImpl();
    }
    
    /**
     * Generates a new cache key.
     * @param path URI of request as a cache key
     *
     */
    public CacheKey createNewKey(String path){
        return new CacheKeyImpl(path);
    }
    
    
    /**
     * A key with no key entries is looked up in the default cache by path alone. Any other key
     * goes to the cache registered for its path, matched by the full key. The result is null when
     * no such cache exists.
     */
    public CacheEntry get(CacheKey key){
        String path = key.getPath();
        if(key.getKeyLength() == 0){
            if(defaultCacheService == null) return null;
            return (CacheEntry)defaultCacheService.get(path);
        }
        Cache cache = null;
        // The lock covers only the map lookup. The cache call itself runs outside it.
        synchronized(caches){
            cache = (Cache)caches.get(path);
        }
        if(cache == null) return null;
        return (CacheEntry)cache.get(key);
    }
    
    public void put(CacheKey key, CacheEntry entry){
        String path = key.getPath();
        if(key.getKeyLength() == 0){
            // With no default cache, a key-less entry is dropped silently.
            if(defaultCacheService == null) return;
            defaultCacheService.insert(path, entry);
            return;
        }
        
        Cache cache = null;
        synchronized(caches){
            cache = (Cache)caches.get(path);
            // The first keyed put for an unknown path creates its cache from the factory under the
            // lock, so two threads cannot register two caches for one path, and keeps it in
            // generatedCaches for stopService. Without a factory, keyed entries for unregistered
            // paths are dropped.
            if(cache == null && cacheFactoryServiceName != null){
                cache = (Cache)ServiceManagerFactory.getServiceObject(
                    cacheFactoryServiceName);
                caches.put(path, cache);
                synchronized(generatedCaches){
                    generatedCaches.add(cache);
                }
            }
        }
        if(cache != null){
            cache.insert(key, entry);
        }
    }
    
    /**
     * This clears every variant cached under the path: the key-less entry and the whole per-path
     * cache.
     */
    public void remove(String path){
        if(defaultCacheService != null) defaultCacheService.remove(path);
        
        Cache cache = null;
        synchronized(caches){
            cache = (Cache)caches.get(path);
        }
        if(cache == null) return;
        cache.flush();
    }
    
    public void remove(CacheKey key){
        // A key-less key delegates to remove(path), which also flushes that path's per-path cache.
        // It does not stop at the single default entry.
        if(key.getKeyLength() == 0){
            remove(key.getPath());
            return;
        }
        Cache cache = null;
        synchronized(caches){
            cache = (Cache)caches.get(key.getPath());
        }
        if(cache == null) return;
        // A keyed remove drops only the entry matching this exact key.
        cache.remove(key);
    }
    
    /**
     * Contents are flushed but the caches stay registered, so later puts reuse them without
     * calling the factory.
     */
    public void removeAll(){
        if(defaultCacheService != null) defaultCacheService.flush();
        synchronized(caches){
            Iterator iter = caches.values().iterator();
            while(iter.hasNext()){
                Cache cache = (Cache)iter.next();
                cache.flush();
            }
        }
    }
}
