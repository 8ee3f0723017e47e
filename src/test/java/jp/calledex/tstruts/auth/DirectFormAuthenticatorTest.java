/*
 * Tests where a direct form login redirects when the web application sits at the root path. One
 * invoke method stands behind every Catalina and servlet proxy the authenticator touches and
 * answers by method name. It supplies an empty context path, the j_security_check URI, the form
 * parameters, and a realm whose authenticate returns a principal. It also returns a session only
 * when one is asked to be created. sendRedirect is recorded, so login returns the redirect target,
 * or null if none was sent.
 */
package jp.calledex.tstruts.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.HttpRequest;
import org.apache.catalina.HttpResponse;
import org.apache.catalina.Manager;
import org.apache.catalina.Realm;
import org.apache.catalina.Session;
import org.apache.catalina.deploy.LoginConfig;
import org.junit.Test;

/**
 * A direct login in a context at the root path, which the host of DirectFormLoginIT has not: the
 * container's request, response, session and realm are proxies that accept every user.
 */
public class DirectFormAuthenticatorTest implements InvocationHandler {

    /**
     * login refills these form parameters before each attempt.
     */
    private final Map parameters = new HashMap();

    private String redirect;

    /**
     * Each call makes a new proxy; all of them share this handler's parameters and recorded
     * redirect.
     */
    private Object proxy(Class type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {type}, this);
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("getRequest")) {
            return proxy(HttpServletRequest.class);
        } else if (name.equals("getResponse")) {
            return proxy(HttpServletResponse.class);
        } else if (name.equals("getContextPath")) {
            return "";
        } else if (name.equals("getDecodedRequestURI")) {
            return "/j_security_check";
        } else if (name.equals("getParameter")) {
            return parameters.get(args[0]);
        } else if (name.equals("getRealm")) {
            return proxy(Realm.class);
        } else if (name.equals("authenticate")) {
            return proxy(Principal.class);
        } else if (name.equals("getSession")) {
            // getSession(true) gets a session, while getSession() and getSession(false) get null,
            // so the authenticator finds no existing session.
            return args != null && Boolean.TRUE.equals(args[0]) ? proxy(HttpSession.class) : null;
        } else if (name.equals("getManager")) {
            return proxy(Manager.class);
        } else if (name.equals("findSession")) {
            return proxy(Session.class);
        } else if (name.equals("encodeRedirectURL")) {
            // URLs pass through unchanged, so the recorded redirect is exactly the authenticator's
            // own target.
            return args[0];
        } else if (name.equals("sendRedirect")) {
            redirect = (String) args[0];
        }
        return null;
    }

    private String login(String requestURI) throws Exception {
        // Resetting first lets a login that sends no redirect return null instead of the previous
        // target.
        redirect = null;
        parameters.put("j_username", "taro");
        parameters.put("j_password", "secret");
        parameters.put(DirectFormAuthenticator.REQUEST_URI_PARAMETER_NAME, requestURI);
        DirectFormAuthenticator authenticator = new DirectFormAuthenticator();
        authenticator.setContainer((Context) proxy(Context.class));
        authenticator.authenticate((HttpRequest) proxy(HttpRequest.class),
            (HttpResponse) proxy(HttpResponse.class), new LoginConfig());
        return redirect;
    }

    @Test
    public void atTheRootContextTheRequestUriRedirectsOnlyToAPathOfThisHost() throws Exception {
        // A path on this host is followed, while an absolute URL and a scheme-relative // URL both
        // lead to no redirect.
        assertEquals("/members/index.jsp", login("/members/index.jsp"));
        assertNull(login("http://example.invalid/"));
        assertNull(login("//example.invalid/"));
    }
}
