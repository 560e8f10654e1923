/*
 * Admin form that saves a product under <category>/<key>, where the category is chosen from a
 * spinner filled by the "categories" intent extra. saveProduct checks the selection and the
 * required fields, then parses the sizes text into a size-to-price map. It then fills the shared
 * product object, writes it, and closes the screen when the write completes. The key is assigned
 * on the first save and kept in product, so a repeat save from the same screen overwrites the same
 * record instead of adding another.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A new product of a category ("categories" lists them), stored under &lt;category&gt;/&lt;key&gt;.
 * Sizes are written as "size:price" pairs separated by commas, e.g. "1:250, 2:480".
 */
public class AddModelActivity extends BaseActivity {

    Spinner spinnercategory;
    EditText productname, desc, price, image, sizes;
    CheckBox stock;
    /**
     * One Product per screen; its uid carries over between submits.
     */
    Product product = new Product();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_model);
        spinnercategory = findViewById(R.id.spinnercategory);
        productname = findViewById(R.id.productname);
        desc = findViewById(R.id.desc);
        price = findViewById(R.id.price);
        image = findViewById(R.id.image);
        sizes = findViewById(R.id.sizes);
        stock = findViewById(R.id.stock);
        // Expects the "categories" extra to be an ArrayList of category names.
        ArrayList<String> categories = (ArrayList<String>) getIntent().getSerializableExtra("categories");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnercategory.setAdapter(dataAdapter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProduct();
            }
        });
    }

    private void saveProduct() {
        // The spinner selects nothing when the category list is empty.
        if (spinnercategory.getSelectedItem() == null) {
            showToastMessage("Add a Category first");
            return;
        }
        // Only name, price and sizes are required; description and image may be left blank.
        for (EditText field : new EditText[]{productname, price, sizes}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError("Required");
                return;
            }
        }
        HashMap<String, String> inventory = new HashMap<>();
        // For "1:250, 2:480", splitting on commas gives "1:250" and " 2:480", and each part
        // becomes a trimmed entry: 1 maps to 250 and 2 maps to 480.
        for (String pair : sizes.getText().toString().split(",")) {
            String[] sizeAndPrice = pair.split(":");
            // String.split drops trailing empty parts, so "1:" gives one part and is rejected, and
            // "a:b:c" gives three and is rejected as well; a trailing comma, as in "1:250,", is
            // simply ignored.
            if (sizeAndPrice.length != 2) {
                sizes.setError("Write sizes as size:price, size:price");
                return;
            }
            // When a size appears twice, the later price replaces the earlier one.
            inventory.put(sizeAndPrice[0].trim(), sizeAndPrice[1].trim());
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check Internet Connection");
            return;
        }
        String category = spinnercategory.getSelectedItem().toString().trim();
        // The key and creation time are set only on the first save, so a retry keeps both.
        if (product.getUid() == null) {
            product.setUid(Utils.getFirebaseDatabaseInstance().child(category).push().getKey());
            product.setCreated_at("" + System.currentTimeMillis());
        }
        product.setProduct_name(productname.getText().toString().trim());
        product.setDescription(desc.getText().toString().trim());
        product.setPrice(price.getText().toString().trim());
        // A blank field stores no image: Picasso refuses an empty path but loads null as nothing.
        String imageUrl = image.getText().toString().trim();
        product.setImage_url(imageUrl.isEmpty() ? null : imageUrl);
        product.setCategory_name(category);
        product.setInventory(inventory);
        // Stored as 1 when the box is checked and 0 when it is not.
        product.setStock(stock.isChecked() ? 1 : 0);
        showProgressDialog();
        // The category name is used directly as the top-level database node.
        Utils.getFirebaseDatabaseInstance().child(category).child(product.getUid()).setValue(product, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                hideProgressDialog();
                finish();
            }
        });
    }
}
