/*
 * Builds transaction tokens from the local date as yyyyMMdd, a four-digit counter shared by all
 * instances, and 32 hex characters from SecureRandom. With counter 7 the token is the date, then
 * "0007", then the random hex.
 */
package jp.calledex.tstruts.action.transaction;

import java.security.SecureRandom;
import java.util.Calendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TransactionCreateId {
    
    protected final static Log log = LogFactory.getLog(TransactionCreateId.class);
    
    private static final SecureRandom random_ = new SecureRandom();
    private static long counter_ = 0L;
    /**
     * The counter runs 0 through 9999 and then wraps to 0, so it always fits in four digits.
     */
    private long COUNTER_MAX = 9999L;
    
    public TransactionCreateId() {
    }
    
    public String createTransactionId(){
        
        String currentDate = getCurrentDate();
        String transactedCounter = getTransactedIdCounter();
        return currentDate + transactedCounter + getRandomPart();
    }
        
    public String getCurrentDate() {
        
        String yyyy, mm, dd;
        
        Calendar calendar = Calendar.getInstance();
        
        yyyy = Integer.toString(calendar.get(Calendar.YEAR));
        
        // Calendar.MONTH counts from zero, hence +1; month and day are padded to two digits.
        int mmValue = calendar.get(Calendar.MONTH) + 1;
        mm = Integer.toString(mmValue);
        if (mmValue < 10){
            mm = "0" + mm;
        }
        
        int ddValue = calendar.get(Calendar.DATE);
        dd = Integer.toString(ddValue);
        if (ddValue < 10){
            dd = "0" + dd;
        }
        
        return yyyy + mm + dd;
    }
    
    private static String getRandomPart() {
        byte[] bytes = new byte[16];
        random_.nextBytes(bytes);
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps each signed byte to 0..255; values under 0x10 get a leading zero, so
            // 0x0a becomes "0a" and every byte gives two characters.
            int v = bytes[i] & 0xff;
            if (v < 0x10) {
                buf.append('0');
            }
            buf.append(Integer.toHexString(v));
        }
        return buf.toString();
    }
    
    /**
     * The lock is on the class, since counter_ is shared by all instances.
     */
    protected String getTransactedIdCounter(){
        
        String tmpCounter = "";
        String transactedCounter = "";
        String padding = "0000";
        int transactedCounterLength = 4;
        int startIndex = 0;
        
        synchronized(TransactionCreateId.class){
            try {
                tmpCounter = Long.toString(counter_,10);
                // Prefixing "0000" and keeping the last four characters pads the number: counter
                // 42 gives "000042" and then "0042".
                tmpCounter = padding + tmpCounter;
                startIndex = tmpCounter.length() - transactedCounterLength;
                transactedCounter = tmpCounter.substring(startIndex);
                if(counter_ >= COUNTER_MAX){
                    counter_ = 0L;
                }else{
                    counter_ = counter_ + 1;
                }
            } catch( IndexOutOfBoundsException e) {
                transactedCounter = "-----------";
                log.error("Counter Error.", e);
            }
        }
        return transactedCounter;
    }
}
