/*
 * Serializable bean holding a user's name, language, level and authentication flag, with plain
 * getters and setters and no checks. An unset level stays null, while an unset flag reads false.
 */
package example;

import java.io.Serializable;

/**
 * The example's user profile, which crosses the EJB call with the invocation context.
 */
public class ExampleUserProfile implements Serializable {

    private String name;

    private String language;

    /**
     * Boxed, so CalcBusiness prints an unset level as "null".
     */
    private Integer level;

    private boolean authenticated;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }
}
