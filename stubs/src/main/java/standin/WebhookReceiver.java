// Stands in for the server behind webhook.url (a Discord webhook on a real install): listens on
// the loopback address, prints each POST body and answers 204.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import com.sun.net.httpserver.HttpServer;

public final class WebhookReceiver {
    private WebhookReceiver() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), System.out::println);
        System.out.println("Listening on http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
    }

    /** Starts a receiver on the port (0 takes a free one) that hands each POST body to bodies. */
    public static HttpServer start(int port, Consumer<String> bodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post) {
                bodies.accept(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(post ? 204 : 405, -1);
            exchange.close();
        });
        server.start();
        return server;
    }
}
