/*
 * Management settings for a map-style journal editor of invocation contexts. Six key constants
 * match six on/off output switches, alongside lists of secret and enabled attribute names.
 */
package jp.calledex.tstruts.action.ejb.business;

import jp.calledex.nimbus.service.journal.editor.MapJournalEditorServiceBaseMBean;

public interface InvocationContextMapJournalEditorMBean extends MapJournalEditorServiceBaseMBean{

	/**
	 * These values differ from the CSV editor's constants of the same names ("RequestID" here,
	 * "REQUEST_ID" there), so the two sets cannot be swapped.
	 */
	public static final String REQUEST_ID_KEY = "RequestID";
	public static final String USER_PROFILE_KEY = "UserProfile";
	public static final String ACTION_FORM_KEY = "ActionForm";
	public static final String ATTRIBUTES_KEY = "Attributes";
	public static final String ERRORS_KEY = "Errors";
	public static final String FORWARD_NAME_KEY = "ForwardName";


    /**
     * 出力時に秘匿にすべき属性名を指定します。これらの属性については出力時マスクをかけます。
     */
    public void setSecretAttributes(String[] keys);
    /**
     * Unlike the other two editor interfaces, this one declares no mask-string setter.
     */
    public String[] getSecretAttributes();
    public void setEnabledAttributes(String[] keys);
    public String[] getEnabledAttributes();

    /**
     * One switch per key constant above, in the same order.
     */
    public void setOutputRequestId(boolean requestId);
    public boolean isOutputRequestId();
    public void setOutputUserProfile(boolean profile);
    public boolean isOutputUserProfile();
    public void setOutputActionForm(boolean form);
    public boolean isOutputActionForm();
    public void setOutputAttributes(boolean attributes);
    public boolean isOutputAttributes();
    public void setOutputErrors(boolean errors);
    public boolean isOutputErrors();
    public void setOutputForwardName(boolean name);
    public boolean isOutputForwardName();
}
