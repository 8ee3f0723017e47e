/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editor;

import jp.calledex.nimbus.core.Service;

/**
 * Management interface of the journal editors that make a CSV record.
 */
public interface CSVJournalEditorServiceBaseMBean extends Service {
}
