/*
 * Registers a new account with Firebase email/password auth and writes a matching UserNode record
 * under UserNode/<uid>. register checks each field in turn and then the network. The auth call and
 * the database write are chained, so the record is written only after the account exists. The
 * record marks a customer with roll 0 and provider "email"; it is cached in SharedPrefs, and the
 * task is cleared before DiscoverActivity opens.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

/**
 * Creates a customer account (roll 0) and its UserNode, caches it and opens DiscoverActivity.
 */
public class RegisterationActivity extends BaseActivity {

    FirebaseAuth mAuth = Utils.getFirebaseAuth();
    EditText et_fname, et_email, et_phone, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        et_fname = findViewById(R.id.et_fname);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Final because the nested callbacks below read name, email and phone after this method
        // returns.
        final String name = et_fname.getText().toString().trim();
        final String email = et_email.getText().toString().trim();
        final String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        if (TextUtils.isEmpty(name)) {
            et_fname.setError("Enter your Name");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            et_email.setError("Enter a valid Email");
        } else if (phone.length() < 10) {
            et_phone.setError("Enter a valid Phone Number");
        } else if (password.length() < 6) {
            et_password.setError("Password must be at least 6 characters");
        } else if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check your Internet Connection");
        } else {
            showProgressDialog();
            mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    // On failure, such as an address already in use, the dialog is hidden, the
                    // message is shown and nothing is written to the database.
                    if (!task.isSuccessful()) {
                        hideProgressDialog();
                        showToastMessage("" + task.getException().getMessage());
                        return;
                    }
                    final UserNode userNode = new UserNode();
                    // Creating the account also signs the new user in, so getUid returns that
                    // user's uid.
                    userNode.setUid(mAuth.getUid());
                    userNode.setFullName(name);
                    userNode.setEmail(email);
                    userNode.setNo(phone);
                    userNode.setProvider("email");
                    // Creation time in epoch milliseconds, read from the device clock.
                    userNode.setCreatedAt(System.currentTimeMillis());
                    userNode.setRoll(0);
                    // Stored under the uid, the same path LoginActivity reads when routing a user.
                    Utils.getFirebaseDatabaseInstance().child("UserNode").child(userNode.getUid()).setValue(userNode, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            hideProgressDialog();
                            // The copy cached here is the local object built above, not a fresh
                            // read from the database.
                            SharedPrefs.setObjectData(RegisterationActivity.this, SharedPrefs.currentUser, userNode);
                            Intent intent = new Intent(RegisterationActivity.this, DiscoverActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                }
            });
        }
    }
}
