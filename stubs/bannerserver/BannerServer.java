// Stand-in for the file host of the old version's house banner, which cannot be had: a request
// for a .png file gets the banner image and one for a .txt file its click link, both as the caller
// sets them. It listens on this machine only; the app is pointed at it with the system property
// banner.server (see Staticke.banerServer).
package bannerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class BannerServer {
    private final HttpServer server;
    private volatile byte[] image = new byte[0];
    private volatile String link = "";

    public BannerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address to give the app: http://127.0.0.1:PORT */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The banner image (PNG bytes) and the link a tap on it opens. */
    public void setBanner(byte[] image, String link) {
        this.image = image;
        this.link = link;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = path.endsWith(".png") ? image : path.endsWith(".txt") ? link.getBytes(StandardCharsets.UTF_8) : null;
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/plain");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
