// Stand-in server's paths of net positions (with the live P&L read by the Firebase stand-in), risk, time and money
// management. A position row ("positions") has PositionBook's keys plus averagePrice, lastPrice and the day's
// buyQty/sellQty/shortQty/coverQty; its P&L is position * (lastPrice - averagePrice). Risk limits per strategy
// live in "riskLimits" (RiskDataMain.RiskData keys); timing and money flags in the account's tradeSettings.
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

final class PositionsRoutes {

    private PositionsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // Firebase stand-in: GET firebase/Users/<subid>/<symbol>/<productType>/<strategy> -> the P&L (a number)
        server.openRoute("GET", "firebase/*", request -> {
            String[] p = request.path.split("/");
            if (p.length != 6 || !"Users".equals(p[1])) {
                return new StubServer.Reply(404, null);
            }
            synchronized (store) {
                JsonObject owner = new JsonObject(); // the account the path names by its id
                owner.addProperty("id", p[2]);
                Double pnl = null;
                for (JsonObject row : store.rows("positions", owner)) {
                    if (p[3].equals(string(row, "symbol")) && p[4].equals(string(row, "productType"))
                            && p[5].equals(string(row, "strategy"))) {
                        pnl = (pnl == null ? 0 : pnl) + pnl(row);
                    }
                }
                // A path that matches no position gets a 404 here, whereas the Firebase Realtime
                // Database REST API answers a read of a path that holds no data with status 200
                // and the body null.
                return pnl == null ? new StubServer.Reply(404, null) : round(pnl);
            }
        });

        // POST User/GetPositionBook (PositionRequest): the account's open positions, filtered, sorted and paged
        server.route("POST", "User/GetPositionBook", request -> {
            JsonObject body = request.json();
            String symbol = string(body, "symbol");
            String strategy = string(body, "strategy");
            List<JsonObject> open = new ArrayList<>();
            for (JsonObject row : store.rows("positions", request.account)) {
                if (num(row, "position") != 0 && (symbol == null || symbol.equals(string(row, "symbol")))
                        && (strategy == null || strategy.equals(string(row, "strategy")))) {
                    JsonObject out = row.deepCopy();
                    out.addProperty("unpl", String.valueOf(round(pnl(row))));
                    open.add(out);
                }
            }
            String col = body.has("orderByCol") && !body.get("orderByCol").isJsonNull() ? string(body, "orderByCol") : "dateCreated";
            String key = "upnl".equalsIgnoreCase(col) ? "unpl" : col;
            Comparator<JsonObject> order = (a, b) -> compareValues(a.get(key), b.get(key));
            open.sort(body.has("orderByAsc") && body.get("orderByAsc").getAsBoolean() ? order : order.reversed());
            long size = body.has("pageSize") ? body.get("pageSize").getAsLong() : Integer.MAX_VALUE;
            long page = body.has("pageNumber") ? Math.max(1, body.get("pageNumber").getAsLong()) : 1;
            JsonArray rows = new JsonArray();
            for (long i = (page - 1) * size; i < open.size() && i < page * size; i++) {
                rows.add(open.get((int) i));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("totalRecords", open.size());
            reply.add("data", rows);
            return reply;
        });

        // GET User/GetPositionBookSummary: the day's quantities and the open positions' counts and P&L
        server.route("GET", "User/GetPositionBookSummary", request -> {
            int active = 0, longs = 0, shorts = 0;
            double longProfit = 0, shortProfit = 0;
            long buy = 0, sell = 0, shortQty = 0, cover = 0;
            for (JsonObject row : store.rows("positions", request.account)) {
                double position = num(row, "position");
                if (position > 0) {
                    longs++;
                    longProfit += pnl(row);
                } else if (position < 0) {
                    shorts++;
                    shortProfit += pnl(row);
                }
                active += position != 0 ? 1 : 0;
                buy += (long) num(row, "buyQty");
                sell += (long) num(row, "sellQty");
                shortQty += (long) num(row, "shortQty");
                cover += (long) num(row, "coverQty");
            }
            JsonObject s = new JsonObject();
            s.addProperty("totalActiveTrades", active);
            s.addProperty("totalLongTrades", longs);
            s.addProperty("totalShortTrades", shorts);
            s.addProperty("totalLongProfit", Math.round(longProfit));
            s.addProperty("totalShortProfit", Math.round(shortProfit));
            s.addProperty("totalBuy", buy);
            s.addProperty("totalSell", sell);
            s.addProperty("totalShort", shortQty);
            s.addProperty("totalCover", cover);
            return data(s);
        });

        // POST User/SquareOffSymbol (SquareOffData): closes the open positions in that symbol and product
        server.route("POST", "User/SquareOffSymbol", request -> {
            JsonObject body = request.json();
            if (!request.account.get("myKey").getAsString().equals(string(body, "myTradingKey"))) {
                return new StubServer.Reply(400, message("Invalid trading key."));
            }
            String symbol = string(body, "symbol");
            int closed = 0;
            for (JsonObject row : store.rows("positions", request.account)) {
                if (num(row, "position") != 0 && String.valueOf(symbol).equals(string(row, "symbol"))
                        && String.valueOf(string(body, "productType")).equals(string(row, "productType"))
                        && matches(body, row, "exchange") && matches(body, row, "instrument")) {
                    squareOff(store, request.account, row);
                    closed++;
                }
            }
            if (closed == 0) {
                return new StubServer.Reply(404, message("No open position in " + symbol + "."));
            }
            return message("Square off order placed for " + symbol + ".");
        });

        // DELETE User/SquareOffAll?MyTradingKey=: closes every open position of the account
        server.route("DELETE", "User/SquareOffAll", request -> {
            if (!keyMatches(request)) {
                return new StubServer.Reply(400, message("Invalid trading key."));
            }
            int closed = 0;
            for (JsonObject row : store.rows("positions", request.account)) {
                if (num(row, "position") != 0) {
                    squareOff(store, request.account, row);
                    closed++;
                }
            }
            return message(closed == 0 ? "No open positions." : closed + " positions squared off.");
        });

        // DELETE User/SyncPosition?MyTradingKey=: reconciles each position with the day's quantities
        server.route("DELETE", "User/SyncPosition", request -> {
            if (!keyMatches(request)) {
                return new StubServer.Reply(400, message("Invalid trading key."));
            }
            int changed = 0;
            for (JsonObject row : store.rows("positions", request.account)) {
                long net = (long) (num(row, "buyQty") - num(row, "sellQty") - num(row, "shortQty") + num(row, "coverQty"));
                if (net != (long) num(row, "position")) {
                    row.addProperty("position", net);
                    row.addProperty("lastUpdated", now());
                    changed++;
                }
            }
            return message("Positions synced: " + changed + " updated.");
        });

        // POST User/GetRiskManagement (RiskSendData): the account's limits, per strategy (strategyID 0: all)
        server.route("POST", "User/GetRiskManagement", request -> {
            int strategy = request.json().has("strategyID") ? request.json().get("strategyID").getAsInt() : 0;
            JsonArray out = new JsonArray();
            for (JsonObject row : store.rows("riskLimits", request.account)) {
                if (strategy == 0 || row.get("subsUserStrategyID").getAsInt() == strategy) {
                    out.add(row);
                }
            }
            return data(out);
        });

        // PUT User/UpdateRiskManagement (RiskDataMain.RiskData): keeps the limits of that strategy
        server.route("PUT", "User/UpdateRiskManagement", request -> {
            JsonObject body = request.json();
            String[] limits = {"maxTradePerMinute", "maxTradePerDay", "maxTradePerScrip", "maxPositionLong",
                    "maxPositionShort", "maxPositionOpen", "maxOrderPerDay", "maxProfitPortfolio", "maxLossPortfolio",
                    "tradeLTPRange"};
            for (JsonObject row : store.rows("riskLimits", request.account)) {
                if (body.has("id") && row.get("id").getAsInt() == body.get("id").getAsInt()) {
                    for (String limit : limits) {
                        if (body.has(limit) && body.get(limit).getAsDouble() < 0) {
                            return new StubServer.Reply(400, message(limit + " cannot be negative."));
                        }
                    }
                    for (String limit : limits) {
                        if (body.has(limit)) {
                            row.add(limit, body.get(limit));
                        }
                    }
                    return message("Risk limits of " + string(row, "strategyName") + " updated.");
                }
            }
            return new StubServer.Reply(404, message("No such risk limits."));
        });

        // PUT User/UpdateTradeTiming (UpdateTime): start, end and auto square-off times, kept as HH:mm:ss
        server.route("PUT", "User/UpdateTradeTiming", request -> {
            JsonObject body = request.json();
            String[] keys = {"tradeStartTime", "tradeEndTime", "squareOffTimeAuto"};
            String[] times = new String[3];
            for (int i = 0; i < 3; i++) {
                times[i] = time(string(body, keys[i]));
                if (times[i] == null) {
                    return new StubServer.Reply(400, message(keys[i] + " is not a time."));
                }
            }
            if (times[0].compareTo(times[1]) >= 0) {
                return new StubServer.Reply(400, message("The start time must be before the end time."));
            }
            JsonObject settings = request.account.getAsJsonObject("tradeSettings");
            for (int i = 0; i < 3; i++) {
                settings.addProperty(keys[i], times[i]);
            }
            return message("Trade timing updated.");
        });

        // PUT User/UpdateMoneyManagement (TradeRaw.TradeData): keeps the two money-management flags
        server.route("PUT", "User/UpdateMoneyManagement", request -> {
            JsonObject body = request.json();
            JsonObject settings = request.account.getAsJsonObject("tradeSettings");
            for (String flag : new String[]{"maxProfitCancelsOpenOrder", "maxLossCancelsOpenOrder"}) {
                if (body.has(flag)) {
                    settings.addProperty(flag, body.get(flag).getAsBoolean());
                }
            }
            return data(settings);
        });
    }

    /** Closes one open position at its last price and records the square-off order in "orders". */
    private static void squareOff(Store store, JsonObject account, JsonObject row) {
        long position = (long) num(row, "position");
        String side = position > 0 ? "SELL" : "COVER";
        String qtyKey = position > 0 ? "sellQty" : "coverQty";
        row.addProperty(qtyKey, (long) num(row, qtyKey) + Math.abs(position));
        row.addProperty("position", 0);
        row.addProperty("lastUpdated", now());
        JsonArray orders = store.list("orders");
        long id = 0, orderID = 0;
        for (JsonElement e : orders) {
            id = Math.max(id, (long) num(e.getAsJsonObject(), "id"));
            orderID = Math.max(orderID, (long) num(e.getAsJsonObject(), "orderID"));
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", id + 1);
        order.addProperty("subsUserID", account.get("id").getAsInt());
        order.addProperty("orderID", Math.max(orderID + 1, 230000000001L));
        order.addProperty("price", num(row, "lastPrice"));
        order.addProperty("triggerPrice", 0);
        order.addProperty("paperTrade", "Paper".equals(string(account, "appMode")));
        order.addProperty("squareOff", true);
        order.addProperty("orderQty", Math.abs(position));
        order.addProperty("tradedQty", Math.abs(position));
        order.addProperty("signalType", side);
        order.addProperty("status", "Complete");
        for (String k : new String[]{"symbol", "instrument", "strategy", "productType", "exchange"}) {
            order.add(k, row.get(k));
        }
        order.addProperty("orderType", "MARKET");
        String created = new SimpleDateFormat(OrdersRoutes.ROW_DATE, Locale.ENGLISH).format(new Date());
        order.addProperty("dateCreated", created);
        order.addProperty("dateUpdated", created);
        order.addProperty("message", "Square off");
        orders.add(order);
    }

    private static boolean keyMatches(StubServer.Request request) {
        String key = null;
        for (String k : request.query.keySet()) {
            if (k.equalsIgnoreCase("MyTradingKey")) {
                key = request.query.get(k);
            }
        }
        return request.account.get("myKey").getAsString().equals(key);
    }

    /** An empty or missing value in the request matches any value of the row. */
    private static boolean matches(JsonObject body, JsonObject row, String key) {
        String v = string(body, key);
        return v == null || v.isEmpty() || v.equals(string(row, key));
    }

    private static double pnl(JsonObject row) {
        return num(row, "position") * (num(row, "lastPrice") - num(row, "averagePrice"));
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** "9:05 AM" (the app's picker), "09:05" or "09:05:00" as "09:05:00"; null if it is none of them. */
    private static String time(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[]{"h:mm a", "HH:mm:ss", "HH:mm"}) {
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
            in.setLenient(false);
            try {
                return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(in.parse(text.trim()));
            } catch (ParseException next) {
                // try the next form
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
