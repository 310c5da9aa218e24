// Stand-in server's paths: what each of UserService's requests does on the store.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.message;

final class Routes {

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
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
