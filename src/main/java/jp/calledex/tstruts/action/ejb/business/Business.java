package jp.calledex.tstruts.action.ejb.business;

import javax.ejb.EJBContext;

import jp.calledex.tstruts.action.ejb.BusinessException;
import jp.calledex.tstruts.action.ejb.BusinessSystemException;
import jp.calledex.tstruts.action.ejb.facade.BusinessGroup;
import jp.calledex.tstruts.common.InvocationContext;

/**
 * ビジネス共通インターフェースです。
 *
 */
public interface Business
{
	/**
	 * このビジネスが所属するビジネスグループを設定します。
	 *
	 * @param group ビジネスグループ
	 */
	public void setBusinessGroup(BusinessGroup group);

	/**
	 * このビジネスが所属するビジネスグループを取得します。
	 *
	 * @return ビジネスグループ
	 */
	public BusinessGroup getBusinessGroup();

	/**
	 * EJBコンテナが渡すコンテキストを設定します。
	 *
	 * @param context EJBコンテキスト
	 */
	public void setEJBContext(EJBContext context);

	/**
	 * 設定されたEJBコンテキストを取得します。
	 *
	 * @return EJBコンテキスト
	 */
	public EJBContext getEJBContext();
	
	/**
	 * 呼び出しコンテキストを元に処理を行います。 <br>
	 *
	 * @param invocationContext 呼び出しコンテキスト
	 * @return 処理結果コンテキスト
	 * @exception BusinessException ビジネス例外
	 * @exception BusinessSystemException ビジネスシステム例外
	 */
	public InvocationContext work(InvocationContext invocationContext)
		throws BusinessException, BusinessSystemException;
}
