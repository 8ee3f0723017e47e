/*
 * Turns an InvocationContext into one CSV record by appending one element per entry of
 * outputElementKeys, in that order: the request ID, the user profile, the action form, or the
 * attribute map. The attribute map comes from InvocationContextJournalEditor.attributes, so
 * selection and masking follow the same rules as the block editor. Errors and the forward name are
 * not among the keys and never appear.
 */
package jp.calledex.tstruts.action.ejb.business;

import java.util.Arrays;
import java.util.List;

import jp.calledex.nimbus.service.journal.editor.CSVJournalEditorServiceBase;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;
import jp.calledex.tstruts.common.InvocationContext;

/**
 * {@link InvocationContext}をジャーナル用のCSVの1レコードに編集するエディタです。
 * <p>
 * 要素キーの順に要素を出力します。デフォルトはすべての要素キーです。
 * 属性は{@link InvocationContextJournalEditor}と同じく選び、マスクします。
 */
public class InvocationContextCSVJournalEditor extends CSVJournalEditorServiceBase
    implements InvocationContextCSVJournalEditorMBean {

    /**
     * The only keys setOutputElementKeys accepts; their order here is the default output order.
     */
    private static final List ELEMENT_KEYS = Arrays.asList(new String[] {
        REQUEST_ID_KEY, USER_PROFILE_KEY, ACTION_FORM_KEY, ATTRIBUTES_KEY});

    private String[] outputElementKeys
        = (String[]) ELEMENT_KEYS.toArray(new String[ELEMENT_KEYS.size()]);

    private String secretString = InvocationContextJournalEditor.DEFAULT_SECRET_STRING;

    /**
     * Empty means no attribute is masked.
     */
    private String[] secretAttributes = new String[0];

    /**
     * Empty means every attribute is output.
     */
    private String[] enabledAttributes = new String[0];

    protected void processCSV(EditorFinder finder, Object key, Object value, List elements) {
        InvocationContext context = (InvocationContext) value;
        for (int i = 0; i < outputElementKeys.length; i++) {
            if (outputElementKeys[i].equals(REQUEST_ID_KEY)) {
                elements.add(context.getRequestID());
            } else if (outputElementKeys[i].equals(USER_PROFILE_KEY)) {
                elements.add(context.getUserProfile());
            } else if (outputElementKeys[i].equals(ACTION_FORM_KEY)) {
                elements.add(context.getActionForm());
            } else {
                elements.add(InvocationContextJournalEditor.attributes(
                    context, secretAttributes, secretString, enabledAttributes));
            }
        }
    }

    /**
     * Every key is checked before assignment, so one unknown key leaves the previous setting in
     * place. Duplicates are allowed and are written twice, an empty array gives an empty record,
     * and the array is stored as given.
     */
    public void setOutputElementKeys(String[] keys) throws IllegalArgumentException {
        for (int i = 0; i < keys.length; i++) {
            if (!ELEMENT_KEYS.contains(keys[i])) {
                throw new IllegalArgumentException("Unknown element key : " + keys[i]);
            }
        }
        outputElementKeys = keys;
    }

    public String[] getOutputElementKeys() {
        return outputElementKeys;
    }

    public void setSecretString(String string) {
        secretString = string;
    }

    public String getSecretString() {
        return secretString;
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
}
