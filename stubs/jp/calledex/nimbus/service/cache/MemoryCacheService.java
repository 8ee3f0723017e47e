/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.cache;

import java.util.HashMap;
import java.util.Map;

import jp.calledex.nimbus.core.ServiceBase;

/**
 * A cache held in memory.
 */
public class MemoryCacheService extends ServiceBase implements Cache {

    private final Map entries = new HashMap();

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized void insert(Object key, Object value) {
        entries.put(key, value);
    }

    public synchronized void remove(Object key) {
        entries.remove(key);
    }

    public synchronized void flush() {
        entries.clear();
    }

    public void destroyService() {
        flush();
    }
}
