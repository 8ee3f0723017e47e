package jp.calledex.tstruts.action.ejb;

/**
 * ビジネスが存在しないことを表す例外
 *
 */
public class BusinessNotFoundException extends BusinessSystemException {
	private static final String C_BUSINESS_NAME_ERRADD_MSG = "Business name : ";

	/**
	 * インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 */
	public BusinessNotFoundException(String grp, String bsns) {
		// This constructor sets neither message nor cause, so getMessage always falls back to the
		// built text.
		super(grp, bsns);
	}

	/**
	 * インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param t 例外
	 */
	public BusinessNotFoundException(String grp, String bsns, Throwable t) {
		super(grp, bsns, t);
	}

	/**
	 * インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param msg メッセージ
	 */
	public BusinessNotFoundException(String grp, String bsns, String msg) {
		super(grp, bsns, msg);
	}

	public String getMessage() {
		String msg = super.getMessage();
		// Fallback when neither a message nor a cause supplied text: group "G1" and business "B1"
		// give "Business name : G1#B1".
		if (msg == null) {
			StringBuffer buf = new StringBuffer();
			msg = buf.append(C_BUSINESS_NAME_ERRADD_MSG).append(getBusinessGroupName()).append('#')
				.append(getBusinessName()).toString();
		}
		return msg;
	}
}
