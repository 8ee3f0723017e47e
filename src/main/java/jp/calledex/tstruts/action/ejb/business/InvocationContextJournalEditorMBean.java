/*
 * Management settings for a block-style journal editor of invocation contexts. Besides the mask
 * string and the secret and enabled attribute lists, it has one on/off switch for each output
 * part: request ID, user profile, action form, attributes, errors and forward name.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.service.journal.editor.BlockJournalEditorServiceBaseMBean;

/**
 * jp.calledex.tstruts.action.ejb.business.InvocationContextJournalEditorサービスのデフォルトのMBeanインタフェースです。
 *
 * @see InvocationContextJournalEditor
 */
public interface InvocationContextJournalEditorMBean extends BlockJournalEditorServiceBaseMBean{

    /**
     * 秘匿属性に指定された項目を隠蔽するためのマスク文字列を設定します。
     */
    public void setSecretString(String string);
    public String getSecretString();
    /**
     * 出力時に秘匿にすべき属性名を指定します。これらの属性については出力時マスクをかけます。
     */
    public void setSecretAttributes(String[] keys);
    public String[] getSecretAttributes();
    public void setEnabledAttributes(String[] keys);
    public String[] getEnabledAttributes();

    /**
     * RequestIDを出力する場合true、しない場合falseを設定します。
     */
    public void setOutputRequestId(boolean requestId);
    /**
     * Boolean getters use the "is" prefix, which standard MBean and JavaBeans naming accept for
     * booleans. Each setOutputX/isOutputX pair therefore forms one read-write attribute.
     */
    public boolean isOutputRequestId();
    /**
     * UserProfileを出力する場合true、しない場合falseを設定します。
     */
    public void setOutputUserProfile(boolean profile);
    public boolean isOutputUserProfile();
    /**
     * actionFormを出力する場合true、しない場合falseを設定します。
     */
    public void setOutputActionForm(boolean form);
    public boolean isOutputActionForm();
    /**
     * Attributesを出力する場合true、しない場合falseを設定します。
     */
    public void setOutputAttributes(boolean attributes);
    public boolean isOutputAttributes();
    /**
     * Errorsを出力する場合true、しない場合falseを設定します。
     */
    public void setOutputErrors(boolean errors);
    /**
     * Errors and forward name have switches here and keys in the Map editor, but no key in the CSV
     * editor's element list.
     */
    public boolean isOutputErrors();
    /**
     * ForwardNameを出力する場合true、しない場合falseを設定します。
     */
    public void setOutputForwardName(boolean name);
    public boolean isOutputForwardName();

}
