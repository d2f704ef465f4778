// Stand-in for the app's backend, which can't be had. It serves the addresses the app names, over
// http (port 80) and https (port 443), from the data files beside it (the ad settings, categories
// and groups); the groups, push tokens and lock recovery details the app sends are kept in memory.
// Start it alone with: java -Dbackend.keystore=... -Dbackend.keystore.password=... stubs/backend/server/Backend.java
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    private static final Path DATA = Paths.get(System.getProperty("backend.data", "stubs/backend"));
    private static final List<String> NUMBERS = Arrays.asList("categoryid", "groupid");

    private final Table categories = new Table("categories.tsv");
    private final Table groups = new Table("groups.tsv");
    private final Map<String, Integer> tokens = new LinkedHashMap<>();
    private final Map<String, String[]> recovery = new HashMap<>();

    private Backend() throws IOException {
    }

    /** Serves until stopped; where a backend already holds the ports, it says so and ends. */
    public static void main(String[] args) throws Exception {
        Backend backend = new Backend();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", backend::handle);
                server.start();
            }
            System.out.println("backend: serving http on 80 and https on 443");
        } catch (BindException alreadyServed) {
            System.out.println("backend: ports 80 and 443 are taken; using the backend there");
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("backend.keystore.password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("backend.keystore")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        readParams(exchange.getRequestURI().getRawQuery(), params);
        readParams(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/musically/public_group.json":
                body = new String(Files.readAllBytes(DATA.resolve("public_group.json")), StandardCharsets.UTF_8);
                break;
            case "/notify.php":
                body = notifyToken(params.get("token"));
                break;
            case "/category.php":
                body = "{\"category\": " + categories.json(categories.rows) + "}";
                break;
            case "/groups.php":
                body = params.containsKey("linked") ? addGroup(params)
                        : "{\"Groups\": " + groups.json(groupsWhere("categoryid", params.get("categoryid"), false)) + "}";
                break;
            case "/searchgroup.php":
                body = "{\"data\": " + groups.json(groupsWhere("groupname", params.get("text"), true)) + "}";
                break;
            case "/resetpass.php":
                body = saveRecovery(params);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readParams(String encoded, Map<String, String> params) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Each token gets its number once: the same token keeps it. */
    private String notifyToken(String token) {
        if (token == null || token.isEmpty()) {
            return "{\"isSuccess\": false}";
        }
        Integer number = tokens.get(token);
        if (number == null) {
            number = tokens.size() + 1;
            tokens.put(token, number);
        }
        return "{\"isSuccess\": true, \"tokenRef\": " + number + "}";
    }

    /** With contains, the rows whose column holds the value ignoring case; else those equal to it. */
    private List<String[]> groupsWhere(String column, String value, boolean contains) {
        int index = groups.keys.indexOf(column);
        String wanted = value == null ? "" : value.toLowerCase();
        List<String[]> found = new ArrayList<>();
        for (String[] row : groups.rows) {
            String cell = row[index].toLowerCase();
            if (contains ? cell.contains(wanted) : cell.equals(wanted)) {
                found.add(row);
            }
        }
        return found;
    }

    private String addGroup(Map<String, String> params) {
        if (!groupsWhere("linked", params.get("linked"), false).isEmpty()) {
            return result("false", "This group link is already added.");
        }
        params.put("groupid", String.valueOf(groups.rows.size() + 1));
        String[] row = new String[groups.keys.size()];
        for (int i = 0; i < row.length; i++) {
            row[i] = params.getOrDefault(groups.keys.get(i), "");
        }
        groups.rows.add(row);
        return result("true", "Your group is added.");
    }

    private String saveRecovery(Map<String, String> params) {
        String mobile = params.get("mobileno");
        if (mobile == null || mobile.isEmpty()) {
            return result("false", "Mobile number is missing.");
        }
        recovery.put(mobile, new String[] {params.get("password"), params.get("dob"), params.get("gender")});
        return result("true", "Your password details are saved.");
    }

    private static String result(String isSuccess, String message) {
        return "{\"isSuccess\": \"" + isSuccess + "\", \"massage\": " + quote(message) + "}";
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < ' ') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** A tab-separated data file: its first line names the columns, each further line is a row. */
    private static class Table {
        final List<String> keys;
        final List<String[]> rows = new ArrayList<>();

        Table(String file) throws IOException {
            List<String> lines = Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8);
            keys = Arrays.asList(lines.get(0).split("\t"));
            for (String line : lines.subList(1, lines.size())) {
                if (!line.isEmpty()) {
                    rows.add(line.split("\t", -1));
                }
            }
        }

        String json(List<String[]> selected) {
            StringBuilder out = new StringBuilder("[");
            for (String[] row : selected) {
                out.append(out.length() > 1 ? ", {" : "{");
                for (int i = 0; i < keys.size(); i++) {
                    String value = NUMBERS.contains(keys.get(i)) && row[i].matches("\\d+") ? row[i] : quote(row[i]);
                    out.append(i > 0 ? ", " : "").append(quote(keys.get(i))).append(": ").append(value);
                }
                out.append('}');
            }
            return out.append(']').toString();
        }
    }
}
