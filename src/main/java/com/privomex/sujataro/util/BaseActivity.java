package com.privomex.sujataro.util;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.LoginActivity;

/**
 * The app's screens: a progress dialog, toasts and logging out.
 */
public class BaseActivity extends AppCompatActivity {
    private TransparentProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog(this, R.drawable.loader);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Signs out, forgets the cached user and opens the sign-in screen in a new task. */
    public void logOut() {
        Utils.getFirebaseAuth().signOut();
        SharedPrefs.clear(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
