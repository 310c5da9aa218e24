// Stand-in for library com.google.firebase.database (DatabaseError), written from the app's
// listeners (onCancelled(DatabaseError)), which read nothing of it.
package com.google.firebase.database;

/** A read failed (HTTP status other than 200/404, bad JSON or an I/O error). */
public class DatabaseError {

    DatabaseError() {
    }
}
