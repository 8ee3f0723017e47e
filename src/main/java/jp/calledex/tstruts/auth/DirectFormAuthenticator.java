/*
 * Extends Tomcat's form authenticator so that a login form posted directly to the login action,
 * without an earlier redirect from a protected page, can still sign in. When the request is the
 * login action and matchRequest finds no match, it checks the form's username and password against
 * the context's Realm and stores the principal in the session. It then redirects to the path given
 * in a request parameter, or to the error page when authentication fails. All other requests, and
 * login posts without a usable target parameter, go to the standard FormAuthenticator logic.
 */
package jp.calledex.tstruts.auth;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.HttpRequest;
import org.apache.catalina.HttpResponse;
import org.apache.catalina.Realm;
import org.apache.catalina.Session;
import org.apache.catalina.authenticator.Constants;
import org.apache.catalina.authenticator.FormAuthenticator;
import org.apache.catalina.deploy.LoginConfig;

public class DirectFormAuthenticator extends FormAuthenticator{
    
    /**
     * Name of the form parameter holding the target path; it is joined after the context path,
     * e.g. context "/app" and value "/menu.do" give "/app/menu.do".
     */
    public static final String REQUEST_URI_PARAMETER_NAME =
        "jp.calledex.tstruts.auth.RequestURI";
    
    public boolean authenticate(
        HttpRequest request,
        HttpResponse response,
        LoginConfig config
    ) throws IOException{
        HttpServletRequest hreq = (HttpServletRequest)request.getRequest();
        
        String contextPath = hreq.getContextPath();
        String requestURI = request.getDecodedRequestURI();
        // Both checks are needed: the URI must lie under this context and end with the standard
        // form action path.
        boolean isLoginAction = requestURI.startsWith(contextPath) &&
            requestURI.endsWith(Constants.FORM_ACTION);
       
        if(isLoginAction && !matchRequest(request)){
            HttpServletResponse hres = (HttpServletResponse)response.getResponse();
            requestURI = hreq.getParameter(REQUEST_URI_PARAMETER_NAME);
            String location = contextPath + requestURI;
            
            // Only a path of this host is taken: at the root context the parameter is the whole
            // location, and an absolute URL or "//host" would leave the host.
            if(requestURI != null && location.startsWith("/") && !location.startsWith("//")){
                Realm realm = context.getRealm();
                
                String username = hreq.getParameter(Constants.FORM_USERNAME);
                String password = hreq.getParameter(Constants.FORM_PASSWORD);
                if (debug >= 1)
                    log("Authenticating username '" + username + "'");
                Principal principal = realm.authenticate(username, password);
                // A null principal means the realm rejected the credentials; the error page path
                // from the login config is prefixed with the context path.
                if (principal == null) {
                    String errorURI = contextPath + config.getErrorPage();
                    if (debug >= 1) {
                        log("Redirect to error page '"
                            + errorURI + "'");
                    }
                    hres.sendRedirect(hres.encodeRedirectURL(errorURI));
                    // false tells the caller the response is already handled by the redirect, so
                    // the request is not processed further.
                    return (false);
                }
    
                if (debug >= 1) {
                    log("Authentication of '" + username + "' was successful");
                }
                
                Session session = getSession(request, true);
                session.setNote(Constants.FORM_PRINCIPAL_NOTE,
                                principal);
                // When the authenticator does not cache principals, username and password are kept
                // in session notes as well.
                if (!cache) {
                    session.setNote(Constants.SESS_USERNAME_NOTE,
                                    username);
                    session.setNote(Constants.SESS_PASSWORD_NOTE,
                                    password);
                }
                
                
                hres.sendRedirect(hres.encodeRedirectURL(location));
                return (false);
            }
        }
        // Reached for non-login requests, for logins that matchRequest matches, and when the
        // target parameter is missing or not a local path.
        return super.authenticate(request, response, config);
    }
}
