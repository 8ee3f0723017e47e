/*
 * Describes one user-profile property: its name, its type class name (java.lang.String unless
 * set), and a default given either as text or as a message resource key. Every setter throws
 * IllegalStateException after freeze. convertInitialValue loads the type class by name and
 * converts text to it.
 */
package jp.calledex.tstruts.config;

import java.io.Serializable;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.struts.util.RequestUtils;

/**
 * Tstruts user-profile property: its name, type, and default value, given as text or as a message
 * resource key.
 */
public class UserProfilePropertyConfig implements Serializable {

    private String name = null;

    private String type = "java.lang.String";

    /**
     * The bean property is default (getDefault/setDefault), which a set-properties rule fills from
     * the default attribute; default itself is a Java keyword.
     */
    private String defaultValue = null;

    private String defaultFromResource = null;

    private boolean configured = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.type = type;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String value) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.defaultValue = value;
    }

    public String getDefaultFromResource() {
        return defaultFromResource;
    }

    public void setDefaultFromResource(String key) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.defaultFromResource = key;
    }

    /**
     * Converts the text to this property's type.
     */
    public Object convertInitialValue(String value) throws ClassNotFoundException {
        // With type java.lang.Integer, "42" becomes the Integer 42; an unknown type name throws
        // ClassNotFoundException before any conversion.
        return ConvertUtils.convert(value, RequestUtils.applicationClass(type));
    }

    public void freeze() {
        configured = true;
    }
}
