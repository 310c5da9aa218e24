// Stand-in server's paths of the home screen (activity/DashBoard): the day's counters, the order-type ring, the recent
// orders, the device token and the broker token. All are worked out from the store: "orders", "trades", "positions",
// "watchlist" and "strategies" rows of the logged-in account (subsUserID), and the account's own keys.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.Routes.data;
import static stubserver.Routes.string;
import static stubserver.StubServer.message;

final class DashboardRoutes {

    /** at most this many rows in the recent orders */
    static final int RECENT_ORDERS = 10;

    private DashboardRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // GET User/GetMyDashboardData -> HeaderData {data:{appMode, scripsCount, strategyCount, tradeCount,
        // ordersCount, openPositions, tokenValid}}
        server.route("GET", "User/GetMyDashboardData", request -> {
            JsonObject account = request.account;
            int openPositions = 0;
            for (JsonObject p : store.rows("positions", account)) {
                if (p.get("position").getAsInt() != 0) {
                    openPositions++;
                }
            }
            JsonObject header = new JsonObject();
            header.add("appMode", account.get("appMode"));
            header.addProperty("scripsCount", store.rows("watchlist", account).size());
            header.addProperty("strategyCount", store.rows("strategies", account).size());
            header.addProperty("tradeCount", today(store.rows("trades", account)).size());
            header.addProperty("ordersCount", today(store.rows("orders", account)).size());
            header.addProperty("openPositions", openPositions);
            header.addProperty("tokenValid", tokenValid(account));
            return data(header);
        });

        // GET User/GetDashboardOrderTypes -> PieChartData {data:{buy, sell, cover, short}}: today's orders of the
        // account's mode (paperTrade in Paper mode, live in Auto) by signal type
        server.route("GET", "User/GetDashboardOrderTypes", request -> {
            JsonObject counts = new JsonObject();
            for (String type : new String[]{"buy", "sell", "cover", "short"}) {
                counts.addProperty(type, 0);
            }
            for (JsonObject order : ofMode(today(store.rows("orders", request.account)), request.account)) {
                String type = string(order, "signalType");
                type = type == null ? "" : type.toLowerCase(Locale.ROOT);
                if (counts.has(type)) {
                    counts.addProperty(type, counts.get(type).getAsInt() + 1);
                }
            }
            return data(counts);
        });

        // GET User/GetDashboardRecentOrders -> RecentOrderCardData {data:[{signalType, message, symbol, dateCreated}]}:
        // today's orders of the account's mode, newest first
        server.route("GET", "User/GetDashboardRecentOrders", request -> {
            List<JsonObject> orders = ofMode(today(store.rows("orders", request.account)), request.account);
            orders.sort(Comparator.comparing((JsonObject o) -> OrdersRoutes.rowDate(o, "dateCreated")).reversed());
            JsonArray cards = new JsonArray();
            for (JsonObject order : orders.subList(0, Math.min(RECENT_ORDERS, orders.size()))) {
                JsonObject card = new JsonObject();
                for (String key : new String[]{"signalType", "message", "symbol", "dateCreated"}) {
                    card.add(key, order.get(key));
                }
                cards.add(card);
            }
            return data(cards);
        });

        // POST User/UpdateDeviceToken {token} -> {message:"Updated."}; kept as the account's "deviceToken"
        server.route("POST", "User/UpdateDeviceToken", request -> {
            request.account.addProperty("deviceToken", string(request.json(), "token"));
            return message("Updated.");
        });

        // POST user/SaveAPIToken {loginSource, token} -> UserAPIResponse; kept as the account's "brokerToken" with the
        // broker it was issued for and the day (a broker session token is valid for the day it was saved)
        server.route("POST", "user/SaveAPIToken", request -> {
            JsonObject body = request.json();
            JsonObject saved = new JsonObject();
            saved.addProperty("broker", string(request.account.getAsJsonObject("settingAPI"), "assignedBrokerName"));
            saved.addProperty("loginSource", string(body, "loginSource"));
            saved.addProperty("token", string(body, "token"));
            saved.addProperty("savedOn", LocalDate.now().toString());
            request.account.add("brokerToken", saved);
            return message("Token saved.");
        });
    }

    /** The rows created today (dateCreated as the order rows write it). */
    static List<JsonObject> today(List<JsonObject> rows) {
        LocalDate today = LocalDate.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            Date created = OrdersRoutes.rowDate(row, "dateCreated");
            if (created != null && created.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The orders of the account's application mode: paper orders in Paper mode, live ones in Auto. */
    static List<JsonObject> ofMode(List<JsonObject> orders, JsonObject account) {
        boolean paper = !"Auto".equalsIgnoreCase(string(account, "appMode"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.has("paperTrade") && order.get("paperTrade").getAsBoolean() == paper) {
                out.add(order);
            }
        }
        return out;
    }

    /** A broker token saved today for the broker the account is assigned to. */
    static boolean tokenValid(JsonObject account) {
        if (!account.has("brokerToken") || !account.get("brokerToken").isJsonObject()) {
            return false;
        }
        JsonObject saved = account.getAsJsonObject("brokerToken");
        return LocalDate.now().toString().equals(string(saved, "savedOn"))
                && String.valueOf(string(account.getAsJsonObject("settingAPI"), "assignedBrokerName"))
                .equalsIgnoreCase(string(saved, "broker"));
    }
}
