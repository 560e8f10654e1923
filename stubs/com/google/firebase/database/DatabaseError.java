// Stand-in for the Firebase realtime database (not served here): an error. The in-process tree
// never fails, so nothing makes one; the type is what the app's listeners take.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
