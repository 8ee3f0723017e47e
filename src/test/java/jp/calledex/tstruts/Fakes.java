/*
 * Builds HttpServletRequest and HttpSession objects for unit tests as dynamic proxies whose calls
 * all go to invoke. Each proxy gets its own Fakes instance, so attributes belong to one request or
 * one session, while the parameters, path and session come from the factory arguments. Only the
 * calls named in invoke work; any other call throws UnsupportedOperationException naming the
 * method.
 */
package jp.calledex.tstruts;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Plain requests and sessions for the tests: parameters, attributes, a servlet path and a session.
 */
public class Fakes implements InvocationHandler {

    /**
     * setAttribute returns the old value from put; the interface method is void, so the proxy
     * discards it.
     */
    private final Map attributes = new HashMap();

    private final Map parameters;

    private final String path;

    private final HttpSession session;

    private Fakes(Map parameters, String path, HttpSession session) {
        this.parameters = parameters;
        this.path = path;
        this.session = session;
    }

    /**
     * A session proxy has no parameters and no path; only attribute calls and toString are
     * meaningful on it.
     */
    public static HttpSession session() {
        return (HttpSession) Proxy.newProxyInstance(Fakes.class.getClassLoader(),
            new Class[] {HttpSession.class}, new Fakes(null, null, null));
    }

    public static HttpServletRequest request(String path, Map parameters, HttpSession session) {
        return (HttpServletRequest) Proxy.newProxyInstance(Fakes.class.getClassLoader(),
            new Class[] {HttpServletRequest.class}, new Fakes(parameters, path, session));
    }

    /**
     * Dispatch uses the method name alone, so overloads such as getSession() and
     * getSession(boolean) both return the given session, which may be null.
     */
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("getAttribute")) {
            return attributes.get(args[0]);
        } else if (name.equals("setAttribute")) {
            return attributes.put(args[0], args[1]);
        } else if (name.equals("getParameter")) {
            return parameters.get(args[0]);
        } else if (name.equals("getServletPath")) {
            return path;
        } else if (name.equals("getSession")) {
            return session;
        } else if (name.equals("toString")) {
            return "Fakes" + attributes;
        }
        throw new UnsupportedOperationException(name);
    }
}
