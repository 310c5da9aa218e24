// Stand-in server's paths: what each of UserService's requests does on the store. The paths that every screen
// shares are here; each part of the app has its own class (<Area>Routes, with static void register(StubServer)).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import static stubserver.StubServer.message;

final class Routes {

    /** the parts of the app, each with a class <Area>Routes and a data file seed-<area>.json, where present */
    static final String[] AREAS = {"dashboard", "watchlist", "orders", "positions", "settings", "tables"};

    private Routes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // POST User/authenticate {username, password} -> UserLoginResponse
        server.openRoute("POST", "User/authenticate", request -> {
            JsonObject body = request.json();
            JsonObject account = store.login(string(body, "username"), string(body, "password"));
            if (account == null) {
                return new StubServer.Reply(400, message("The user name or password is incorrect."));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token", store.issueToken(account));
            reply.addProperty("name", account.get("name").getAsString());
            reply.addProperty("myKey", account.get("myKey").getAsString());
            reply.addProperty("id", account.get("id").getAsInt());
            reply.addProperty("parentID", account.get("parentID").getAsInt());
            reply.add("logoImage", account.get("logoImage"));
            return reply;
        });

        // the header of every screen: trading on/off and the application mode
        server.route("GET", "User/GetTradeStatus", request -> {
            JsonObject stats = new JsonObject();
            stats.addProperty("subsUserID", request.account.get("id").getAsInt());
            stats.add("tradeStarted", request.account.get("tradeStarted"));
            stats.add("appMode", request.account.get("appMode"));
            return data(stats);
        });
        server.route("PUT", "User/UpdateTradeStatus", request -> {
            request.account.addProperty("tradeStarted", request.json().get("tradeStatus").getAsBoolean());
            return message("Trade status updated.");
        });
        server.route("PUT", "User/UpdateAppMode", request -> {
            request.account.addProperty("appMode", string(request.json(), "appMode"));
            return message("Mode Switch");
        });

        // the broker settings (Broker tab, broker-token refresh) and the trade rules and timing (several screens)
        server.route("GET", "User/GetUserSettingAPI", request -> {
            JsonObject settings = request.account.getAsJsonObject("settingAPI").deepCopy();
            settings.add("adminBrokers", store.list("adminBrokers"));
            return data(settings);
        });
        server.route("GET", "User/GetUserSettingSignalRules", request -> data(request.account.get("tradeSettings")));

        // the symbol and strategy drop-downs of the order screens and net positions: the account's own
        server.route("GET", "User/GetOrderBookFilterData", request -> {
            Set<String> symbols = new LinkedHashSet<>();
            for (String list : new String[]{"orders", "trades", "positions", "orderLogs"}) {
                for (JsonObject row : store.rows(list, request.account)) {
                    symbols.add(row.get("symbol").getAsString());
                }
            }
            JsonArray filterSymbols = new JsonArray();
            for (String symbol : symbols) {
                JsonObject o = new JsonObject();
                o.addProperty("name", symbol);
                filterSymbols.add(o);
            }
            JsonObject raw = new JsonObject();
            raw.add("filterSymbols", filterSymbols);
            JsonArray filterStrategies = new JsonArray();
            store.rows("strategies", request.account).forEach(filterStrategies::add);
            raw.add("filterStrategies", filterStrategies);
            return data(raw);
        });

        DashboardRoutes.register(server);
        WatchlistRoutes.register(server);
        OrdersRoutes.register(server);
        PositionsRoutes.register(server);
        SettingsRoutes.register(server);
        TablesRoutes.register(server);
    }

    static JsonObject data(JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    /** Row values in order: empty ones first, numbers (also number text) by value, other text without regard to case. */
    static int compareValues(JsonElement a, JsonElement b) {
        String x = a == null || a.isJsonNull() ? "" : a.getAsString();
        String y = b == null || b.isJsonNull() ? "" : b.getAsString();
        if (x.isEmpty() || y.isEmpty()) {
            return Boolean.compare(!x.isEmpty(), !y.isEmpty());
        }
        try {
            return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
        } catch (NumberFormatException text) {
            return x.compareToIgnoreCase(y);
        }
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
