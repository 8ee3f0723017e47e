/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base of the services: the lifecycle calls run the hooks that subclasses override.
 */
public abstract class ServiceBase implements Service {

    private static final Log log = LogFactory.getLog(ServiceBase.class);

    private String managerName;

    private String serviceName;

    public String getServiceManagerName() {
        return managerName;
    }

    public void setServiceManagerName(String name) {
        managerName = name;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String name) {
        serviceName = name;
    }

    public void create() throws Exception {
        createService();
    }

    public void start() throws Exception {
        startService();
    }

    /**
     * A failing stop is logged, so the services after it are still stopped.
     */
    public void stop() {
        try {
            stopService();
        } catch (Exception e) {
            log.warn("Failed to stop " + managerName + "#" + serviceName, e);
        }
    }

    public void destroy() {
        try {
            destroyService();
        } catch (Exception e) {
            log.warn("Failed to destroy " + managerName + "#" + serviceName, e);
        }
    }

    public void createService() throws Exception {
    }

    public void startService() throws Exception {
    }

    public void stopService() throws Exception {
    }

    public void destroyService() throws Exception {
    }
}
