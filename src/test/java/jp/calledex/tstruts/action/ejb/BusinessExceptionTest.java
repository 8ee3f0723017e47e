package jp.calledex.tstruts.action.ejb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BusinessExceptionTest {

    @Test
    public void typeIsSystemApplicationOrUnknown() {
        assertEquals(BusinessException.SYSTEM, new BusinessException("G", "B").getType());
        assertEquals(BusinessException.APPLICATION,
            new BusinessException("G", "B", BusinessException.APPLICATION).getType());
        assertEquals(BusinessException.UNKNOWN, new BusinessException("G", "B", 7).getType());
        assertEquals(BusinessException.SYSTEM,
            new BusinessException("G", "B", new IllegalStateException("cause")).getType());
        assertEquals(BusinessSystemException.SYSTEM, new BusinessNotFoundException("G", "B").getType());
    }

    @Test
    public void messageComesFromTheMessageTheCauseOrTheNames() {
        assertEquals("Business name : G#B", new BusinessNotFoundException("G", "B").getMessage());
        assertEquals("gone", new BusinessNotFoundException("G", "B", "gone").getMessage());
        assertEquals("java.lang.IllegalStateException: cause",
            new BusinessNotFoundException("G", "B", new IllegalStateException("cause")).getMessage());
        assertEquals("Business group name : G", new BusinessGroupNotFoundException("G").getMessage());
        assertEquals("Business group name : G#B",
            new BusinessTransactionManagerException("G", "B", null).getMessage());
    }
}
