// Stand-in server's in-memory store: the seed file's JSON, changed by the requests, plus the issued tokens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** the whole data set: "accounts" and the lists the routes work on */
    public final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();

    Store(JsonObject data) {
        this.data = data;
    }

    static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json is not on the class path");
            }
            Store store = new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            // each part of the app has its own seed file beside seed.json; their top-level keys are added
            for (String area : Routes.AREAS) {
                try (InputStream part = Store.class.getResourceAsStream("/seed-" + area + ".json")) {
                    if (part != null) {
                        JsonObject o = JsonParser.parseReader(new InputStreamReader(part, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (String key : o.keySet()) {
                            store.data.add(key, o.get(key));
                        }
                    }
                }
            }
            return store;
        }
    }

    public JsonArray accounts() {
        return data.getAsJsonArray("accounts");
    }

    /** The account with this username and password, or null. */
    public synchronized JsonObject login(String username, String password) {
        for (JsonElement e : accounts()) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("username").getAsString().equalsIgnoreCase(String.valueOf(username))
                    && account.get("password").getAsString().equals(password)) {
                return account;
            }
        }
        return null;
    }

    public synchronized String issueToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    public synchronized JsonObject accountForToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** The account's rows of a list: those whose subsUserID is the account's id. */
    public List<JsonObject> rows(String name, JsonObject account) {
        int id = account.get("id").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("subsUserID") && row.get("subsUserID").getAsInt() == id) {
                out.add(row);
            }
        }
        return out;
    }

    /** A list kept by the server (created empty on first use). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }
}
