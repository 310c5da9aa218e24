// Stand-in server's watch-list paths (activity/WatchList): the account's entries in the store list "watchlist"
// (WatchListData keys), the form's drop-down options under "watchlistOptions" (DataAdd's list keys, each {id,name}),
// the symbols the form's search finds under "symbols" ({symbol, instrumentToken, instrument}), and manual orders
// placed from an entry, which go to the store list "orders" (OrderData.OrderRawData keys).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.Routes.compareValues;
import static stubserver.Routes.data;
import static stubserver.Routes.string;
import static stubserver.StubServer.message;

final class WatchlistRoutes {

    /** the keys of an entry that CreateWatchList / UpdateWatchList take from the request as they are */
    private static final String[] NUMBERS = {"exchangeID", "instrumentTypeID", "instrumentToken", "entryOrderTypeID",
            "exitOrderTypeID", "productTypeID", "quantity", "optionTypeID", "strategyID", "maxProfit", "maxLoss",
            "maxOpenPosition", "currencyID", "varQtyTypeID", "varQtyRisk", "varQtyExposure", "varQtyRoundLotSize",
            "stopLossPrice"};
    private static final String[] TEXTS = {"inputSymbol", "exchangeSymbol", "strikePrice", "expiry"};
    /** an entry's name keys, each with the id key it follows and the option list that names the id */
    private static final String[][] NAMES = {{"exchange", "exchangeID"}, {"currency", "currencyID"},
            {"instrumentType", "instrumentTypeID"}, {"optionType", "optionTypeID"},
            {"entryOrderType", "entryOrderTypeID"}, {"exitOrderType", "exitOrderTypeID"},
            {"productType", "productTypeID"}, {"strategy", "strategyID"}, {"varQtyType", "varQtyTypeID"}};

    private WatchlistRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // POST User/GetWatchList DataBody -> {totalRecords, data: one page of the account's entries}
        server.route("POST", "User/GetWatchList", request -> {
            JsonObject body = request.json();
            String search = string(body, "searchText");
            // the watch-list tables (fragment/WatchList) order by "dateCreated": entries are numbered as they are made
            String column = "dateCreated".equals(string(body, "orderByCol")) ? "id" : string(body, "orderByCol");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject entry : store.rows("watchlist", request.account)) {
                if (search == null || search.isEmpty() || contains(entry, "inputSymbol", search)
                        || contains(entry, "exchangeSymbol", search)) {
                    rows.add(entry);
                }
            }
            if (column != null && !column.isEmpty()) {
                Comparator<JsonObject> order = (a, b) -> compareValues(a.get(column), b.get(column));
                rows.sort(body.has("orderByAsc") && body.get("orderByAsc").getAsBoolean() ? order : order.reversed());
            }
            long size = body.has("pageSize") ? body.get("pageSize").getAsLong() : 15;
            long page = body.has("pageNumber") ? body.get("pageNumber").getAsLong() : 1;
            JsonArray pageRows = new JsonArray();
            for (long i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
                pageRows.add(rows.get((int) i));
            }
            JsonObject reply = data(pageRows);
            reply.addProperty("totalRecords", rows.size());
            return reply;
        });

        // GET User/GetWatchListData?ID=<id> -> {data: DataAdd}: the option lists, and the entry's values for an ID other than 0
        server.route("GET", "User/GetWatchListData", request -> {
            int id = Integer.parseInt(request.query.getOrDefault("ID", "0"));
            JsonObject reply = store.data.getAsJsonObject("watchlistOptions").deepCopy();
            if (id != 0) {
                JsonObject entry = entry(store, request.account, id);
                if (entry == null) {
                    return new StubServer.Reply(404, message("Record not found."));
                }
                for (String key : NUMBERS) {
                    reply.add(key, entry.get(key));
                }
                for (String key : TEXTS) {
                    reply.add(key, entry.get(key));
                }
            }
            reply.addProperty("id", id);
            return data(reply);
        });

        // GET User/SearchSymbol?Prefix=<typed text>-<instrument> -> {data: [{symbol, instrumentToken}]}
        server.route("GET", "User/SearchSymbol", request -> {
            String prefix = request.query.getOrDefault("Prefix", "");
            int dash = prefix.lastIndexOf('-');
            String typed = (dash < 0 ? prefix : prefix.substring(0, dash)).toUpperCase(Locale.ROOT);
            String instrument = dash < 0 ? "" : prefix.substring(dash + 1);
            JsonArray found = new JsonArray();
            for (JsonElement e : store.list("symbols")) {
                JsonObject symbol = e.getAsJsonObject();
                if (symbol.get("symbol").getAsString().toUpperCase(Locale.ROOT).startsWith(typed)
                        && (instrument.isEmpty() || instrument.equalsIgnoreCase(symbol.get("instrument").getAsString()))) {
                    JsonObject row = new JsonObject();
                    row.add("symbol", symbol.get("symbol"));
                    row.add("instrumentToken", symbol.get("instrumentToken"));
                    found.add(row);
                }
            }
            return data(found);
        });

        // POST User/CreateWatchList / PUT User/UpdateWatchList CreateWatchlistData -> {message}
        server.route("POST", "User/CreateWatchList", request -> {
            JsonObject entry = new JsonObject();
            int id = 0;
            for (JsonElement e : store.list("watchlist")) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            entry.addProperty("id", id + 1);
            entry.add("subsUserID", request.account.get("id"));
            String invalid = fill(store, request.account, entry, request.json());
            if (invalid != null) {
                return new StubServer.Reply(400, message(invalid));
            }
            store.list("watchlist").add(entry);
            return message("Record created.");
        });
        server.route("PUT", "User/UpdateWatchList", request -> {
            JsonObject body = request.json();
            JsonObject entry = entry(store, request.account, body.has("id") ? body.get("id").getAsInt() : 0);
            if (entry == null) {
                return new StubServer.Reply(404, message("Record not found."));
            }
            JsonObject changed = entry.deepCopy();
            String invalid = fill(store, request.account, changed, body);
            if (invalid != null) {
                return new StubServer.Reply(400, message(invalid));
            }
            for (String key : changed.keySet()) {
                entry.add(key, changed.get(key));
            }
            return message("Record updated.");
        });

        // DELETE User/DeleteWatchList?ID=<id>; ID 0 removes all of the account's entries
        server.route("DELETE", "User/DeleteWatchList", request -> {
            int id = Integer.parseInt(request.query.getOrDefault("ID", "-1"));
            List<JsonObject> doomed = id == 0 ? store.rows("watchlist", request.account) : new ArrayList<>();
            JsonObject one = entry(store, request.account, id);
            if (one != null) {
                doomed.add(one);
            }
            if (doomed.isEmpty() && id != 0) {
                return new StubServer.Reply(404, message("Record not found."));
            }
            for (JsonObject entry : doomed) {
                store.list("watchlist").remove(entry);
            }
            return message(doomed.size() + " record(s) deleted.");
        });

        // POST User/PlaceOrderMannual BuyOption {TransactionType, WatchListID, MyTradingKey}: an order for the entry
        server.route("POST", "User/PlaceOrderMannual", request -> {
            JsonObject body = request.json();
            String type = string(body, "TransactionType");
            if (!request.account.get("myKey").getAsString().equals(string(body, "MyTradingKey"))) {
                return new StubServer.Reply(400, message("Invalid trading key."));
            }
            JsonObject entry;
            try {
                entry = entry(store, request.account, Integer.parseInt(String.valueOf(string(body, "WatchListID"))));
            } catch (NumberFormatException e) {
                entry = null;
            }
            if (entry == null) {
                return new StubServer.Reply(404, message("Watch list entry not found."));
            }
            JsonArray orders = store.list("orders");
            int id = 0;
            long orderID = 100000000L;
            for (JsonElement e : orders) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                orderID = Math.max(orderID, e.getAsJsonObject().get("orderID").getAsLong());
            }
            String now = new SimpleDateFormat(OrdersRoutes.ROW_DATE, Locale.ENGLISH).format(new Date());
            int quantity = entry.get("quantity").getAsInt();
            JsonObject order = new JsonObject();
            order.addProperty("id", id + 1);
            order.add("subsUserID", request.account.get("id"));
            order.addProperty("orderID", orderID + 1);
            order.addProperty("price", 0.0);
            order.addProperty("triggerPrice", 0.0);
            order.addProperty("paperTrade", !"Auto".equals(request.account.get("appMode").getAsString()));
            order.addProperty("squareOff", false);
            order.addProperty("orderQty", quantity > 0 ? quantity : entry.get("varQtyRoundLotSize").getAsInt());
            order.addProperty("tradedQty", 0);
            order.addProperty("signalType", type.toUpperCase(Locale.ROOT));
            order.addProperty("status", "Pending");
            order.add("symbol", entry.get("exchangeSymbol"));
            order.add("instrument", entry.get("instrumentType"));
            order.add("strategy", entry.get("strategy"));
            order.add("productType", entry.get("productType"));
            order.add("orderType", entry.get("entryOrderType"));
            order.add("exchange", entry.get("exchange"));
            order.addProperty("dateCreated", now);
            order.addProperty("dateUpdated", now);
            order.addProperty("message", "Manual " + type.toUpperCase(Locale.ROOT) + " order from the watch list");
            orders.add(order);
            return message(type.toUpperCase(Locale.ROOT) + " order placed for " + entry.get("inputSymbol").getAsString() + ".");
        });
    }

    private static JsonObject entry(Store store, JsonObject account, int id) {
        for (JsonObject entry : store.rows("watchlist", account)) {
            if (entry.get("id").getAsInt() == id) {
                return entry;
            }
        }
        return null;
    }

    /** Copies a CreateWatchlistData body into the entry and names its ids; returns what is wrong, or null. */
    private static String fill(Store store, JsonObject account, JsonObject entry, JsonObject body) {
        for (String key : NUMBERS) {
            entry.addProperty(key, body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0);
        }
        for (String key : TEXTS) {
            entry.addProperty(key, string(body, key));
        }
        String symbol = string(entry, "inputSymbol");
        if (symbol == null || symbol.trim().isEmpty()) {
            return "Input symbol is required.";
        }
        JsonObject options = store.data.getAsJsonObject("watchlistOptions");
        for (String[] name : NAMES) {
            String found = null;
            for (JsonElement option : options.getAsJsonArray(name[0])) {
                if (option.getAsJsonObject().get("id").getAsInt() == entry.get(name[1]).getAsInt()) {
                    found = option.getAsJsonObject().get("name").getAsString();
                }
            }
            if (found == null) {
                return "Invalid " + name[1] + ": " + entry.get(name[1]).getAsInt();
            }
            entry.addProperty(name[0], found);
        }
        // the form sends the expiry as it shows it (MM/dd/yy); the list keeps the server's yyyy-MM-ddT00:00:00
        String expiry = string(entry, "expiry");
        if (expiry != null && !expiry.isEmpty()) {
            try {
                Date date = expiry.contains("/") ? strict("MM/dd/yy").parse(expiry) : strict("yyyy-MM-dd").parse(expiry);
                entry.addProperty("expiry", strict("yyyy-MM-dd").format(date) + "T00:00:00");
            } catch (ParseException e) {
                return "Invalid expiry: " + expiry;
            }
        }
        entry.add("formattedSymbol", entry.get("exchangeSymbol"));
        entry.add("clientCode", account.getAsJsonObject("settingAPI").get("appUserID"));
        return null;
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        format.setLenient(false);
        return format;
    }

    private static boolean contains(JsonObject entry, String key, String text) {
        String value = string(entry, key);
        return value != null && value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }
}
