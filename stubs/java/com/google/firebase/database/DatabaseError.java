// Stand-in for library com.google.firebase.database (DatabaseError), written from the app's
// listeners (onCancelled(DatabaseError)).
package com.google.firebase.database;

/** Why a read failed (HTTP status other than 200/404, bad JSON or an I/O error). */
public class DatabaseError {

    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
