/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

/**
 * A service whose service object is a new instance on every lookup.
 */
public interface FactoryService extends Service {

    public Object newInstance() throws Exception;
}
