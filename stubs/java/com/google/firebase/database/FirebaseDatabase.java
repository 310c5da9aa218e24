// Stand-in for library com.google.firebase.database (FirebaseDatabase), written from the app's
// calls: FirebaseDatabase.getInstance().getReference(). Needs no Firebase app configuration;
// reads go over HTTP to the server stand-in (contract at the top of DatabaseReference.java).
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The root of the database tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }
}
