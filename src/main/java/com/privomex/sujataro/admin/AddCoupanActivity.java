/*
 * Admin form that saves a coupon under a new push key in Coupan. All four fields are required. The
 * three numeric fields are parsed as whole numbers, and the coupon is stamped with its creation
 * time before the write, and the screen closes once the write completes.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

/**
 * A new coupon under Coupan/&lt;key&gt;: its code, the minimum order, the percentage off and the
 * largest discount.
 */
public class AddCoupanActivity extends BaseActivity {

    EditText code, minorder, percentage, maxdiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupan);
        code = findViewById(R.id.code);
        minorder = findViewById(R.id.minorder);
        percentage = findViewById(R.id.percentage);
        maxdiscount = findViewById(R.id.maxdiscount);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCoupan();
            }
        });
    }

    private void addCoupan() {
        // Fields are checked in order, and the first empty one gets the error and ends the method,
        // so one tap shows at most one error.
        for (EditText field : new EditText[]{code, minorder, percentage, maxdiscount}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError("Required");
                return;
            }
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check Internet Connection");
            return;
        }
        Coupan coupan = new Coupan();
        coupan.setCoupanCode(code.getText().toString().trim());
        // The trimmed text is parsed as an int, so "500" is stored as the number 500, not as text.
        coupan.setMinOrderValue(Integer.parseInt(minorder.getText().toString().trim()));
        coupan.setCoupanPercentage(Integer.parseInt(percentage.getText().toString().trim()));
        coupan.setMaxDiscount(Integer.parseInt(maxdiscount.getText().toString().trim()));
        // Creation time in epoch milliseconds, read from the device clock.
        coupan.setCreatedAt(System.currentTimeMillis());
        showProgressDialog();
        // push() makes a new key on every submit, so saving the same code twice stores two
        // separate coupons.
        Utils.getFirebaseDatabaseInstance().child("Coupan").push().setValue(coupan, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                hideProgressDialog();
                finish();
            }
        });
    }
}
