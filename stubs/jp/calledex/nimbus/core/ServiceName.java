/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.core;

import java.io.Serializable;

/**
 * The name of a service: its manager's name and its own, written "Manager#Service".
 */
public class ServiceName implements Serializable {

    private final String managerName;

    private final String serviceName;

    public ServiceName(String managerName, String serviceName) {
        this.managerName = managerName;
        this.serviceName = serviceName;
    }

    public String getServiceManagerName() {
        return managerName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof ServiceName)) {
            return false;
        }
        ServiceName other = (ServiceName) obj;
        return String.valueOf(managerName).equals(String.valueOf(other.managerName))
            && String.valueOf(serviceName).equals(String.valueOf(other.serviceName));
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return managerName + "#" + serviceName;
    }
}
