/*
 * Renders an InvocationContext as a multi-line journal block, one line per element whose output
 * flag is on, in the fixed order request ID, user profile, action form, attributes, errors,
 * forward name. The static helpers attributes and errors build the maps that the CSV and map
 * editors also use, so the attribute selection and masking rules here apply to all three editors.
 * All flags default to true, and the masking lists default to empty.
 */
package jp.calledex.tstruts.action.ejb.business;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jp.calledex.nimbus.service.journal.editor.BlockJournalEditorServiceBase;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;
import jp.calledex.tstruts.common.InvocationContext;

/**
 * {@link InvocationContext}をジャーナル用の複数行のブロックに編集するエディタです。
 * <p>
 * 出力フラグが立っている要素を「要素名 : 値」の行で出力します。
 * 属性は、有効属性が設定されていればその属性だけを、秘匿属性はマスク文字列で出力します。
 */
public class InvocationContextJournalEditor extends BlockJournalEditorServiceBase
    implements InvocationContextJournalEditorMBean {

    /**
     * マスク文字列のデフォルトです。
     */
    public static final String DEFAULT_SECRET_STRING = "******";

    /**
     * Per-instance mask text; the map editor always uses the default instead.
     */
    private String secretString = DEFAULT_SECRET_STRING;

    /**
     * Names whose values are replaced by the mask text; empty masks nothing.
     */
    private String[] secretAttributes = new String[0];

    /**
     * When empty, every attribute is output; otherwise only the listed names are.
     */
    private String[] enabledAttributes = new String[0];

    private boolean outputRequestId = true;

    private boolean outputUserProfile = true;

    private boolean outputActionForm = true;

    private boolean outputAttributes = true;

    private boolean outputErrors = true;

    private boolean outputForwardName = true;

    protected void processBlock(EditorFinder finder, Object key, Object value, StringBuffer buf) {
        InvocationContext context = (InvocationContext) value;
        if (outputRequestId) {
            addLine(buf, "RequestID", context.getRequestID());
        }
        if (outputUserProfile) {
            addLine(buf, "UserProfile", context.getUserProfile());
        }
        if (outputActionForm) {
            addLine(buf, "ActionForm", context.getActionForm());
        }
        if (outputAttributes) {
            addLine(buf, "Attributes",
                attributes(context, secretAttributes, secretString, enabledAttributes));
        }
        if (outputErrors) {
            addLine(buf, "Errors", errors(context));
        }
        if (outputForwardName) {
            addLine(buf, "ForwardName", context.getForwardName());
        }
    }

    /**
     * 出力する属性を名前順で取得します。有効属性が設定されていればその属性だけを、
     * 秘匿属性はマスク文字列で取得します。
     */
    static Map attributes(InvocationContext context, String[] secretAttributes,
        String secretString, String[] enabledAttributes) {
        List secret = Arrays.asList(secretAttributes);
        List enabled = Arrays.asList(enabledAttributes);
        // TreeMap sorts by name, so output order is stable whatever order the context yields its
        // names in.
        Map map = new TreeMap();
        for (Iterator names = context.getAttributeNames(); names.hasNext();) {
            String name = (String) names.next();
            // Example: with attributes a=1, b=2, c=3, secret {a, b} and enabled {a}, the result is
            // {a=******}; with enabled empty it is {a=******, b=******, c=3}. A secret name that
            // is not enabled is dropped, not masked.
            if (enabled.isEmpty() || enabled.contains(name)) {
                map.put(name, secret.contains(name) ? secretString : context.getAttribute(name));
            }
        }
        return map;
    }

    /**
     * エラーのプロパティ名とメッセージキーを取得します。
     */
    static Map errors(InvocationContext context) {
        // LinkedHashMap keeps the order of getErrorKeys, which in InvocationContextImpl is the
        // order in which errors were added.
        Map map = new LinkedHashMap();
        String[] keys = context.getErrorKeys();
        for (int i = 0; i < keys.length; i++) {
            // Only each error's message key is kept, not its replacement values.
            map.put(keys[i], context.getError(keys[i]).getKey());
        }
        return map;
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
