/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.context;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.calledex.nimbus.core.ServiceBase;

/**
 * A context shared by all threads; the attributes of its service definition are its first values.
 */
public class DefaultContextService extends ServiceBase implements Context {

    private final Map context = Collections.synchronizedMap(new HashMap());

    /**
     * The map that the Map methods work on.
     */
    protected Map getContext() {
        return context;
    }

    public int size() {
        return getContext().size();
    }

    public boolean isEmpty() {
        return getContext().isEmpty();
    }

    public boolean containsKey(Object key) {
        return getContext().containsKey(key);
    }

    public boolean containsValue(Object value) {
        return getContext().containsValue(value);
    }

    public Object get(Object key) {
        return getContext().get(key);
    }

    public Object put(Object key, Object value) {
        return getContext().put(key, value);
    }

    public Object remove(Object key) {
        return getContext().remove(key);
    }

    public void putAll(Map map) {
        getContext().putAll(map);
    }

    public void clear() {
        getContext().clear();
    }

    public Set keySet() {
        return getContext().keySet();
    }

    public Collection values() {
        return getContext().values();
    }

    public Set entrySet() {
        return getContext().entrySet();
    }

    public String toString() {
        return getContext().toString();
    }
}
