package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.core.FactoryServiceBaseMBean;

/**
 * jp.calledex.tstruts.action.ejb.business.BusinessJournalInterceptorFactoryのためのMBeanインターフェース。
 *
 * @see BusinessJournalInterceptorFactory
 *
 */
public interface BusinessJournalInterceptorFactoryMBean
        extends FactoryServiceBaseMBean, BusinessJournalInterceptorMBean {
}
