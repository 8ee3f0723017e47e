package jp.calledex.tstruts.action.ejb;

/**
 * ビジネスグループが存在しないことを表す例外
 *
 */
public class BusinessGroupNotFoundException extends BusinessSystemException
{
	private static final String C_GRPNAME_MSG = "Business group name : ";

	/**
	 * インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 */
	public BusinessGroupNotFoundException(String grp) {
		super(grp);
	}

	/**
	 * インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param t 例外
	 */
	public BusinessGroupNotFoundException(String grp, Throwable t) {
		// No business name applies to a missing group, so it is passed as null.
		super(grp, null, t);
	}

	/**
	 * インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param msg メッセージ
	 */
	public BusinessGroupNotFoundException(String grp, String msg) {
		super(grp, null, msg);
	}

    public String getMessage() {
    	String msg = super.getMessage();
    	// Used only when neither a message nor a cause supplied text, e.g. group "G1" yields
    	// "Business group name : G1".
    	if (msg == null) {
    		msg = new StringBuffer().append(C_GRPNAME_MSG).append(getBusinessGroupName()).toString();
    	}
    	return msg;
    }
}
