/*
 * Signs a user in with Firebase email/password auth, then reads that user's record under
 * UserNode/<uid> to choose the next screen. signIn checks the fields and the network before any
 * call goes out. On success it passes the uid to routeUser, which keeps the progress dialog up
 * until the database read returns. The record is cached in SharedPrefs before the next screen
 * starts, and the task is cleared so Back cannot return to this form.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

/**
 * Sign-in with email and password. The signed-in user's UserNode is cached and routes the user,
 * as SplashActivity does: roll 1 to AdminHome, any other to DiscoverActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Obtained once when the activity is constructed; signIn uses it to sign in, and its callback
     * reads the uid from it.
     */
    FirebaseAuth mAuth = Utils.getFirebaseAuth();
    EditText et_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterationActivity.class));
            }
        });
    }

    private void signIn() {
        // Only the email is trimmed, so leading or trailing spaces in the password count as part
        // of it.
        String email = et_email.getText().toString().trim();
        String password = et_password.getText().toString();
        // The checks stop at the first failure, so one tap shows at most one error, and the
        // network is only checked once both fields are filled.
        if (TextUtils.isEmpty(email)) {
            et_email.setError("Enter your Email");
        } else if (TextUtils.isEmpty(password)) {
            et_password.setError("Enter your Password");
        } else if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check your Internet Connection");
        } else {
            showProgressDialog();
            // Passing the activity ties the listener to its lifecycle, so the callback is dropped
            // if the activity stops before sign-in completes.
            mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // The progress dialog is left showing here; routeUser hides it once the
                        // profile read returns.
                        routeUser(mAuth.getUid());
                    } else {
                        hideProgressDialog();
                        // String concatenation turns a null exception message into the text "null"
                        // instead of handing null to the toast.
                        showToastMessage("" + task.getException().getMessage());
                    }
                }
            });
        }
    }

    private void routeUser(String uid) {
        // A single read, not a live listener, so later edits to the record do not route the user
        // again.
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                hideProgressDialog();
                // With no record under the uid, the dialog is hidden and the user stays on this
                // screen.
                if (dataSnapshot.exists()) {
                    UserNode currentUserNode = dataSnapshot.getValue(UserNode.class);
                    // Cached before the next activity starts, so that screen can read the current
                    // user from SharedPrefs straight away.
                    SharedPrefs.setObjectData(LoginActivity.this, SharedPrefs.currentUser, currentUserNode);
                    Intent intent = new Intent(LoginActivity.this, currentUserNode.getRoll() == 1 ? AdminHome.class : DiscoverActivity.class);
                    // NEW_TASK with CLEAR_TASK finishes this activity and every one beneath it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                hideProgressDialog();
            }
        });
    }
}
