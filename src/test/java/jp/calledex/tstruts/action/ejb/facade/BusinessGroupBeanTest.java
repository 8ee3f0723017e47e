/*
 * Tests that a business group loaded by pooled beans stays loaded until the last bean is removed.
 * The test class doubles as the JNDI initial context factory: setting the system property makes
 * each bean's naming lookups land in invoke. invoke answers java:comp/env with the same proxy and
 * then supplies the group name and the service path. The property is cleared in finally so later
 * tests get the default naming setup.
 */
package jp.calledex.tstruts.action.ejb.facade;

import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import jp.calledex.tstruts.action.ejb.BusinessGroupNotFoundException;
import jp.calledex.tstruts.action.ejb.BusinessNotFoundException;

import org.junit.Test;

/**
 * Two pooled beans of the group "Test" of test-service.xml; this test is the naming context that
 * gives them their env-entries.
 */
public class BusinessGroupBeanTest implements InitialContextFactory, InvocationHandler {

    public Context getInitialContext(Hashtable environment) {
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {Context.class}, this);
    }

    /**
     * java:comp/env returns the proxy itself, so a lookup of an entry under it comes back to this
     * method. Every call other than lookup, and any unknown name, returns null.
     */
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (!method.getName().equals("lookup")) {
            return null;
        } else if (args[0].equals("java:comp/env")) {
            return proxy;
        }
        return args[0].equals("group-name") ? "Test"
            : args[0].equals("service-path") ? "test-service.xml" : null;
    }

    @Test
    public void removingOneBeanLeavesTheGroupToTheOthersAndTheLastReleasesIt() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, getClass().getName());
        try {
            BusinessGroupBean first = new BusinessGroupBean();
            first.ejbCreate();
            BusinessGroupBean second = new BusinessGroupBean();
            second.ejbCreate();
            // With the other bean still present, the group stays loaded, so an unknown business
            // name gives BusinessNotFoundException rather than a missing-group error.
            first.ejbRemove();
            try {
                second.doBusiness("NoBusiness", null);
                fail();
            } catch (BusinessNotFoundException groupStillLoaded) {
            }
            // Removing the last bean releases the group, so the same call now fails on the group
            // itself.
            second.ejbRemove();
            try {
                second.doBusiness("NoBusiness", null);
                fail();
            } catch (BusinessGroupNotFoundException groupReleased) {
            }
        } finally {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
    }
}
