/*
 * Starts a local HTTP server inside the test process when a JUnit run begins and publishes its
 * address through the videoeditor.server system property. Each request reads a second system
 * property. When it is unset, the request gets a 404 with no body; otherwise the named folder is
 * served through ResourceServer.files. serve and stop only set or clear that property, so tests
 * switch content on and off without restarting the server, and a change applies from the next
 * request on.
 */
package com.prisario.videoeditor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import server.ResourceServer;

/**
 * The replacement resource server (stubs/server) in the tests' process: started once per test run
 * on a free port of this machine (surefire runs this listener before any test, so the
 * videoeditor.server setting names it before the app reads it). It answers 404 to everything until
 * a test calls serve(), so the other tests find a server with nothing on it.
 */
public class TestServer extends RunListener {
    private static final String CONTENT = "videoeditor.server.content";

    @Override
    public void testRunStarted(Description description) throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Read on every request rather than captured once, which is what lets serve and stop
            // take effect while the server runs.
            String folder = System.getProperty(CONTENT);
            if (folder == null) {
                // A length of -1 sends the headers with no body, so the exchange is closed right
                // after.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                ResourceServer.files(new File(folder)).handle(exchange);
            }
        });
        server.start();
        // getAddress gives the port actually bound, which is only known once port 0 has been
        // resolved.
        System.setProperty("videoeditor.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The server serves stubs/server/content from now on. */
    public static void serve() {
        System.setProperty(CONTENT, "stubs/server/content");
    }

    /** The server has nothing again. */
    public static void stop() {
        System.clearProperty(CONTENT);
    }
}
