/*
 * Creates a fresh token through TransactionCreateId and puts it in the request attributes under
 * MyGlobals.TRANSACTION_TOKEN_KEY. TransactionControl later reads a request parameter with that
 * same name.
 */
package jp.calledex.tstruts.action.transaction;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import jp.calledex.tstruts.MyGlobals;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransactionCreateToken {
    
    protected final static Log log = LogFactory.getLog(TransactionCreateToken.class);
    private int transactedCounterMax = 50;
    private String transactionId = null;
    private String servletPath = null;
    private Vector transactedList = null;
    
    /** Creates a new instance of TransactionCreateToken */
    public TransactionCreateToken() {
        
    }
    
    public void createTransactionId(HttpServletRequest request) {
        TransactionCreateId tcounter = new TransactionCreateId();
        // A new TransactionCreateId per call still continues one sequence, since its counter is
        // static.
        transactionId = tcounter.createTransactionId();
        log.debug("transactionId value in TransactedCounter : " + transactionId);
        request.setAttribute(MyGlobals.TRANSACTION_TOKEN_KEY, transactionId);
        
    }
    
}
