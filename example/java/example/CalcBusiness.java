/*
 * Adds the form's x and y and reports the caller's user profile. work casts the context's action
 * form to DynaActionForm and its user profile to ExampleUserProfile, writes the profile's four
 * properties joined by spaces as the "profile" request attribute, then parses x and y. On success
 * it writes their sum as "sum" and picks forward "success"; if either value does not parse, it
 * records an "error.number" error under x and picks forward "failure". The group and EJB context
 * held by the setters are not read by work.
 */
package example;

import javax.ejb.EJBContext;

import jp.calledex.tstruts.action.ejb.business.Business;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.DynaActionForm;

/**
 * The example's business: adds the form's x and y, and answers with the user profile it got.
 */
public class CalcBusiness implements Business {

    private BusinessGroup group;

    private EJBContext context;

    public void setBusinessGroup(BusinessGroup group) {
        this.group = group;
    }

    public BusinessGroup getBusinessGroup() {
        return group;
    }

    public void setEJBContext(EJBContext context) {
        this.context = context;
    }

    public EJBContext getEJBContext() {
        return context;
    }

    public InvocationContext work(InvocationContext invocationContext) {
        DynaActionForm form = (DynaActionForm) invocationContext.getActionForm();
        ExampleUserProfile profile = (ExampleUserProfile) invocationContext.getUserProfile();
        // The profile string is set before parsing, so it reaches the request on the failure path
        // too.
        invocationContext.setServletRequestAttribute("profile", profile.getName() + " "
            + profile.getLanguage() + " " + profile.getLevel() + " " + profile.isAuthenticated());
        try {
            // Example: x "2" and y "3" give "5". A null field, a blank, a decimal or a value
            // outside int range all throw NumberFormatException.
            int sum = Integer.parseInt((String) form.get("x")) + Integer.parseInt((String) form.get("y"));
            invocationContext.setServletRequestAttribute("sum", String.valueOf(sum));
            invocationContext.setForwardName("success");
        } catch (NumberFormatException e) {
            // The error always goes under property "x", even when only y failed.
            invocationContext.addError("x", new ActionError("error.number"));
            invocationContext.setForwardName("failure");
        }
        return invocationContext;
    }
}
