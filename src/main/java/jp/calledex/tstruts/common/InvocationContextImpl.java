/*
 * Carries one business invocation's state across the web/EJB boundary: a generated request ID, the
 * user profile, the form, free attributes, ordered errors, the forward name and a snapshot of the
 * servlet request. bridgeFromServletRequest copies in the request's parameters, headers and
 * serializable attributes. The business reads them and marks its outputs through
 * setServletRequestAttribute, and bridgeToServletRequest writes back only the marked names. clone
 * gives the copy its own collections, and reset empties everything except the request ID and the
 * local flag.
 */
package jp.calledex.tstruts.common;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionForm;

/**
 * {@link InvocationContext}の標準実装。<p>
 * 生成時に一意なリクエストIDを持つ。EJB呼び出しでは値渡しされるため、
 * 保持する値はすべて直列化可能とする。<br>
 */
public class InvocationContextImpl implements InvocationContext {

    /**
     * A fresh random ID per new instance; clones share it and reset keeps it.
     */
    private String requestID = UUID.randomUUID().toString();

    private Object userProfile;

    private ActionForm actionForm;

    private boolean local;

    private String forwardName;

    /**
     * Free attributes, separate from the servlet request attributes; neither bridge method touches
     * them.
     */
    private HashMap attributes = new HashMap();

    /** プロパティ名と{@link ActionError}。登録順を保つ。 */
    private LinkedHashMap errors = new LinkedHashMap();

    /** パラメータ名とString[]。 */
    private HashMap parameters = new HashMap();

    /** 小文字のヘッダ名と値のリスト。 */
    private HashMap headers = new HashMap();

    /**
     * Holds the request snapshot plus values the business sets; only names in
     * setServletRequestAttributeNames go back to the request.
     */
    private HashMap servletRequestAttributes = new HashMap();

    /** {@link #setServletRequestAttribute}で設定された属性名。 */
    private HashSet setServletRequestAttributeNames = new HashSet();

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public Object getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(Object userProfile) {
        this.userProfile = userProfile;
    }

    public ActionForm getActionForm() {
        return actionForm;
    }

    public void setActionForm(ActionForm form) {
        this.actionForm = form;
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public Iterator getAttributeNames() {
        // Iterates over a copy of the key set, so attributes can be added or removed during
        // iteration.
        return new ArrayList(attributes.keySet()).iterator();
    }

    public void removeAttribute(String key) {
        attributes.remove(key);
    }

    /**
     * Empties only the free attributes; errors, forward name and request data stay, and reset
     * clears those.
     */
    public void clear() {
        attributes.clear();
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean isLocal) {
        this.local = isLocal;
    }

    public void addError(String property, ActionError error) {
        // A second error for the same property replaces the first but keeps the first one's place
        // in the order.
        errors.put(property, error);
    }

    public ActionError getError(String property) {
        return (ActionError) errors.get(property);
    }

    public String[] getErrorKeys() {
        return (String[]) errors.keySet().toArray(new String[errors.size()]);
    }

    public ActionError[] getErrors() {
        return (ActionError[]) errors.values().toArray(new ActionError[errors.size()]);
    }

    public void setForwardName(String forwardName) {
        this.forwardName = forwardName;
    }

    public String getForwardName() {
        return forwardName;
    }

    public String getServletRequestParameter(String name) {
        String[] values = getServletRequestParameterValues(name);
        // Null when the parameter is absent or has no values; otherwise its first value.
        return values == null || values.length == 0 ? null : values[0];
    }

    public String[] getServletRequestParameterValues(String name) {
        return (String[]) parameters.get(name);
    }

    public Object getServletRequestAttribute(String name) {
        return servletRequestAttributes.get(name);
    }

    public void setServletRequestAttribute(String name, Object value) {
        servletRequestAttributes.put(name, value);
        // Recording the name makes bridgeToServletRequest write this value back; values copied in
        // by bridgeFromServletRequest alone are never written back.
        setServletRequestAttributeNames.add(name);
    }

    public String getServletRequestHeader(String name) {
        // Names are lowercased to match how bridgeFromServletRequest stored them, so header
        // lookups ignore case.
        List values = (List) headers.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : (String) values.get(0);
    }

    public Enumeration getServletRequestHeaders(String name) {
        List values = (List) headers.get(name.toLowerCase());
        // A missing header gives an empty enumeration, not null.
        return Collections.enumeration(values == null ? Collections.EMPTY_LIST : values);
    }

    /**
     * パラメータ、ヘッダ、および直列化できるリクエスト属性を写し取る。
     */
    public void bridgeFromServletRequest(HttpServletRequest request) {
        // Cleared first, so a reused context keeps nothing from an earlier request.
        parameters.clear();
        parameters.putAll(request.getParameterMap());
        headers.clear();
        for (Enumeration names = request.getHeaderNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            // Collections.list copies each header's values into an ArrayList that the context
            // holds on its own.
            headers.put(name.toLowerCase(), Collections.list(request.getHeaders(name)));
        }
        servletRequestAttributes.clear();
        // The write-back marks are cleared too, so nothing returns to the request until the
        // business sets it again.
        setServletRequestAttributeNames.clear();
        for (Enumeration names = request.getAttributeNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            Object value = request.getAttribute(name);
            // The context itself sits on the request as an attribute, so it is skipped here; any
            // attribute that fails the trial serialization is dropped.
            if (value != this && isSerializable(value)) {
                servletRequestAttributes.put(name, value);
            }
        }
    }

    /**
     * {@link #setServletRequestAttribute}で設定された属性をリクエストに設定する。
     */
    public void bridgeToServletRequest(HttpServletRequest request) {
        for (Iterator names = setServletRequestAttributeNames.iterator(); names.hasNext();) {
            String name = (String) names.next();
            // Under the servlet API, setting a null value removes the attribute from the request.
            request.setAttribute(name, servletRequestAttributes.get(name));
        }
    }

    /**
     * Fully writes the value to a stream that discards every byte; a NotSerializableException is
     * an IOException and gives false.
     */
    private static boolean isSerializable(Object value) {
        try {
            new ObjectOutputStream(new OutputStream() {
                public void write(int b) {
                }
            }).writeObject(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public Object clone() {
        try {
            // super.clone copies fields shallowly, so the request ID, profile and form objects are
            // shared with the copy. Each collection is then rebuilt with the same entries, so the
            // values, and the header value lists, are still shared.
            InvocationContextImpl copy = (InvocationContextImpl) super.clone();
            copy.attributes = new HashMap(attributes);
            copy.errors = new LinkedHashMap(errors);
            copy.parameters = new HashMap(parameters);
            copy.headers = new HashMap(headers);
            copy.servletRequestAttributes = new HashMap(servletRequestAttributes);
            copy.setServletRequestAttributeNames = new HashSet(setServletRequestAttributeNames);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * リクエストIDとローカルフラグ以外をすべて初期状態に戻す。
     */
    public void reset() {
        // The request ID and local flag are kept, so an ID stays stable across reuse.
        userProfile = null;
        actionForm = null;
        forwardName = null;
        attributes.clear();
        errors.clear();
        parameters.clear();
        headers.clear();
        servletRequestAttributes.clear();
        setServletRequestAttributeNames.clear();
    }
}
