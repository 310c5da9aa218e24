package com.jaltedex.algofox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltedex.algofox.retrofit.RetrofitClient;

import org.junit.rules.ExternalResource;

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
        server.stop();
        System.clearProperty(RetrofitClient.SERVER_URL_PROPERTY);
    }

    /** Runs the main looper until the condition holds (the app's network callbacks arrive there). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
