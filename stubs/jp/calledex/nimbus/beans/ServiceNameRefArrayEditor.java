/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.beans;

import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.core.ServiceNameRef;

/**
 * Turns items "reference=Manager#Service", separated as by StringArrayEditor, into a
 * ServiceNameRef[].
 */
public class ServiceNameRefArrayEditor extends StringArrayEditor {

    private final ServiceNameEditor nameEditor = new ServiceNameEditor();

    public void setServiceManagerName(String name) {
        nameEditor.setServiceManagerName(name);
    }

    public void setAsText(String text) {
        super.setAsText(text);
        String[] items = (String[]) getValue();
        ServiceNameRef[] refs = new ServiceNameRef[items.length];
        for (int i = 0; i < items.length; i++) {
            int index = items[i].indexOf('=');
            if (index == -1) {
                throw new IllegalArgumentException("Not reference=ServiceName : " + items[i]);
            }
            nameEditor.setAsText(items[i].substring(index + 1));
            refs[i] = new ServiceNameRef(
                items[i].substring(0, index).trim(), (ServiceName) nameEditor.getValue());
        }
        setValue(refs);
    }
}
