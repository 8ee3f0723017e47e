/*
 * Tests the action cache service defined in test-service.xml, which the class loads once before
 * its tests and unloads after them. Keys are made per action path with createNewKey and narrowed
 * by key parts. Entries carry page content captured through a CacheServletResponse, and the
 * service keeps one cache per path in its caches map. The tests cover lookup and removal by key,
 * by path and in full, destroying factory-made caches on stop, and deployment failing when the
 * cache factory is not a factory.
 */
package jp.calledex.tstruts.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.calledex.nimbus.core.DeploymentException;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.service.cache.Cache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DefaultActionCacheServiceTest {

    @BeforeClass
    public static void load() {
        ServiceManagerFactory.loadManager("test-service.xml");
    }

    @AfterClass
    public static void unload() {
        ServiceManagerFactory.unloadManager("test-service.xml");
    }

    /**
     * The id part lets keys for one path address different entries.
     */
    private static CacheKey key(ActionCache cache, String path, String id) {
        CacheKey key = cache.createNewKey(path);
        key.addKey("id", id);
        return key;
    }

    @Test
    public void storesFindsAndRemovesEntries() throws Exception {
        ActionCache cache = (ActionCache) ServiceManagerFactory.getServiceObject("Test", "ActionCache");
        // Text written to the writer is captured as the entry content; null is passed to the
        // constructor.
        CacheServletResponse response = new CacheServletResponse(null);
        response.getWriter().print("<p>page</p>");
        CacheEntry page = cache.createNewEntry();
        page.setContent(response.getContent());

        // A fresh key for the same path with no parts finds the entry, so keys are matched by
        // content rather than by identity.
        cache.put(cache.createNewKey("/page.do"), page);
        assertEquals("<p>page</p>", cache.get(cache.createNewKey("/page.do")).getContent());

        cache.put(key(cache, "/item.do", "1"), page);
        assertSame(page, cache.get(key(cache, "/item.do", "1")));
        assertNull(cache.get(key(cache, "/item.do", "2")));

        cache.put(key(cache, "/list.do", "1"), page);
        // The ListCache service holds the very entry object stored under /list.do.
        Cache list = (Cache) ServiceManagerFactory.getServiceObject("Test", "ListCache");
        assertSame(page, list.get(key(cache, "/list.do", "1")));

        cache.remove(key(cache, "/list.do", "1"));
        assertNull(cache.get(key(cache, "/list.do", "1")));
        // Removing by path drops every entry under that path, and removeAll clears all paths.
        cache.remove("/item.do");
        assertNull(cache.get(key(cache, "/item.do", "1")));
        cache.removeAll();
        assertNull(cache.get(cache.createNewKey("/page.do")));
    }

    @Test
    public void stopDestroysTheCachesThatTheFactoryMade() throws Exception {
        // This service is built outside the configuration; it needs only the factory name and a
        // call to start before use.
        DefaultActionCacheService cache = new DefaultActionCacheService();
        cache.setCacheFactoryServiceName(new ServiceName("Test", "CacheFactory"));
        cache.start();
        cache.put(key(cache, "/made.do", "1"), cache.createNewEntry());
        // caches is read directly as the service's field, mapping each path to its cache.
        Cache made = (Cache) cache.caches.get("/made.do");
        cache.stop();
        // After stop, the cache the factory made no longer returns the entry.
        assertNull(made.get(key(cache, "/made.do", "1")));
    }

    @Test
    public void refusesACacheFactoryThatIsNoFactory() {
        try {
            ServiceManagerFactory.loadManager("bad-cache-service.xml");
            fail();
        } catch (DeploymentException e) {
            // The expected text may be in the exception or in its cause, so both messages are
            // joined before the check.
            String message = e.getMessage() + " / " + (e.getCause() == null ? "" : e.getCause().getMessage());
            assertTrue(message, message.contains("'Bad#Cache' is not FactoryService"));
        }
    }
}
