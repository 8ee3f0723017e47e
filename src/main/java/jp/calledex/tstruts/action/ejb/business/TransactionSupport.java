package jp.calledex.tstruts.action.ejb.business;

/**
 * The six names match the standard EJB transaction attributes. The attribute is a plain String, so
 * this interface itself rejects no value outside them.
 */
public interface TransactionSupport {

	/**
	 * 呼び出し元のトランザクションを引き継ぎます。<br>
	 * 呼び出し元にトランザクションがない場合は新規にトランザクションを作成します。<br>
	 */
	public static final String REQUIRED = "Required";

	/**
	 * 呼び出し元のトランザクションを引き継がず、常に新規トランザクションを作成します。<br>
	 *
	 */
	public static final String REQUIRESNEW = "RequiresNew";

	/**
	 * 呼び出し元のトランザクションを引き継ぎます。<br>
	 * 呼び出し元にトランザクションがない場合、処理はトランザクションなしで実行されます。<br>
	 *
	 */
	public static final String SUPPORTS = "Supports";

	/**
	 * 呼び出し元のトランザクションを引き継ぎます。<br>
	 * 呼び出し元にトランザクションがない場合、コンテナは例外をスローします。<br>
	 *
	 */
	public static final String MANDATORY = "Mandatory";

	/**
	 * トランザクションなしで処理します。<br>
	 * 呼び出し元にトランザクションが有効な場合、コンテナは例外をスローします。<br>
	 *
	 */
	public static final String NEVER = "Never";

	/**
	 * トランザクションなしで処理します。<br>
	 * 呼び出し元にトランザクションが有効な場合、そのトランザクションは中断されます。<br>
	 *
	 */
	public static final String NOT_SUPPORTED = "NotSupported";

	/**
	 * トランザクション属性を設定します。<br>
	 *
	 * @param transactionAttribute トランザクション属性
	 * @see #getTransactionAttribute()
	 */
	public void setTransactionAttribute(String transactionAttribute);

	/**
	 * トランザクション属性を取得します。<br>
	 *
	 * @see #setTransactionAttribute(String)
	 */
	public String getTransactionAttribute();

	/**
	 * トランザクションタイムアウト値を秒単位で設定します。<br>
	 *
	 * @param transactionTimeout トランザクションタイムアウト秒数
	 * @see #getTransactionTimeout()
	 */
	public void setTransactionTimeout(int transactionTimeout);

	/**
	 * 設定されたトランザクションタイムアウト値を取得します。<br>
	 *
	 * @see #setTransactionTimeout(int)
	 */
	public int getTransactionTimeout();
}
