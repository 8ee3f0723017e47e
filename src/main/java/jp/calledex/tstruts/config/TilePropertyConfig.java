package jp.calledex.tstruts.config;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A property of a put: a name and a value. Without a scope the value is taken as it is; with the
 * scope "request", "session" or "application" it names an attribute of that scope, whose value is
 * taken.
 */
public class TilePropertyConfig implements Serializable {

    private String name;

    private String value;

    private String scope;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * With a scope, value is an attribute name, and a missing attribute gives null. Without a
     * scope, the text itself is returned.
     */
    public Object eval(ServletContext context, HttpServletRequest request) {
        if (scope == null) {
            return value;
        } else if (scope.equals("request")) {
            return request.getAttribute(value);
        } else if (scope.equals("session")) {
            // getSession(false) reads without creating a session, so a request with no session
            // yields null.
            HttpSession session = request.getSession(false);
            return session == null ? null : session.getAttribute(value);
        } else if (scope.equals("application")) {
            return context.getAttribute(value);
        }
        // Scope names are case-sensitive. "Request" or an empty scope ends here.
        throw new IllegalArgumentException("Unknown scope " + scope + " of property " + name);
    }
}
