// Stand-in for library com.google.firebase.database (DatabaseReference), written from the app's
// calls: child(String) (chained), addValueEventListener(ValueEventListener) and
// removeEventListener(ValueEventListener).
//
// HTTP contract with the server stand-in (stubs/server):
//   Request:  GET <base>firebase/<path>
//             base = System.getProperty("algofox.server.url", "http://127.0.0.1:8080/") (a missing
//             trailing "/" is added); <path> = the child names joined by "/", each segment
//             percent-encoded as UTF-8 (space -> %20, "/" inside a name never occurs: child("a/b")
//             is two segments). The root reference asks for "<base>firebase/".
//             Example: reference Users/12/NIFTY 50/MIS/My Strat ->
//             GET http://127.0.0.1:8080/firebase/Users/12/NIFTY%2050/MIS/My%20Strat
//             Header: Accept: application/json.
//   Response: 200 with a JSON body holding the value stored at that path: a number (e.g. -125.5),
//             a string, a boolean, an object (child name -> value) or an array.
//             A body of `null`, an empty body, or status 404 means "no data":
//             onDataChange gets a snapshot with exists() == false and getValue() == null.
//             Any other status, unreadable JSON or an I/O error -> onCancelled(DatabaseError).
//   The app only reads (NetPosition: Users/<subid>/<symbol>/<productType>/<strategy> -> a numeric P&L);
//   it never writes.
// Each addValueEventListener call keeps reading the value on a background thread (every POLL_MS) and
// calls onDataChange on the main looper with the first value and again whenever the value changes; after
// onCancelled it stops listening. removeEventListener stops it too: no callback reaches the listener after it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference {

    /** how often a value listener reads its value again */
    private static final long POLL_MS = 500;

    /** the reading thread of each listener that listens */
    private static final Map<ValueEventListener, Thread> LISTENING = Collections.synchronizedMap(new IdentityHashMap<>());

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) childPath.add(segment);
        }
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final String url = url();
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            Thread self = Thread.currentThread();
            Object last = null;
            for (boolean first = true; ; first = false) {
                Object value;
                try {
                    value = fetch(url);
                } catch (Exception e) {
                    main.post(() -> {
                        if (LISTENING.remove(listener, self)) listener.onCancelled(new DatabaseError());
                    });
                    return;
                }
                if (first || !Objects.equals(value, last)) {
                    DataSnapshot snapshot = new DataSnapshot(value);
                    main.post(() -> {
                        if (LISTENING.get(listener) == self) listener.onDataChange(snapshot);
                    });
                    last = value;
                }
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "firebase-stand-in");
        thread.setDaemon(true);
        LISTENING.put(listener, thread);
        thread.start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        Thread thread = LISTENING.remove(listener);
        if (thread != null) thread.interrupt();
    }

    private String url() {
        String base = System.getProperty("algofox.server.url", "http://127.0.0.1:8080/");
        StringBuilder sb = new StringBuilder(base.endsWith("/") ? base : base + "/");
        sb.append("firebase/");
        for (int i = 0; i < path.size(); i++) {
            if (i > 0) sb.append('/');
            try {
                sb.append(URLEncoder.encode(path.get(i), "UTF-8").replace("+", "%20"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static Object fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) return null;
            if (status != HttpURLConnection.HTTP_OK) throw new IllegalStateException("HTTP " + status);
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                body = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
            }
            if (body.isEmpty()) return null;
            return new Gson().fromJson(body, Object.class);
        } finally {
            connection.disconnect();
        }
    }
}
