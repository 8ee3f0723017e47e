/*
 * Tests IterateTag and InsertTag on a FakePage. The current tiles config sits under
 * MyGlobals.TILES_CONFIG_KEY in request scope. The iterate helper drives the tag as a JSP
 * container would, calling doStartTag and then doAfterBody until SKIP_BODY. In each pass it reads
 * the put put under that key and the index attribute. Insert is called with only doEndTag, and
 * each wrong context must give a JspException with a fixed message.
 */
package jp.calledex.tstruts.taglib.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

import jp.calledex.tstruts.FakePage;
import jp.calledex.tstruts.Fakes;
import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.config.TilePutConfigBase;
import jp.calledex.tstruts.config.TilePutListConfig;
import jp.calledex.tstruts.config.TilePutValueConfig;

import org.apache.jasper.runtime.BodyContentImpl;
import org.junit.Test;

public class TilesTagsTest {

    /**
     * One page per test instance, so attributes set by one call of a helper are still there for
     * the next call in the same test.
     */
    private final FakePage page = new FakePage(Fakes.request(null, null, null));

    private static TilePutValueConfig put(String name) {
        TilePutValueConfig put = new TilePutValueConfig();
        put.setName(name);
        return put;
    }

    /**
     * Records the name plus index for each pass, such as "b1", and checks afterwards that the list
     * itself is back under the key.
     */
    private List iterate(TilePutListConfig list, String offset, String length) throws Exception {
        page.setAttribute(MyGlobals.TILES_CONFIG_KEY, list, PageContext.REQUEST_SCOPE);
        IterateTag tag = new IterateTag();
        tag.setPageContext(page);
        tag.setOffset(offset);
        tag.setLength(length);
        tag.setIndexId("index");
        List seen = new ArrayList();
        for (int next = tag.doStartTag(); next != Tag.SKIP_BODY; next = tag.doAfterBody()) {
            TilePutConfigBase current = (TilePutConfigBase) page.getAttribute(
                MyGlobals.TILES_CONFIG_KEY, PageContext.REQUEST_SCOPE);
            seen.add(current.getName() + page.getAttribute("index"));
        }
        tag.doEndTag();
        // Each pass put a member under the key, so doEndTag is expected to restore the list.
        assertSame(list, page.getAttribute(MyGlobals.TILES_CONFIG_KEY, PageContext.REQUEST_SCOPE));
        return seen;
    }

    @Test
    public void iterateStartsAtTheOffsetAndStopsAfterTheLength() throws Exception {
        TilePutListConfig list = new TilePutListConfig();
        list.addPutConfig(put("a"));
        list.addPutConfig(put("b"));
        list.addPutConfig(put("c"));
        list.addPutConfig(put("d"));
        // Offset 1 and length 2 over a, b, c, d give b at index 1 and c at index 2. The index
        // counts from the start of the list, not from the offset.
        assertEquals(Arrays.asList(new String[] {"b1", "c2"}), iterate(list, "1", "2"));
        page.setAttribute("start", new Integer(2));
        // The offset "start" is not a number. The expected result starts at c, the value 2 held by
        // the page attribute "start". A null length runs to the end of the list.
        assertEquals(Arrays.asList(new String[] {"c2", "d3"}), iterate(list, "start", null));
        // An offset past the end is expected to give no pass at all, not an error.
        assertEquals(new ArrayList(), iterate(list, "9", null));
    }

    private void assertInsertFails(Object context, String name, String message) {
        page.setAttribute(MyGlobals.TILES_CONFIG_KEY, context, PageContext.REQUEST_SCOPE);
        InsertTag tag = new InsertTag();
        tag.setPageContext(page);
        tag.setName(name);
        try {
            tag.doEndTag();
            fail();
        } catch (JspException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void insertNeedsATilesContextAndAPutListForItsName() {
        TilePutListConfig list = new TilePutListConfig();
        list.addPutConfig(put("a"));
        // Shows three refusals in turn: no context, a single put where a name needs a put list,
        // and a list without the name.
        assertInsertFails(null, null, "Current page is not in tiles context");
        assertInsertFails(put("a"), "a",
            "Current tiles context is not putList. Cannot use name attribute.");
        assertInsertFails(list, "x", "Specified tile def name 'x' is not found.");
    }

    @Test
    public void aReusedInsertWithABlankBodyTakesNoNameFromItsEarlierBody() throws Exception {
        TilePutListConfig list = new TilePutListConfig();
        list.addPutConfig(put("a"));
        InsertTag tag = new InsertTag();
        tag.setPageContext(page);
        // A Jasper body content with no enclosing writer. print buffers the text for the tag to
        // read.
        BodyContent body = new BodyContentImpl(null);
        body.print("a");
        tag.setBodyContent(body);
        page.setAttribute(MyGlobals.TILES_CONFIG_KEY, list, PageContext.REQUEST_SCOPE);
        // The body "a" names put a of the list, so the insert succeeds.
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());

        body = new BodyContentImpl(null);
        body.print("  ");
        tag.setBodyContent(body);
        page.setAttribute(MyGlobals.TILES_CONFIG_KEY, put("b"), PageContext.REQUEST_SCOPE);
        // The context is now a single put. If the blank body kept the earlier name "a", this would
        // fail with the message about the context not being a put list.
        assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
    }
}
