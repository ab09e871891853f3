// Small working replacement for the maker's version server (apps.example) and report server
// (report.example), which can't be had here. The app keeps its URLs; the JVM's proxy settings
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) send its requests here.
// Start: java stubs/server/server/ReplacementServer.java PORT [VERSIONS_FILE] [REPORTS_FILE]
//   GET /get_data.php?app_name=NAME  ->  [{"version":"N"}] from VERSIONS_FILE ("NAME N" a line), [] if unknown
//   POST / (style, app_name, content, country, device)  ->  one line a report in REPORTS_FILE and on stdout
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class ReplacementServer {
    private static final String[] FIELDS = {"style", "app_name", "country", "content", "device"};
    private final HttpServer server;
    private final Path versions, reports;

    public ReplacementServer(int port, Path versions, Path reports) throws IOException {
        this.versions = versions;
        this.reports = reports;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/get_data.php", this::version);
        server.createContext("/", this::report);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void version(HttpExchange ex) throws IOException {
        String app = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("app_name="))
                app = URLDecoder.decode(pair.substring(9), StandardCharsets.UTF_8);
        String body = "[]";
        for (String line : Files.readAllLines(versions)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 2 && f[0].equals(app))
                body = "[{\"version\":\"" + f[1] + "\"}]";
        }
        answer(ex, 200, body);
    }

    private void report(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            answer(ex, 404, "");
            return;
        }
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] values = new String[FIELDS.length];
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            for (int i = 0; i < FIELDS.length; i++)
                if (eq > 0 && pair.substring(0, eq).equals(FIELDS[i]))
                    values[i] = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < FIELDS.length; i++)
            line.append(i == 0 ? "" : "\t").append(FIELDS[i]).append('=').append(values[i]);
        synchronized (this) {
            Files.writeString(reports, line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        System.out.println("report: " + line);
        answer(ex, 200, "");
    }

    private static void answer(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 1 ? args[1] : "stubs/server/versions.txt");
        Path log = Paths.get(args.length > 2 ? args[2] : "reports.log");
        ReplacementServer s = new ReplacementServer(Integer.parseInt(args[0]), dir, log);
        System.out.println("Replacement server on 127.0.0.1:" + s.port() + ", reports in " + log.toAbsolutePath());
    }
}
