/*
 * Reports a failure in the transaction handling of a business service. It is always built from a
 * group name, a business name and a cause. When no message text is available, it reports the group
 * and business names instead.
 */
package jp.calledex.tstruts.action.ejb;

/**
 * ビジネスサービスのトランザクション管理で発生した例外を表す例外。
 * <p>
 */
public class BusinessTransactionManagerException extends BusinessSystemException {
    // Class static variables ------------------------------
    /**
     * ビジネスサービスグループ名を表す文字列
     */
    private static final String C_GRPNAME_MSG = "Business group name : ";

    // Constructors ----------------------------------------
    /**
     * ビジネスサービスグループ名を表す文字列、ビジネスサービス名を表す文字列及び例外を指定して、インスタンスを生成する。
     * <p>
     * 
     * @param group
     *            ビジネスサービスグループ名
     * @param business
     *            ビジネスサービス名
     * @param throwable
     *            例外
     */
    public BusinessTransactionManagerException(
            String group, String business, Throwable throwable) {
        super(group, business, throwable);
    }

    // Public methods --------------------------------------
    public String getMessage() {
        String message = super.getMessage();
        // Throwable(Throwable) uses the cause's toString as its message, so this fallback runs
        // only when the cause passed in was null.
        if (message == null) {
            StringBuffer buff = new StringBuffer();
            // For group "order" and business "save" this gives "Business group name : order#save".
            // A null name is appended as "null".
            message = buff.append(C_GRPNAME_MSG).append(
                    getBusinessGroupName()).append('#').append(
                    getBusinessName()).toString();
        }
        return message;
    }
}
