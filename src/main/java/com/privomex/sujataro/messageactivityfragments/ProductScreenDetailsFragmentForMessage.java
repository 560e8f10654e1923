/*
 * Shows one product passed in the fragment arguments and adds chosen sizes of it to the signed-in
 * user's cart in Firebase. onCreateView fills the views from the argument and builds the list of
 * in-stock sizes, which the size dialog and both cart writers index into. The dialog's OK button
 * turns checked positions into size strings in sizeSeletedItems, then sendMultipleItemsToCart
 * reads one cart entry per size and either raises its quantity or writes a new entry. The counter
 * i is shared by the asynchronous answers, and the cart screen opens once every read has
 * succeeded. Each cart entry sits at Cart/<user id>/<product uid><size>, so one product has a
 * separate entry per size.
 */
package com.privomex.sujataro.messageactivityfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.CartActivity;
import com.privomex.sujataro.activity.LoginActivity;
import com.privomex.sujataro.activity.MessageActivity;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ProductScreenDetailsFragmentForMessage extends Fragment implements View.OnClickListener{
    /**
     * Static, so every instance shares it; it is only read here, by the share case in onClick.
     */
    public static  String productID = "";
    ImageView mImg;
    View view;
    TextView mTextViewDec;
    ImageView  ZoomImage;
    Button addtocart;
    TextView productname,productprice;
    Product gridItem;
    FirebaseAuth auth = Utils.getFirebaseAuth();
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    AlertDialog dialog;
    /**
     * Holds boxed Integer positions into listSizeFromServer that are checked in the size dialog,
     * in the order they were checked.
     */
    final ArrayList indexOfSeletedItems =  new ArrayList();
    /**
     * Size strings resolved from indexOfSeletedItems when OK is pressed; sendMultipleItemsToCart
     * indexes it by position.
     */
    final ArrayList sizeSeletedItems =  new ArrayList();

    Spinner spinnerSize;
    ArrayAdapter<String> sizeAdapter;
    /**
     * Sizes whose stock is above zero, sorted numerically; the spinner adapter, the dialog items
     * and the OK handler all read this one list.
     */
    List<String> listSizeFromServer = new ArrayList<>();
    LinearLayout selectSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_product_details, container, false);
        mImg = (ImageView) view.findViewById(R.id.ImageView_Details);
        addtocart = (Button) view.findViewById(R.id.addtocart);
        mTextViewDec = (TextView) view.findViewById(R.id.TextViewDec);
        productname =  (TextView) view.findViewById(R.id.productname);
        productprice =  (TextView) view.findViewById(R.id.productprice);
        ZoomImage = (ImageView) view.findViewById(R.id.ZoomImage);

        spinnerSize = (Spinner) view.findViewById(R.id.spinnersize);
        selectSize = (LinearLayout) view.findViewById(R.id.selectSize);
        try {

            Bundle bundle = getArguments();
            if (bundle != null) {
                // The arguments must carry a Product under "productdetail", because
                // addItemsOnSizeSpinner reads gridItem outside this try block.
                gridItem = (Product) bundle.getSerializable("productdetail");
                Picasso.with(getActivity()).load(gridItem.getImage_url()).into(mImg);
                productname.setText(gridItem.getProduct_name());
                productprice.setText(gridItem.getPrice());
                mTextViewDec.setText(gridItem.getDescription());


                // The title is set 100 ms after checkCurrentFragment runs, so about 400 ms after
                // the view is built.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the screen in the meantime.
                        if (getActivity() == null) return;
                        ((MessageActivity)getActivity()).checkCurrentFragment();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null) return;
                                ((MessageActivity)getActivity()).setTitle(gridItem.getProduct_name());
                            }
                        },100);
                    }
                },300);

            }}
        catch (Exception e){
            e.printStackTrace();
        }


        ZoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailogImage();
            }
        });

        addtocart.setOnClickListener(this);

        // Runs after gridItem is read from the arguments, since it builds the size list from that
        // product's inventory.
        addItemsOnSizeSpinner();

        selectSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list means no size has stock, so the user gets a toast instead of an
                // empty dialog.
                if(listSizeFromServer.size()==0){
                    ((MessageActivity)getActivity()).showToastMessage("Sorry! Item is out of Stock");

                }else{
                    showDialog();
                }
            }
        });

        return view;
    }

    /**
     * Clears and refills listSizeFromServer from the inventory map, whose keys are sizes and whose
     * values are stock counts as integer strings. For example, {"42":"1", "38":"0", "40":"2"}
     * gives ["40", "42"], because 38 has no stock. Both keys and values must parse as integers, or
     * this throws NumberFormatException.
     */
    public void addItemsOnSizeSpinner(){

        listSizeFromServer.clear();
        if(gridItem.getInventory()!=null){
            for (Map.Entry<String, String> myInventory : gridItem.getInventory().entrySet()) {

                String key = myInventory.getKey();
                String value = myInventory.getValue();
                int qty = Integer.parseInt(value);
                if (qty > 0) {
                    listSizeFromServer.add(key);
                }}
        }

        // A numeric sort puts "8" before "10", which a plain string sort would not.
        Collections.sort(listSizeFromServer, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return Integer.parseInt(s1) - Integer.parseInt(s2);
            }
        });



        sizeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listSizeFromServer);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner only displays the sizes; choosing them happens in the dialog opened from
        // selectSize.
        spinnerSize.setEnabled(false);
        spinnerSize.setClickable(false);
        spinnerSize.setAdapter(sizeAdapter);
        spinnerSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            ((MessageActivity)getActivity()).checkCurrentFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.addtocart:
                // A guest is sent to login before any size check, since the cart path is keyed by
                // the user id.
                if (auth.getCurrentUser()==null) {
                    Intent  intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else{
                    // Gates the single-size path on indexOfSeletedItems, which the dialog's OK and
                    // Cancel handlers both clear.
                    if(indexOfSeletedItems.size()==0){
                        ((MessageActivity)getActivity()).showToastMessage("Please Select your Size");
                    }else {
                        if (Utils.isNetworkAvailable(getActivity())) {
                            sendItemsToCart();
                        } else {
                            ((MessageActivity)getActivity()).showToastMessage("Please Check your Internet Connection!");
                        }
                    }
                }

                break;
            case R.id.share:
                Utils.share(productID,getActivity(),Utils.isShareSuccessful);
                break;
        }
    }

    public void  showdailogImage(){
        Dialog dialog = new Dialog (getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        ZoomableImageView image = (ZoomableImageView) dialog.findViewById(R.id.zoom_image);
        Picasso.with(getActivity()).load(gridItem.getImage_url()).into(image);

        dialog.show();
    }
    /**
     * Adds the size currently shown in the spinner to the cart. It reads the entry for that size
     * once and writes the result back to the same key.
     */
    private void sendItemsToCart() {
        final  String selected = spinnerSize.getItemAtPosition(spinnerSize.getSelectedItemPosition()).toString();
        if (Utils.isNetworkAvailable(getActivity())) {
            ((MessageActivity)getActivity()).showProgressDialog();
            // The key joins the product uid and the size with no separator, so uid "p1" with size
            // "40" reads Cart/<user>/p140.
            Query query = Utils.getFirebaseDatabaseInstance().child("Cart/"+auth.getUid()+"/"+gridItem.getUid()+selected);
            query.keepSynced(true);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // An existing entry keeps its stored quantity, and a new entry is written from
                    // gridItem itself.
                    if (dataSnapshot.exists()) {
                        // Already in the cart: raise the quantity while stock allows
                        Product product = dataSnapshot.getValue(Product.class);

                        for (Map.Entry<String, String> myInventory : gridItem.getInventory().entrySet()) {

                            String key = myInventory.getKey();
                            String value = myInventory.getValue();
                            int qty = Integer.parseInt(value);
                            if (key.equalsIgnoreCase(selected)) {
                                // The quantity rises only while it stays within stock. With stock
                                // 5, a quantity of 4 becomes 5, but 5 stays 5.
                                if ((product.getQuantity() + 1) <= qty) {
                                    product.setQuantity(product.getQuantity() + 1);
                                }
                                break;
                            }
                        }

                        product.setSelectedSize(selected);
                        firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/" + product.getUid()+selected).setValue(product);

                    } else {
                        gridItem.setSelectedSize(selected);
                        gridItem.setUserId(auth.getUid());
                        firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid()+"/"+gridItem.getUid()+selected).setValue(gridItem);

                    }
                    ((MessageActivity)getActivity()).hideProgressDialog();
                    // The cart opens after the write has been started, whichever branch ran.
                    sendToCartActivity();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    ((MessageActivity)getActivity()).hideProgressDialog();
                }
            });

        }
    }

    private void sendToCartActivity() {
        Intent intent = new Intent(getActivity(), CartActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the multi-choice list from listSizeFromServer each time it opens, and starts with
     * nothing checked. It clears the earlier selection first, so checks never carry over between
     * openings.
     */
    public void showDialog(){
        indexOfSeletedItems.clear();
        CharSequence[] items = new CharSequence[listSizeFromServer.size()];
        for(int i=0;i<listSizeFromServer.size();i++){
            items[i]= listSizeFromServer.get(i).toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setTitle("Select your Size")
                .setMultiChoiceItems(items, null, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                        if (isChecked) {
                            indexOfSeletedItems.add(indexSelected);
                        } else if (indexOfSeletedItems.contains(indexSelected)) {
                            // Integer.valueOf makes this remove the matching value, since
                            // remove(int) would remove by list position instead.
                            indexOfSeletedItems.remove(Integer.valueOf(indexSelected));
                        }
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if(indexOfSeletedItems.size()==0){
                            ((MessageActivity)getActivity()).showToastMessage("Please Select your Size");
                        }else {
                            sizeSeletedItems.clear();
                            for(int i=0;i<indexOfSeletedItems.size();i++){
                                // The stored Integer goes through a string and back to int to
                                // index the size list. With sizes ["40","42"], checked position 1
                                // maps to "42".
                                sizeSeletedItems.add(listSizeFromServer.get(Integer.parseInt(""+indexOfSeletedItems.get(i))));
                            }
                            // The positions are cleared once they have been mapped, so the next
                            // dialog starts empty.
                            indexOfSeletedItems.clear();
                            sendMultipleItemsToCart();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel drops the sizes checked in this dialog.
                        indexOfSeletedItems.clear();
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }
    // Number of cart lookups answered so far in sendMultipleItemsToCart
    int i=0;

    /**
     * Starts one single-value read per chosen size at the same time; the answers can arrive in any
     * order. Each answer updates or creates its own entry and bumps i. The progress dialog closes
     * and the cart opens when i reaches the number of sizes. Resetting i first keeps an earlier
     * run's count from closing this one early.
     */
    private void sendMultipleItemsToCart()  {
        i = 0;
        // A guest is sent to login, as add to cart does: a cart belongs to an account.
        if (auth.getCurrentUser() == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (Utils.isNetworkAvailable(getActivity())) {
            ((MessageActivity)getActivity()).showProgressDialog();
            for (int index = 0; index < sizeSeletedItems.size(); index++) {
                // A final copy of the index, so each listener keeps the size its own query asked
                // for.
                final int position = index;

                Query query = Utils.getFirebaseDatabaseInstance().child("Cart/"+auth.getUid()+"/"+gridItem.getUid()+sizeSeletedItems.get(index));
                query.keepSynced(true);
                query.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // Already in the cart: raise the quantity while stock allows
                            Product product = dataSnapshot.getValue(Product.class);
                            for (Map.Entry<String, String> myInventory : gridItem.getInventory().entrySet()) {
                                String key = myInventory.getKey();
                                String value = myInventory.getValue();
                                int qty = Integer.parseInt(value);
                                // Each answer is matched to the size its own query asked for.
                                if (key.equalsIgnoreCase(sizeSeletedItems.get(position).toString())) {
                                    if ((product.getQuantity() + 1) <= qty) {
                                        product.setQuantity(product.getQuantity() + 1);
                                    }
                                    break;
                                }
                            }
                            product.setSelectedSize(sizeSeletedItems.get(position).toString());
                            firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/" + product.getUid()+sizeSeletedItems.get(position).toString()).setValue(product);

                        } else {
                            // The fields on the shared gridItem are set right before each write,
                            // so each write carries the size being answered.
                            gridItem.setSelectedSize(sizeSeletedItems.get(position).toString());
                            // The cart reads the size and the price of the entry.
                            gridItem.setSelectedQuantity(sizeSeletedItems.get(position).toString());
                            gridItem.setSelectedPrice(gridItem.getInventory().get(sizeSeletedItems.get(position).toString()));
                            gridItem.setUserId(auth.getUid());

                            firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid()+"/"+gridItem.getUid()+sizeSeletedItems.get(position).toString()).setValue(gridItem);
                        }
                        i++;
                        // With three sizes, the third answer to arrive makes i equal 3 and opens
                        // the cart.
                        if(sizeSeletedItems.size()==i){
                            ((MessageActivity)getActivity()).hideProgressDialog();
                            sendToCartActivity();
                        }
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        ((MessageActivity)getActivity()).hideProgressDialog();
                        ((MessageActivity)getActivity()).showToastMessage("" + databaseError.getMessage());
                        // A cancelled read still counts as answered. It hides the progress dialog
                        // and tells the user, but never opens the cart itself.
                        i++;
                    }
                });

            }

        } else {
            ((MessageActivity) getActivity()).showToastMessage("Please Check your Internet Connection!");
        }
    }




}
