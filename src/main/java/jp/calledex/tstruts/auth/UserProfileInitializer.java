/*
 * Contract for filling a user-profile bean: initialize receives the configuration once, then
 * initializeDefault or initializeAuthorized fill a profile for a request.
 */
package jp.calledex.tstruts.auth;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

import jp.calledex.tstruts.config.UserProfileConfig;

public interface UserProfileInitializer{
    
    /**
     * Name of the profile property that DefaultInitializer sets to "false" after filling defaults.
     */
    public static final String PROFILEKEY_AUTHENTICATED = "authenticated";
    
    public void initialize(UserProfileConfig config)
        throws Exception;
    
    public void initializeDefault(Object userProfile, HttpServletRequest request);
    
    public void initializeAuthorized(
        Object userProfile,
        Principal principal,
        HttpServletRequest request
    );
}
