package jp.calledex.tstruts.action.ejb.facade;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for creating BusinessGroup session objects.
 */
public interface BusinessGroupHome extends EJBHome{
	/**
	 * リモートオブジェクトを生成する。
	 *
	 * @return EJBObject リモートオブジェクト
	 * @exception RemoteException リモートセッションとしての例外
	 * @exception CreateException セッションオブジェクト構築例外
	 */
	public BusinessGroup create()
	throws RemoteException, CreateException;
}
