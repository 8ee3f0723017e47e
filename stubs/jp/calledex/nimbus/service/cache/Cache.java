/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.cache;

/**
 * A cache of values by key.
 */
public interface Cache {

    public Object get(Object key);

    public void insert(Object key, Object value);

    public void remove(Object key);

    public void flush();
}
