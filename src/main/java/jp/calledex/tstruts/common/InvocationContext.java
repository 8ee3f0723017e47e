package jp.calledex.tstruts.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionForm;

/**
 * InvocationContext‚Ìƒ{ƒfƒBƒtƒ@ƒCƒ“ƒ^ƒtƒF[ƒXB<p>
 * ’PˆÊˆ—‡¬Ž®ÌŽÀ‘ÔApplicationContext‚Æ‚µ‚Äjp.ossc.tstruts.component.ActionComponent‚É“n‚³‚êAŠeƒRƒ“ƒ|[ƒlƒ“ƒg‚ªóŒ`‚·‚éB<br>
 * <br>
 */
public interface InvocationContext extends Serializable, Cloneable{
    
    /**
     * ƒŠƒNƒGƒXƒg IDŽæ“¾B
     * @return requestId ƒŠƒNƒGƒXƒgID
     */
    public String getRequestID();
    
    /**
     * ƒŠƒNƒGƒXƒg IDÝ’èB
     * @param requestID requestId
     */
    public void setRequestID(String requestID);
    
    /**
     * ƒ†[ƒU ƒvƒƒtƒ@ƒCƒ‹æ“¾B
     * @return userProfile ƒ†[ƒU ƒvƒƒtƒ@ƒCƒ‹
     */
    public Object getUserProfile();
    
    /**
     * ƒ†[ƒU ƒvƒƒtƒ@ƒCƒ‹Ý’èB
     * @param userProfile ƒ†[ƒU ƒvƒƒtƒ@ƒCƒ‹
     */
    public void setUserProfile(Object userProfile);
    
    /**
     * ActionForm‚ðŽæ“¾‚·‚éB
     * @return null ¸”s
     */
    public ActionForm getActionForm();
    
    /**
     * ActionForm‚ðÝ’è‚·‚éB
     * @param form ActionForm
     */
    public void setActionForm(ActionForm form);
    
    /**
     * ODP“à‚ÅŽg‚Ü‚í‚·ƒf[ƒ^‚ðÝ’èB
     * @param key ƒL[
     * @param value ƒf[ƒ^
     */
    public void setAttribute(String key, Object value);
    
    /**
     * ODP“à‚ÅŽg‚Ü‚í‚·ƒf[ƒ^‚ðŽæ“¾‚·‚éB
     * @param key ƒL[
     * @return value İ’èƒf[ƒ^
     */
    public Object getAttribute(String key);
    
    /**
     * İ’è‚³‚ê‚Ä‚¢‚é“à•”pƒf[ƒ^–¼‚ð‚·‚×‚ÄŽæ“¾‚·‚éB
     * @return Iterator ”­•tƒf[ƒ^–¼
     */
    public Iterator getAttributeNames();
    
    /**
     * ‘¶Ý‚·‚ékey‚Ìƒf[ƒ^‚ðíœ‚·‚éB
     * @param key ƒL[
     */
    public void removeAttribute(String key);
    
    /**
     * İ’è‚µ‚Ä‚¢‚éƒf[ƒ^‚Ìˆê—‚ð¸Š®‘S‚ÉÁ‹Ž‚·‚éB
     */
    public void clear();
    
    /**
     * ƒŠƒNƒGƒXƒgƒzƒXƒg“à‚Å“®ì‚ÉŠÖ‚·‚éƒtƒ@ƒNƒgƒŠ‚ÆÚ‘±‚³‚ê‚Ä‚¢‚é‚©‚ðŽæ“¾‚·‚éB<br>
     * @return true:‚Â‚È‚ª‚Á‚Ä‚¢‚é@@false:‚Â‚È‚ª‚Á‚Ä‚¢‚È‚¢
     */
    public boolean isLocal();
    
    /**
     * ƒŠƒNƒGƒXƒgƒzƒXƒg“à‚Å“®ì‚ÉŠÖ‚·‚éƒtƒ@ƒNƒgƒŠ‚ÆÚ‘±‚³‚ê‚Ä‚¢‚é‚©‚ðÝ’è‚·‚éB<br>
     * @param isLocal boolean
     */
    public void setLocal(boolean isLocal);
    
    /**
     * {@link ActionError}“o˜^B
     * @param property ƒvƒƒpƒeƒB–¼
     * @param error {@link ActionError}
     */
    public void addError(String property, ActionError error);
    
    /**
     * ‹L˜^‚³‚ê‚Ä‚¢‚é{@link ActionError}‚ðŽæ“¾‚·‚éB
     * @param property ƒvƒƒpƒeƒB–¼
     * @return error{@link ActionError}
     */
    public ActionError getError(String property);
    
    /**
     * ‹L˜^‚³‚ê‚Ä‚¢‚é{@link ActionError}‚ÌƒL[ˆê——‚ðŽæ“¾‚·‚éB
     * @return String[] ƒL[ˆê—
     */
    public String[] getErrorKeys();
    
    /**
     * ‹L˜^‚³‚ê‚Ä‚¢‚é{@link ActionError}‚ðŽæ“¾‚·‚éB
     * @return error{@link ActionError}
     */
    public ActionError[] getErrors();
    
    /**
     * Forworder–¼Ý’èB
     * @param forwardName ActionMapping‚É’è‹`‚³‚ê‚Ä‚¢‚éforward–¼
     */
    public void setForwardName(String forwardName);
    
    /**
     * Forwarder–¼ŽæYB
     * @return forwardName ActionMapping‚É’è‹`‚³‚ê‚Ä‚¢‚éforward–¼
     */
    public String getForwardName();
    
    /**
     * ServletRequest‚Ìƒpƒ‰ƒ[ƒ^Žæ“¾B
     * @param name ƒpƒ‰ƒ[ƒ^–¼
     * @return null İ’è‚³‚ê‚Ä‚¢‚Ü‚¹‚ñ
     */
    public String getServletRequestParameter(String name);
    
    /**
     * ServletRequest‚Ìƒpƒ‰ƒ[ƒ^Žæ“¾B
     * @param name ƒpƒ‰ƒ[ƒ^–¼
     * @return null İ’è‚³‚ê‚Ä‚¢‚Ü‚¹‚ñ
     */
    public String[] getServletRequestParameterValues(String name);
    
    /**
     * ServletRequest‚Ì•t‰Á“I‚È•Ï”İ’è
     * @param name ObjectName ‚Ì–¼‘O
     * @return value Attribute’l
     */
    public Object getServletRequestAttribute(String name);
    
    /**
     * ServletRequest‚Ì•t‰Á“I‚È•Ï”İ’è
     * @param name ObjectName ‚Ì–¼‘O
     * @param value Attribute’l
     */
    public void setServletRequestAttribute(String name, Object value);
    
    /**
     * ServletRequest‚Ìƒwƒbƒ_Žæ“¾B<br>
     * Žæ“¾‚µ‚½İ’è’l‚ªA{@link #getServletRequestHeaders}‚Ìê‡(•¡”ŒÂ‚Ìƒwƒbƒ_‚ªˆêŒÂ‚É‚Ü‚Æ‚ß‚ç‚ê‚Ü‚·ê‡)‚ÍA<br>
     * "hoge, fuga, geho" ‚Ì‚æ‚¤‚Ìƒtƒtƒ}ƒbƒg‚Å•¡”ŒÂƒvƒ‰ƒ[ƒ^‚ªA<br>
     * {@link #getServletRequestHeader}‚Ìê‡‚Í"fuga"‚Ì‚æ‚¤‚É•¡”ŒÂ‚Ìƒvƒ‰ƒ[ƒ^‚ª‚ ‚é‚Æ‚«A<br>
     * Å‰‚Ìƒvƒ‰ƒ[ƒ^‚Ì‚İ‚ðŽæ“¾‚·‚éB<br>
     * @param name ƒwƒbƒ_–¼
     * @return ƒwƒbƒ_–¼‚Ìˆê”ÔŽÎ‚ß‚Ìƒwƒbƒ_’l
     */
    public String getServletRequestHeader(String name);

    /**
     * ServletRequest‚Ìƒwƒbƒ_Žæ“¾B<br>
     * ServletRequest‚ª‚Âƒwƒbƒhƒ‰–¼‚Ì“à¤‚Ü‚Æ‚ß‚ç‚ê‚½Me-Value‚É‚ÂŽæ“¾‚µ‚Ü‚·B<br>
     * engage‚Ìê‡‚Å‚à—á‚¦‚Î "hoge, fuga, geho" -> "fuga" ‚Ì‚æ‚¤‚Ì‚Æ‚«<br>
     * @param name  ƒwƒbƒdƒ‰–¼
     * @return –¼—Ì–¼‚Ì“à¤‚Ü‚Æ‚ß‚ç‚ê‚½İ’èƒwƒbƒ_’lString
     */
    public Enumeration getServletRequestHeaders(String name);
    
    /**
     * ServletRequest‚Ìƒpƒ‰ƒ[ƒ^‚ðˆê—Žæ“¾‚·‚éB
     * @param request HttpServletRequest
     */
    public void bridgeFromServletRequest(HttpServletRequest request);
    
    /**
     * ServletRequest‚Ìƒpƒ‰ƒ[ƒ^‚ðˆê—Ý’è‚·‚éB<br>
     *
     * @param request HttpServletRequest
     */
    public void bridgeToServletRequest(HttpServletRequest request);
    
    /**
     * {@link InvocationContext}‚ðƒXƒŒƒbƒhŠÔ‚Å‹¤—L‚·‚é‚½‚ß‚Ìƒ\[ƒX‚ð•ÔB<br>
     *
     * @return {@link InvocationContext}
     */
    public Object clone();
    
    /**
     * Which state is reset is left to each implementation. Do not assume it matches clear().
     */
    public void reset();
}
