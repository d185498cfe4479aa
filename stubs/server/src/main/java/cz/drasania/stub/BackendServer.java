package cz.drasania.stub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the insurer's REST back-end and the drug-interaction service, for development and
 * tests of the app. It listens on 127.0.0.1, reads its data from one JSON file and keeps changes
 * (generated passwords, new preventive-programme requests, log entries) in memory only.
 *
 * <p>Insurer calls are at {@code <base>/<method name>} (POST with form fields, or GET for the
 * public lists and static pages); the drug-interaction calls are under {@code <base>/interactions/}.
 */
public final class BackendServer {
    private static final String DATA_RESOURCE = "/cz/drasania/stub/data.json";
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    private final HttpServer server;
    private final ExecutorService executor;
    private final Insurer insurer;
    private final Interactions interactions;
    private volatile boolean down;

    private BackendServer(int port, Map<String, Object> data) throws IOException {
        insurer = new Insurer(data);
        interactions = new Interactions(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port (0 = any free port) with the data of the given file. */
    public static BackendServer start(int port, Path dataFile) {
        try {
            return start(port, Files.readString(dataFile, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a server on the port (0 = any free port) with the bundled data. */
    public static BackendServer start(int port) {
        try (InputStream in = BackendServer.class.getResourceAsStream(DATA_RESOURCE)) {
            return start(port, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static BackendServer start(int port, String json) throws IOException {
        return new BackendServer(port, (Map<String, Object>) wholeNumbers(JSON.fromJson(json)));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While down, each call is cut off unanswered, as an unreachable back-end leaves it. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The fields of each "log" call so far, oldest first. */
    public List<Map<String, String>> logEntries() {
        return insurer.logEntries();
    }

    /** The last password made by "generatePssword" for the login, or null. */
    public String lastGeneratedPassword(String login) {
        return insurer.lastGeneratedPassword(login);
    }

    /** Arguments: [port [data file]]; otherwise the system properties stub.port and stub.data. */
    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8787"));
        String data = args.length > 1 ? args[1] : System.getProperty("stub.data");
        BackendServer server = data == null ? start(port) : start(port, Path.of(data));
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        // The connection is accepted and then closed with no reply, so clients fail while reading
        // the response, not while connecting as they would with a host that cannot be reached.
        if (down) {
            exchange.close();
            return;
        }
        int status;
        String type;
        byte[] body;
        try {
            Object reply = route(exchange);
            if (reply == null) {
                status = 404;
                type = "text/plain; charset=utf-8";
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof Html html) {
                status = 200;
                type = "text/html; charset=utf-8";
                body = html.text().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                type = "application/json; charset=utf-8";
                body = JSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (BadRequest e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply for the request: a JSON tree, an Html page, or null for 404. */
    private Object route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        if (method.equals("POST")) {
            Map<String, String> form = Form.body(exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes());
            switch (path) {
                case "login": return insurer.login(form);
                case "generatePssword": return insurer.generatePassword(form);
                case "messages": return insurer.messages(form);
                case "findDoctors": return insurer.findDoctors(form);
                case "account": return insurer.account(form);
                case "accountForClient": return insurer.accountForClient(form);
                case "charges": return insurer.account(form);
                case "chargesForYear": return insurer.chargesForYear(form);
                case "ehic": return insurer.ehic(form);
                case "costComparision": return new Html(insurer.costComparison(form));
                case "doctors": return insurer.doctors(form);
                case "osvc": return insurer.osvc(form);
                case "drugs": return insurer.drugs(form);
                case "preventiveProgram": return insurer.preventiveProgram(form);
                case "log":
                    insurer.log(form);
                    return new Html("OK");
                default: return null;
            }
        }
        if (!method.equals("GET")) {
            return null;
        }
        Map<String, List<String>> query = Form.query(exchange.getRequestURI().getRawQuery());
        switch (path) {
            case "findPharmacy": return insurer.pharmacies();
            case "findCPZP": return insurer.branches();
            case "findEmergency": return insurer.emergencies();
            case "updates": return insurer.updates(requestBaseUrl(exchange));
            case "interactions/drugs": return interactions.drugs(query);
            case "interactions/interactions": return interactions.interactions(query);
            case "interactions/food": return interactions.food(query);
            default: break;
        }
        if (path.startsWith("interactions/description/")) {
            return interactions.description(path.substring("interactions/description/".length()));
        }
        if (path.startsWith("staticData/")) {
            return page(path.substring("staticData/".length()));
        }
        if (path.startsWith("static/") && path.endsWith(".html")) {
            return page(path.substring("static/".length(), path.length() - ".html".length()));
        }
        return null;
    }

    private Html page(String type) {
        String html = insurer.staticPage(type);
        return html == null ? null : new Html(html);
    }

    /** The base URL the client used (its Host header), so page links also work through 10.0.2.2 or adb reverse. */
    private String requestBaseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null || host.isBlank() ? baseUrl() : "http://" + host + "/";
    }

    /** Moshi reads every JSON number as a Double; whole ones become Long so they are written without ".0". */
    private static Object wholeNumbers(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put((String) k, wholeNumbers(v)));
            return copy;
        }
        if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            list.forEach(v -> copy.add(wholeNumbers(v)));
            return copy;
        }
        if (value instanceof Double d && d == Math.rint(d) && !d.isInfinite()) {
            return d.longValue();
        }
        return value;
    }

    /** A text reply that is not JSON (HTML pages; the plain "OK" of log). */
    private record Html(String text) {
    }
}
