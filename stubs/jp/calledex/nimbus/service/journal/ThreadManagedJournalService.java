/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps one record per thread and writes each finished record to the log at INFO level: its key
 * and request ID, then its steps and infos, one to a line, indented by depth.
 */
public class ThreadManagedJournalService extends ServiceBase implements Journal {

    private static final Log log = LogFactory.getLog(ThreadManagedJournalService.class);

    /** The open steps of the thread, the record first. */
    private final ThreadLocal openSteps = new ThreadLocal() {
        protected Object initialValue() {
            return new LinkedList();
        }
    };

    private static class Step {
        final String key;
        final long start = System.currentTimeMillis();
        long end;
        String requestId;
        /** Inner steps and infos ({key, value}) in the order they came. */
        final List entries = new ArrayList();

        Step(String key) {
            this.key = key;
        }
    }

    private LinkedList steps() {
        return (LinkedList) openSteps.get();
    }

    public void startJournal(String key) {
        if (steps().isEmpty()) {
            steps().add(new Step(key));
        } else {
            addStartStep(key);
        }
    }

    public void setRequestId(String requestId) {
        if (!steps().isEmpty()) {
            ((Step) steps().getFirst()).requestId = requestId;
        }
    }

    public void addStartStep(String key) {
        if (steps().isEmpty()) {
            return;
        }
        Step step = new Step(key);
        ((Step) steps().getLast()).entries.add(step);
        steps().add(step);
    }

    public void addInfo(String key, Object value) {
        if (!steps().isEmpty()) {
            ((Step) steps().getLast()).entries.add(new Object[] {key, value});
        }
    }

    public void addInfo(String key, Object value, EditorFinder finder) {
        JournalEditor editor = finder == null || value == null
            ? null : finder.findEditor(value.getClass());
        addInfo(key, editor == null ? value : editor.toObject(finder, key, value));
    }

    /**
     * Ends the innermost step; the record itself is ended only by endJournal.
     */
    public void addEndStep() {
        if (steps().size() > 1) {
            ((Step) steps().removeLast()).end = System.currentTimeMillis();
        }
    }

    public void endJournal() {
        if (steps().isEmpty()) {
            return;
        }
        Step step = (Step) steps().removeLast();
        step.end = System.currentTimeMillis();
        if (steps().isEmpty()) {
            StringBuffer buf = new StringBuffer();
            write(buf, step, "");
            log.info(buf.toString());
        }
    }

    private void write(StringBuffer buf, Step step, String indent) {
        buf.append(indent).append(step.key);
        if (step.requestId != null) {
            buf.append(" RequestId=").append(step.requestId);
        }
        buf.append(' ').append(step.end - step.start).append("ms");
        for (int i = 0; i < step.entries.size(); i++) {
            Object entry = step.entries.get(i);
            if (entry instanceof Step) {
                buf.append('\n');
                write(buf, (Step) entry, indent + "  ");
            } else {
                Object[] info = (Object[]) entry;
                buf.append('\n').append(indent).append("  ")
                    .append(info[0]).append(" : ").append(info[1]);
            }
        }
    }
}
