// Stand-in for library com.google.firebase.database (ValueEventListener), written from the app's
// listeners. Both methods are called on the main looper.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
