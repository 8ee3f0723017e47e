/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.cache;

import jp.calledex.nimbus.core.FactoryServiceBase;

/**
 * Makes a new started MemoryCacheService on every lookup.
 */
public class MemoryCacheFactoryService extends FactoryServiceBase {

    protected Object createInstance() throws Exception {
        MemoryCacheService cache = new MemoryCacheService();
        cache.setServiceManagerName(getServiceManagerName());
        cache.create();
        cache.start();
        return cache;
    }
}
