// Stand-in for Firebase Authentication (a sign-in service, not rebuilt): a sign-in's result; the
// app reads the signed-in user from FirebaseAuth.getCurrentUser.
package com.google.firebase.auth;

public class AuthResult {
}
