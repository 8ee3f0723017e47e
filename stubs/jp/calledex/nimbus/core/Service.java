/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

/**
 * A service managed by a service manager: created, started, stopped and destroyed in that order.
 */
public interface Service {

    public String getServiceManagerName();

    public void setServiceManagerName(String name);

    public String getServiceName();

    public void setServiceName(String name);

    public void create() throws Exception;

    public void start() throws Exception;

    public void stop();

    public void destroy();
}
