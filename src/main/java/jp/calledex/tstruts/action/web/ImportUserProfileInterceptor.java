/*
 * Copies the user profile stored as a request attribute into the invocation context, then
 * continues the chain so that later interceptors and the business call can read it.
 */
package jp.calledex.tstruts.action.web;

import javax.servlet.http.HttpServletRequest;

import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;

import org.apache.struts.action.ActionMapping;

public class ImportUserProfileInterceptor extends CallBusinessInterceptorBase{

    public InvocationContext next(BusinessGroup group,
                                  ActionMapping mapping,
                                  HttpServletRequest request,
                                  InvocationContext context,
                                  EJBAction action)
        throws Exception{
            
        // getAttribute returns null when no profile was stored, and that null is then set on the
        // context.
        context.setUserProfile(
            request.getAttribute(MyGlobals.USER_PROFILE_KEY)
        );
        
        return super.next(group, mapping, request, context, action);
    }
}
