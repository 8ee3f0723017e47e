/*
 * Integration tests for FORM login against a running Tomcat, using Hosts to send requests and read
 * the status, Location, cookie and body. Two tests post credentials plus the RequestURI parameter
 * straight to j_security_check with no session cookie. The third first requests the protected
 * page, then logs in with that page's cookie.
 */
package jp.calledex.tstruts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.calledex.tstruts.Hosts.Response;

import org.junit.Test;

/**
 * DirectFormAuthenticator as the FORM authenticator of a context in Tomcat 5.0.28.
 */
public class DirectFormLoginIT {

    private static Response login(String parameters, String cookie) throws Exception {
        return Hosts.request(Hosts.tomcat5() + "j_security_check", parameters, cookie);
    }

    @Test
    public void directLoginRedirectsToTheRequestUriWhichShowsTheUser() throws Exception {
        // With no cookie, no saved request exists, so only the RequestURI parameter can supply the
        // redirect target.
        Response login = login("j_username=taro&j_password=secret"
            + "&jp.calledex.tstruts.auth.RequestURI=/members/index.jsp", null);
        assertEquals(302, login.status);
        // Only the prefix is checked, so anything the redirect appends after the path is accepted.
        assertTrue(login.location, login.location.startsWith(Hosts.tomcat5() + "members/index.jsp"));
        // Follows the redirect with the login response's cookie and expects the page to show the
        // logged-in user.
        assertTrue(Hosts.request(login.location, null, login.cookie).body.contains("user=taro"));
    }

    @Test
    public void badPasswordGoesToTheErrorPage() throws Exception {
        Response login = login("j_username=taro&j_password=wrong"
            + "&jp.calledex.tstruts.auth.RequestURI=/members/index.jsp", null);
        assertEquals(302, login.status);
        assertEquals(Hosts.tomcat5() + "error.jsp", login.location);
    }

    @Test
    public void withoutTheRequestUriThePlainFormLoginWorks() throws Exception {
        Response page = Hosts.request(Hosts.tomcat5() + "members/index.jsp", null, null);
        assertTrue(page.body.contains("j_security_check"));
        // Sends the cookie from the protected page, so the container returns to the request saved
        // in that session.
        Response login = login("j_username=taro&j_password=secret", page.cookie);
        assertEquals(Hosts.tomcat5() + "members/index.jsp", login.location);
        assertTrue(Hosts.request(login.location, null, page.cookie).body.contains("user=taro"));
    }
}
