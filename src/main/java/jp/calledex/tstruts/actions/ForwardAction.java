/*
 * Builds a forward to the path given as the mapping's parameter, returning a TStrutsActionForward
 * rather than the plain Struts type; when no parameter is configured it answers with an HTTP 500
 * error instead.
 */
package jp.calledex.tstruts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.calledex.tstruts.config.TStrutsActionForward;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

public class ForwardAction extends Action
{



    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response)
    throws Exception
    {
        String path = mapping.getParameter();
        // Returning null after sendError tells Struts the response is already complete, so no
        // forward is processed.
        if (path == null) {
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                               messages.getMessage("forward.path"));
            return null;
        }

        return new TStrutsActionForward(path);
    }



    /**
     * Shared by all instances; the error text comes from the Struts actions bundle under the key
     * "forward.path".
     */
    protected static MessageResources messages =
        MessageResources.getMessageResources
        ("org.apache.struts.actions.LocalStrings");
}
