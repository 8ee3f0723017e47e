/*
 * ServletException that TransactionControl throws for a request with no token or an already
 * recorded token; the constructor only logs a debug message.
 */
package jp.calledex.tstruts.action.transaction;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 不正なリクエストを例外とするクラスです。
 *
 */
public class IllegalTrStateException extends ServletException {
    
    protected final static Log log = LogFactory.getLog(IllegalTrStateException.class);
    
    public IllegalTrStateException() {
        super();
        
        log.debug("IllegalTrStateException() start");
    }
}
