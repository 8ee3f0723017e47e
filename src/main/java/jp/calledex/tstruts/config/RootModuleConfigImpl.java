/*
 * Root-module config that also carries the UserProfileConfig. The profile is frozen together with
 * the module.
 */
package jp.calledex.tstruts.config;

public class RootModuleConfigImpl extends SubModuleConfigImpl {
    private UserProfileConfig userProfileConfig = null;

    public RootModuleConfigImpl(String prefix) {
        super(prefix);
    }

    public void setUserProfileConfig(UserProfileConfig config) {
        if (configured) {
            throw new IllegalStateException("Configuration is frozen");
        }
        userProfileConfig = config;
        // The profile is initialized as soon as it is set; passing null fails here with a
        // NullPointerException.
        userProfileConfig.initialize();
    }

    public UserProfileConfig getUserProfileConfig() {
        return userProfileConfig;
    }

    public void freeze() {
        // The module is frozen first, then the profile if one was given.
        super.freeze();
        if (userProfileConfig != null) {
            userProfileConfig.freeze();
        }
    }
}
