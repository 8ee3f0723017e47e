/*
 * Fills a user-profile bean with default values taken from the profile configuration. initialize
 * must be called first to store the config, since initializeDefault reads it. For each configured
 * property the value comes either from a message resource, resolved in the user's locale, or from
 * the configured literal default; it is converted to the property's type and set on the bean
 * through BeanUtils. After every configured property is set, the authenticated property is set to
 * "false". Failures are logged as fatal and never rethrown, so a bad property leaves only that
 * property unset.
 */
package jp.calledex.tstruts.auth;

import java.security.Principal;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.calledex.tstruts.config.UserProfileConfig;
import jp.calledex.tstruts.config.UserProfilePropertyConfig;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class DefaultInitializer
    implements UserProfileInitializer
{
    
    private static final Log log = 
        LogFactory.getLog(DefaultInitializer.class);
    
    private UserProfileConfig config;
    
    public void initialize(UserProfileConfig config)
        throws Exception
    {
        this.config = config;
    }
    
    public void initializeDefault(Object userProfile, HttpServletRequest request)
    {
        MessageResources resource =
            (MessageResources)request.getAttribute(Globals.MESSAGES_KEY);

        // getSession(false) avoids creating a session; without a session, or with no locale stored
        // in it, the request's own locale is used.
        HttpSession session = request.getSession(false);
        Locale locale = null;
        if(session != null){
            locale = (Locale)session.getAttribute(Globals.LOCALE_KEY);
        }
        if(locale == null){
            locale = request.getLocale();
        }

        UserProfilePropertyConfig[] properties = config.getProperties();
        for(int i = 0; i < properties.length; i++){
            setProperty(userProfile, resource, locale, properties[i]);
        }

        // Set after the loop, so it overrides any default configured for the same property name.
        try{
            BeanUtils.setProperty(
                userProfile,
                UserProfileInitializer.PROFILEKEY_AUTHENTICATED,
                "false"
            );
        }catch(Exception e){
            String msg =
                "Cannot set default value to profile. "
                + "[columnName:"
                + UserProfileInitializer.PROFILEKEY_AUTHENTICATED
                + ", type:String"
                + ", value:false"
                + "]";
            log.fatal(msg, e);
        }
    }
    
    protected void setProperty(
        Object userProfile,
        MessageResources resource,
        Locale locale,
        UserProfilePropertyConfig config
    ){
        String valueString = null;
        String key  = config.getDefaultFromResource(); 
        // A resource key takes precedence over a literal default; if the key is set but no
        // MessageResources was found, valueString stays null and null is still converted and set.
        if(key != null) {
            if(resource == null){
                String msg = "Failed to get MessageResource to initialize UserProfile.";
                log.fatal(msg);
            } else {
                valueString = resource.getMessage(locale, key);
            }
        } else {
            valueString = config.getDefault();
        }

        Object value = null;
        try{
            value = config.convertInitialValue(valueString);
        }catch(ClassNotFoundException e){
            String msg = 
                "Cannot convert default value to profile columns's type. "
                + "[columnName:"
                + config.getName()
                + ", type:" + config.getType() 
                + ", value:" + valueString
                + "]";
            log.fatal(msg, e);
            return;
        }

        try{
            BeanUtils.setProperty(
                userProfile,
                config.getName(),
                value
            );
        }catch(Exception e){
            String msg = 
                "Cannot set default value to profile. "
                + "[columnName:" + config.getName() 
                + ", type:" + config.getType() 
                + ", value:" + valueString
                + "]";
            log.fatal(msg, e);
        }
    }
    
    /**
     * The principal is not used: an authorized user receives the same defaults as an anonymous
     * one, including authenticated set to "false".
     */
    public void initializeAuthorized(
        Object userProfile,
        Principal principal,
        HttpServletRequest request
    ){
        initializeDefault(userProfile, request);
    }
    
    protected UserProfileConfig getConfig(){
        return config;
    }
}
