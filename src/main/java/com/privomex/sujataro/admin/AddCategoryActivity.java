/*
 * Admin screen that creates a category from a name and a picture chosen with the system content
 * picker. addCategory first reserves a push key, which names both the storage file and the
 * database record under Categories/<key>. It uploads the picture, fetches the picture's download
 * URL, then writes the CategoryHomeModel. The steps are chained in callbacks, so the record is
 * written only after the upload and the URL lookup succeed; the screen closes once the write
 * completes.
 */
package com.privomex.sujataro.admin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

/**
 * A new category: its name and a picture picked on the device, uploaded to storage, then stored
 * under Categories/&lt;key&gt; with the picture's download URL.
 */
public class AddCategoryActivity extends BaseActivity {

    /**
     * Request code that ties the picker's result back to this screen in onActivityResult.
     */
    static final int PICK_IMAGE = 1;
    EditText name;
    ImageView pic;
    /**
     * Null until a picture is picked; addCategory will not go on while it is null.
     */
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        name = findViewById(R.id.name);
        pic = findViewById(R.id.pic);
        findViewById(R.id.pickimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCategory();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves any earlier choice in place, and a new pick replaces it.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            imageUri = data.getData();
            // Shows the chosen picture as a preview before anything is uploaded.
            Glide.with(this).load(imageUri).into(pic);
        }
    }

    private void addCategory() {
        final String categoryName = name.getText().toString().trim();
        if (TextUtils.isEmpty(categoryName)) {
            name.setError("Enter the Category Name");
        } else if (imageUri == null) {
            showToastMessage("Please pick an Image");
        } else if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check Internet Connection");
        } else {
            showProgressDialog();
            // push().getKey() makes a unique key on the device without writing anything to the
            // database.
            final String key = Utils.getFirebaseDatabaseInstance().child("Categories").push().getKey();
            // Using the same key for the file and the record means each picture pairs with exactly
            // one category.
            final StorageReference photoRef = FirebaseStorage.getInstance().getReference().child("Categories").child(key);
            photoRef.putFile(imageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The download URL exists only after the upload finishes, so it is fetched
                    // inside the success callback.
                    photoRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            CategoryHomeModel category = new CategoryHomeModel();
                            category.setmTextCategoryHome(categoryName);
                            category.setmImageCategoryHome(uri.toString());
                            // The key is also stored inside the record as its UID.
                            category.setUID(key);
                            Utils.getFirebaseDatabaseInstance().child("Categories").child(key).setValue(category, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    hideProgressDialog();
                                    // Called once the write completes, so the category list
                                    // beneath this screen can already see the new record.
                                    finish();
                                }
                            });
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    hideProgressDialog();
                    showToastMessage("" + e.getMessage());
                }
            });
        }
    }
}
