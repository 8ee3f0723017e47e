/*
 * Maps a column to a property name and an associated UserProfilePropertyConfig. After freeze()
 * every setter throws IllegalStateException, while the getters keep working. There is no way to
 * unfreeze.
 */
package jp.calledex.tstruts.config;

public class JDBCInitializerMappingConfig {
    private String column = null;
    private String property = null;

    private UserProfilePropertyConfig associatedProperty = null;

    /**
     * Set only by freeze; guards every setter.
     */
    private boolean configured = false;

    public void setColumn(String string) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        column = string;
    }

    public String getColumn() {
        return column;
    }

    public void setProperty(String string) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        property = string;
    }

    public String getProperty() {
        return property;
    }

    public UserProfilePropertyConfig getAssociatedProperty() {
        return associatedProperty;
    }

    public void setAssociatedProperty(UserProfilePropertyConfig config) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        associatedProperty = config;
    }

    public void freeze() {
        configured = true;
    }
}
