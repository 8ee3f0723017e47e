/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal;

import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;

/**
 * A journal of the current thread's work: a record of steps, each holding infos and inner steps.
 */
public interface Journal {

    /**
     * Opens a record; inside an open record it opens a step instead.
     */
    public void startJournal(String key);

    public void setRequestId(String requestId);

    public void addStartStep(String key);

    public void addInfo(String key, Object value);

    /**
     * Records the value as the editor that the finder gives for its class edits it now.
     */
    public void addInfo(String key, Object value, EditorFinder finder);

    public void addEndStep();

    /**
     * Closes what the matching startJournal opened, and writes the record when it is closed.
     */
    public void endJournal();
}
