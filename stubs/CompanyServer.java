/*
 * Stand-in for the company's REST server, which cannot be had here. It serves only what the app
 * calls, under /api/Nallinii/, on 127.0.0.1:
 *   GET   CompanyDetails                 the company from stubs/company.properties, with the URL of
 *                                        stubs/company.png, which this server serves too
 *   GET   LoyaltyMemberDetails/{number}  the stored member, 404 when the number is unknown
 *   POST  LoyaltyMemberDetails           stores a new member from its JSON body
 *   PATCH LoyaltyMemberDetails           replaces a stored member, 404 when unknown
 * Members are kept in memory. A request without the app's apikey header gets 401.
 * Start it from the project folder: java stubs/CompanyServer.java [port, default 8080]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompanyServer {

    static final Path DIR = Path.of("stubs");
    static final String API = "/api/Nallinii/";
    static final String MEMBERS = API + "LoyaltyMemberDetails";
    static final String API_KEY = "AoTgPRClwofxqrFzDYZZtA==";
    static final Pattern MOBILE = Pattern.compile("\"mobileno\"\\s*:\\s*\"([^\"]*)\"");

    final HttpServer server;
    /** The company's details, read from company.properties. */
    final Properties company = new Properties();
    /** Members by mobile number, each kept as the JSON that the app sent. */
    final Map<String, String> members = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        CompanyServer stub = new CompanyServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Company server stand-in at 127.0.0.1:" + stub.port());
    }

    CompanyServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("company.properties"))) {
            company.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    int port() {
        return server.getAddress().getPort();
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/company.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("company.png")));
        } else if (!API_KEY.equals(exchange.getRequestHeaders().getFirst("apikey"))) {
            send(exchange, 401, "Unauthorized");
        } else if (method.equals("GET") && path.equals(API + "CompanyDetails")) {
            StringBuilder json = new StringBuilder("{");
            for (String key : new String[] {"code", "name", "adD1", "adD2", "apiversion"}) {
                json.append(quote(key)).append(':').append(quote(company.getProperty(key, ""))).append(',');
            }
            String image = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/company.png";
            send(exchange, 200, "application/json", json.append("\"apI_IMAGE_URL\":").append(quote(image)).append('}'));
        } else if (method.equals("GET") && path.startsWith(MEMBERS + "/")) {
            String member = members.get(path.substring(MEMBERS.length() + 1));
            if (member == null) {
                send(exchange, 404, "Member not found");
            } else {
                send(exchange, 200, "application/json", member);
            }
        } else if (path.equals(MEMBERS) && (method.equals("POST") || method.equals("PATCH"))) {
            Matcher mobile = MOBILE.matcher(body);
            if (!mobile.find()) {
                send(exchange, 400, "mobileno is missing");
            } else if (method.equals("PATCH") && !members.containsKey(mobile.group(1))) {
                send(exchange, 404, "Member not found");
            } else {
                members.put(mobile.group(1), body);
                send(exchange, 200, method.equals("POST") ? "Member registered" : "Member updated");
            }
        } else {
            send(exchange, 404, "Not found");
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain", text);
    }

    private static void send(HttpExchange exchange, int status, String type, CharSequence text) throws IOException {
        send(exchange, status, type, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
