package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.core.ServiceName;

/**
 * BusinessJournalInterceptorのためのMBeanインターフェース。
 *
 */
public interface BusinessJournalInterceptorMBean extends BusinessInterceptorServiceBaseMBean {
    /**
     * ジャーナルログの出力先サービスを設定する。
     */
    public void setJournal(ServiceName journal);

    /**
     * ジャーナルログの出力先サービスを取得する。
     */
    public ServiceName getJournal();

    /**
     * ログ出力の編集を行うEditorFinderサービスを設定する。
     */
    public void setEditorFinder(ServiceName editorFinder);

    /**
     * ログ出力の編集を行うEditorFinderサービスを取得する。
     */
    public ServiceName getEditorFinder();

    /**
     * リクエストログのキーを設定する。
     */
    public void setRequestJournalKey(String key);

    /**
     * リクエストログのキーを取得する。
     */
    public String getRequestJournalKey();

    /**
     * メソッドコールログのキーを設定する。
     */
    public void setMethodCallJournalKey(String key);

    /**
     * メソッドコールログのキーを取得する。
     */
    public String getMethodCallJournalKey();

    /**
     * メソッドリターンログのキーを設定する。
     */
    public void setMethodReturnJournalKey(String key);

    /**
     * メソッドリターンログのキーを取得する。
     */
    public String getMethodReturnJournalKey();
}
