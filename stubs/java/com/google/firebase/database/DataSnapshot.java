// Stand-in for library com.google.firebase.database (DataSnapshot), written from the app's calls:
// exists(), getValue().
package com.google.firebase.database;

/**
 * The value read at a path, as Gson parses JSON into Object: Double for numbers, String, Boolean,
 * Map for objects, List for arrays; null when there is no data.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }
}
