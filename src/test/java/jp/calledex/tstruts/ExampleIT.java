/*
 * Integration tests that drive the example web application in TomEE over real HTTP and check what
 * its pages print. Each test fetches a page or posts a form through Hosts.request, and Hosts.tomee
 * starts the server on first use. value then reads name=value lines out of the body. The journal
 * test also polls the host's log file, so it depends on the server writing to target/tomee.log.
 * The test-mode test changes server-wide state and restores it in finally, because the other tests
 * expect the normal answers.
 */
package jp.calledex.tstruts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.calledex.tstruts.Hosts.Response;

import org.junit.Test;

/**
 * The example web application in TomEE, over HTTP.
 */
public class ExampleIT {

    /**
     * Returns the text after the equals sign on the first line that starts with name=, or null if
     * no line does; for example, a body holding the line sum=3 gives 3 for name sum. The name goes
     * into the pattern as it is, so a dot in it matches any character.
     */
    private static String value(String body, String name) {
        // (?m) lets ^ and $ match at each line break, so the value stops at the end of its own
        // line.
        Matcher matcher = Pattern.compile("(?m)^" + name + "=(.*)$").matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }

    @Test
    public void pluginLoadedTheServicesAndPublishedItselfAndEnv() throws Exception {
        String body = Hosts.request(Hosts.tomee() + "index.jsp", null, null).body;
        assertEquals("example-service.xml", value(body, "ServicePaths"));
        assertEquals("example", value(body, "ENV.Stage"));
        assertEquals("jp.calledex.tstruts.config.RootModuleConfigImpl", value(body, "ModuleConfig"));
    }

    @Test
    public void threadContextHoldsRequestIdContextNameAndSession() throws Exception {
        // The first request only obtains a session cookie. The second sends that cookie back, so
        // the page reports the same session, which the last assertion compares in the form
        // JSESSIONID=id.
        String cookie = Hosts.request(Hosts.tomee() + "index.jsp", null, null).cookie;
        String body = Hosts.request(Hosts.tomee() + "index.jsp", null, cookie).body;
        // The request id is printed twice, once from the invocation context and once from the
        // thread context, and the two must be equal.
        assertEquals(value(body, "InvocationContext.RequestID"), value(body, "REQUEST_ID"));
        assertEquals("example", value(body, "CONTEXT_NAME"));
        assertEquals(cookie, "JSESSIONID=" + value(body, "SESSION_ID"));
    }

    @Test
    public void journalRecordsTheStepsAndTheBufferedPageArrivesWhole() throws Exception {
        String body = Hosts.request(Hosts.tomee() + "journal.jsp", null, null).body;
        assertTrue(body.contains("\nline 0\n") && body.endsWith("line 1999\nEND\n"));
        // The trailing space stops one id from matching the start of a longer id.
        String record = "Access RequestId=" + value(body, "RequestID") + " ";
        String log = "";
        // The record may reach the log after the response has arrived. The log is therefore reread
        // every 200 ms, up to 50 times (about 10 seconds), until the record appears.
        for (int i = 0; i < 50 && log.indexOf(record) == -1; i++) {
            Thread.sleep(200);
            log = new String(Files.readAllBytes(Hosts.log("tomee").toPath()), "UTF-8");
        }
        // The text is cut at the start of this request's record, so lookingAt only has to match
        // from there and ignores whatever the log holds after it.
        String journal = log.substring(log.indexOf(record));
        assertTrue(journal, Pattern.compile("^Access .*\n  Request \\d+ms\n    ServletRequest : .*\n"
            + "  Response \\d+ms\n    ServletResponse : RequestID=").matcher(journal).lookingAt());
    }

    @Test
    public void forwardGoesToTheParameterAndFailsWithoutOne() throws Exception {
        // forward.do ends on a page that prints forwarded. noParameter.do has no target and gets a
        // 500 carrying the framework's message.
        assertEquals("forwarded", Hosts.request(Hosts.tomee() + "forward.do", null, null).body.trim());
        Response response = Hosts.request(Hosts.tomee() + "noParameter.do", null, null);
        assertEquals(500, response.status);
        assertTrue(response.body.contains("No context-relative URI specified"));
    }

    @Test
    public void formHasTheImportedProperties() throws Exception {
        // Each field comes back followed by the transfer and encrypt flags of its property; the
        // flags differ between city and name.
        String body = Hosts.request(Hosts.tomee() + "customer.do", "name=Taro&city=Tokyo", null).body;
        assertEquals("Tokyo transfer=true encrypt=true", value(body, "city"));
        assertEquals("Taro transfer=false encrypt=false", value(body, "name"));
    }

    /**
     * No cookie is sent, so no session carries over from one call to the next.
     */
    private static Response post(String path, String body) throws Exception {
        return Hosts.request(Hosts.tomee() + path, body, null);
    }

    @Test
    public void businessAnswersThroughTheChainAndTheGroupBean() throws Exception {
        // A non-numeric x produces no sum; it gives the error key error.number under error.x
        // instead.
        assertEquals("3", value(post("calc.do", "x=1&y=2").body, "sum"));
        assertEquals("error.number", value(post("calc.do", "x=a&y=2").body, "error.x"));
        // The two failures name the business as group#business and the group by itself.
        Response business = post("unknownBusiness.do", "x=1&y=2");
        assertEquals(500, business.status);
        assertTrue(business.body.contains("BusinessNotFoundException: Business name : ExampleGroup#Unknown"));
        Response group = post("unknownGroup.do", "x=1&y=2");
        assertEquals(500, group.status);
        assertTrue(group.body.contains("BusinessGroupNotFoundException: Business group name : UnknownGroup"));
    }

    @Test
    public void testCaseAnswersInTestMode() throws Exception {
        // Outside test mode these test case parameters are ignored, and the real sum 3 comes back.
        String call = "x=1&y=2&TestCaseClassName=example.CalcTestCase&TestCaseMethodName=calc";
        assertEquals("3", value(post("calc.do", call).body, "sum"));
        // Test mode is switched through a page, so it affects all later requests. The finally
        // block switches it off even when the assertion fails.
        post("testMode.jsp", "isTestMode=true");
        try {
            assertTrue(value(post("calc.do", call).body, "sum").startsWith("test case "));
        } finally {
            post("testMode.jsp", "isTestMode=false");
        }
    }

    @Test
    public void userProfileDefaultsReachTheBusiness() throws Exception {
        // No session or login is sent, so the profile the business sees holds only default values.
        assertEquals("guest Japanese 1 false", value(post("calc.do", "x=1&y=2").body, "profile"));
    }

    @Test
    public void tileDefinitionShowsEveryPutInItsPlace() throws Exception {
        // Each expected value states where its put comes from: the definition, a child, a file or
        // the action.
        String body = Hosts.request(Hosts.tomee() + "tiles.do", null, null).body;
        assertEquals("Tiles example", value(body, "title"));
        assertEquals("child value", value(body, "value"));
        assertEquals("notice from a file", value(body, "notice"));
        assertEquals("path put after: set by the action put", value(body, "path"));
        assertEquals("action put", value(body, "action"));
        assertEquals("one;two;three;", value(body, "items"));
    }
}
