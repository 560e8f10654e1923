/*
 * Builds test data in the Firebase database. seedFruits writes a Categories/c1 node named Fruits
 * and a product under Fruits/<new push key> with two sizes, then returns that product so tests can
 * match its uid. row builds one list row through the list's own adapter.
 */
package com.privomex.sujataro;

import android.view.View;
import android.widget.ListView;

import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.Utils;

import java.util.HashMap;

/** Data the admin would have stored, and a row of a list as the user sees it. */
public final class ShopData {

    /** A category node "Fruits" with its product: sizes "1" and "2" at 250 and 480. */
    public static Product seedFruits(String name, long createdAt) {
        Utils.getFirebaseDatabaseInstance().child("Categories").child("c1").setValue(category());
        Product product = new Product();
        // The push key is only generated here and used as the uid. The product is written under
        // that same key below, so its uid equals its node name.
        product.setUid(Utils.getFirebaseDatabaseInstance().child("Fruits").push().getKey());
        product.setProduct_name(name);
        product.setDescription("Fresh");
        product.setPrice("250");
        product.setCategory_name("Fruits");
        product.setCreated_at("" + createdAt);
        product.setStock(1);
        HashMap<String, String> inventory = new HashMap<>();
        // Size "1" costs 250 and size "2" costs 480, the same prices the cart tests store in their
        // entries.
        inventory.put("1", "250");
        inventory.put("2", "480");
        product.setInventory(inventory);
        Utils.getFirebaseDatabaseInstance().child("Fruits").child(product.getUid()).setValue(product);
        return product;
    }

    private static com.privomex.sujataro.model.CategoryHomeModel category() {
        com.privomex.sujataro.model.CategoryHomeModel category = new com.privomex.sujataro.model.CategoryHomeModel();
        category.setmTextCategoryHome("Fruits");
        category.setUID("c1");
        return category;
    }

    public static View row(ListView list, int position) {
        // Passing null as the recycled view makes the adapter build a new row rather than reuse
        // one.
        return list.getAdapter().getView(position, null, list);
    }
}
