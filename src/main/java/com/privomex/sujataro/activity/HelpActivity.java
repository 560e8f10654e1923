/*
 * Collects a help query (name, email, phone and message) and saves it to the Firebase database.
 * Submitting checks the fields first, then needs a signed-in user and network access. It writes a
 * QueryNode with status open under "QueryNode/" plus a push key, notifies the admin through Utils
 * and closes the screen. A separate button opens the phone dialer, and the phone field is
 * prefilled from the signed-in account.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.QueryNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    AppCompatEditText et_fname, et_email, et_mob;
    EditText et_message;
    Button btn_register, callnow;
    Toolbar toolbar;
    /**
     * Root database reference used for the write. The push key is taken from a second Utils
     * reference, and both point at the same "QueryNode" child.
     */
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    private FirebaseAuth mAuth = Utils.getFirebaseAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            // Html.fromHtml colours the title white. Each action-bar call below has its own try,
            // so a failure in one does not skip the others.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Need a Help</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        findViews();
    }


    private void findViews(){
        et_fname = findViewById(R.id.et_fname);
        et_email = findViewById(R.id.et_email);
        et_mob = findViewById(R.id.et_mob);
        et_message = findViewById(R.id.et_message);
        btn_register = findViewById(R.id.btn_register);
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so field errors show even for a user who is not signed
                // in; only a valid form reaches the sign-in check.
                if(ed_validated()){
                    if(mAuth.getCurrentUser()==null){
                        showToastMessage("Please Login First");
                    }else{
                        performRegister();
                    }

                }
            }
        });
        callnow = findViewById(R.id.callnow);
        callnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in; unlike ACTION_CALL it
                // needs no CALL_PHONE permission granted at runtime.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "+15555550100"));
                startActivity(intent);
            }
        });

        // Prefills the phone field from the Firebase user, which is filled for phone sign-in; a
        // null number leaves the field empty.
        if(mAuth.getCurrentUser()!=null){
            et_mob.setText(mAuth.getCurrentUser().getPhoneNumber());
        }
    }



    /**
     * Does nothing but show a toast when offline. Otherwise the progress dialog stays up until the
     * completion listener hides it on success or on error.
     */
    private void performRegister(){
        if(Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            QueryNode queryNode = new QueryNode();
            // The timestamp comes from the device clock in epoch milliseconds, not from the
            // server.
            queryNode.setCreatedAt(System.currentTimeMillis());
            queryNode.setEmail(et_email.getText().toString().trim());
            queryNode.setMessage(et_message.getText().toString().trim());
            queryNode.setName(et_fname.getText().toString().trim());
            queryNode.setQueryStatus(QueryNode.statusOpen);
            // If reading the uid throws, the query is still saved, just without a user id.
            try{
                queryNode.setUserId(mAuth.getCurrentUser().getUid());
            }catch (Exception e){

                e.printStackTrace();
            }

            queryNode.setPhoneNumber(et_mob.getText().toString().trim());
            // push().getKey() creates a unique, time-ordered key on the client without writing
            // anything. Storing it as UID lets the record carry its own path key.
            String key = Utils.getFirebaseDatabaseInstance().child("QueryNode").push().getKey();
            queryNode.setUID(key);
            firebaseDatabase.child("QueryNode").child(key).
                    setValue(queryNode, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            if (databaseError == null) {
                                hideProgressDialog();
                                // An admin notification is sent only after the write succeeds,
                                // then the screen closes. On error the user stays on the form with
                                // the database message shown.
                                Utils.pushNotificationInFirebase("Admin","Received New Query","");
                                showToastMessage("Successfully "+"Posted Your Query!");
                                finish();
                            } else {
                                hideProgressDialog();
                                Toast.makeText(HelpActivity.this, "" + databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
        else{
            showToastMessage("Please Check your Internet Connection");
        }
    }


    /**
     * Fields are checked in order: name, email, phone, message. The first failure sets an error
     * and focus and returns, so only one error shows at a time. The checks use untrimmed text, so
     * whitespace-only input counts as filled.
     */
    private boolean ed_validated() {
        if (TextUtils.isEmpty(et_fname.getText().toString())) {
            et_fname.setError("Please enter valid  Name");
            et_fname.setFocusable(true);
            et_fname.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_email.getText().toString()) || !isEmailValid(et_email.getText().toString())) {
            et_email.setError("Please Enter valid Email");
            et_email.setFocusable(true);
            et_email.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_mob.getText().toString())) {
            et_mob.setError("Please Enter valid Phone No");
            et_mob.setFocusable(true);
            et_mob.requestFocus();
            return false;
        }


        else if (TextUtils.isEmpty(et_message.getText().toString())) {
            et_message.setError("Please Enter Valid Message");
            et_message.setFocusable(true);
            et_message.requestFocus();
            return false;
        }


        return true;
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        int id = item.getItemId();
        // The home item runs onBackPressed and then also falls through to the superclass handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {



        }
    }
}
