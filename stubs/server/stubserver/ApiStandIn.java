/*
 * Stand-in for the app's servers (API, account, checkout, stats, short links, uploads), for runs and tests on this
 * machine. It holds no answers of its own: a request is answered with the JSON stored for its path in the data
 * folder (<folder>/<path>.json, e.g. api/app/updateV2.json for /api/app/updateV2), or, when there is none, with an
 * error in the app's response envelope ({"code":404,"msg":…,"data":null}). In a JSON answer, each
 * http://127.0.0.1/ (the data's name for the stand-in, without a port) is replaced by the stand-in's own address,
 * so the images and media the answers name load from it. Each request's method, path, query and body is appended
 * to <folder>/requests.log; an upload's body is stored under <folder>/uploads/.
 *
 * Run alone: java -cp target/classes stubserver.ApiStandIn <data folder> [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ApiStandIn {
    private final File data;
    private final HttpServer server;
    private final AtomicInteger uploads = new AtomicInteger();

    private ApiStandIn(File data, int port) throws IOException {
        this.data = data.getCanonicalFile();
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on 127.0.0.1 (port 0: any free one) answering from the data folder. */
    public static ApiStandIn start(File data, int port) throws IOException {
        ApiStandIn s = new ApiStandIn(data, port);
        s.server.start();
        return s;
    }

    /** The base URL to give the app's setting, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange ex) throws IOException {
        // decoded, so a path sent with encoded slashes (Retrofit's @Path) finds the same file
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        String query = ex.getRequestURI().getRawQuery();
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String logged;
        if (type != null && (type.startsWith("multipart/") || type.startsWith("image/")
                || type.startsWith("audio/") || type.startsWith("video/") || type.startsWith("application/octet-stream"))) {
            File dir = new File(data, "uploads");
            dir.mkdirs();
            File f = new File(dir, uploads.incrementAndGet() + "-" + new File(path).getName());
            Files.write(f.toPath(), body);
            logged = "<upload " + body.length + " bytes: uploads/" + f.getName() + ">";
        } else {
            logged = new String(body, StandardCharsets.UTF_8);
        }
        synchronized (this) {
            try (Writer w = Files.newBufferedWriter(new File(data, "requests.log").toPath(), StandardCharsets.UTF_8,
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND)) {
                w.write(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + logged + "\n");
            }
        }
        File file = new File(data, path.replaceAll("^/+", "").replaceAll("/+$", "") + ".json").getCanonicalFile();
        byte[] out;
        if (file.getPath().startsWith(data.getPath() + File.separator) && file.isFile()) {
            out = Files.readAllBytes(file.toPath());
            if (out.length > 0 && (out[0] == '{' || out[0] == '[')) {
                // The data's URLs name the stand-in as http://127.0.0.1/ (no port): its own address goes in
                // their place, so the app loads their images and media from it. Binary files are served as is.
                out = new String(out, StandardCharsets.UTF_8).replace("http://127.0.0.1/", url() + "/")
                        .getBytes(StandardCharsets.UTF_8);
            }
        } else {
            out = ("{\"code\":404,\"msg\":\"no data for " + path.replace("\"", "") + "\",\"data\":null}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiStandIn s = start(new File(args.length > 0 ? args[0] : "stubs/server/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("API stand-in at " + s.url() + " (give the app -Dseller.server=" + s.url() + ")");
    }
}
