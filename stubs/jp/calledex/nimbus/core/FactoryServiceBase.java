/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Base of the factory services: keeps the instances it made, and stops and destroys those that
 * are services when it is destroyed.
 */
public abstract class FactoryServiceBase extends ServiceBase
    implements FactoryService, FactoryServiceBaseMBean {

    private final Set managedInstances = new HashSet();

    protected abstract Object createInstance() throws Exception;

    public Object newInstance() throws Exception {
        Object instance = createInstance();
        synchronized (managedInstances) {
            managedInstances.add(instance);
        }
        return instance;
    }

    /**
     * A copy, so callers may iterate it while instances are made.
     */
    protected Set getManagedInstanceSet() {
        synchronized (managedInstances) {
            return new HashSet(managedInstances);
        }
    }

    public void destroyService() throws Exception {
        Iterator instances = getManagedInstanceSet().iterator();
        while (instances.hasNext()) {
            Object instance = instances.next();
            if (instance instanceof Service) {
                ((Service) instance).stop();
                ((Service) instance).destroy();
            }
        }
        synchronized (managedInstances) {
            managedInstances.clear();
        }
    }
}
