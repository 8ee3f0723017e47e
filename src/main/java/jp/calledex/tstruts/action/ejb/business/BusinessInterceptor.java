/*
 * Contract for one link in a chain of interceptors. Each link holds the next link and the service
 * name of the business it wraps. Its next method takes an invocation context, returns a context
 * holding the call's result, and may throw BusinessException.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.core.ServiceName;
import jp.calledex.tstruts.action.ejb.BusinessException;
import jp.calledex.tstruts.common.InvocationContext;

public interface BusinessInterceptor{
    /**
     *
     * 呼び出しコンテキストを元に処理を行う。
     *
     * @param invocationContext 呼び出しコンテキスト
     * @return 呼び出し結果を格納したコンテキスト
     * @throws BusinessException ビジネス例外
     */
    public InvocationContext next(InvocationContext invocationContext) throws BusinessException;

    /**
     * 次につなげるインターセプタを設定する。
     */
    public void setNext(BusinessInterceptor next);

    /**
     * 次につなげるインターセプタを取得する。
     */
    public BusinessInterceptor getNext();

    /**
     * このインターセプタが介在するビジネスのサービス名を設定する。
     */
    public void setInterceptBusinessName(ServiceName name);

    /**
     * このインターセプタが介在するビジネスのサービス名を取得する。
     */
    public ServiceName getInterceptBusinessName();
}
