/*
 * Stand-in for the maker's sync server, which can't be had. The app talks Hessian to
 * base_server_url + "sync" (com.prirario.service.ISyncService) and downloads its images, videos
 * and PDFs from resources_url; both settings in strings.xml point here (port 8765 of this machine).
 *
 *   POST /sync              Hessian calls of ISyncService, answered by StubSyncService from data.json
 *   GET  /resources/<file>  the files of <data dir>/files
 *   GET  /received          the orders and logs that arrived, one line each ("ORDER ..." / "LOG ...")
 *   POST /admin/version?v=N appVersion answers N from now on; without v, the data's version again
 *
 * Start (from the project folder, with the test class path, which holds the app's classes,
 * Hessian and android-all for org.json):
 *   java -cp <test class path> com.prirario.stub.StubSyncServer [data dir, default stubs/server-data]
 * The port is 8765 unless -Dstub.port=N is given.
 */
package com.prirario.stub;

import com.caucho.hessian.server.HessianSkeleton;
import com.prirario.service.ISyncService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public class StubSyncServer {

    public static final int DEFAULT_PORT = 8765;

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("stub.port", DEFAULT_PORT);
        Path dataDir = Paths.get(args.length > 0 ? args[0] : "stubs/server-data").toAbsolutePath();
        Path files = dataDir.resolve("files");
        StubSyncService service = new StubSyncService(dataDir.resolve("data.json"));
        HessianSkeleton skeleton = new HessianSkeleton(service, ISyncService.class);

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sync", exchange -> {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                skeleton.invoke(exchange.getRequestBody(), reply);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "x-application/hessian", reply.toByteArray());
        });
        server.createContext("/resources/", exchange -> {
            Path file = files.resolve(exchange.getRequestURI().getPath().substring("/resources/".length())).normalize();
            if (file.startsWith(files) && Files.isRegularFile(file)) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "no such file\n".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/received", exchange ->
                send(exchange, 200, "text/plain; charset=utf-8", service.received().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/admin/version", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            service.setVersionOverride(query != null && query.startsWith("v=") ? query.substring(2) : null);
            send(exchange, 200, "text/plain", (service.appVersion("ANDROID", null) + "\n").getBytes(StandardCharsets.UTF_8));
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Stand-in sync server on port " + port + ", data from " + dataDir);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
