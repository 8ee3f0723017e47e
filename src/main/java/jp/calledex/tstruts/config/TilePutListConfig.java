package jp.calledex.tstruts.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * A put list: named puts in order, which may be lists again.
 */
public class TilePutListConfig extends TilePutConfigBase {

    /** Name to put, in definition order. */
    private Map puts = new LinkedHashMap();

    /** All puts under this list, nested ones too, filled by traverse. */
    protected List allTileList;

    /**
     * allTileList and allTileMap stay null until traverse(null) is called on this list.
     * allIterator fails before then.
     */
    protected Map allTileMap;

    public void addPutConfig(TilePutConfigBase put) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        // A put with an existing name replaces the earlier one but keeps its position.
        puts.put(put.getName(), put);
    }

    public TilePutConfigBase get(String name) {
        return (TilePutConfigBase) puts.get(name);
    }

    public Iterator iterator() {
        return puts.values().iterator();
    }

    public Map getMap() {
        return puts;
    }

    /**
     * Collects every put under this list into root's allTileList and allTileMap; called with null,
     * this list is the root.
     */
    public void traverse(TilePutListConfig root) {
        // Nested lists are traversed with the root, so only the root's collections get filled.
        if (root == null) {
            root = this;
            allTileList = new ArrayList();
            allTileMap = new HashMap();
        }
        for (Iterator iter = iterator(); iter.hasNext();) {
            TilePutConfigBase put = (TilePutConfigBase) iter.next();
            root.allTileList.add(put);
            // The traversal is depth-first, with a list before its children. A nested put with a
            // name already seen replaces it in allTileMap, while allTileList keeps both.
            root.allTileMap.put(put.getName(), put);
            if (put instanceof TilePutListConfig) {
                ((TilePutListConfig) put).traverse(root);
            }
        }
    }

    public Iterator allIterator() {
        return allTileList.iterator();
    }

    /**
     * Takes the prototype's puts that this list does not override, in the prototype's order, with
     * this list's own new puts after them.
     */
    public void extend(TilePutListConfig prototype) {
        // For example, prototype [a, b, c] and this list [b', d] give [a, b', c, d].
        Map merged = new LinkedHashMap();
        for (Iterator iter = prototype.iterator(); iter.hasNext();) {
            TilePutConfigBase put = (TilePutConfigBase) iter.next();
            // Puts not overridden here are the prototype's own objects, shared with it.
            merged.put(put.getName(), puts.containsKey(put.getName()) ? puts.get(put.getName()) : put);
        }
        // Keys already present keep their position, so only this list's new names are appended.
        merged.putAll(puts);
        puts = merged;
    }

    /**
     * A list has no content of its own; createContent joins its puts' content.
     */
    protected String doRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) {
        return null;
    }

    /**
     * Puts without content are skipped, nested lists are joined recursively, and an empty list
     * gives "".
     */
    public Object createContent(PageContext pageContext) throws ServletException, IOException {
        StringBuffer buf = new StringBuffer();
        for (Iterator iter = iterator(); iter.hasNext();) {
            Object content = ((TilePutConfigBase) iter.next()).createContent(pageContext);
            if (content != null) {
                buf.append(content);
            }
        }
        return buf.toString();
    }

    /**
     * Nested lists freeze their own puts through this same override.
     */
    public void freeze() {
        super.freeze();
        for (Iterator iter = iterator(); iter.hasNext();) {
            ((TilePutConfigBase) iter.next()).freeze();
        }
    }
}
