// Stand-in for the app's push server, which is not to be had: stores the GCM registration ids that
// the app posts to /push and answers with the app version.
// Run: java stubs/PushServer.java [port] [version]   (port 8080 and version 1.0 by default)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class PushServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String version = args.length > 1 ? args[1] : "1.0";
        Set<String> regIds = new LinkedHashSet<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/push", exchange -> {
            String regId = null;
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                if (pair.startsWith("regId=") && pair.length() > "regId=".length()) {
                    regId = URLDecoder.decode(pair.substring("regId=".length()), StandardCharsets.UTF_8);
                }
            }
            if (!"POST".equals(exchange.getRequestMethod()) || regId == null) {
                answer(exchange, 400, "regId is missing");
            } else {
                synchronized (regIds) {
                    if (regIds.add(regId)) {
                        System.out.println("registered " + regId);
                    }
                }
                answer(exchange, 200, version);
            }
        });
        server.start();
        System.out.println("PushServer listening on port " + port);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
