/*
 * Management settings for a CSV journal editor of invocation contexts. They cover which elements
 * to output, a mask string, and lists of secret and enabled attribute names.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.service.journal.editor.CSVJournalEditorServiceBaseMBean;

public interface InvocationContextCSVJournalEditorMBean extends CSVJournalEditorServiceBaseMBean{

    /**
     * One of the four valid entries for setOutputElementKeys. Per that method's Javadoc, any other
     * key makes it throw IllegalArgumentException.
     */
    public static final String REQUEST_ID_KEY = "REQUEST_ID";
    public static final String USER_PROFILE_KEY = "USER_PROFILE";
    public static final String ACTION_FORM_KEY = "ACTION_FORM";
    public static final String ATTRIBUTES_KEY = "ATTRIBUTES";

    /**
     * ログ出力の要素配列を指定する。
     * outputElementKeysを指定すると、ログ出力の要素を絞り込むことができる。
     * 指定できる要素キーは、定数REQUEST_ID_KEY、USER_PROFILE_KEY、ACTION_FORM_KEY、
     * ATTRIBUTES_KEYとする。
     *
     * @param keys 要素配列
     * @exception IllegalArgumentException 要素配列にサービスが持たない要素を含んでいた場合スローされる
     */
    public void setOutputElementKeys(String keys[]) throws IllegalArgumentException;
    public String[] getOutputElementKeys();

    /**
     * Pairs with setSecretAttributes. In InvocationContextJournalEditorMBean, this string masks
     * the attributes on that list.
     */
    public void setSecretString(String string);
    public String getSecretString();
    public void setSecretAttributes(String[] keys);
    public String[] getSecretAttributes();
    public void setEnabledAttributes(String[] keys);
    public String[] getEnabledAttributes();

}
