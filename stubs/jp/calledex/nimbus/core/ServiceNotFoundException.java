/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

/**
 * No manager or no service has the name asked for.
 */
public class ServiceNotFoundException extends RuntimeException {

    public ServiceNotFoundException(String name) {
        super("Service not found : " + name);
    }
}
