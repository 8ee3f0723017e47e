/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import java.io.Serializable;

/**
 * A reference name bound to a service name, written "reference=Manager#Service".
 */
public class ServiceNameRef implements Serializable {

    private final String referenceName;

    private final ServiceName serviceName;

    public ServiceNameRef(String referenceName, ServiceName serviceName) {
        this.referenceName = referenceName;
        this.serviceName = serviceName;
    }

    public String getReferenceServiceName() {
        return referenceName;
    }

    public ServiceName getServiceName() {
        return serviceName;
    }
}
