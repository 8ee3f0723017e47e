/*
 * Checks that the interceptor built from journal-service.xml runs a business and leaves exactly
 * one journal record covering the call and its result. A java.util.logging handler on the journal
 * service's logger collects the messages. The service file is unloaded and the handler removed in
 * finally, so other tests see neither. Echo is a business whose work only sets the forward name to
 * done.
 */
package jp.calledex.tstruts.action.ejb.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.ejb.EJBContext;

import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.service.journal.ThreadManagedJournalService;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;
import jp.calledex.tstruts.common.InvocationContextImpl;

import org.junit.Test;

public class BusinessJournalInterceptorTest {

    public static class Echo implements Business {
        public void setBusinessGroup(BusinessGroup group) {
        }

        public BusinessGroup getBusinessGroup() {
            return null;
        }

        public void setEJBContext(EJBContext context) {
        }

        public EJBContext getEJBContext() {
            return null;
        }

        public InvocationContext work(InvocationContext context) {
            context.setForwardName("done");
            return context;
        }
    }

    @Test
    public void interceptorsFromTheFactoryJournalCallAndReturnEdited() throws Exception {
        final List records = new ArrayList();
        Logger logger = Logger.getLogger(ThreadManagedJournalService.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                records.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        ServiceManagerFactory.loadManager("journal-service.xml");
        try {
            BusinessInterceptor interceptor = (BusinessInterceptor)
                ServiceManagerFactory.getServiceObject("Journal", "Interceptor");
            // The business that next calls is found by this service name.
            interceptor.setInterceptBusinessName(new ServiceName("Journal", "Echo"));
            InvocationContext context = new InvocationContextImpl();
            // password is expected masked as *** in the record, while user appears as it is.
            context.setAttribute("password", "secret");
            context.setAttribute("user", "taro");

            assertEquals("done", interceptor.next(context).getForwardName());

            // The request, the business call and both returns arrive together in a single log
            // message, not one message per step.
            assertEquals(1, records.size());
            String id = context.getRequestID();
            // Braces and asterisks are escaped because the text goes into a regular expression.
            // The forward name is left open so that the call part can append null and the return
            // part done.
            String call = "RequestID : " + id + "\nUserProfile : null\n"
                + "Attributes : \\{password=\\*\\*\\*, user=taro\\}\nErrors : \\{\\}\nForwardName : ";
            // The record nests as Request, the outer MethodCall, a Business block with its own
            // call and return, then the outer MethodReturn. Each timing matches any number of ms.
            assertTrue((String) records.get(0), Pattern.compile("Request RequestId=" + id
                + " \\d+ms\n  MethodCall : " + call + "null\n  Business \\d+ms\n"
                + "    MethodCall : " + call + "null\n    MethodReturn : " + call + "done\n"
                + "  MethodReturn : " + call + "done").matcher((String) records.get(0)).matches());
        } finally {
            ServiceManagerFactory.unloadManager("journal-service.xml");
            logger.removeHandler(handler);
        }
    }
}
