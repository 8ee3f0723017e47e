package jp.calledex.tstruts.config;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * A put of a tile definition: its name, value, the puts it depends on and its properties.
 * <p>
 * The content is made per request by makeResponse and kept in the request, since the config is
 * shared by all requests; createContent gives it to the tags.
 */
public abstract class TilePutConfigBase implements Serializable {

    /** Request attribute holding the content of each put made in the request. */
    private static final String CONTENTS_KEY = TilePutConfigBase.class.getName() + ".CONTENTS";

    private String name;

    private String value;

    /**
     * This stays null until depends is set.
     */
    private List dependsList;

    private final List propertyConfigs = new ArrayList();

    protected boolean configured = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.value = value;
    }

    /**
     * The depends attribute: names of puts, separated by commas.
     */
    public void setDepends(String depends) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        List list = new ArrayList();
        // Blank entries are dropped and names are trimmed, with order and duplicates kept. For
        // example, "a, b,,c" gives [a, b, c].
        String[] names = depends.split(",");
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().length() != 0) {
                list.add(names[i].trim());
            }
        }
        dependsList = list;
    }

    public List getDependsList() {
        return dependsList;
    }

    /**
     * Also called after freeze, when the definition resolves its dependencies.
     */
    public void setDependsList(List dependsList) {
        // There is no freeze check, because the definition replaces the list after freezing.
        this.dependsList = dependsList;
    }

    public void addPropertyConfig(TilePropertyConfig config) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        propertyConfigs.add(config);
    }

    public TilePropertyConfig[] getPropertyConfigs() {
        // Returns a new array, so changing it does not change the config.
        return (TilePropertyConfig[]) propertyConfigs.toArray(
            new TilePropertyConfig[propertyConfigs.size()]);
    }

    public TilePropertyConfig findPropertyConfig(String name) {
        for (int i = 0; i < propertyConfigs.size(); i++) {
            TilePropertyConfig config = (TilePropertyConfig) propertyConfigs.get(i);
            // The first property with the name wins. A property without a name never matches.
            if (name.equals(config.getName())) {
                return config;
            }
        }
        return null;
    }

    /**
     * Makes this put's content for the request.
     */
    public void makeResponse(HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws ServletException, IOException {
        // Keyed by identity, so each config instance has its own slot per request. Calling this
        // again replaces the earlier content, and the content may be null.
        contents(request).put(this, doRequest(request, response, servletContext));
    }

    /**
     * The content made for the page's request, or null when none was made.
     */
    public Object createContent(PageContext pageContext) throws ServletException, IOException {
        // Returns null unless makeResponse ran for this instance in the same request.
        return contents(pageContext.getRequest()).get(this);
    }

    protected abstract String doRequest(HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws ServletException, IOException;

    public void freeze() {
        configured = true;
    }

    /**
     * The map is created on first use and is one per request, so content never leaks between
     * requests.
     */
    private static Map contents(ServletRequest request) {
        Map contents = (Map) request.getAttribute(CONTENTS_KEY);
        if (contents == null) {
            contents = new IdentityHashMap();
            request.setAttribute(CONTENTS_KEY, contents);
        }
        return contents;
    }
}
