// Stand-in for the app's backend, which is not part of this project: the HTTP front door.
// One server on 127.0.0.1 answers every address the app names, reached through the JVM's
// proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18085), so requests arrive in
// proxy form ("POST http://203.0.113.10:8085/3G/Services.aspx") and are routed here by the
// port and path they were meant for:
//   :8081/<path>           images (Media.image)
//   /3G/Services.aspx      JSON actions (Services.call)
//   /3G/UploadIMG.aspx     image uploads (Media.upload)
//   /3G/<page>.aspx        web pages (Services.page)
//   anything else          the update server: /apkInfo/<code> and the apk files it names
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int DEFAULT_PORT = 18085;

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1:port with the seed loaded; does nothing if it already runs. */
    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            if (!Store.loaded()) reset();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            startAsDaemon(s);
            server = s;
            log("listening on 127.0.0.1:" + port + ", seed " + seedPath());
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    /** Reloads the seed file and forgets this run's uploads. */
    public static synchronized void reset() {
        Store.load(seedPath());
        Media.clear();
    }

    /** Serves until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        new CountDownLatch(1).await();
    }

    /** The server's dispatcher thread inherits daemon status, so a test JVM can still exit. */
    private static void startAsDaemon(HttpServer s) {
        Thread starter = new Thread(s::start, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static Path seedPath() {
        return Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
    }

    static void log(String line) {
        System.err.println("[stub] " + line);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String target = hostOf(ex) + ex.getRequestURI().getPath();
        Reply reply;
        try {
            Form form = Form.read(ex);
            synchronized (StubServer.class) {
                reply = route(ex, form);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "服务器内部错误：" + e, "error " + e);
        }
        log(ex.getRequestMethod() + " " + target + " " + reply.note());
        ex.getResponseHeaders().set("Content-Type", reply.type());
        byte[] body = reply.body();
        ex.sendResponseHeaders(reply.code(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Reply route(HttpExchange ex, Form form) {
        String host = hostOf(ex);
        String path = ex.getRequestURI().getPath();
        if (host.endsWith(":8081")) return Media.image(path);
        if (path.equals("/3G/Services.aspx")) return Services.call(form.get("Content"));
        if (path.equals("/3G/UploadIMG.aspx")) return Media.upload(form, ex.getRequestHeaders().getFirst("PTLX"));
        if (path.startsWith("/3G/")) return Services.page(path, form);
        if (path.startsWith("/apkInfo/")) return Media.apkInfo(path.substring("/apkInfo/".length()));
        return Media.apkFile(path);
    }

    /** "host:port" the request was meant for: from a proxy-form URI, else from the Host header. */
    private static String hostOf(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        if (uri.getHost() != null) return uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null ? "" : host;
    }
}
