/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editor;

import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.service.journal.JournalEditor;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;

/**
 * Base of the editors that make a block of lines "name : value".
 */
public abstract class BlockJournalEditorServiceBase extends ServiceBase
    implements JournalEditor, BlockJournalEditorServiceBaseMBean {

    public Object toObject(EditorFinder finder, Object key, Object value) {
        StringBuffer buf = new StringBuffer();
        processBlock(finder, key, value, buf);
        return buf.toString();
    }

    /**
     * Adds the value's lines to the block.
     */
    protected abstract void processBlock(EditorFinder finder, Object key, Object value,
        StringBuffer buf);

    protected void addLine(StringBuffer buf, String name, Object value) {
        if (buf.length() != 0) {
            buf.append(System.getProperty("line.separator"));
        }
        buf.append(name).append(" : ").append(value);
    }
}
