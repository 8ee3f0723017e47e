/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.beans;

import java.beans.PropertyEditorSupport;

import jp.calledex.nimbus.core.ServiceName;

/**
 * Turns "Manager#Service" into a ServiceName; a name without '#' belongs to the default manager.
 */
public class ServiceNameEditor extends PropertyEditorSupport {

    private String managerName;

    public void setServiceManagerName(String name) {
        managerName = name;
    }

    public void setAsText(String text) {
        String name = text.trim();
        int index = name.indexOf('#');
        if (index == -1) {
            setValue(new ServiceName(managerName, name));
        } else {
            setValue(new ServiceName(name.substring(0, index), name.substring(index + 1)));
        }
    }
}
