package jp.calledex.tstruts.action.web;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.calledex.tstruts.MyGlobals;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroupHome;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.config.SubModuleConfigImpl;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * Runs a business of a business group EJB through the module's default interceptor chain.
 * <p>
 * The mapping's parameter names both, as "ejb-ref name#business name", e.g.
 * "ejb/BusinessGroup#Calc": the group's home is the web.xml ejb-ref java:comp/env/ejb/BusinessGroup.
 * The returned context's servlet-request attributes are set on the request, its errors saved as
 * the request's errors, and its forward name is the forward.
 */
public class EJBAction extends Action {

    /**
     * Prefixed to the ejb-ref name, e.g. "ejb/BusinessGroup" is looked up as
     * "java:comp/env/ejb/BusinessGroup".
     */
    private static final String ENV_PREFIX = "java:comp/env/";

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
        throws Exception {
        // The context must already be on the request under INVOCATION_CONTEXT_KEY; this action
        // never creates one.
        InvocationContext context = (InvocationContext) request.getAttribute(
            MyGlobals.INVOCATION_CONTEXT_KEY);
        // The business sees only the context, not the request, so parameters, headers and
        // serializable attributes are copied in before the call.
        context.bridgeFromServletRequest(request);
        context.setActionForm(form);

        CallBusinessInterceptor first = ((SubModuleConfigImpl) mapping.getModuleConfig())
            .getInterceptorConfigs().getDefaultInterceptorConfig()
            .getFirstCallBusinessInterceptor();
        // No group is passed in. The chain gets this action, whose findBusinessGroup can make one
        // from the mapping.
        InvocationContext result = first.next(null, mapping, request, context, this);

        // The result may be a different object from the one passed in. Only attributes it set
        // through setServletRequestAttribute reach the request.
        result.bridgeToServletRequest(request);
        ActionMessages errors = new ActionMessages();
        String[] keys = result.getErrorKeys();
        for (int i = 0; i < keys.length; i++) {
            errors.add(keys[i], result.getError(keys[i]));
        }
        // Replaces the request's errors on every call. Struts removes the errors attribute when
        // the set is empty.
        saveErrors(request, errors);
        // A forward name the mapping does not define yields null from findForward.
        return mapping.findForward(result.getForwardName());
    }

    /**
     * Creates the business group whose home is the ejb-ref that the mapping names.
     */
    public BusinessGroup findBusinessGroup(ActionMapping mapping, HttpServletRequest request)
        throws Exception {
        BusinessGroupHome home = (BusinessGroupHome) new InitialContext().lookup(
            ENV_PREFIX + parameterPart(mapping, 0));
        return home.create();
    }

    public String getBusinessName(ActionMapping mapping) {
        return parameterPart(mapping, 1);
    }

    private static String parameterPart(ActionMapping mapping, int index) {
        String parameter = mapping.getParameter();
        // The parameter is split at the first '#', so "ejb/BusinessGroup#Calc" gives
        // "ejb/BusinessGroup" and "Calc". Any later '#' stays in the business name, and a null
        // parameter or one with no '#' is rejected.
        int separator = parameter == null ? -1 : parameter.indexOf('#');
        if (separator == -1) {
            throw new IllegalArgumentException("Parameter of " + mapping.getPath()
                + " is not 'ejb-ref name#business name' : " + parameter);
        }
        return index == 0 ? parameter.substring(0, separator) : parameter.substring(separator + 1);
    }
}
