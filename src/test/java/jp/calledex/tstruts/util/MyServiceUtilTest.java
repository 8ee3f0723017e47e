/*
 * Loads test-service.xml once for the class and unloads it afterwards. It then checks that
 * MyServiceUtil resolves the reference names set on service Test#DefaultCache. "Cache" should map
 * to Other#Cache, "Local" to Test#ListCache, and an unknown name to null. A call made with the
 * Test manager itself should give the same Other#Cache object.
 */
package jp.calledex.tstruts.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import jp.calledex.nimbus.core.Service;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MyServiceUtilTest {

    @BeforeClass
    public static void load() {
        // The factory skips a definition that is already loaded, and the unload in unload() lets a
        // later class load it again.
        ServiceManagerFactory.loadManager("test-service.xml");
    }

    @AfterClass
    public static void unload() {
        ServiceManagerFactory.unloadManager("test-service.xml");
    }

    @Test
    public void resolvesReferenceNamesOfTheServicesManager() {
        Service service = ServiceManagerFactory.getService(new ServiceName("Test", "DefaultCache"));
        Object other = ServiceManagerFactory.getServiceObject("Other", "Cache");

        // assertSame holds only because these services are not factory services, which would give
        // a new instance on each lookup.
        assertSame(other, MyServiceUtil.getServiceObjectByServiceNameRef(service, "Cache"));
        assertSame(ServiceManagerFactory.getServiceObject("Test", "ListCache"),
            MyServiceUtil.getServiceObjectByServiceNameRef(service, "Local"));
        assertNull(MyServiceUtil.getServiceObjectByServiceNameRef(service, "Unknown"));
        assertSame(other,
            MyServiceUtil.getServiceObject(ServiceManagerFactory.findManager("Test"), "Cache"));
    }
}
