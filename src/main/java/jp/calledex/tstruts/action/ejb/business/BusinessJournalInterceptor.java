/*
 * Wraps a business call in a journal record and passes control down a chain of interceptors that
 * ends at a business service. next starts a journal under requestJournalKey and records the
 * incoming context. It then records the returned context, or a thrown BusinessException, and ends
 * the journal in finally. With no journal name it only proceeds. proceed resolves the next
 * interceptor lazily from its service name and hands it the intercepted business name when it has
 * none; at the end of the chain it looks up the business service and calls work.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.core.ServiceBase;
import jp.calledex.nimbus.core.ServiceManagerFactory;
import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.nimbus.service.journal.Journal;
import jp.calledex.nimbus.service.journal.editorfinder.EditorFinder;
import jp.calledex.tstruts.action.ejb.BusinessException;
import jp.calledex.tstruts.action.ejb.BusinessSystemException;
import jp.calledex.tstruts.common.InvocationContext;

/**
 * ビジネス呼び出しのジャーナルを出力するインターセプタ。<p>
 * 呼び出しのコンテキストと戻り値のコンテキストをジャーナルに記録し、
 * 次のインターセプタ、無ければ介在するビジネスを呼び出す。
 *
 * @see BusinessJournalInterceptorFactory
 */
public class BusinessJournalInterceptor extends ServiceBase
    implements BusinessInterceptor, BusinessJournalInterceptorMBean {

    /**
     * Null turns journaling off, and next then only proceeds.
     */
    private ServiceName journalName;

    private ServiceName editorFinderName;

    private String requestJournalKey = "Request";

    private String methodCallJournalKey = "MethodCall";

    private String methodReturnJournalKey = "MethodReturn";

    /**
     * Resolved into next on the first getNext call and kept there.
     */
    private ServiceName nextName;

    private BusinessInterceptor next;

    /**
     * Service name of the Business called at the end of the chain; it is also handed down to later
     * interceptors that lack one.
     */
    private ServiceName interceptBusinessName;

    /**
     * ジャーナルが設定されていればジャーナルを記録して、次の処理を呼び出す。
     * 記録する値は、エディタファインダが設定されていればそれが値のクラスに与えるエディタで編集する。
     */
    public InvocationContext next(InvocationContext invocationContext) throws BusinessException {
        if (journalName == null) {
            return proceed(invocationContext);
        }
        // Both services are looked up on each call rather than cached.
        Journal journal = (Journal) ServiceManagerFactory.getServiceObject(journalName);
        EditorFinder finder = editorFinderName == null
            ? null : (EditorFinder) ServiceManagerFactory.getServiceObject(editorFinderName);
        // Started outside the try, so endJournal in finally runs only for a journal that actually
        // started.
        journal.startJournal(requestJournalKey);
        try {
            journal.setRequestId(invocationContext.getRequestID());
            journal.addInfo(methodCallJournalKey, invocationContext, finder);
            InvocationContext result = proceed(invocationContext);
            journal.addInfo(methodReturnJournalKey, result, finder);
            return result;
        } catch (BusinessException e) {
            journal.addInfo(methodReturnJournalKey, e, finder);
            throw e;
        } finally {
            journal.endJournal();
        }
    }

    /**
     * 次のインターセプタ、無ければ介在するビジネスを呼び出す。
     * 次のインターセプタは、介在するビジネスが未設定ならこのインターセプタと同じビジネスに介在する。
     * ビジネスのシステム例外はビジネス例外に包む。
     */
    private InvocationContext proceed(InvocationContext invocationContext)
        throws BusinessException {
        BusinessInterceptor interceptor = getNext();
        if (interceptor != null) {
            // Only an unset name is filled, so an interceptor configured with its own business
            // keeps it; the name stays on that shared interceptor for later calls.
            if (interceptor.getInterceptBusinessName() == null) {
                interceptor.setInterceptBusinessName(interceptBusinessName);
            }
            return interceptor.next(invocationContext);
        }
        Business business
            = (Business) ServiceManagerFactory.getServiceObject(interceptBusinessName);
        try {
            return business.work(invocationContext);
        } catch (BusinessSystemException e) {
            throw new BusinessException(e.getBusinessGroupName(), e.getBusinessName(), e);
        }
    }

    public void setNext(BusinessInterceptor next) {
        this.next = next;
    }

    /**
     * 設定されていなければ、次のインターセプタのサービス名から取得する。
     */
    public BusinessInterceptor getNext() {
        // With neither an instance nor a name, next stays null, which makes proceed call the
        // business directly.
        if (next == null && nextName != null) {
            next = (BusinessInterceptor) ServiceManagerFactory.getServiceObject(nextName);
        }
        return next;
    }

    public void setInterceptBusinessName(ServiceName name) {
        interceptBusinessName = name;
    }

    public ServiceName getInterceptBusinessName() {
        return interceptBusinessName;
    }

    public void setNextBusinessInterceptorName(ServiceName interceptorName) {
        nextName = interceptorName;
        // Dropping the cached instance forces the new name to be resolved on the next getNext,
        // discarding any interceptor given to setNext.
        next = null;
    }

    public ServiceName getNextBusinessInterceptorName() {
        return nextName;
    }

    public void setJournal(ServiceName journal) {
        journalName = journal;
    }

    public ServiceName getJournal() {
        return journalName;
    }

    public void setEditorFinder(ServiceName editorFinder) {
        editorFinderName = editorFinder;
    }

    public ServiceName getEditorFinder() {
        return editorFinderName;
    }

    public void setRequestJournalKey(String key) {
        requestJournalKey = key;
    }

    public String getRequestJournalKey() {
        return requestJournalKey;
    }

    public void setMethodCallJournalKey(String key) {
        methodCallJournalKey = key;
    }

    public String getMethodCallJournalKey() {
        return methodCallJournalKey;
    }

    public void setMethodReturnJournalKey(String key) {
        methodReturnJournalKey = key;
    }

    public String getMethodReturnJournalKey() {
        return methodReturnJournalKey;
    }
}
