package jp.calledex.tstruts.action;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.auth.UserProfileInitializer;
import jp.calledex.tstruts.config.RootModuleConfigImpl;
import jp.calledex.tstruts.config.UserProfileConfig;
import jp.calledex.tstruts.config.UserProfileFactoryImpl;

import org.apache.struts.Globals;
import org.apache.struts.action.RequestProcessor;

/**
 * The framework's request processor, set as the controller's processorClass.
 * <p>
 * When the root module declares a user-profile, each session gets a user profile of its class,
 * set up by its initializer, and each request carries it under MyGlobals.USER_PROFILE_KEY.
 */
public class ExtendRequestProcessor extends RequestProcessor {

    public void process(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        Object root = servlet.getServletContext().getAttribute(Globals.MODULE_KEY);
        UserProfileConfig config = root instanceof RootModuleConfigImpl
            ? ((RootModuleConfigImpl) root).getUserProfileConfig() : null;
        if (config != null) {
            HttpSession session = request.getSession();
            Object profile = session.getAttribute(MyGlobals.USER_PROFILE_KEY);
            if (profile == null) {
                try {
                    profile = new UserProfileFactoryImpl().createUserProfile(config.getType());
                } catch (Exception e) {
                    throw new ServletException("Cannot create user profile " + config.getType(), e);
                }
                UserProfileInitializer initializer = config.getInitializerInstance();
                Principal principal = request.getUserPrincipal();
                if (principal != null) {
                    initializer.initializeAuthorized(profile, principal, request);
                } else {
                    initializer.initializeDefault(profile, request);
                }
                session.setAttribute(MyGlobals.USER_PROFILE_KEY, profile);
            }
            request.setAttribute(MyGlobals.USER_PROFILE_KEY, profile);
        }
        super.process(request, response);
    }
}
