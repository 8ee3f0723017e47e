/*
 * Rejects repeated submissions by tracking, per HTTP session, keys made of the servlet path plus
 * the request's token parameter. checkTransactionId turns away requests that lack the token or
 * whose key is already recorded. saveTransactionId adds the key to the session's "TransactedList"
 * Vector, capped by a given maximum. Each method takes the session lock on its own, so nothing
 * stops another request from slipping in between a check and the later save.
 */
package jp.calledex.tstruts.action.transaction;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.calledex.tstruts.MyGlobals;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;

public class TransactionControl {
    
    protected final static Log log = LogFactory.getLog(TransactionControl.class);
    
    public TransactionControl() {
        
    }
    
    public void checkTransactionId(HttpServletRequest request, Action action, ActionMapping mapping) throws IOException, ServletException {
        
        log.debug("checkTransactedId() start");
        
        String transactionId = request.getParameter(MyGlobals.TRANSACTION_TOKEN_KEY);
        
        log.debug("transactionId value in request : " + transactionId);
        // A request without the token parameter cannot be matched to any token and is rejected
        // outright.
        if (transactionId == null) {
            log.debug("There is no tstruts tag.");
            throw new IllegalTrStateException();
        }
        
        String servletPath = request.getServletPath();
        log.debug("servletPath value in request : " + servletPath);
        
        // Concatenation keeps equal tokens on different paths apart: path "/order.do" with token
        // "abc" gives key "/order.doabc".
        String key = servletPath + transactionId;
        log.debug("key in session : " + key);
        
        // getSession() creates a session when none exists; such a session has no list yet, so the
        // check passes.
        HttpSession session = request.getSession();
        
        // Locks the session object, the same lock saveTransactionId takes, so the list is not read
        // while it is being changed.
        synchronized(session){
            
            log.debug("synchrnized start");
            
            Vector transactedList = (Vector)session.getAttribute("TransactedList");
            
            if( transactedList != null ){
                
                int existKey = transactedList.indexOf(key);
                
                log.debug("existKey : " + existKey);
                
                // A recorded key means this token was already submitted for this path, such as a
                // resend from a cached page.
                if(existKey != -1){
                    log.debug("It is the request which came from the cashe page.(deter Request)");
                    throw new IllegalTrStateException();
                }
            }
        }
    }
    
    
    
    /**
     * Records the request's key in the session list, keeping at most transactedMax entries with
     * the oldest dropped first. Throws IllegalTrStateException when the key is already there: of
     * two requests with one token that both passed checkTransactionId, only the first is recorded.
     */
    public void saveTransactionId(HttpServletRequest request, int transactedMax) throws IOException, ServletException {
        
        String servletPath = request.getServletPath();
        log.debug("servletPath value in request : " + servletPath);
        String reqtransactionId = request.getParameter(MyGlobals.TRANSACTION_TOKEN_KEY);
        log.debug("reqTransactionId value in request " + reqtransactionId);
        
        // Built exactly as in checkTransactionId, so both methods agree on the key; a missing
        // token gives the text "null" after the path.
        String key = servletPath + reqtransactionId;
        log.debug("key:" + key);
        
        log.debug("transactedMax:" + transactedMax);
        HttpSession session =  request.getSession();
        log.debug("session: " + session);
        
        synchronized(session) {
            
            log.debug("session synchrnized start");
            
            Vector transactedList = (Vector)session.getAttribute("TransactedList");
            
            if(transactedList != null) {
                
                if(transactedList.contains(key)){
                    throw new IllegalTrStateException();
                }
                
                if(transactedList.size() < transactedMax) {
                    transactedList.add(key);
                    
                } else {
                    
                    // When full, the oldest key at index 0 is dropped first: with transactedMax 2
                    // and list [a, b], saving c leaves [b, c].
                    transactedList.remove(transactedList.firstElement());
                    transactedList.add(key);
                }
                
            } else {
                // The first save creates the list, sized to transactedMax.
                transactedList = new Vector(transactedMax);
                transactedList.add(key);
            }
            
            // Stored back on every save, so a newly created list reaches the session.
            session.setAttribute("TransactedList", transactedList);
        }
    }
    
}
