/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editorfinder;

import jp.calledex.nimbus.service.journal.JournalEditor;

/**
 * Finds the journal editor for a class of values.
 */
public interface EditorFinder {

    /**
     * The editor for the class, or null when there is none.
     */
    public JournalEditor findEditor(Class clazz);
}
