/*
 * A minimal JSP page context for tag tests. Page-scope attributes live in a private map,
 * request-scope attributes go to the wrapped servlet request, and findAttribute looks in the page
 * first and then in the request. Every other PageContext method throws
 * UnsupportedOperationException, so a tag under test that touches the session, the output,
 * forwarding or removal fails at once.
 */
package jp.calledex.tstruts;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

/**
 * A page for the tag tests: page attributes, and request attributes in its request.
 */
public class FakePage extends PageContext {

    /**
     * Holds page-scope attributes, and also attributes set for any scope other than request; see
     * setAttribute with a scope.
     */
    private final Map attributes = new HashMap();

    /**
     * The request is not checked for null. A null request fails only when request scope is used or
     * when findAttribute finds nothing in the page map.
     */
    private final ServletRequest request;

    public FakePage(ServletRequest request) {
        this.request = request;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * Only REQUEST_SCOPE is sent to the request. Session and application scope land in the page
     * map, so getAttribute(name) also reads them back.
     */
    public void setAttribute(String name, Object value, int scope) {
        if (scope == REQUEST_SCOPE) {
            request.setAttribute(name, value);
        } else {
            setAttribute(name, value);
        }
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Object getAttribute(String name, int scope) {
        return scope == REQUEST_SCOPE ? request.getAttribute(name) : getAttribute(name);
    }

    /**
     * The session and application scopes of a real page are not searched here. A null value stored
     * in the page map counts as absent, so the lookup falls through to the request.
     */
    public Object findAttribute(String name) {
        Object value = getAttribute(name);
        return value != null ? value : request.getAttribute(name);
    }

    public ServletRequest getRequest() {
        return request;
    }

    /**
     * This method and the ones below throw, so a test fails with UnsupportedOperationException as
     * soon as a tag calls any of them.
     */
    public void initialize(Servlet servlet, ServletRequest request, ServletResponse response,
        String errorPageURL, boolean needsSession, int bufferSize, boolean autoFlush) {
        throw new UnsupportedOperationException();
    }

    public void release() {
        throw new UnsupportedOperationException();
    }

    public HttpSession getSession() {
        throw new UnsupportedOperationException();
    }

    public Object getPage() {
        throw new UnsupportedOperationException();
    }

    public ServletResponse getResponse() {
        throw new UnsupportedOperationException();
    }

    public Exception getException() {
        throw new UnsupportedOperationException();
    }

    public ServletConfig getServletConfig() {
        throw new UnsupportedOperationException();
    }

    public ServletContext getServletContext() {
        throw new UnsupportedOperationException();
    }

    public void forward(String path) {
        throw new UnsupportedOperationException();
    }

    public void include(String path) {
        throw new UnsupportedOperationException();
    }

    public void include(String path, boolean flush) {
        throw new UnsupportedOperationException();
    }

    public void handlePageException(Exception e) {
        throw new UnsupportedOperationException();
    }

    public void handlePageException(Throwable t) {
        throw new UnsupportedOperationException();
    }

    /**
     * Removal throws as well, so attributes set during a test stay in place for the life of this
     * page.
     */
    public void removeAttribute(String name) {
        throw new UnsupportedOperationException();
    }

    public void removeAttribute(String name, int scope) {
        throw new UnsupportedOperationException();
    }

    public int getAttributesScope(String name) {
        throw new UnsupportedOperationException();
    }

    public Enumeration getAttributeNamesInScope(int scope) {
        throw new UnsupportedOperationException();
    }

    public JspWriter getOut() {
        throw new UnsupportedOperationException();
    }

    public ExpressionEvaluator getExpressionEvaluator() {
        throw new UnsupportedOperationException();
    }

    public VariableResolver getVariableResolver() {
        throw new UnsupportedOperationException();
    }
}
