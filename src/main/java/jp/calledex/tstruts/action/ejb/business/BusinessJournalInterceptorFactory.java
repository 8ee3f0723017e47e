/*
 * Builds journal-logging business interceptors from a template. Each setter stores its value on a
 * private template interceptor and also pushes it to every instance in the factory's managed set.
 * createInstance copies the template's current settings into a fresh interceptor, then creates and
 * starts it. A change made later therefore reaches both existing and future instances. The getters
 * read back from the template.
 */
package jp.calledex.tstruts.action.ejb.business;

import java.util.Iterator;
import java.util.Set;

import jp.calledex.nimbus.core.FactoryServiceBase;
import jp.calledex.nimbus.core.ServiceName;

/**
 * BusinessJournalInterceptorをプロトタイプとするファクトリ。
 *
 * @see BusinessJournalInterceptor
 *
 */
public class BusinessJournalInterceptorFactory
     extends FactoryServiceBase
     implements BusinessJournalInterceptorFactoryMBean {

   /**
    * Not created or started here. It only holds the current settings, which createInstance copies
    * and the getters return.
    */
   private final BusinessJournalInterceptor template = new BusinessJournalInterceptor();
   /*
    * @see jp.calledex.nimbus.core.FactoryServiceBase#createInstance()
    */
   protected Object createInstance() throws Exception {
       // A new object on each call. Each one gets the template's values as they stand at this
       // moment.
       BusinessJournalInterceptor interceptor = new BusinessJournalInterceptor();
       interceptor.setJournal(template.getJournal());
       interceptor.setEditorFinder(template.getEditorFinder());
       interceptor.setRequestJournalKey(template.getRequestJournalKey());
       interceptor.setMethodCallJournalKey(template.getMethodCallJournalKey());
       interceptor.setMethodReturnJournalKey(template.getMethodReturnJournalKey());
       interceptor.setNextBusinessInterceptorName(template.getNextBusinessInterceptorName());
       // All settings are applied before create() and start() run, so they are already in place
       // during those steps.
       interceptor.create();
       interceptor.start();
       return interceptor;
   }

    /**
     * Updates the template first so later instances get the new journal. It then walks the managed
     * set so instances created earlier switch too. The cast relies on that set holding the
     * BusinessJournalInterceptor objects that createInstance returns.
     */
    public void setJournal(ServiceName name) {
        template.setJournal(name);
        // If no instances exist yet, the loop does nothing and only the template changes.
        Set instanceSet = getManagedInstanceSet();
        Iterator instances = instanceSet.iterator();
        while (instances.hasNext()) {
            BusinessJournalInterceptor interceptor = (BusinessJournalInterceptor) instances.next();
            interceptor.setJournal(name);
        }
    }

    /**
     * Reads the template, not any instance, so it reports the value new instances will receive.
     */
    public ServiceName getJournal() {
        return template.getJournal();
    }

    /**
     * Same template-then-instances update as setJournal, applied to the editor finder.
     */
    public void setEditorFinder(ServiceName name) {
        template.setEditorFinder(name);
        Set instanceSet = getManagedInstanceSet();
        Iterator instances = instanceSet.iterator();
        while (instances.hasNext()) {
            BusinessJournalInterceptor interceptor = (BusinessJournalInterceptor) instances.next();
            interceptor.setEditorFinder(name);
        }
    }

    public ServiceName getEditorFinder() {
        return template.getEditorFinder();
    }

    /**
     * Same propagation pattern for the request journal key. The two method-key setters below
     * follow it as well.
     */
    public void setRequestJournalKey(String key) {
        template.setRequestJournalKey(key);
        Set instanceSet = getManagedInstanceSet();
        Iterator instances = instanceSet.iterator();
        while (instances.hasNext()) {
            BusinessJournalInterceptor interceptor = (BusinessJournalInterceptor) instances.next();
            interceptor.setRequestJournalKey(key);
        }
    }

    public String getRequestJournalKey() {
        return template.getRequestJournalKey();
    }

    public void setMethodCallJournalKey(String key) {
        template.setMethodCallJournalKey(key);
        Set instanceSet = getManagedInstanceSet();
        Iterator instances = instanceSet.iterator();
        while (instances.hasNext()) {
            BusinessJournalInterceptor interceptor = (BusinessJournalInterceptor) instances.next();
            interceptor.setMethodCallJournalKey(key);
        }
    }

    public String getMethodCallJournalKey() {
        return template.getMethodCallJournalKey();
    }

    public void setMethodReturnJournalKey(String key) {
        template.setMethodReturnJournalKey(key);
        Set instanceSet = getManagedInstanceSet();
        Iterator instances = instanceSet.iterator();
        while (instances.hasNext()) {
            BusinessJournalInterceptor interceptor = (BusinessJournalInterceptor) instances.next();
            interceptor.setMethodReturnJournalKey(key);
        }
    }

    public String getMethodReturnJournalKey() {
        return template.getMethodReturnJournalKey();
    }

    /**
     * Propagated like the other settings, so new and existing interceptors are all pointed at the
     * same next interceptor service name.
     */
    public void setNextBusinessInterceptorName(ServiceName interceptorName) {
        template.setNextBusinessInterceptorName(interceptorName);
        Set instanceSet = getManagedInstanceSet();
        Iterator instances = instanceSet.iterator();
        while (instances.hasNext()) {
            BusinessJournalInterceptor interceptor = (BusinessJournalInterceptor) instances.next();
            interceptor.setNextBusinessInterceptorName(interceptorName);
        }
    }

    public ServiceName getNextBusinessInterceptorName() {
        return template.getNextBusinessInterceptorName();
    }
}
