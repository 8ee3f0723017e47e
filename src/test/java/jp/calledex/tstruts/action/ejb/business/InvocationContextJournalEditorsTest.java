/*
 * Unit tests for three editors that turn an invocation context into journal text, a CSV row or a
 * map. The constructor fills one context with a request id, a user profile, three attributes, one
 * error and a forward name. Each test configures an editor and compares its output for that
 * context. Across the tests, attributes listed as secret are masked, an enabled list limits which
 * attributes are written, and flags switch whole elements off.
 */
package jp.calledex.tstruts.action.ejb.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.common.InvocationContextImpl;

import org.apache.struts.action.ActionError;
import org.junit.Test;

public class InvocationContextJournalEditorsTest {

    private final InvocationContext context = new InvocationContextImpl();

    /**
     * other is not in this list, so it is left out while the list is in use.
     */
    private final String[] enabled = {"password", "user"};

    private final String[] secret = {"password"};

    public InvocationContextJournalEditorsTest() {
        context.setRequestID("id");
        context.setUserProfile("profile");
        context.setAttribute("password", "secret");
        context.setAttribute("user", "taro");
        context.setAttribute("other", "left out");
        context.addError("x", new ActionError("error.number"));
        context.setForwardName("input");
    }

    @Test
    public void blockWritesTheFlaggedElementsWithSecretsMasked() {
        InvocationContextJournalEditor editor = new InvocationContextJournalEditor();
        editor.setSecretAttributes(secret);
        editor.setSecretString("###");
        editor.setEnabledAttributes(enabled);
        editor.setOutputUserProfile(false);
        editor.setOutputActionForm(false);
        // Request id, attributes, errors and forward name come one per line in that order, with
        // the profile and the action form switched off. The error is shown by its key.
        assertEquals("RequestID : id\nAttributes : {password=###, user=taro}\n"
            + "Errors : {x=error.number}\nForwardName : input",
            editor.toObject(null, "key", context));
        // An empty enabled list writes every attribute, in name order. The three flags below then
        // leave only the attribute line.
        editor.setEnabledAttributes(new String[0]);
        editor.setOutputRequestId(false);
        editor.setOutputErrors(false);
        editor.setOutputForwardName(false);
        assertEquals("Attributes : {other=left out, password=###, user=taro}",
            editor.toObject(null, "key", context));
    }

    @Test
    public void csvWritesTheChosenElementsInOrderAndRefusesUnknownKeys() {
        InvocationContextCSVJournalEditor editor = new InvocationContextCSVJournalEditor();
        editor.setSecretAttributes(secret);
        editor.setEnabledAttributes(enabled);
        // By default the row holds request id, profile, a null field and the attributes. The
        // attributes are quoted because they contain a comma, and the default mask is six
        // asterisks.
        assertEquals("id,profile,null,\"{password=******, user=taro}\"",
            editor.toObject(null, "key", context));
        // The chosen keys decide both which elements appear and the order they appear in.
        editor.setOutputElementKeys(new String[] {
            InvocationContextCSVJournalEditorMBean.USER_PROFILE_KEY,
            InvocationContextCSVJournalEditorMBean.REQUEST_ID_KEY});
        assertEquals("profile,id", editor.toObject(null, "key", context));
        try {
            // A name that is not one of the editor's key constants is refused, and the two keys
            // set before stay in place.
            editor.setOutputElementKeys(new String[] {"RequestID"});
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(2, editor.getOutputElementKeys().length);
        }
    }

    @Test
    public void mapHoldsTheFlaggedElementsUnderItsKeys() {
        InvocationContextMapJournalEditor editor = new InvocationContextMapJournalEditor();
        editor.setSecretAttributes(secret);
        editor.setOutputActionForm(false);
        editor.setOutputErrors(false);
        // Map equality ignores order, so only the entries matter. With action form and errors off,
        // the map holds request id, profile, every attribute with password masked by six
        // asterisks, and the forward name.
        Map attributes = new TreeMap();
        attributes.put("other", "left out");
        attributes.put("password", "******");
        attributes.put("user", "taro");
        Map expected = new LinkedHashMap();
        expected.put(InvocationContextMapJournalEditorMBean.REQUEST_ID_KEY, "id");
        expected.put(InvocationContextMapJournalEditorMBean.USER_PROFILE_KEY, "profile");
        expected.put(InvocationContextMapJournalEditorMBean.ATTRIBUTES_KEY, attributes);
        expected.put(InvocationContextMapJournalEditorMBean.FORWARD_NAME_KEY, "input");
        assertEquals(expected, editor.toObject(null, "key", context));
    }
}
