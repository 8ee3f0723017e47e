/*
 * Starts the servers that the integration tests run against, each as a Maven build in a child
 * process, and tells callers where they answer. tomee and tomcat5 start their host on the first
 * call and cache the base URL. start picks free ports, sends output to the host's log, registers a
 * shutdown hook and polls a ready page until it answers 200. request is the single HTTP client
 * used both for that polling and by the tests; it returns status, body, session cookie and
 * redirect location.
 */
package jp.calledex.tstruts;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The hosts, each started once for the test run by its README start (hosts/NAME/pom.xml) on a free
 * port, with its output in target/NAME.log, and stopped when the tests end: Tomcat 5 by SHUTDOWN
 * to its shutdown port, TomEE by SIGTERM.
 */
public class Hosts {

    /**
     * The cached base URLs stay null until their host has started. The synchronized accessors
     * guard them, so concurrent callers do not start the same host twice.
     */
    private static String tomee;

    private static String tomcat5;

    /**
     * The base URL of the example in TomEE.
     */
    public static synchronized String tomee() throws Exception {
        if (tomee == null) {
            tomee = start("tomee", "example/index.jsp") + "example/";
        }
        return tomee;
    }

    /**
     * The base URL of the login context in Tomcat 5.0.28.
     */
    public static synchronized String tomcat5() throws Exception {
        if (tomcat5 == null) {
            tomcat5 = start("tomcat5", "login/login.jsp") + "login/";
        }
        return tomcat5;
    }

    /**
     * Binding port 0 lets the system pick an unused port, which is then released for the server to
     * take.
     */
    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    public static File log(String host) {
        return new File("target/" + host + ".log");
    }

    private static String start(String host, String ready) throws Exception {
        // Both values are final because the shutdown hook reads them. The port also identifies the
        // server process for pkill below.
        final String port = String.valueOf(freePort());
        final int shutdown = freePort();
        ProcessBuilder builder = new ProcessBuilder(new String[] {
            System.getProperty("maven.home") + "/bin/mvn", "-B", "-q", "-f",
            "hosts/" + host + "/pom.xml", "initialize", "exec:exec",
            "-Dport=" + port, "-Dshutdown=" + shutdown});
        // Errors and output share one log file. The start failure message points to it, and
        // ExampleIT reads it for the journal.
        builder.redirectErrorStream(true);
        builder.redirectOutput(log(host));
        final Process maven = builder.start();
        // The hook runs when the test JVM exits. It sends SHUTDOWN to the shutdown port, then
        // SIGTERM to processes whose command line contains --port= with this port, then waits up
        // to 60 seconds for Maven to end. Any exception instead destroys the Maven process.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    try {
                        Socket socket = new Socket("127.0.0.1", shutdown);
                        socket.getOutputStream().write("SHUTDOWN".getBytes("US-ASCII"));
                        socket.close();
                    } catch (IOException e) {
                        // no shutdown port: TomEE
                    }
                    new ProcessBuilder(new String[] {
                        "pkill", "-TERM", "-f", "--", "--port=" + port}).start().waitFor();
                    maven.waitFor(60, TimeUnit.SECONDS);
                } catch (Exception e) {
                    maven.destroy();
                }
            }
        });
        String base = "http://127.0.0.1:" + port + "/";
        // The loop waits up to 300000 ms (five minutes), checking once a second, and gives up
        // earlier if the Maven process has already ended.
        long end = System.currentTimeMillis() + 300000;
        while (status(base + ready) != 200) {
            if (!maven.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException(host + " did not start, see " + log(host));
            }
            Thread.sleep(1000);
        }
        return base;
    }

    /**
     * Any connection failure counts as -1, so a server that is not listening yet simply keeps the
     * start loop waiting.
     */
    private static int status(String address) {
        try {
            return request(address, null, null).status;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * A GET, or a POST of the form-encoded body when there is one.
     */
    public static Response request(String address, String body, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Redirects are not followed, so tests can see the 3xx status and the Location header
        // themselves.
        connection.setInstanceFollowRedirects(false);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        Response response = new Response();
        response.status = connection.getResponseCode();
        // For status 400 and above, getInputStream throws, so the error stream is read instead.
        // The error stream can be null, which the loop below treats as an empty body.
        InputStream in = response.status < 400
            ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int len; in != null && (len = in.read(buf)) != -1;) {
            bytes.write(buf, 0, len);
        }
        response.body = bytes.toString("UTF-8");
        String setCookie = connection.getHeaderField("Set-Cookie");
        // Only the name=value part of the Set-Cookie header is kept. Without that header the
        // cookie that was sent is returned, so a caller can carry one session through several
        // calls.
        response.cookie = setCookie == null ? cookie : setCookie.split(";")[0];
        response.location = connection.getHeaderField("Location");
        return response;
    }

    public static class Response {
        public int status;
        public String body;
        public String cookie;
        public String location;
    }
}
