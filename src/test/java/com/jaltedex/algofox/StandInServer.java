package com.jaltedex.algofox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.jaltedex.algofox.classes.singleton.Ids;

import com.jaltedex.algofox.retrofit.RetrofitClient;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test rule: a fresh server stand-in on a free port, which the app's RetrofitClient is pointed at. */
public class StandInServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty(RetrofitClient.SERVER_URL_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        // Material keeps a showing snackbar until its timeout, a message of this test's looper: it is let run, or the
        // next test's snackbar would wait behind it, held only weakly. Sliding in (250 ms), a short one's 1.5 s and
        // sliding out take just over 2 s, twice that for one queued behind it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.stop();
        System.clearProperty(RetrofitClient.SERVER_URL_PROPERTY);
    }

    /** Logs the demo account in as LoginActivity does: a token from the stand-in in the preferences, and Ids. */
    public JsonObject logIn() {
        JsonObject account = server.store.accounts().get(0).getAsJsonObject();
        ApplicationProvider.getApplicationContext().getSharedPreferences("AlgoFoxSharedPref", Context.MODE_PRIVATE).edit()
                .putString("AuthToken", server.store.issueToken(account))
                .putString("Name", account.get("name").getAsString())
                .putString("key", account.get("myKey").getAsString())
                .putInt("sid", account.get("id").getAsInt())
                .putInt("id", account.get("parentID").getAsInt())
                .commit();
        Ids.subid = account.get("id").getAsInt();
        Ids.id = account.get("parentID").getAsInt();
        Ids.tradingKey = account.get("myKey").getAsString();
        return account;
    }

    /**
     * Runs the main looper, its clock moving 20 ms a round (network callbacks, drawing, delays), until the condition holds
     * with every call of the app answered, so that a late reply can not change what was seen.
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            boolean answered = callsAnswered();
            shadowOf(Looper.getMainLooper()).idle();
            if (answered && callsAnswered() && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether each of OkHttp's call threads that may be calling this stand-in waits for work, its replies handed to the main looper. */
    private static boolean callsAnswered() {
        String calling = "OkHttp " + System.getProperty(RetrofitClient.SERVER_URL_PROPERTY);
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if ((name.equals("OkHttp Dispatcher") || name.startsWith(calling))
                    && Arrays.stream(thread.getValue()).noneMatch(frame -> frame.getMethodName().equals("getTask"))) {
                return false;
            }
        }
        return true;
    }
}
