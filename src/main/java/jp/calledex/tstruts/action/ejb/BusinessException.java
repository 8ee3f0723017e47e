package jp.calledex.tstruts.action.ejb;

/**
 * ビジネス例外。
 *
 */
public class BusinessException extends Exception
{

	public static final int UNKNOWN = -1;
    /**
     * SYSTEM is the same code, 0, as BusinessSystemException.SYSTEM, so type checks agree across
     * both exception classes.
     */
    public static final int SYSTEM = BusinessSystemException.SYSTEM;
    public static final int APPLICATION = 1;

	private final String group;
	private final String business;
	private final int type;

	/**
	 * ビジネス例外を作成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 */
	public BusinessException(String grp, String bsns) {
		// Constructors without an explicit type default to SYSTEM.
		this(grp, bsns, null, SYSTEM);
	}

	/**
	 * ビジネス例外を作成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param msg メッセージ
	 */
	public BusinessException(String grp, String bsns, String msg) {
		this(grp, bsns, msg, SYSTEM);
	}

	/**
	 * ビジネス例外を作成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param type 種別
	 */
	public BusinessException(String grp, String bsns, int type) {
		this(grp, bsns, null, type);
	}

	/**
	 * ビジネス例外を作成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param t 例外
	 */
	public BusinessException(String grp, String bsns, Throwable t) {
		// With a cause, the message comes from the cause and the type is always SYSTEM.
		super(t);
		group = grp;
		business = bsns;
		type = SYSTEM;
	}

	/**
	 * ビジネス例外を作成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param msg メッセージ
	 * @param type 種別
	 */
	public BusinessException(String grp, String bsns, String msg, int type) {
        super(msg);
		group = grp;
		business = bsns;
		this.type = type;
	}

	/**
	 * ビジネスサービスグループ名を取得する。
	 *
	 * @return ビジネスサービスグループ名
	 */
	public String getBusinessGroupName() {
		return group;
	}

	/**
	 * ビジネスサービス名を取得する。
	 *
	 * @return ビジネスサービス名
	 */
	public String getBusinessName() {
		return business;
	}

	/**
	 * 種別を取得する。
	 *
	 * @return 種別
	 */
	public int getType() {
		// The stored type is kept as given, but only SYSTEM or APPLICATION is reported; any other
		// value, e.g. 7, reads back as UNKNOWN (-1).
		switch(type){
		case SYSTEM:
            case APPLICATION:
			return type;
		default:
			return UNKNOWN;
		}
	}
}
