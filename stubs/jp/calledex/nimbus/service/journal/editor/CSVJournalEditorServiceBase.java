/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editor;

import java.util.ArrayList;
import java.util.List;

import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.service.journal.JournalEditor;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;

/**
 * Base of the editors that make one CSV record: elements separated by commas, an element with a
 * comma, a quote or a line break quoted, its quotes doubled.
 */
public abstract class CSVJournalEditorServiceBase extends ServiceBase
    implements JournalEditor, CSVJournalEditorServiceBaseMBean {

    public Object toObject(EditorFinder finder, Object key, Object value) {
        List elements = new ArrayList();
        processCSV(finder, key, value, elements);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < elements.size(); i++) {
            String element = String.valueOf(elements.get(i));
            if (i != 0) {
                buf.append(',');
            }
            if (element.indexOf(',') != -1 || element.indexOf('"') != -1
                || element.indexOf('\n') != -1 || element.indexOf('\r') != -1) {
                element = '"' + element.replaceAll("\"", "\"\"") + '"';
            }
            buf.append(element);
        }
        return buf.toString();
    }

    /**
     * Adds the value's elements to the record.
     */
    protected abstract void processCSV(EditorFinder finder, Object key, Object value,
        List elements);
}
