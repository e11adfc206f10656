package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the app's backend server, which can't be had here. It listens on 127.0.0.1:8080
 * (CommonUrl.BASE_URL) and answers every IGoogleApi call, a POST to the call's name with a JSON
 * body, from the request and its own state: the users, games and transactions it holds in memory
 * while it runs, seeded from stubs/backend/seed.json.
 */
public class BackendStub implements HttpHandler {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> games = new ArrayList<>();
    private final List<JsonObject> transactions = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "stubs/backend/seed.json");
        System.out.println("Stand-in backend listening on http://127.0.0.1:8080/");
    }

    public static BackendStub start(String seedFile) throws IOException {
        BackendStub stub = new BackendStub();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            stub.addUser(user.getAsJsonObject());
        }
        for (JsonElement game : seed.getAsJsonArray("games")) {
            stub.games.add(game.getAsJsonObject());
        }
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        stub.server.createContext("/", stub);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = answer(exchange.getRequestURI().getPath().substring(1), request);
        byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The answer to one call, or null for a call this backend does not have. */
    JsonObject answer(String call, JsonObject request) {
        JsonObject user = find(users, "user_id", text(request, "user_id"));
        switch (call) {
            case "login": {
                JsonObject found = find(users, "mobile", text(request, "mobile"));
                if (found == null || !text(found, "password").equals(text(request, "password"))) {
                    return fail("Invalid mobile number or password");
                }
                JsonObject answer = ok("Login successful");
                answer.addProperty("user_id", text(found, "user_id"));
                answer.addProperty("user_name", text(found, "name"));
                answer.addProperty("email", text(found, "email"));
                answer.addProperty("mobile_no", text(found, "mobile"));
                answer.addProperty("mobile", text(found, "mobile"));
                answer.addProperty("notification_status", "1");
                answer.addProperty("security_pin", text(found, "security_pin"));
                return answer;
            }
            case "checkMobile": {
                if (find(users, "mobile", text(request, "mobile")) != null) {
                    return fail("This mobile number is already registered");
                }
                JsonObject answer = ok("OTP sent");
                answer.addProperty("otp", String.format(Locale.ROOT, "%04d", random.nextInt(10000)));
                return answer;
            }
            case "register": {
                if (find(users, "mobile", text(request, "mobile")) != null) {
                    return fail("This mobile number is already registered");
                }
                JsonObject added = new JsonObject();
                for (String key : new String[]{"name", "email", "mobile", "password", "security_pin"}) {
                    added.addProperty(key, text(request, key));
                }
                added.addProperty("points", 0);
                addUser(added);
                return ok("Registration successful. Please log in.");
            }
            case "apicheckuserfortransferamt": {
                JsonObject found = find(users, "mobile", text(request, "mobile_no"));
                if (found == null) {
                    return fail("User not registered");
                }
                JsonObject answer = ok(null);
                answer.addProperty("user_name", text(found, "name"));
                return answer;
            }
            case "apiroulettegame": {
                JsonObject answer = ok(null);
                JsonArray active = new JsonArray(), declared = new JsonArray();
                for (JsonObject game : games) {
                    JsonObject row = new JsonObject();
                    boolean open = !game.has("result");
                    for (String key : new String[]{"game_id", "game_name", "open_time", "close_time"}) {
                        row.addProperty(key, text(game, key));
                    }
                    row.addProperty("open_time_sort", LocalTime.parse(text(game, "open_time"),
                            DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)).toString());
                    row.addProperty("msg", open ? "Betting is running" : "Result declared");
                    row.addProperty("msg_status", open ? "1" : "0");
                    if (open) {
                        active.add(row);
                    } else {
                        row.addProperty("result", text(game, "result"));
                        declared.add(row);
                    }
                }
                answer.add("active_result", active);
                answer.add("declare_result", declared);
                return answer;
            }
            case "apicheckroulettegamestatus": {
                JsonObject game = find(games, "game_id", text(request, "game_id"));
                boolean open = game != null && !game.has("result");
                JsonObject answer = ok(open ? null : "Betting is closed for this game");
                answer.addProperty("game_status", open ? "1" : "0");
                return answer;
            }
        }
        if (!call.startsWith("api")) {
            return null;
        }
        if (user == null) {
            return fail("User not found");
        }
        switch (call) {
            case "apiuserwalletbalance": {
                JsonObject answer = ok(null);
                answer.addProperty("wallet_amt", text(user, "points"));
                return answer;
            }
            case "apiusertransferwalletbalance":
                return transfer(user, find(users, "mobile", text(request, "mobile_no")), request);
            case "apiwallettransactionhistory": {
                JsonObject answer = ok(null);
                answer.add("in_history", history(user, "in", null, null));
                answer.add("out_history", history(user, "out", null, null));
                return answer;
            }
            case "apigetstatement": {
                DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy-M-d");
                JsonArray list = history(user, null, LocalDate.parse(text(request, "date_from"), day),
                        LocalDate.parse(text(request, "date_to"), day));
                if (list.size() == 0) {
                    return fail("No transactions found for these dates");
                }
                JsonObject answer = ok(null);
                answer.add("transaction_history", list);
                return answer;
            }
            case "apigetuserpaymentdetails": {
                JsonObject details = new JsonObject();
                for (String key : new String[]{"paytm_number", "google_pay_number", "phone_pay_number"}) {
                    details.addProperty(key, text(user, key));
                }
                JsonObject answer = ok(null);
                JsonArray list = new JsonArray();
                list.add(details);
                answer.add("payment_details", list);
                return answer;
            }
            case "apiadduserupidetails": {
                String type = text(request, "upi_type");
                String[] keys = type.equals("1") ? new String[]{"paytm_number", "paytm_no"}
                        : type.equals("2") ? new String[]{"google_pay_number", "google_pay_no"}
                        : new String[]{"phone_pay_number", "phon_pay_no"};
                user.addProperty(keys[0], text(request, keys[1]));
                return ok("Number saved");
            }
            case "apiadduserbankdetails":
                for (String key : new String[]{"bank_name", "branch_address", "ac_holder_name", "ac_number", "ifsc_code"}) {
                    user.addProperty(key, text(request, key));
                }
                return ok("Bank details saved");
        }
        return null;
    }

    private JsonObject transfer(JsonObject sender, JsonObject receiver, JsonObject request) {
        long amount;
        try {
            amount = Long.parseLong(text(request, "amount"));
        } catch (NumberFormatException e) {
            return fail("Enter a valid amount");
        }
        if (receiver == null) {
            return fail("User not registered");
        }
        if (amount <= 0 || amount > sender.get("points").getAsLong()) {
            return fail("You don't have enough points");
        }
        sender.addProperty("points", sender.get("points").getAsLong() - amount);
        receiver.addProperty("points", receiver.get("points").getAsLong() + amount);
        String requestNumber = "TX" + (1000 + transactions.size() / 2);
        String note = text(request, "transfer_note");
        record(sender, "out", amount, "Sent to " + text(receiver, "name"), note, requestNumber);
        record(receiver, "in", amount, "Received from " + text(sender, "name"), note, requestNumber);
        return ok(amount + " points sent to " + text(receiver, "name"));
    }

    private void record(JsonObject user, String way, long amount, String note, String transferNote, String requestNumber) {
        JsonObject row = new JsonObject();
        row.addProperty("transaction_id", String.valueOf(transactions.size() + 1));
        row.addProperty("user_id", text(user, "user_id"));
        row.addProperty("amount", String.valueOf(amount));
        row.addProperty("transaction_type", way.equals("in") ? "Credit" : "Debit");
        row.addProperty("transaction_note", note);
        row.addProperty("transfer_note", transferNote);
        row.addProperty("amount_status", way);
        row.addProperty("insert_date", LocalDateTime.now().format(STAMP));
        row.addProperty("tx_request_number", requestNumber);
        transactions.add(row);
    }

    /** The user's transactions, of one way when way is given, dated within from..to when given. */
    private JsonArray history(JsonObject user, String way, LocalDate from, LocalDate to) {
        JsonArray list = new JsonArray();
        for (JsonObject row : transactions) {
            LocalDate date = LocalDateTime.parse(text(row, "insert_date"), STAMP).toLocalDate();
            if (text(row, "user_id").equals(text(user, "user_id"))
                    && (way == null || text(row, "amount_status").equals(way))
                    && (from == null || (!date.isBefore(from) && !date.isAfter(to)))) {
                list.add(row);
            }
        }
        return list;
    }

    private void addUser(JsonObject user) {
        user.addProperty("user_id", String.valueOf(users.size() + 1));
        for (String key : new String[]{"paytm_number", "google_pay_number", "phone_pay_number"}) {
            user.addProperty(key, "");
        }
        users.add(user);
    }

    private static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject row : rows) {
            if (text(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "true");
        if (msg != null) {
            answer.addProperty("msg", msg);
        }
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = ok(msg);
        answer.addProperty("status", "false");
        return answer;
    }
}
