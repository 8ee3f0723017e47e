/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal;

import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;

/**
 * Turns a value given to a journal into what the journal records.
 */
public interface JournalEditor {

    /**
     * @param finder the finder that found this editor, for the editors of the value's parts
     */
    public Object toObject(EditorFinder finder, Object key, Object value);
}
