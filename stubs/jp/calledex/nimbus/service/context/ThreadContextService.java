/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.context;

import java.util.HashMap;
import java.util.Map;

/**
 * A context whose values belong to the thread that puts them.
 */
public class ThreadContextService extends DefaultContextService {

    private final ThreadLocal context = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap();
        }
    };

    protected Map getContext() {
        return (Map) context.get();
    }
}
