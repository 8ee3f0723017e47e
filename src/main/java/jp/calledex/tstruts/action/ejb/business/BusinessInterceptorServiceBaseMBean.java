/*
 * Managed-service setting that names the next business interceptor, so interceptor services can be
 * chained by service name rather than by object reference.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.core.Service;
import jp.calledex.nimbus.core.ServiceName;

public interface BusinessInterceptorServiceBaseMBean extends Service {
    /**
     * 自身が持つ次のビジネスインターセプタのサービス名を設定します。
     */
    public void setNextBusinessInterceptorName(ServiceName interceptorName);

    /**
     * 自身が持つ次のビジネスインターセプタのサービス名を取得します。
     * @return 次のインターセプタのサービス名
     */
    public ServiceName getNextBusinessInterceptorName();
}
