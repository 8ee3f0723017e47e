package example;

import jp.calledex.tstruts.common.InvocationContext;

/**
 * The example's test case: in test mode it answers instead of the business group EJB.
 */
public class CalcTestCase {

    /**
     * Reads neither form nor profile. The request ID makes each test-mode answer distinct, e.g.
     * "test case " followed by the context's ID.
     */
    public InvocationContext calc(InvocationContext context) {
        context.setServletRequestAttribute("sum", "test case " + context.getRequestID());
        context.setForwardName("success");
        return context;
    }
}
