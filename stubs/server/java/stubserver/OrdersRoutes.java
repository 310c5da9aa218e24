// Stand-in server's paths of the order book, the trade book and the order logs (activity/Orders, Trades, OrderLogs).
// All three take an OrderRequest {symbol, strategy, startDate, endDate, status, orderByCol, orderByAsc, pageNumber,
// pageSize} and answer {totalRecords, data}: the store's rows of the caller, filtered, kept inside the date range,
// sorted and paged.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Routes.compareValues;
import static stubserver.Routes.string;
import static stubserver.StubServer.message;

final class OrdersRoutes {

    /** dateCreated/dateUpdated as the screens read them ("05 March 2024 09:20:15.000 AM") */
    static final String ROW_DATE = "dd MMMM yyyy hh:mm:ss.SSS a";
    /** startDate/endDate as TimeLists sends them */
    static final String REQUEST_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** per list, sort columns the screens send under other names than the row keys (the order table its "Type" label) */
    private static final Map<String, Map<String, String>> ALIASES = Map.of(
            "orders", Map.of("type", "signalType"), "orderLogs", Map.of("signalid", "id", "processed", "appMode"));

    private OrdersRoutes() {
    }

    static void register(StubServer server) {
        // seed rows carry "daysAgo" and a "time" (and "updated") of day instead of dates, so that they fall on the
        // same days relative to today whenever the server starts
        for (String list : new String[]{"orders", "trades", "orderLogs"}) {
            for (JsonElement e : server.store.list(list)) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("daysAgo")) {
                    int daysAgo = row.remove("daysAgo").getAsInt();
                    row.addProperty("dateCreated", dayAt(daysAgo, row.remove("time").getAsString()));
                    if (row.has("updated")) {
                        row.addProperty("dateUpdated", dayAt(daysAgo, row.remove("updated").getAsString()));
                    }
                }
            }
        }
        server.route("POST", "User/GetOrderBook", request -> book(server.store, "orders", request));
        server.route("POST", "User/GetTradeBook", request -> book(server.store, "trades", request));
        server.route("POST", "User/GetLogsOrder", request -> book(server.store, "orderLogs", request));
    }

    private static Object book(Store store, String list, StubServer.Request request) {
        JsonObject body = request.json();
        Date start;
        Date end;
        try {
            start = requestDate(string(body, "startDate"));
            end = requestDate(string(body, "endDate"));
        } catch (ParseException e) {
            return new StubServer.Reply(400, message("Dates must look like " + REQUEST_DATE + "."));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.rows(list, request.account)) {
            if (!matches(row, "symbol", string(body, "symbol")) || !matches(row, "strategy", string(body, "strategy"))
                    || !matches(row, "status", string(body, "status"))) {
                continue;
            }
            Date created = rowDate(row, "dateCreated");
            if ((start != null || end != null) && (created == null || start != null && created.before(start)
                    || end != null && created.after(end))) {
                continue;
            }
            rows.add(row);
        }

        String column = string(body, "orderByCol");
        String key = column == null || column.isBlank() ? "dateCreated" : keyOf(store.list(list), column.trim(), list);
        if (key == null) {
            return new StubServer.Reply(400, message("Unknown sort column: " + column));
        }
        boolean ascending = body.has("orderByAsc") && body.get("orderByAsc").getAsBoolean();
        rows.sort(ascending ? valueOrder(key) : valueOrder(key).reversed());

        long page = Math.max(1, body.has("pageNumber") ? body.get("pageNumber").getAsInt() : 1);
        long size = body.has("pageSize") && body.get("pageSize").getAsInt() > 0 ? body.get("pageSize").getAsInt() : rows.size();
        JsonArray data = new JsonArray();
        for (long i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(rows.get((int) i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalRecords", rows.size());
        reply.add("data", data);
        return reply;
    }

    /** A filter left null or blank lets every row through; otherwise the row's value must equal it (any case). */
    private static boolean matches(JsonObject row, String key, String wanted) {
        return wanted == null || wanted.isBlank() || wanted.equalsIgnoreCase(string(row, key));
    }

    /** The row key a sort column names (any case; else the list's alias of it), or null when the rows have no such key. */
    private static String keyOf(JsonArray rows, String column, String list) {
        String alias = ALIASES.getOrDefault(list, Map.of()).get(column.toLowerCase(Locale.ROOT));
        for (String wanted : new String[]{column, alias}) {
            for (JsonElement e : rows) {
                for (String key : e.getAsJsonObject().keySet()) {
                    if (key.equalsIgnoreCase(wanted)) {
                        return key;
                    }
                }
            }
        }
        return rows.isEmpty() ? "dateCreated" : null;
    }

    /** Dates compare as dates, other values as compareValues orders them. */
    private static Comparator<JsonObject> valueOrder(String key) {
        return (a, b) -> {
            if (key.startsWith("date")) {
                return Comparator.nullsFirst(Comparator.<Date>naturalOrder()).compare(rowDate(a, key), rowDate(b, key));
            }
            return compareValues(a.get(key), b.get(key));
        };
    }

    private static Date requestDate(String text) throws ParseException {
        return text == null || text.isBlank() ? null : new SimpleDateFormat(REQUEST_DATE, Locale.ENGLISH).parse(text.trim());
    }

    static Date rowDate(JsonObject row, String key) {
        String text = string(row, key);
        for (String pattern : new String[]{ROW_DATE, REQUEST_DATE}) {
            try {
                return text == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** "HH:mm:ss" on the day daysAgo days before today, as a row date */
    static String dayAt(int daysAgo, String time) {
        String[] hms = time.split(":");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
        day.set(Calendar.MINUTE, Integer.parseInt(hms[1]));
        day.set(Calendar.SECOND, Integer.parseInt(hms[2]));
        day.set(Calendar.MILLISECOND, 0);
        return new SimpleDateFormat(ROW_DATE, Locale.ENGLISH).format(day.getTime());
    }
}
