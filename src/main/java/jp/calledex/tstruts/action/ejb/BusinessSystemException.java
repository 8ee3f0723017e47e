package jp.calledex.tstruts.action.ejb;

/**
 * ビジネスシステム例外。
 *
 */
public class BusinessSystemException extends Exception
{
	public static final int UNKNOWN = -1;
    /**
     * The same code is exposed as BusinessException.SYSTEM, so changing it changes both classes.
     */
    public static final int SYSTEM = 0;

	private final String group;
	private final String business;
	private final int type;

	/**
	 * ビジネスサービスグループ名を表す文字列を指定して、インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 */
	public BusinessSystemException(String grp) {
		this(grp, null, null, SYSTEM);
	}

	/**
	 * ビジネスサービスグループ名を表す文字列・ビジネスサービス名を表す文字列を指定して、インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 */
	public BusinessSystemException(String grp, String bsns) {
		this(grp, bsns, null, SYSTEM);
	}

	/**
	 * ビジネスサービスグループ名を表す文字列・ビジネスサービス名を表す文字列・メッセージを表す文字列を指定して、インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param msg メッセージ
	 */
	public BusinessSystemException(String grp, String bsns, String msg) {
		this(grp, bsns, msg, SYSTEM);
	}

	/**
	 * ビジネスサービスグループ名を表す文字列・ビジネスサービス名を表す文字列・例外を指定して、インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param t 例外
	 */
	public BusinessSystemException(String grp, String bsns, Throwable t) {
		// The message comes from the cause, or is null when the cause is null.
		super(t);
		group = grp;
		business = bsns;
		type = SYSTEM;
	}

	/**
	 * ビジネスサービスグループ名を表す文字列・ビジネスサービス名を表す文字列・メッセージを表す文字列・種別を指定して、インスタンスを生成する。
	 *
	 * @param grp ビジネスサービスグループ名
	 * @param bsns ビジネスサービス名
	 * @param msg メッセージ
	 * @param type 種別
	 */
	private BusinessSystemException(String grp, String bsns, String msg, int type) {
        // This constructor is private and every public constructor passes SYSTEM, so the type of
        // this class is always SYSTEM.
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
		// Given the constructors, this always returns SYSTEM; the UNKNOWN branch mirrors
		// BusinessException.getType.
		switch(type){
		case SYSTEM:
		    return type;
		default:
			return UNKNOWN;
		}
	}
}
