/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editor;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * An HTTP response that keeps what is written for the journal; its text is what was written.
 */
public class JournalHttpServletResponseWrapper extends HttpServletResponseWrapper {

    private final JournalResponseCapture capture;

    public JournalHttpServletResponseWrapper(HttpServletResponse response) {
        super(response);
        capture = new JournalResponseCapture(response);
    }

    /**
     * With buffered output, nothing reaches the response before flush.
     */
    public void setBufferedOutput(boolean buffered) {
        capture.setBufferedOutput(buffered);
    }

    public PrintWriter getWriter() throws IOException {
        return capture.getWriter();
    }

    public ServletOutputStream getOutputStream() throws IOException {
        return capture.getOutputStream();
    }

    public void flush() throws IOException {
        capture.flush();
    }

    public String toString() {
        return capture.toString();
    }
}
