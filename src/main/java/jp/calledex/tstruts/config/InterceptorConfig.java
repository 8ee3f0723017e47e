/*
 * Named, ordered chain of CallBusinessInterceptor objects. Each added interceptor is linked by
 * setNext as the successor of the current tail, so the first one heads the chain.
 */
package jp.calledex.tstruts.config;

import java.io.Serializable;
import java.util.LinkedList;

import jp.calledex.tstruts.action.web.CallBusinessInterceptor;

public class InterceptorConfig implements Serializable {
    protected String name = null;
    protected LinkedList interceptors = new LinkedList();

    public void addCallBusinessInterceptor(CallBusinessInterceptor config) {
        // The link is made before appending, so the new interceptor always becomes the tail, and
        // the very first one has no predecessor to link.
        if (!interceptors.isEmpty()) {
            ((CallBusinessInterceptor)interceptors.getLast()).setNext(config);
        }
        interceptors.addLast(config);
    }

    public CallBusinessInterceptor getFirstCallBusinessInterceptor() {
        // Both ends return null for an empty chain rather than throwing.
        if (!interceptors.isEmpty()) {
            return (CallBusinessInterceptor)interceptors.getFirst();
        } else {
            return null;
        }
    }

    public CallBusinessInterceptor getLastCallBusinessInterceptor() {
        if (!interceptors.isEmpty()) {
            return (CallBusinessInterceptor)interceptors.getLast();
        } else {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String string) {
        this.name = string;
    }
}
