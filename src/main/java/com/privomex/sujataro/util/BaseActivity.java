package com.privomex.sujataro.util;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.privomex.sujataro.R;

/**
 * The app's screens: a progress dialog and toasts.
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
}
