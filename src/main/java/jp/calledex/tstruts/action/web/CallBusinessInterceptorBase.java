package jp.calledex.tstruts.action.web;

import javax.servlet.http.HttpServletRequest;

import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;

import org.apache.struts.action.ActionMapping;

/**
 * Base of the interceptors of an EJBAction's chain: next hands on to the next interceptor, and the
 * last one calls the mapping's business in the group.
 */
public class CallBusinessInterceptorBase implements CallBusinessInterceptor {

    private CallBusinessInterceptor next = null;

    public InvocationContext next(
        BusinessGroup group,
        ActionMapping mapping,
        HttpServletRequest request,
        InvocationContext context,
        EJBAction action
    ) throws Exception {
        // The whole call is handed on, so only the last interceptor in the chain calls the
        // business.
        if (next != null) {
            return next.next(group, mapping, request, context, action);
        }
        // The group must be non-null by the time the chain ends. The business name is the part of
        // the mapping's parameter after the first '#'.
        return group.doBusiness(action.getBusinessName(mapping), context);
    }

    public void setNext(CallBusinessInterceptor interceptor) {
        next = interceptor;
    }

    public CallBusinessInterceptor getNext() {
        return next;
    }
}
