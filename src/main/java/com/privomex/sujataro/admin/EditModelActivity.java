/*
 * Reuses AddModelActivity's form. After the parent sets up its views, it fills them from the
 * product passed in, joins the inventory map into size:value pairs for the sizes field, and fixes
 * the category spinner on the product's own category.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;

import com.privomex.sujataro.model.Product;

import java.util.Map;

/**
 * Edits a product ("modelSelected") with AddModelActivity's form and saves it at the same node.
 */
public class EditModelActivity extends AddModelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = (Product) getIntent().getSerializableExtra("modelSelected");
        productname.setText(product.getProduct_name());
        desc.setText(product.getDescription());
        price.setText(product.getPrice());
        image.setText(product.getImage_url());
        stock.setChecked(product.getStock() == 1);
        StringBuilder pairs = new StringBuilder();
        if (product.getInventory() != null) {
            for (Map.Entry<String, String> entry : product.getInventory().entrySet()) {
                // Adds a comma and space before every pair except the first. For example, {S:100,
                // M:120} becomes "S:100, M:120". The pairs follow HashMap iteration order, which
                // is not fixed.
                pairs.append(pairs.length() == 0 ? "" : ", ").append(entry.getKey()).append(":").append(entry.getValue());
            }
        }
        sizes.setText(pairs);
        int position = ((android.widget.ArrayAdapter<String>) spinnercategory.getAdapter()).getPosition(product.getCategory_name());
        // getPosition returns -1 when the category is not in the adapter. Taking the max with 0
        // falls back to the first entry instead.
        spinnercategory.setSelection(Math.max(position, 0));
        spinnercategory.setEnabled(false);
    }
}
