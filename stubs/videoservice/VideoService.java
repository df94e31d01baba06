// Stand-in for the app's video web service (the api.example server in splash.url): an HTTP server
// on 127.0.0.1, reached through the HTTP proxy setting. A POST of method=GetCategory to .../NAME.php
// answers NAME.json of this folder, another method gets an error; a GET serves the file of this
// folder that the path ends with. Alone, from the project folder:
// java stubs/videoservice/VideoService.java PORT
package videoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class VideoService {

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, File folder) throws IOException {
        File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        if ("POST".equals(exchange.getRequestMethod())) {
            String form = new String(exchange.getRequestBody().readAllBytes());
            if (!Arrays.asList(form.split("&")).contains("method=GetCategory")) {
                send(exchange, 400, "{\"error\":\"unknown method\"}".getBytes());
                return;
            }
            file = new File(file.getPath().replaceFirst("\\.php$", ".json"));
        }
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes());
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File("stubs/videoservice"));
    }
}
