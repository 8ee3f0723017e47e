package jp.calledex.tstruts.tiles;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request that a tile's action or page is included with: its parameters are the ones set here
 * and nothing else.
 */
public class TilesServletRequest extends HttpServletRequestWrapper {

    /** Name to String[]. */
    private final Map parameters = new HashMap();

    public TilesServletRequest(HttpServletRequest request) {
        super(request);
    }

    /**
     * Values must be String[], because getParameterValues casts them. A map such as
     * request.getParameterMap() fits.
     */
    public void setParameterAll(Map map) {
        parameters.putAll(map);
    }

    public void setParameter(String name, String value) {
        // Replaces all earlier values of the name with this single one.
        parameters.put(name, new String[] {value});
    }

    public String getParameter(String name) {
        String[] values = getParameterValues(name);
        // An unset name or an empty array gives null.
        return values == null || values.length == 0 ? null : values[0];
    }

    public String[] getParameterValues(String name) {
        // The wrapped request's parameters are never consulted.
        return (String[]) parameters.get(name);
    }

    public Enumeration getParameterNames() {
        return Collections.enumeration(parameters.keySet());
    }

    public Map getParameterMap() {
        // A read-only view, so later setParameter calls still show through it.
        return Collections.unmodifiableMap(parameters);
    }
}
