/*
 * Shows one product passed in the launching Intent as a serialized Product under "productdetail".
 * It decodes the product's Base64 image, fills the name and description, and builds the list of
 * in-stock sizes from the product's inventory map. That size list feeds both a read-only spinner
 * and a multi-choice dialog. The dialog's checked positions become size labels in
 * sizeSeletedItems, which sendMultipleItemsToCart writes under the signed-in user's Cart node in
 * Firebase Realtime Database. The add-to-cart button instead opens CartActivity, or registration
 * for a guest.
 */
package com.privomex.sujataro.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the more-shopping button, and for the add-to-cart button when
 * the product is in stock; other views use anonymous listeners.
 */
public class ProductScreenDetailsActivity extends BaseActivity implements View.OnClickListener {



    ImageView mImg, ImageBack, ZoomImage;
    Button addtocart, moreshopping;
    public static String productID = "";
    TextView mTextViewDec, productname, productprice, TextViewHome;
    LinearLayout selectSize;
    FirebaseAuth auth = Utils.getFirebaseAuth();
    Spinner spinnerSize;
   DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    AlertDialog dialog;
    Product gridItem;
    /**
     * Boxed Integer positions of the sizes checked in the dialog; cleared when the dialog opens
     * and again after OK.
     */
    final ArrayList indexOfSeletedItems = new ArrayList();
    /**
     * Size labels picked in the dialog, such as "1 Kg Rs 250"; the cart callbacks read them by
     * position after their queries return.
     */
    final ArrayList sizeSeletedItems = new ArrayList();
    ArrayAdapter<String> sizeAdapter;
    /**
     * One "key Rs value" entry per inventory entry with quantity above zero; its positions match
     * the dialog's item indices.
     */
    List<String> listSizeFromServer = new ArrayList<String>();
    /**
     * Number of cart reads that have answered, successfully or not, in the current batch.
     */
    int i = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_product_details);
        mImg = (ImageView) findViewById(R.id.ImageView_Details);
        ImageBack = (ImageView) findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addtocart = (Button) findViewById(R.id.addtocart);
        moreshopping = findViewById(R.id.moreshopping);
        moreshopping.setOnClickListener(this);
        mTextViewDec = (TextView) findViewById(R.id.TextViewDec);
        productname = (TextView) findViewById(R.id.productname);
        productprice = (TextView) findViewById(R.id.productprice);
        TextViewHome = (TextView) findViewById(R.id.TextViewHome);
        ZoomImage = (ImageView) findViewById(R.id.ZoomImage);
        spinnerSize = (Spinner) findViewById(R.id.spinnersize);
        selectSize = (LinearLayout) findViewById(R.id.selectSize);
        try {

            // Failures from here to the title text are caught and logged, so a bad image leaves
            // the fields after it unset.
            gridItem = (Product) getIntent().getSerializableExtra("productdetail");
            // getImage_url holds Base64-encoded image bytes, not a link; they are decoded the same
            // way for the zoom dialog.
            mImg.setImageBitmap(convertBase64ToBitmap(gridItem.getImage_url()));
            productname.setText(gridItem.getProduct_name());
            mTextViewDec.setText(gridItem.getDescription());
            if (Utils.isNetworkAvailable(this)) {

                Utils.getCartItems();

                new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 100);

                }
            }, 500);}
            TextViewHome.setText(gridItem.getProduct_name());
        } catch (Exception e) {
            e.printStackTrace();
        }


        ZoomImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showdailogImage();
            }
        });
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdailogImage();
            }
        });

        // A stock value of 1 is the only purchasable state; any other value relabels the button
        // and attaches no click listener.
        if (gridItem.getStock() == 1) {
            addtocart.setOnClickListener(this);
        } else {
            addtocart.setText("Out of Stock");
        }

        // The size list must be built before selectSize can be tapped, since its handler checks
        // whether the list is empty.
        addItemsOnSizeSpinner();
        selectSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty when the inventory is null or no entry has a quantity above zero.
                if (listSizeFromServer.size() == 0) {
                    showToastMessage("Sorry! Item is out of Stock");
                } else {
                    if(gridItem.getStock()==1)
                        showDialog();
                    else
                        showToastMessage("Sorry! Item is out of Stock");

                }
            }
        });

    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
     * returns null for bytes that are not an image; both callers wrap this call in try blocks.
     */
    private Bitmap convertBase64ToBitmap(String encoded) {
        byte[] imageAsBytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Runs after every cart read in a batch has answered; it schedules its work only when the
     * network is available and logs any exception.
     */
    public void setNumber() {
        try {
            if(Utils.isNetworkAvailable(ProductScreenDetailsActivity.this)){

                 new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 500);
                }
                }, 1000);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Example: inventory {"1 Kg": "250", "500 g": "0"} yields ["1 Kg Rs 250"] and price text "Rs
     * 250/Kg"; "500 g" is dropped because its value is 0. The list follows the map's own iteration
     * order.
     */
    public void addItemsOnSizeSpinner() {
        listSizeFromServer.clear();
        if (gridItem.getInventory() != null) {
            for (Map.Entry<String, String> entry : gridItem.getInventory().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // A value that is not an integer throws NumberFormatException, which is not caught
                // in this method.
                int qty = Integer.parseInt(value);
                if (qty > 0) {
                    listSizeFromServer.add(key + " Rs " + value);
                }
                // The price label comes from a case-insensitive "1 Kg" entry even when that
                // entry's quantity is zero and it is left out of the list.
                if (key.equalsIgnoreCase("1 Kg"))
                    productprice.setText("Rs " + value + "/Kg");
            }
        }
        sizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listSizeFromServer);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner only displays sizes; they are chosen through the dialog opened from
        // selectSize.
        spinnerSize.setEnabled(false);
        spinnerSize.setClickable(false);
        spinnerSize.setAdapter(sizeAdapter);
        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addtocart:

                // A guest is sent to registration and does not reach the cart.
                if (auth.getCurrentUser() == null) {
                    Intent intent = new Intent(this, RegisterationActivity.class);
                    startActivity(intent);
                } else {
                    if (Utils.isNetworkAvailable(this)) {
                        sendToCartActivity();
                    } else {
                        showToastMessage("Please Check your Internet Connection!");
                    }
                }
                break;

            case R.id.moreshopping:
                try {
                    onBackPressed();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;


        }

    }

    public void showdailogImage() {
        // custom dialog
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        ZoomableImageView image = (ZoomableImageView) dialog.findViewById(R.id.zoom_image);

        try {

            image.setImageBitmap(convertBase64ToBitmap(gridItem.getImage_url()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.show();
    }

    private void sendToCartActivity() {

        Intent intent = new Intent(this, CartActivity.class);
        // REORDER_TO_FRONT brings an existing CartActivity in the task forward instead of stacking
        // a new one; finish() then removes this screen, so Back from the cart does not return
        // here.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();

    }

    /**
     * Opens the size picker from listSizeFromServer; nothing is pre-checked, since the
     * checked-state array passed is null.
     */
    public void showDialog() {
        indexOfSeletedItems.clear();
        final CharSequence[] array = new CharSequence[listSizeFromServer.size()];
        for (int i = 0; i < listSizeFromServer.size(); i++)
            array[i] = listSizeFromServer.get(i);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select your Quantity");
        builder.setMultiChoiceItems(array, null, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                // The removal below passes Integer.valueOf, so ArrayList removes that boxed value,
                // not the element at that position. For example, unchecking index 2 in [0, 2]
                // leaves [0].
                if (isChecked) {
                    // If the user checked the item, add it to the selected
                    // items
                    indexOfSeletedItems.add(indexSelected);
                } else if (indexOfSeletedItems.contains(indexSelected)) {
                    // Else, if the item is already in the array, remove it
                    indexOfSeletedItems.remove(Integer.valueOf(indexSelected));
                }
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // An empty selection only shows a toast, but the dialog is still dismissed below.
                if (indexOfSeletedItems.size() == 0) {
                    showToastMessage("Please Select your Quantity");
                }

                else{

                sizeSeletedItems.clear();
                for (int i = 0; i < indexOfSeletedItems.size(); i++) {
                    // The raw list holds boxed Integers, and the +"" and parseInt pair turns each
                    // back into an int. Checking 2 and then 0 adds the labels at positions 2 and 0
                    // in that order.
                    sizeSeletedItems.add(listSizeFromServer.get(Integer.parseInt(indexOfSeletedItems.get(i) + "")));
                }
                indexOfSeletedItems.clear();
                sendMultipleItemsToCart();
              }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Issues one single-value read per selected size at Cart/<uid>/<product uid><size label>. The
     * key joins the product uid and the full label with no separator, so each size gets its own
     * cart entry.
     */
    private void sendMultipleItemsToCart() {
        // Resets the answer counter so this batch's completion check starts from zero.
        i = 0;
        // A guest is sent to registration, as add to cart does: a cart belongs to an account.
        if (auth.getCurrentUser() == null) {
            startActivity(new Intent(this, RegisterationActivity.class));
            return;
        }
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            for (int index = 0; index < sizeSeletedItems.size(); index++) {
                final int position = index;
                Query query = Utils.getFirebaseDatabaseInstance().
                        child("Cart" + "/" + auth.getUid() + "/" + gridItem.getUid() + sizeSeletedItems.get(index));
                // keepSynced(true) makes the client keep this path cached locally and in sync with
                // the server.
                query.keepSynced(true);
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // An existing cart entry is read back, given the selected size and
                        // rewritten; otherwise the shared gridItem is filled in and written as a
                        // new entry.
                        if (dataSnapshot.exists()) {
                            Product items = dataSnapshot.getValue(Product.class);
                            // Each callback writes the size its own request asked for, in
                            // whatever order the answers arrive.
                            items.setSelectedSize(sizeSeletedItems.get(position).toString());
                            firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/"
                                    + items.getUid() + sizeSeletedItems.get(position).toString()).setValue(items);
                        } else {
                            gridItem.setSelectedSize(sizeSeletedItems.get(position).toString());
                            // Takes the price from "Rs" onward, so "1 Kg Rs 250" becomes "Rs 250".
                            gridItem.setPrice(sizeSeletedItems.get(position).toString().substring(sizeSeletedItems.get(position).toString().indexOf("Rs")));
                            gridItem.setUserId(auth.getUid());
                            firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/"
                                    + gridItem.getUid() + sizeSeletedItems.get(position).toString()).setValue(gridItem);
                        }
                        // Firebase delivers these callbacks on the main thread, so the counter is
                        // not updated concurrently. When it reaches the number of selected sizes,
                        // every read has answered.
                        i++;
                        if (sizeSeletedItems.size() == i) {
                            hideProgressDialog();
                            setNumber();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A failed read writes nothing for its size but still counts toward the
                        // total, so the batch can still finish.
                        hideProgressDialog();
                        i++;
                        if (sizeSeletedItems.size() == i) {
                            setNumber();
                        }
                    }

                });
            }
        } else
            showToastMessage("Please Check your Internet Connection!");
    }


}
