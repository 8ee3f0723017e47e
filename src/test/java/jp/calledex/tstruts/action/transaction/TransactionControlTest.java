/*
 * Tests the transaction token checks on fake requests that share one session, so saved tokens
 * persist from call to call. post builds a request for /order.do that carries the token as the
 * TransactionToken parameter, or carries none. assertRefused expects checkTransactionId to throw
 * IllegalTrStateException. The test shows that checking and saving are separate steps, that a
 * token can be saved only once, and that saved tokens are kept only up to the given maximum.
 */
package jp.calledex.tstruts.action.transaction;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.calledex.tstruts.Fakes;

import org.junit.Test;

public class TransactionControlTest {

    private final HttpSession session = Fakes.session();

    private final TransactionControl control = new TransactionControl();

    private HttpServletRequest post(String token) {
        Map parameters = new HashMap();
        if (token != null) {
            parameters.put("TransactionToken", token);
        }
        return Fakes.request("/order.do", parameters, session);
    }

    private void assertRefused(String token) throws Exception {
        try {
            control.checkTransactionId(post(token), null, null);
            fail("accepted " + token);
        } catch (IllegalTrStateException expected) {
        }
    }

    @Test
    public void refusesMissingAndUsedTokensAndKeepsTheLastMaximum() throws Exception {
        HttpServletRequest page = post(null);
        new TransactionCreateToken().createTransactionId(page);
        String token = (String) page.getAttribute("TransactionToken");
        // A created token is 12 digits followed by 32 lowercase hex digits.
        assertTrue(token, token.matches("\\d{12}[0-9a-f]{32}"));

        assertRefused(null);
        // two requests with one token both pass the check before either is recorded
        control.checkTransactionId(post(token), null, null);
        control.checkTransactionId(post(token), null, null);
        // The second argument is the maximum number of saved tokens kept.
        control.saveTransactionId(post(token), 2);
        try {
            control.saveTransactionId(post(token), 2);
            fail("recorded twice");
        } catch (IllegalTrStateException expected) {
        }
        assertRefused(token);

        // two later tokens push the first out of a list of two
        control.saveTransactionId(post("second"), 2);
        control.saveTransactionId(post("third"), 2);
        // Once pushed out, the first token passes the check again; only the tokens still kept are
        // refused.
        control.checkTransactionId(post(token), null, null);
        assertRefused("second");
        assertRefused("third");
    }
}
