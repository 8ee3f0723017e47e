/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editor;

import java.util.LinkedHashMap;
import java.util.Map;

import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.service.journal.JournalEditor;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;

/**
 * Base of the editors that make a map.
 */
public abstract class MapJournalEditorServiceBase extends ServiceBase
    implements JournalEditor, MapJournalEditorServiceBaseMBean {

    public Object toObject(EditorFinder finder, Object key, Object value) {
        Map map = new LinkedHashMap();
        processMap(finder, key, value, map);
        return map;
    }

    /**
     * Puts the value's entries into the map.
     */
    protected abstract void processMap(EditorFinder finder, Object key, Object value, Map map);
}
