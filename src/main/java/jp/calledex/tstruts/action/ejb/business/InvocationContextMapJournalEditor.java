/*
 * Turns an InvocationContext into a journal map, putting each element whose output flag is on
 * under the REQUEST_ID_KEY, USER_PROFILE_KEY, ACTION_FORM_KEY, ATTRIBUTES_KEY, ERRORS_KEY or
 * FORWARD_NAME_KEY constant. Attribute and error maps come from InvocationContextJournalEditor's
 * static helpers. There is no mask-text setting here, so masked attributes always show
 * DEFAULT_SECRET_STRING. Every flag starts true.
 */
package jp.calledex.tstruts.action.ejb.business;

import java.util.Map;

import jp.calledex.nimbus.service.journal.editor.MapJournalEditorServiceBase;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;
import jp.calledex.tstruts.common.InvocationContext;

/**
 * {@link InvocationContext}をジャーナル用のマップに編集するエディタです。
 * <p>
 * 出力フラグが立っている要素を、このインタフェースの定数をキーとして出力します。
 * 属性は{@link InvocationContextJournalEditor}と同じく選び、秘匿属性は
 * {@link InvocationContextJournalEditor#DEFAULT_SECRET_STRING}で出力します。
 */
public class InvocationContextMapJournalEditor extends MapJournalEditorServiceBase
    implements InvocationContextMapJournalEditorMBean {

    /**
     * Empty masks nothing.
     */
    private String[] secretAttributes = new String[0];

    /**
     * Empty lets every attribute through.
     */
    private String[] enabledAttributes = new String[0];

    private boolean outputRequestId = true;

    private boolean outputUserProfile = true;

    private boolean outputActionForm = true;

    private boolean outputAttributes = true;

    private boolean outputErrors = true;

    private boolean outputForwardName = true;

    protected void processMap(EditorFinder finder, Object key, Object value, Map map) {
        InvocationContext context = (InvocationContext) value;
        if (outputRequestId) {
            // When an element's flag is off, its key is left out of the map entirely.
            map.put(REQUEST_ID_KEY, context.getRequestID());
        }
        if (outputUserProfile) {
            map.put(USER_PROFILE_KEY, context.getUserProfile());
        }
        if (outputActionForm) {
            map.put(ACTION_FORM_KEY, context.getActionForm());
        }
        if (outputAttributes) {
            // The mask text is fixed at the default, unlike the block and CSV editors.
            map.put(ATTRIBUTES_KEY, InvocationContextJournalEditor.attributes(context,
                secretAttributes, InvocationContextJournalEditor.DEFAULT_SECRET_STRING,
                enabledAttributes));
        }
        if (outputErrors) {
            // Property name to message key, in the order the errors were added.
            map.put(ERRORS_KEY, InvocationContextJournalEditor.errors(context));
        }
        if (outputForwardName) {
            map.put(FORWARD_NAME_KEY, context.getForwardName());
        }
    }

    public void setSecretAttributes(String[] keys) {
        secretAttributes = keys;
    }

    public String[] getSecretAttributes() {
        return secretAttributes;
    }

    public void setEnabledAttributes(String[] keys) {
        enabledAttributes = keys;
    }

    public String[] getEnabledAttributes() {
        return enabledAttributes;
    }

    public void setOutputRequestId(boolean requestId) {
        outputRequestId = requestId;
    }

    public boolean isOutputRequestId() {
        return outputRequestId;
    }

    public void setOutputUserProfile(boolean profile) {
        outputUserProfile = profile;
    }

    public boolean isOutputUserProfile() {
        return outputUserProfile;
    }

    public void setOutputActionForm(boolean form) {
        outputActionForm = form;
    }

    public boolean isOutputActionForm() {
        return outputActionForm;
    }

    public void setOutputAttributes(boolean attributes) {
        outputAttributes = attributes;
    }

    public boolean isOutputAttributes() {
        return outputAttributes;
    }

    public void setOutputErrors(boolean errors) {
        outputErrors = errors;
    }

    public boolean isOutputErrors() {
        return outputErrors;
    }

    public void setOutputForwardName(boolean name) {
        outputForwardName = name;
    }

    public boolean isOutputForwardName() {
        return outputForwardName;
    }
}
