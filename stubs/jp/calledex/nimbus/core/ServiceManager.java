/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import java.util.Set;

/**
 * A named group of services loaded from a service definition.
 */
public interface ServiceManager extends Service {

    /**
     * The service itself, or a new instance when the service is a factory.
     */
    public Object getServiceObject(String name) throws ServiceNotFoundException;

    public Service getService(String name) throws ServiceNotFoundException;

    /**
     * The registered service objects, in definition order.
     */
    public Set serviceObjectSet();
}
