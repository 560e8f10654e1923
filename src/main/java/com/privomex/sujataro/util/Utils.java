package com.privomex.sujataro.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.model.Product;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shared helpers: the Firebase entry points, the network check, the cached cart of the signed-in
 * user and the order status labels.
 */
public final class Utils {

    public static final String orderPlaced = "Placed", orderAccepted = "Accepted", orderProcessed = "Processed",
            orderDelivered = "Delivered", orderCancelled = "Cancelled";

    /** The signed-in user's Cart/&lt;uid&gt; entries, as last loaded. */
    public static ArrayList<Product> cartItems = new ArrayList<>();

    public static boolean isShareSuccessful = false;

    private Utils() {
    }

    public static FirebaseAuth getFirebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    public static DatabaseReference getFirebaseDatabaseInstance() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The cart subtotal that ShoppingCartAdapter saved, "0" before any. */
    public static String getTotal(Context context) {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("subtotal", "0");
    }

    /** Reloads cartItems from Cart/&lt;uid&gt; in the background. */
    public static void getCartItems() {
        if (getFirebaseAuth().getUid() == null) return;
        getFirebaseDatabaseInstance().child("Cart").child(getFirebaseAuth().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        cartItems.clear();
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            cartItems.add(postSnapshot.getValue(Product.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    /**
     * A cart entry's node: the product uid followed by its size label without dots, as both the
     * product list ("12.50" + "1 Kg" is stored as "12501 Kg") and the details screens write it.
     */
    private static DatabaseReference cartEntry(Product product) {
        return getFirebaseDatabaseInstance().child("Cart").child(getFirebaseAuth().getUid())
                .child(product.getUid() + product.getSelectedSize().replace(".", ""));
    }

    public static void deleteCart(Product product) {
        cartEntry(product).removeValue();
    }

    public static void updateCart(Product product) {
        cartEntry(product).setValue(product);
    }

    public static void deleteFullCart() {
        getFirebaseDatabaseInstance().child("Cart").child(getFirebaseAuth().getUid()).removeValue();
        cartItems.clear();
    }

    /** Stores a message for a user's uid, or for "Admin", under Notification/&lt;target&gt;. */
    public static void pushNotificationInFirebase(String target, String message, String extra) {
        HashMap<String, Object> notification = new HashMap<>();
        notification.put("message", message);
        notification.put("extra", extra);
        notification.put("createdAt", System.currentTimeMillis());
        getFirebaseDatabaseInstance().child("Notification").child(target).push().setValue(notification);
    }

    public static String formatTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** Offers the product id to the apps that take shared text. */
    public static void share(String productId, Context context, boolean shareSuccessful) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, productId);
        context.startActivity(Intent.createChooser(intent, "Share via"));
        isShareSuccessful = true;
    }
}
