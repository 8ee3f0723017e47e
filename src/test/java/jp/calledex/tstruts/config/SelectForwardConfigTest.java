/*
 * Checks how SelectForwardConfig picks a forward value config: by its value, by the English text
 * of that value in the messages resources, or else a config named by the default forward.
 */
package jp.calledex.tstruts.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.apache.struts.util.MessageResources;
import org.junit.Test;

public class SelectForwardConfigTest {

    @Test
    public void findsTheForwardByValueOrMessageElseTheDefault() {
        SelectForwardConfig select = new SelectForwardConfig();
        select.setForwardDefault("other");
        ForwardValueConfig ok = new ForwardValueConfig("success");
        ok.setValue("label.ok");
        select.addForwardValueConfig(ok);
        MessageResources resources = MessageResources.getMessageResources("messages");

        assertSame(ok, select.findForwardValueConfig("label.ok"));
        // Matches only if the English message for label.ok in the messages resources is "OK".
        assertSame(ok, select.findForwardValueConfig("OK", resources, Locale.ENGLISH));
        assertEquals("other", select.findForwardValueConfig("NG", resources, Locale.ENGLISH).getName());
        // Null and unmatched keys give a config named "other", not null.
        assertEquals("other", select.findForwardValueConfig(null).getName());
        assertEquals("other", select.findForwardValueConfig("NG").getName());
    }
}
