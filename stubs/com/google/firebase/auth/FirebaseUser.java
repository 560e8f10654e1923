// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): a signed-up account.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** Accounts here sign in by email, so none has a phone number. */
    public String getPhoneNumber() {
        return null;
    }
}
