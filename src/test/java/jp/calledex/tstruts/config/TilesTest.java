/*
 * Tests tile definitions in three ways: reading them through a Digester, the order in which a
 * definition makes its puts, and how a file put reads its path. The puts built here record their
 * name into the shared list made when doRequest runs, so that list shows the order in which
 * makeResponse made them. A cyclic extend must end in an UnavailableException somewhere in the
 * cause chain. Unknown or cyclic depends must be refused before any put is made. Two threads
 * rendering one new definition at once must each get every put for their own request.
 */
package jp.calledex.tstruts.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import javax.servlet.ServletContext;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.calledex.tstruts.FakePage;
import jp.calledex.tstruts.Fakes;

import org.apache.commons.digester.Digester;
import org.junit.Test;

public class TilesTest {

    private final HttpServletRequest request = Fakes.request(null, null, null);

    /**
     * Synchronized because both threads of the concurrency test add to it at once through the puts
     * built by put().
     */
    private final List made = Collections.synchronizedList(new ArrayList());

    /**
     * The module is pushed first, so it is the root object that the rule set's rules act on while
     * the snippet is parsed inside struts-config and tiles-definitions root elements.
     */
    private static SubModuleConfigImpl read(String definitions) throws Exception {
        SubModuleConfigImpl module = new SubModuleConfigImpl("");
        Digester digester = new Digester();
        digester.push(module);
        digester.addRuleSet(new ExtendConfigRuleSet());
        digester.parse(new StringReader("<struts-config><tiles-definitions>" + definitions
            + "</tiles-definitions></struts-config>"));
        return module;
    }

    @Test
    public void cyclicExtensionStopsTheModule() throws Exception {
        try {
            read("<tile-definition name='a' extend='b'/><tile-definition name='b' extend='a'/>");
            fail();
        } catch (Exception e) {
            Throwable cause = e;
            // The exception out of parse can wrap the real one, so getCause is followed until an
            // UnavailableException turns up or the chain ends.
            while (cause != null && !(cause instanceof UnavailableException)) {
                cause = cause.getCause();
            }
            assertTrue(String.valueOf(e), cause != null);
        }
    }

    private TilePutConfigBase put(String name, String depends) {
        // Returns its own name as content and logs it into made, so tests can see both what was
        // made and in what order.
        TilePutValueConfig put = new TilePutValueConfig() {
            protected String doRequest(HttpServletRequest request, HttpServletResponse response,
                ServletContext context) {
                made.add(getName());
                return getName();
            }
        };
        put.setName(name);
        if (depends != null) {
            put.setDepends(depends);
        }
        return put;
    }

    private TileDefinitionConfig definition(TilePutConfigBase[] puts) {
        TileDefinitionConfig definition = new TileDefinitionConfig();
        definition.setName("definition");
        for (int i = 0; i < puts.length; i++) {
            definition.addPutConfig(puts[i]);
        }
        return definition;
    }

    @Test
    public void putsAreMadeAfterWhatTheyDependOn() throws Exception {
        TilePutListConfig list = new TilePutListConfig();
        list.setName("list");
        list.addPutConfig(put("c", null));
        list.addPutConfig(put("d", null));
        // a depends on b, b depends on list, and list holds c and d. The expected order is c, d,
        // b, a, though a is declared first. The list itself records nothing because it is not one
        // of the recording puts.
        definition(new TilePutConfigBase[] {put("a", "b"), put("b", "list"), list})
            .makeResponse(request, null, null);
        assertEquals(Arrays.asList(new String[] {"c", "d", "b", "a"}), made);
    }

    @Test
    public void twoRequestsRenderingANewDefinitionAtOnceBothMakeEveryPut() throws Exception {
        // Many rounds raise the chance that the two threads really overlap on the fresh
        // definition.
        for (int round = 0; round < 100; round++) {
            final TilePutConfigBase[] puts = new TilePutConfigBase[30];
            for (int i = 0; i < puts.length; i++) {
                // Builds a chain p0 to p29 in which each put depends on the next. For i = 29, i +
                // 1 = 30 is not below 30, so p29 depends on nothing.
                puts[i] = put("p" + i, i + 1 < puts.length ? "p" + (i + 1) : null);
            }
            final TileDefinitionConfig definition = definition(puts);
            // Both threads wait here and are released together, so they call makeResponse on the
            // same fresh definition at about the same time.
            final CyclicBarrier barrier = new CyclicBarrier(2);
            final List failures = Collections.synchronizedList(new ArrayList());
            Thread[] threads = new Thread[2];
            for (int t = 0; t < threads.length; t++) {
                threads[t] = new Thread() {
                    public void run() {
                        HttpServletRequest request = Fakes.request(null, null, null);
                        try {
                            barrier.await();
                            definition.makeResponse(request, null, null);
                            for (int i = 0; i < puts.length; i++) {
                                // Content is read for this thread's own request, and null there
                                // counts as a put that was not made for it.
                                if (puts[i].createContent(new FakePage(request)) == null) {
                                    failures.add(puts[i].getName() + " not made");
                                }
                            }
                        } catch (Throwable e) {
                            // A throwable in a worker thread would not fail the test by itself, so
                            // it is collected and asserted after join.
                            failures.add(e);
                        }
                    }
                };
                threads[t].start();
            }
            for (int t = 0; t < threads.length; t++) {
                threads[t].join();
            }
            // Compared with an empty list, so a failure prints every collected message or
            // exception.
            assertEquals(new ArrayList(), failures);
        }
    }

    /**
     * Expects a RuntimeException from makeResponse with made still empty, so no put may run before
     * the refusal.
     */
    private void assertRefused(TilePutConfigBase[] puts) throws Exception {
        try {
            definition(puts).makeResponse(request, null, null);
            fail();
        } catch (RuntimeException expected) {
            assertEquals(new ArrayList(), made);
        }
    }

    @Test
    public void unknownAndCyclicDependenciesAreRefused() throws Exception {
        // "none" names no put of the definition. In the second case, a and b depend on each other.
        assertRefused(new TilePutConfigBase[] {put("a", "none")});
        assertRefused(new TilePutConfigBase[] {put("a", "b"), put("b", "a")});
    }

    @Test
    public void filePutReadsNoPathWithParentSteps() throws Exception {
        TilePutFileConfig file = new TilePutFileConfig();
        TilePropertyConfig path = new TilePropertyConfig();
        path.setName("path");
        // A relative path resolved from the working directory. The content must contain
        // "<project".
        path.setValue("pom.xml");
        file.addPropertyConfig(path);
        file.makeResponse(request, null, null);
        assertTrue(((String) file.createContent(new FakePage(request))).contains("<project"));
        // Names the same file through a parent step. The test expects empty content instead of the
        // file.
        path.setValue("src/../pom.xml");
        // makeResponse runs again so the changed path is used for this request's content.
        file.makeResponse(request, null, null);
        assertEquals("", file.createContent(new FakePage(request)));
    }
}
