/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editorfinder;

import java.util.HashMap;
import java.util.Map;

import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.core.ServiceNameRef;
import jp.calledex.nimbus.service.journal.JournalEditor;

/**
 * Maps classes to editor services: the attribute EditorMapping holds items
 * "class name=Manager#EditorService". A class without an editor of its own takes the editor of
 * its nearest interface or superclass that has one.
 */
public class ClassMappedEditorFinderService extends ServiceBase implements EditorFinder {

    /** Class name to editor service name. */
    private final Map mapping = new HashMap();

    public void setEditorMapping(ServiceNameRef[] refs) {
        for (int i = 0; i < refs.length; i++) {
            mapping.put(refs[i].getReferenceServiceName(), refs[i].getServiceName());
        }
    }

    public JournalEditor findEditor(Class clazz) {
        if (clazz == null) {
            return null;
        }
        Object name = mapping.get(clazz.getName());
        if (name != null) {
            return (JournalEditor) ServiceManagerFactory.getServiceObject(
                (ServiceName) name);
        }
        Class[] interfaces = clazz.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            JournalEditor editor = findEditor(interfaces[i]);
            if (editor != null) {
                return editor;
            }
        }
        return findEditor(clazz.getSuperclass());
    }
}
