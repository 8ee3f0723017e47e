/*
 * Stand-in for the maker's service manager (stubs/): written from this project's callers only.
 */
package jp.calledex.nimbus.service.journal.editor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;

/**
 * What the two journal response wrappers share: it keeps all that is written, and passes it on to
 * the response at once or, with buffered output, only on flush.
 */
class JournalResponseCapture {

    private final ServletResponse response;

    private final StringWriter text = new StringWriter();

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /** How much of text and bytes the response has been given. */
    private int textSent;

    private int bytesSent;

    private boolean bufferedOutput;

    private PrintWriter writer;

    private ServletOutputStream stream;

    JournalResponseCapture(ServletResponse response) {
        this.response = response;
    }

    void setBufferedOutput(boolean buffered) {
        bufferedOutput = buffered;
    }

    synchronized PrintWriter getWriter() {
        if (writer == null) {
            writer = new PrintWriter(new Writer() {
                public void write(char[] cbuf, int off, int len) throws IOException {
                    text.write(cbuf, off, len);
                    if (!bufferedOutput) {
                        sendText();
                    }
                }

                public void flush() throws IOException {
                    if (!bufferedOutput) {
                        response.getWriter().flush();
                    }
                }

                /** The response is closed by its container, after flush. */
                public void close() throws IOException {
                    flush();
                }
            });
        }
        return writer;
    }

    synchronized ServletOutputStream getOutputStream() {
        if (stream == null) {
            stream = new ServletOutputStream() {
                public void write(int b) throws IOException {
                    write(new byte[] {(byte) b}, 0, 1);
                }

                public void write(byte[] b, int off, int len) throws IOException {
                    bytes.write(b, off, len);
                    if (!bufferedOutput) {
                        sendBytes();
                    }
                }
            };
        }
        return stream;
    }

    /**
     * Gives the response what it has not had yet. The response is not committed here, so a
     * failed request can still get its error status.
     */
    void flush() throws IOException {
        if (writer != null) {
            writer.flush();
        }
        sendText();
        sendBytes();
    }

    private void sendText() throws IOException {
        StringBuffer buf = text.getBuffer();
        if (buf.length() > textSent) {
            response.getWriter().write(buf.substring(textSent));
            textSent = buf.length();
        }
    }

    private void sendBytes() throws IOException {
        if (bytes.size() > bytesSent) {
            byte[] all = bytes.toByteArray();
            response.getOutputStream().write(all, bytesSent, all.length - bytesSent);
            bytesSent = all.length;
        }
    }

    /**
     * All that was written.
     */
    public String toString() {
        if (writer != null) {
            writer.flush();
        }
        try {
            return text.toString() + bytes.toString(response.getCharacterEncoding());
        } catch (IOException e) {
            return text.toString() + bytes.toString();
        }
    }
}
