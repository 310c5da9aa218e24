// Stand-in server's paths of the table screens (fragment/Orders, fragment/WatchList): which columns each
// account shows. The flags are kept per account ("subsUserID") in the store lists "uiOrderTrade" (one entry a
// page: "Order", "Trade") and "uiWatchList"; an account without an entry starts with every column shown.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.message;

final class TablesRoutes {

    /** HeadersOrders' column flags */
    static final String[] ORDER_COLUMNS = {"symbol", "instrument", "type", "orderType", "productType", "price",
            "orderQty", "tradedQty", "orderID", "status", "strategy", "dateCreated", "dateUpdated", "message"};
    /** WatchListGetHeaders' / HeaderBody's column flags */
    static final String[] WATCHLIST_COLUMNS = {"inputSymbol", "exchangeSymbol", "expiry", "strike", "maxProfit",
            "maxLoss", "maxOpenPosition", "exchange", "instrumentType", "entryOrder", "exitOrder", "qty", "strategy",
            "optionType", "prodType"};

    private TablesRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;

        // GET User/GetUserUIOrderTrade?Page=Order -> HeaderForOrders {data: HeadersOrders}
        server.route("GET", "User/GetUserUIOrderTrade", request -> {
            return Routes.data(orderColumns(store, request.account, request.query.get("Page")));
        });
        // PUT User/UpdateUserUIOrderTrade HeadersOrders -> Stat {message}
        server.route("PUT", "User/UpdateUserUIOrderTrade", request -> {
            JsonObject body = request.json();
            String page = Routes.string(body, "page");
            JsonObject saved = orderColumns(store, request.account, page == null ? "Order" : page);
            copyFlags(body, saved, ORDER_COLUMNS);
            return message("Columns updated.");
        });

        // GET User/GetUserUIWatchList -> WatchListGetHeadersMain {data: WatchListGetHeaders}
        server.route("GET", "User/GetUserUIWatchList", request -> {
            JsonObject reply = watchListColumns(store, request.account).deepCopy();
            reply.remove("subsUserID");
            return Routes.data(reply);
        });
        // PUT User/UpdateUserUIWatchList HeaderBody -> UpdateHeaderRessponse {message}
        server.route("PUT", "User/UpdateUserUIWatchList", request -> {
            copyFlags(request.json(), watchListColumns(store, request.account), WATCHLIST_COLUMNS);
            return message("Columns updated.");
        });
    }

    /** The account's saved order-table columns of this page, created with every column shown. */
    private static JsonObject orderColumns(Store store, JsonObject account, String page) {
        int subsUserID = account.get("id").getAsInt();
        for (JsonElement e : store.list("uiOrderTrade")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("subsUserID").getAsInt() == subsUserID && page.equalsIgnoreCase(o.get("page").getAsString())) {
                return o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", store.list("uiOrderTrade").size() + 1);
        o.addProperty("subsUserID", subsUserID);
        for (String column : ORDER_COLUMNS) {
            o.addProperty(column, true);
        }
        o.addProperty("page", page);
        store.list("uiOrderTrade").add(o);
        return o;
    }

    /** The account's saved watch-list columns, created with every column shown. */
    private static JsonObject watchListColumns(Store store, JsonObject account) {
        int subsUserID = account.get("id").getAsInt();
        for (JsonElement e : store.list("uiWatchList")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("subsUserID").getAsInt() == subsUserID) {
                return o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", store.list("uiWatchList").size() + 1);
        o.addProperty("subsUserID", subsUserID);
        for (String column : WATCHLIST_COLUMNS) {
            o.addProperty(column, true);
        }
        store.list("uiWatchList").add(o);
        return o;
    }

    /** Copies the known flags the request carries; flags it leaves out keep their saved value. */
    private static void copyFlags(JsonObject from, JsonObject to, String[] columns) {
        for (String column : columns) {
            if (from.has(column) && !from.get(column).isJsonNull()) {
                to.addProperty(column, from.get(column).getAsBoolean());
            }
        }
    }
}
