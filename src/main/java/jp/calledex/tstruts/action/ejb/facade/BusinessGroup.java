package jp.calledex.tstruts.action.ejb.facade;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

import jp.calledex.tstruts.action.ejb.BusinessException;
import jp.calledex.tstruts.action.ejb.BusinessSystemException;
import jp.calledex.tstruts.common.InvocationContext;

/**
 * Remote interface of the business group session bean; each group runs the Business services of
 * the Nimbus service manager registered under its group name.
 */
public interface BusinessGroup extends EJBObject{
	
	
	/**
	 * Returns the group name taken from the "group-name" environment entry, or "default" when it
	 * is absent.
	 */
	public String getGroupName() throws RemoteException;
	
	/**
	 * 業務を実行する。
	 *
	 * @param name String 業務名
	 * @param in InvocationContext 業務の引数
	 * @return InvocationContext 業務の戻り値
	 * @exception RemoteException リモートセッションとしての例外
	 * @exception BusinessException 業務例外
	 * @exception BusinessSystemException システム例外
	 */
	public InvocationContext doBusiness(
		String name,
		InvocationContext in)
	throws RemoteException, BusinessException, BusinessSystemException;
}
