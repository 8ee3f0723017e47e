/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The manager made for each manager element of a service definition. Its services are created and
 * started in definition order, and stopped and destroyed in the reverse order.
 */
public class DefaultServiceManager extends ServiceBase implements ServiceManager {

    private final Map services = Collections.synchronizedMap(new LinkedHashMap());

    public DefaultServiceManager(String name) {
        setServiceManagerName(name);
        setServiceName(name);
    }

    public void registerService(String name, Object service) {
        services.put(name, service);
    }

    public Object getServiceObject(String name) throws ServiceNotFoundException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceNotFoundException(getServiceManagerName() + "#" + name);
        }
        if (service instanceof FactoryService) {
            try {
                return ((FactoryService) service).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create an instance of "
                    + getServiceManagerName() + "#" + name + " : " + e);
            }
        }
        return service;
    }

    public Service getService(String name) throws ServiceNotFoundException {
        Object service = services.get(name);
        if (!(service instanceof Service)) {
            throw new ServiceNotFoundException(getServiceManagerName() + "#" + name);
        }
        return (Service) service;
    }

    public Set serviceObjectSet() {
        synchronized (services) {
            return new LinkedHashSet(services.values());
        }
    }

    public void createService() throws Exception {
        Iterator itr = serviceObjectSet().iterator();
        while (itr.hasNext()) {
            Object service = itr.next();
            if (service instanceof Service) {
                ((Service) service).create();
            }
        }
    }

    public void startService() throws Exception {
        Iterator itr = serviceObjectSet().iterator();
        while (itr.hasNext()) {
            Object service = itr.next();
            if (service instanceof Service) {
                ((Service) service).start();
            }
        }
    }

    public void stopService() {
        Iterator itr = reversed().iterator();
        while (itr.hasNext()) {
            ((Service) itr.next()).stop();
        }
    }

    /**
     * Destroys the services and takes this manager out of the factory, so its definition can be
     * loaded again.
     */
    public void destroyService() {
        Iterator itr = reversed().iterator();
        while (itr.hasNext()) {
            ((Service) itr.next()).destroy();
        }
        services.clear();
        ServiceManagerFactory.unregisterManager(this);
    }

    private List reversed() {
        List list = new ArrayList();
        Iterator itr = serviceObjectSet().iterator();
        while (itr.hasNext()) {
            Object service = itr.next();
            if (service instanceof Service) {
                list.add(0, service);
            }
        }
        return list;
    }
}
