/*
 * Starts the stand-in sync server (stubs/server, StubSyncServer) for the tests: once per test JVM,
 * in a process of its own run with this JVM's java and class path (Robolectric's sandbox class
 * loader must not host it), unless its port already answers; the process ends with the JVM.
 * Its output goes to target/stub-server.log. Use it as a @ClassRule or call ensureRunning().
 * received() reads what the server recorded ("ORDER ..." and "LOG ..." lines); setVersion(v)
 * makes appVersion answer v, and setVersion(null) gives back the data's version.
 */
package com.prirario.stub;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

public class StubServerRule extends ExternalResource {

    /** The port of base_server_url in the app's strings.xml, the setting that points the app here. */
    private static final int PORT = settingsPort();

    private static int settingsPort() {
        try {
            String strings = new String(java.nio.file.Files.readAllBytes(
                    Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            java.util.regex.Matcher url = java.util.regex.Pattern
                    .compile("\"base_server_url\">([^<]*)<").matcher(strings);
            return url.find() ? new URL(url.group(1)).getPort() : StubSyncServer.DEFAULT_PORT;
        } catch (IOException e) {
            return StubSyncServer.DEFAULT_PORT;
        }
    }

    @Override
    protected void before() {
        ensureRunning();
    }

    public static synchronized void ensureRunning() {
        if (answers()) {
            return;
        }
        Process server;
        try {
            ProcessBuilder builder = new ProcessBuilder(
                    Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-Dstub.port=" + PORT, "-cp", System.getProperty("java.class.path"),
                    StubSyncServer.class.getName());
            builder.redirectErrorStream(true);
            builder.redirectOutput(new File("target/stub-server.log"));
            server = builder.start();
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the stand-in server", e);
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 30000;
        while (!answers()) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("The stand-in server did not start: see target/stub-server.log");
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String received() {
        return request("GET", "received");
    }

    public static void setVersion(String version) {
        request("POST", version == null ? "admin/version" : "admin/version?v=" + version);
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String request(String method, String path) {
        try {
            URL url = new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), PORT, "/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server did not answer /" + path, e);
        }
    }
}
