/*
 * Management view of a business service. It joins the Business contract, the transaction settings
 * and the next-interceptor name, and adds service names for its own interceptor and an EJB
 * factory.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.core.ServiceName;

public interface BusinessBaseMBean extends Business, TransactionSupport, BusinessInterceptorServiceBaseMBean{
	/**
	 * 自身が持つビジネスインターセプタのサービス名を設定します。
	 */
	public void setBusinessInterceptorName(ServiceName interceptorName);

	/**
	 * 自身が持つビジネスインターセプタのサービス名を取得します。
	 */
	public ServiceName getBusinessInterceptorName();

	public void setEJBFactoryName(ServiceName name);
	public ServiceName getEJBFactoryName();

}
