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
import jp.calledex.tstruts.config.SubModuleConfigImpl;
import jp.calledex.tstruts.config.TileDefinitionConfig;
import jp.calledex.tstruts.config.UserProfileConfig;
import jp.calledex.tstruts.config.UserProfileFactoryImpl;

import org.apache.struts.Globals;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ForwardConfig;

/**
 * The framework's request processor, set as the controller's processorClass.
 * <p>
 * When the root module declares a user-profile, each session gets a user profile of its class,
 * set up by its initializer, and each request carries it under MyGlobals.USER_PROFILE_KEY.
 * <p>
 * A forward whose path names a tile definition of the module makes the definition's puts, puts
 * the definition on the request under MyGlobals.TILES_CONFIG_KEY and forwards to its path.
 */
public class ExtendRequestProcessor extends RequestProcessor {

    public void process(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        // Only a RootModuleConfigImpl can declare a user profile. With any other root config, or
        // none, requests pass straight to Struts with no profile.
        Object root = servlet.getServletContext().getAttribute(Globals.MODULE_KEY);
        UserProfileConfig config = root instanceof RootModuleConfigImpl
            ? ((RootModuleConfigImpl) root).getUserProfileConfig() : null;
        if (config != null) {
            HttpSession session = request.getSession();
            Object profile = session.getAttribute(MyGlobals.USER_PROFILE_KEY);
            // A profile is made once per session. Later requests reuse it, so the initializer runs
            // only on the session's first request, even if the user logs in afterwards.
            if (profile == null) {
                try {
                    profile = new UserProfileFactoryImpl().createUserProfile(config.getType());
                } catch (Exception e) {
                    // A profile class that cannot be created fails the request, and nothing is
                    // stored in the session.
                    throw new ServletException("Cannot create user profile " + config.getType(), e);
                }
                UserProfileInitializer initializer = config.getInitializerInstance();
                Principal principal = request.getUserPrincipal();
                // A container-authenticated request gets the authorized initialization; any other
                // request gets the default one.
                if (principal != null) {
                    initializer.initializeAuthorized(profile, principal, request);
                } else {
                    initializer.initializeDefault(profile, request);
                }
                // The profile is stored only after it is initialized, so an initializer that
                // throws leaves no half-made profile in the session.
                session.setAttribute(MyGlobals.USER_PROFILE_KEY, profile);
            }
            // Put on every request, not only the first, and before super.process so that actions
            // can read it.
            request.setAttribute(MyGlobals.USER_PROFILE_KEY, profile);
        }
        super.process(request, response);
    }

    protected void processForwardConfig(HttpServletRequest request, HttpServletResponse response,
            ForwardConfig forward) throws IOException, ServletException {
        // Tiles apply only to SubModuleConfigImpl modules and non-null forwards. Any other
        // forward, or a path that names no definition, takes the normal Struts route.
        TileDefinitionConfig definition = forward == null
            || !(moduleConfig instanceof SubModuleConfigImpl) ? null
            : ((SubModuleConfigImpl) moduleConfig).findTileDefinition(forward.getPath());
        if (definition == null) {
            super.processForwardConfig(request, response, forward);
            return;
        }
        // The puts are made and the definition is set on the request before forwarding, so the
        // tile page can read both.
        definition.makeResponse(request, response, getServletContext());
        request.setAttribute(MyGlobals.TILES_CONFIG_KEY, definition);
        doForward(definition.getPath(), request, response);
    }
}
