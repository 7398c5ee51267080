// Stub server: a small working replacement for the company's PHP server, which can't be had here.
// It answers each .php script the app posts to, in the form the app parses, from the master data
// in stubs/server/data.txt, and keeps what the app sends in memory so that the check scripts can
// confirm it. Run: java stubs/server/stubserver/StubServer.java [port] [data file]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final int PORT = 8787;

    /** Master data: table name, then its rows as column to value. */
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** What the app sent: store name, then record number, then the posted form. */
    private final Map<String, Map<String, Map<String, String>>> sent = new ConcurrentHashMap<>();
    private final String dataFile;

    StubServer(String dataFile) throws IOException {
        this.dataFile = dataFile;
        List<Map<String, String>> rows = null;
        String[] header = null;
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("@")) {
                rows = new ArrayList<>();
                tables.put(line.substring(1).trim(), rows);
                header = null;
            } else if (header == null) {
                header = line.split("\t");
            } else {
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < header.length; i++) {
                    String cell = i < cells.length ? cells[i] : "";
                    row.put(header[i], cell.equals("today") ? LocalDate.now().toString() : cell);
                }
                rows.add(row);
            }
        }
    }

    /** Starts a server on 127.0.0.1:port, or leaves the one already listening there. */
    public static void ensureRunning(int port, String dataFile) throws IOException {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", new StubServer(dataFile)::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        ensureRunning(port, args.length > 1 ? args[1] : "stubs/server/data.txt");
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String script = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (script.startsWith("app/")) {
            body = Files.readAllBytes(Paths.get(dataFile).resolveSibling("ticker.apk"));
        } else {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer;
            try {
                answer = answer(script, form);
            } catch (RuntimeException e) {
                answer = "error";
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one script, or null for a script the server doesn't have. */
    String answer(String script, Map<String, String> form) {
        switch (script) {
            case "login.php":
                return rows("users", form, "username=USER_NAME", "password==PASSWORD");
            case "searchcustomer.php":
                return rows("customers", form, "user_name=SALES_ID", "cust_name~CUST_NAME");
            case "searchroute.php":
                return rows("routes", form, "name=SALES_ID");
            case "searchcarabayar.php":
                return rows("carabayar", form);
            case "searchdiscount.php":
                return rows("discounts", form, "user_name=KODE_SALES");
            case "searchgroup.php":
                return rows("groups", form);
            case "searchberitaharian.php":
                return rows("news", form, "username=KEPADA");
            case "searchitem.php":
                return rows("items", form);
            case "sendcusttickertoserver.php":
                return store("custticker", form.get("history_no"), form);
            case "custtickerhistorynocheck.php":
                return check("custticker", form.get("history_no"), "NO_TIKET");
            case "sendtoserver.php":
                return store("salesorder", form.get("noso"), form);
            case "historynocheck.php":
                return check("salesorder", form.get("noso"), "NO_TIKET");
            case "sendabsentoserver.php":
                return store("absen", form.get("history_no"), form);
            case "absenhistorynocheck.php":
                return check("absen", form.get("history_no"), "NO_TIKET_ABSEN");
            case "insertsendcheckintoserver.php":
                return store("checkin", form.get("history_no"), form);
            case "insertcheckinhistorynocheck.php":
                return check("checkin", form.get("history_no"), "NO_TIKET_CHECKIN");
            case "sendtrackingtoserver.php":
                return store("tracking", form.get("history_no"), form);
            case "trackinghistorynocheck.php":
                return check("tracking", form.get("history_no"), "NO_TIKET");
            case "updateroutehistory.php":
                return store("checkout", form.get("cust_code") + " " + form.get("check_in"), form);
            case "searchsellhistory.php":
                return rows("sellhistory", form, "custcode=CUST_CODE");
            case "achievement.php":
                return achievement(form.get("name"), Integer.parseInt(form.get("bulan")), Integer.parseInt(form.get("tahun")));
            default:
                return null;
        }
    }

    /**
     * The rows of a table that pass every filter "field=COLUMN" (equal, any case), "field==COLUMN"
     * (equal) or "field~COLUMN" (contains, any case), as a JSON array; tidakadadata for none.
     */
    private String rows(String table, Map<String, String> form, String... filters) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : tables.get(table)) {
            boolean keep = true;
            for (String filter : filters) {
                String[] part = filter.split("==|=|~", 2);
                String posted = form.getOrDefault(part[0], "");
                String value = row.get(part[1]);
                if (filter.contains("==")) keep &= value.equals(posted);
                else if (filter.contains("=")) keep &= value.equalsIgnoreCase(posted.trim());
                else keep &= value.toUpperCase().contains(posted.trim().toUpperCase());
            }
            if (!keep) continue;
            if (json.length() > 1) json.append(',');
            json.append('{');
            String separator = "";
            for (Map.Entry<String, String> cell : row.entrySet()) {
                if (cell.getKey().equals("PASSWORD")) continue;
                json.append(separator).append(quote(cell.getKey())).append(':').append(quote(cell.getValue()));
                separator = ",";
            }
            json.append('}');
        }
        return json.length() == 1 ? "tidakadadata" : json.append(']').toString();
    }

    /** Keeps a sent record under its number; error when the number is missing. */
    private String store(String name, String number, Map<String, String> form) {
        if (number == null || number.isEmpty() || number.startsWith("null ")) return "error";
        sent.computeIfAbsent(name, k -> new ConcurrentHashMap<>()).put(number, form);
        return "sukses";
    }

    /** Confirms a sent record: its number under the key the app reads, or tidakadadata. */
    private String check(String name, String number, String key) {
        if (number == null || !sent.getOrDefault(name, Map.of()).containsKey(number)) return "tidakadadata";
        return "[{" + quote(key) + ":" + quote(number) + "}]";
    }

    /** The user's month target and the total of the user's orders received for that month. */
    private String achievement(String name, int month, int year) {
        for (Map<String, String> user : tables.get("users")) {
            if (!user.get("USER_NAME").equalsIgnoreCase(name)) continue;
            double total = 0;
            for (Map<String, String> order : sent.getOrDefault("salesorder", Map.of()).values()) {
                String[] date = order.getOrDefault("tanggal", "").split("[-/ ]");
                if (order.getOrDefault("emp_id", "").equalsIgnoreCase(name) && date.length >= 2
                        && Integer.parseInt(date[0]) == year && Integer.parseInt(date[1]) == month) {
                    total += Double.parseDouble(order.get("grand_total").replace(',', '.'));
                }
            }
            return "[{\"sales_target\":" + quote(user.get("SALES_TARGET")) + ",\"total\":" + quote(String.valueOf(total)) + "}]";
        }
        return "tidakadadata";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }
}
