/*
 * Holds the user-profile settings: the profile class name, the initializer class name and the
 * property configs in the order they were added. The setters and addPropertyConfig work until
 * freeze, which also freezes each property; after that they throw IllegalStateException.
 * initialize builds the initializer from its class name and passes it this config. It then stores
 * the initializer for getInitializerInstance.
 */
package jp.calledex.tstruts.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.calledex.tstruts.auth.DefaultInitializer;
import jp.calledex.tstruts.auth.UserProfileInitializer;

import org.apache.struts.util.RequestUtils;

/**
 * Tstruts user-profile: the class of the session's user profile, the initializer that sets it up
 * (DefaultInitializer when none is named) and its properties.
 */
public class UserProfileConfig implements Serializable {

    private String type = null;

    private String initializer = DefaultInitializer.class.getName();

    private final List properties = new ArrayList();

    /**
     * Transient, so a deserialized copy holds null here until initialize runs again.
     */
    private transient UserProfileInitializer initializerInstance = null;

    private boolean configured = false;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.type = type;
    }

    public String getInitializer() {
        return initializer;
    }

    public void setInitializer(String initializer) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        this.initializer = initializer;
    }

    public void addPropertyConfig(UserProfilePropertyConfig config) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        properties.add(config);
    }

    /**
     * Fills a new array sized to the list, in insertion order, so callers cannot change the list
     * through it.
     */
    public UserProfilePropertyConfig[] getProperties() {
        return (UserProfilePropertyConfig[]) properties.toArray(
            new UserProfilePropertyConfig[properties.size()]);
    }

    /**
     * Creates the initializer and hands it this config.
     */
    public void initialize() {
        try {
            UserProfileInitializer instance
                = (UserProfileInitializer) RequestUtils.applicationInstance(initializer);
            instance.initialize(this);
            // Stored only after instance.initialize(this) returns, so a failing initializer leaves
            // the earlier value, or null, in place.
            initializerInstance = instance;
        } catch (Exception e) {
            // Any failure becomes an IllegalStateException that carries only the exception's text,
            // not the exception as its cause. This includes an unknown class name, a class that is
            // not a UserProfileInitializer, or an error thrown by the initializer.
            throw new IllegalStateException(
                "Cannot initialize user profile initializer " + initializer + " : " + e);
        }
    }

    /**
     * The initializer made by initialize, or null before it.
     */
    public UserProfileInitializer getInitializerInstance() {
        return initializerInstance;
    }

    public void freeze() {
        configured = true;
        for (int i = 0; i < properties.size(); i++) {
            ((UserProfilePropertyConfig) properties.get(i)).freeze();
        }
    }
}
