// Stand-in server's paths of the settings part: the six trade-settings tabs (broker, trade rules, signal sources,
// trading key, trade notifications, SMS configuration), the profile page (profile, password, licence, referral,
// support) and the broadcast messages. Per-account data is kept under top-level keys of seed-settings.json, each
// an object keyed by the account's id (support by its admin, the account's parentID).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static stubserver.Routes.data;
import static stubserver.Routes.string;
import static stubserver.StubServer.message;

final class SettingsRoutes {

    private static final String[] SIGNAL_SOURCES = {"admin", "localPC", "watchlistSelf", "watchlistAdmin"};
    private static final String[] SIGNAL_RULES = {"entryCancelsOpenOrder", "exitCancelsOpenOrder", "exitModifyQtyUptoNP",
            "entryPlacesOrderAsPerNP", "squareOffManualCancelsAllOpenOrder", "squareOffAutoCancelsAllOpenOrder"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private SettingsRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        datesFromToday(store);

        // Broker tab: the saved broker must be one of the admin's brokers
        server.route("PUT", "User/UpdateUserSettingAPI", request -> {
            JsonObject body = request.json();
            JsonObject chosen = null;
            for (JsonElement e : store.list("adminBrokers")) {
                if (body.has("assignedAdminBrokerID") && !body.get("assignedAdminBrokerID").isJsonNull()
                        && e.getAsJsonObject().get("iD").getAsInt() == body.get("assignedAdminBrokerID").getAsInt()) {
                    chosen = e.getAsJsonObject();
                }
            }
            if (chosen == null) {
                return new StubServer.Reply(400, message("Select a broker from the list."));
            }
            JsonObject settings = request.account.getAsJsonObject("settingAPI");
            settings.add("assignedAdminBrokerID", chosen.get("iD"));
            settings.add("assignedBrokerName", chosen.get("name"));
            for (String key : new String[]{"appKey", "appSecret", "appUserID"}) {
                settings.addProperty(key, string(body, key));
            }
            JsonObject reply = settings.deepCopy();
            reply.add("adminBrokers", store.list("adminBrokers"));
            return data(reply);
        });

        // Trade Rules tab: the six rule flags of the account's trade settings (timing and money flags have their own paths)
        server.route("PUT", "User/UpdateUserSettingSignalRules", request -> {
            JsonObject body = request.json();
            JsonObject rules = request.account.getAsJsonObject("tradeSettings");
            for (String key : SIGNAL_RULES) {
                rules.addProperty(key, body.get(key).getAsBoolean());
            }
            return data(rules);
        });

        // Signals tab: where the account takes its signals from
        server.route("GET", "User/GetUserSettingSignalSource", request -> data(mine(store, "signalSources", request)));
        server.route("PUT", "User/UpdateUserSettingSignalSource", request -> {
            JsonObject body = request.json();
            JsonObject sources = mine(store, "signalSources", request);
            for (String key : SIGNAL_SOURCES) {
                sources.addProperty(key, body.get(key).getAsBoolean());
            }
            return data(sources);
        });

        // Trading Key tab: the account's key (also the login's myKey and the square-off key), and a new one on request
        server.route("GET", "User/GetMyTradingKey", request -> data(tradingKey(request.account)));
        server.route("PUT", "User/RegenerateMyTradingKey", request -> {
            String old = request.account.get("myKey").getAsString();
            String key;
            do {
                key = String.format("TK-%06X", RANDOM.nextInt(0x1000000));
            } while (key.equals(old));
            request.account.addProperty("myKey", key);
            JsonObject reply = data(tradingKey(request.account));
            reply.addProperty("message", "New key generated.");
            return reply;
        });

        // Trade Notifications tab: e-mail/SMS per event, the list sent back whole in the same order
        server.route("GET", "User/GetNotificationSettings", request -> data(mine(store, "notificationSettings", request)));
        server.route("PUT", "User/UpdateEventNotification", request -> {
            JsonArray events = mine(store, "notificationSettings", request);
            JsonArray sent = request.body.getAsJsonArray();
            for (int i = 0; i < events.size(); i++) {
                JsonObject entry = sent.get(i).getAsJsonObject();
                events.get(i).getAsJsonObject().addProperty("email", entry.has("email") && entry.get("email").getAsBoolean());
                events.get(i).getAsJsonObject().addProperty("sms", entry.has("sms") && entry.get("sms").getAsBoolean());
            }
            return data(events);
        });

        // SMS Configuration tab
        server.route("GET", "User/GetSMSConfig", request -> data(mine(store, "smsConfigs", request)));
        server.route("PUT", "User/UpdateUpdateSMSConfig", request -> {
            JsonObject body = request.json();
            JsonObject config = mine(store, "smsConfigs", request);
            config.addProperty("authKey", string(body, "authKey").trim());
            config.addProperty("senderID", string(body, "senderID").trim());
            return message("SMS configuration updated.");
        });

        // Profile page: the name is the account's own (the login answers with it), e-mail and mobile are the profile's
        server.route("GET", "User/GetMyProfile", request -> data(profile(store, request)));
        server.route("PUT", "User/UpdateMyProfile", request -> {
            JsonObject body = request.json();
            request.account.addProperty("name", string(body, "name").trim());
            JsonObject saved = mine(store, "profiles", request);
            saved.addProperty("email", string(body, "email").trim());
            saved.addProperty("mobile", string(body, "mobile").trim());
            JsonObject reply = data(profile(store, request));
            reply.addProperty("message", "Profile updated successfully.");
            return reply;
        });
        server.route("PUT", "User/ChangeMyPassword", request -> {
            JsonObject body = request.json();
            String current = string(body, "currentPassword");
            String next = string(body, "newPassword");
            if (!request.account.get("password").getAsString().equals(current)) {
                JsonObject reply = data(null);
                reply.addProperty("message", "Incorrect Password");
                return reply;
            }
            request.account.addProperty("password", next);
            JsonObject changed = new JsonObject();
            changed.add("id", request.account.get("id"));
            JsonObject reply = data(changed);
            reply.addProperty("message", "Password changed successfully.");
            return reply;
        });
        server.route("GET", "User/GetLicenseInformation", request -> {
            JsonObject licence = SettingsRoutes.<JsonObject>mine(store, "licences", request).deepCopy();
            int days = licence.remove("expiresInDays").getAsInt();
            licence.addProperty("expiry", LocalDate.now().plusDays(days).toString());
            return data(licence);
        });
        server.route("GET", "User/GetMyReferralCode", request -> data(mine(store, "referralCodes", request)));
        server.route("GET", "User/GetSupport", request -> {
            JsonElement support = store.data.getAsJsonObject("support").get(request.account.get("parentID").getAsString());
            return support == null ? new StubServer.Reply(404, message("No support contact for this account.")) : data(support);
        });

        // Broadcast messages: the account's admin's messages of the asked day ("ddMMMyyyy"), oldest first; none -> null
        server.route("POST", "User/GetUserMessages", request -> {
            SimpleDateFormat asked = new SimpleDateFormat("ddMMMyyyy", Locale.ENGLISH);
            asked.setLenient(false);
            String day;
            try {
                day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(asked.parse(String.valueOf(string(request.json(), "dateCreated"))));
            } catch (ParseException e) {
                return new StubServer.Reply(400, message("dateCreated must be like 05Jan2026."));
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : store.list("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("adminID").getAsInt() == request.account.get("parentID").getAsInt()
                        && m.get("dateCreated").getAsString().startsWith(day)) {
                    JsonObject shown = new JsonObject();
                    shown.add("id", m.get("id"));
                    shown.add("textMessage", m.get("textMessage"));
                    shown.add("dateCreated", m.get("dateCreated"));
                    found.add(shown);
                }
            }
            found.sort(Comparator.comparing(m -> m.get("dateCreated").getAsString()));
            JsonArray list = new JsonArray();
            found.forEach(list::add);
            JsonObject reply = data(found.isEmpty() ? null : list);
            reply.addProperty("message", found.isEmpty() ? "No messages for this day." : found.size() + " messages.");
            return reply;
        });
    }

    /** The seed dates messages by days before today and a time; they become dateCreated ("yyyy-MM-ddTHH:mm:ss"). */
    private static void datesFromToday(Store store) {
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("daysAgo")) {
                m.addProperty("dateCreated", LocalDate.now().minusDays(m.remove("daysAgo").getAsInt()) + "T" + m.remove("time").getAsString());
            }
        }
    }

    /** The account's entry under a per-account key of the store. */
    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T mine(Store store, String key, StubServer.Request request) {
        JsonElement entry = store.data.getAsJsonObject(key).get(request.account.get("id").getAsString());
        if (entry == null) {
            throw new IllegalStateException("no " + key + " for account " + request.account.get("id"));
        }
        return (T) entry;
    }

    private static JsonObject profile(Store store, StubServer.Request request) {
        JsonObject saved = mine(store, "profiles", request);
        JsonObject profile = new JsonObject();
        profile.add("name", request.account.get("name"));
        profile.add("username", request.account.get("username"));
        profile.add("email", saved.get("email"));
        profile.add("mobile", saved.get("mobile"));
        return profile;
    }

    private static JsonObject tradingKey(JsonObject account) {
        JsonObject key = new JsonObject();
        key.add("id", account.get("id"));
        key.add("myTradingKey", account.get("myKey"));
        return key;
    }
}
