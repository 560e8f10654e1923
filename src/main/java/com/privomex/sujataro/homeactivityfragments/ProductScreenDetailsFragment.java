/*
 * Shows one product passed in the fragment arguments (image, name, description, per-kilo price)
 * and lets a signed-in user add one or more of its sizes to a cart stored in Firebase.
 * onCreateView reads the product, fills the views and builds the size list from the product's
 * inventory map. Picking sizes opens a multi-choice dialog, and sendMultipleItemsToCart writes one
 * cart node per chosen label. After writes, setNumber refreshes the cart count on the host
 * activity after a delay. Most steps cast getActivity() to DiscoverActivity, so the fragment
 * expects that activity as its host.
 */
package com.privomex.sujataro.homeactivityfragments;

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
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.activity.RegisterationActivity;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks through onClick, dispatching on the view id; only the add-to-cart
 * and more-shopping buttons are registered here.
 */
public class ProductScreenDetailsFragment extends Fragment implements View.OnClickListener {
    ImageView mImg;
    ImageView ZoomImage;

    Button addtocart;
    Button moreshopping;
    TextView productname;
    TextView mTextViewDec;
    TextView productprice;
    /**
     * Static, so the value is shared by every instance; onClick passes it to Utils.share for the
     * share id.
     */
    public static String productID = "";

    View view;
    FirebaseAuth auth = Utils.getFirebaseAuth();
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    Product gridItem;
    ArrayAdapter<String> sizeAdapter;
    Spinner spinnerSize;
    LinearLayout selectSize;
    AlertDialog dialog;
    /**
     * Raw lists: the first holds boxed Integer positions ticked in the size dialog, the second the
     * matching size labels, rebuilt each time OK is pressed.
     */
    final ArrayList indexOfSeletedItems = new ArrayList();
    final ArrayList sizeSeletedItems = new ArrayList();
    /**
     * Labels of the form "key Rs value", one for each inventory entry whose value parses above
     * zero; it backs both the spinner and the dialog.
     */
    List<String> listSizeFromServer=new ArrayList<>();
    /**
     * Completion counter for sendMultipleItemsToCart: each database callback increments it, and
     * the batch is done when it reaches the number of chosen sizes.
     */
    int i=0;

    public ProductScreenDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_product_details, container, false);
        mImg = view.findViewById(R.id.ImageView_Details);
        addtocart=view.findViewById(R.id.addtocart);
        moreshopping=view.findViewById(R.id.moreshopping);
        moreshopping.setOnClickListener(this);
        mTextViewDec = view.findViewById(R.id.TextViewDec);
        productname= view.findViewById(R.id.productname);
        productprice= view.findViewById(R.id.productprice);
        ZoomImage=view.findViewById(R.id.ZoomImage);
        spinnerSize=view.findViewById(R.id.spinnersize);
        selectSize=view.findViewById(R.id.selectSize);
        // A failure while reading the argument or filling the views is printed and the view is
        // still returned, but gridItem is read without a null check further down, so the
        // productdetail argument is a precondition.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The product arrives as a Serializable under the key "productdetail", so the
                // caller must put it there before attaching the fragment.
                gridItem = (Product) bundle.getSerializable("productdetail");
                Picasso.with(getActivity()).load(gridItem.getImage_url()).into(mImg);
                productname.setText(gridItem.getProduct_name());
                mTextViewDec.setText(gridItem.getDescription());

                if (Utils.isNetworkAvailable(getActivity())) {
                    Utils.getCartItems();
                    // Give the cart items time to load before updating the title and cart badge
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The two delays add up to about 600 ms before the title and badge are
                            // set.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // The user may have left the screen in the meantime.
                                    if (getActivity() == null) return;
                                    ((DiscoverActivity) getActivity()).setTitle(gridItem.getProduct_name());
                                    // Kept in a static field on the activity so the title stays
                                    // available after this fragment's view is gone.
                                    DiscoverActivity.thirdFragmentTitle=gridItem.getProduct_name();
                                    ((DiscoverActivity) getActivity()).setCartNumber(Utils.cartItems.size());
                                }
                            }, 100);

                        }
                    }, 500);
                }
            }
        }catch (Exception e){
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

        // A stock value of 1 is the only one that enables add-to-cart; any other value leaves the
        // button without a listener and relabels it.
        if(gridItem.getStock()==1){
            addtocart.setOnClickListener(this);

        }else{
            addtocart.setText("Out of Stock");

        }
        // Must run after gridItem is set, since it reads the inventory and writes the price text.
        addItemsOnSizeSpinner();
        selectSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // An empty size list is reported as out of stock even when the stock flag is 1,
               // because the dialog would have nothing to offer.
               if(listSizeFromServer.size()==0){
                   ((DiscoverActivity) getActivity()).showToastMessage("Sorry! Item is out of Stock");

               }else if(gridItem.getStock()==1){
                   showDialog();
               }
               else{
                   ((DiscoverActivity) getActivity()).showToastMessage("Sorry! Item is out of Stock");
               }


            }
        });
        return view;
    }

    /**
     * Reloads the cart through Utils.getCartItems and, about 1.5 seconds later (1000 ms then 500
     * ms), pushes Utils.cartItems.size() to the activity badge; the delay stands in for a
     * completion callback.
     */
    public void setNumber(){
        try {
            if (Utils.isNetworkAvailable(getActivity())) {
                Utils.getCartItems();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The user may have left the screen in the meantime.
                                if (getActivity() == null) return;
                                ((DiscoverActivity) getActivity()).setCartNumber(Utils.cartItems.size());
                            }
                        }, 500);

                    }
                }, 1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The cast is inside the try, so a host other than DiscoverActivity only prints a stack
        // trace here.
        try{
            ((DiscoverActivity)getActivity()).checkCurrentFragment();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the size list from the product's inventory map of key to numeric string. For
     * example {"500 g":"120","1 Kg":"250"} yields "500 g Rs 120" and "1 Kg Rs 250" in the map's
     * iteration order, and sets the price text to "Rs 250/Kg".
     */
    public void addItemsOnSizeSpinner() {
        // Cleared first so calling this again does not append duplicate labels.
        listSizeFromServer.clear();

        if(gridItem.getInventory()!=null) {
            for (Map.Entry<String, String> entry : gridItem.getInventory().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Not wrapped in a try, so a non-numeric value throws NumberFormatException out of
                // onCreateView.
                int qty = Integer.parseInt(value);
                if (qty > 0) {
                    listSizeFromServer.add(key + " Rs " + value);

                }
                // Checked outside the qty test, so the per-kilo price is shown even when the "1
                // Kg" value is zero and that size is left out of the list.
                if (key.equalsIgnoreCase("1 Kg"))
                    productprice.setText("Rs " + value + "/Kg");
            }
        }
        sizeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, listSizeFromServer);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner is display only; sizes are chosen through the dialog opened from selectSize.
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
        int id = v.getId();

        switch (id) {
            case R.id.addtocart:
                // A guest is sent to registration instead of the cart; a signed-in user opens
                // CartActivity only when the network is reachable.
                if (auth.getCurrentUser() == null) {
                    Intent intent = new Intent(getActivity(), RegisterationActivity.class);
                    startActivity(intent);
                } else {
                    if (Utils.isNetworkAvailable(getActivity())) {
                        sendToCartActivity();
                    }else{
                        ((DiscoverActivity) getActivity()).showToastMessage("Please Check your Internet Connection!");
                    }
                }
                break;
            case R.id.moreshopping:
                // Returns to the previous screen through the host's back handling; a cast failure
                // is only printed.
                try{
                    ((DiscoverActivity)getActivity()).onBackPressed();

                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.share:
                Utils.share(productID, getActivity(), Utils.isShareSuccessful );
                break;
            default:
                break;
        }
    }
    /**
     * Opens a title-less dialog with a zoomable view of the same image URL; the local dialog hides
     * the field of the same name.
     */
    public void showdailogImage(){
        final Dialog dialog=new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        ZoomableImageView image=(ZoomableImageView) dialog.findViewById(R.id.zoom_image);
        try{
            Picasso.with(getActivity()).load(gridItem.getImage_url()).into(image);

        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * Adds the spinner's current size to the cart, merging with an existing node of the same key.
     */
    private void sendItemsToCart() {
        // Reads the selected label, so the spinner must hold at least one item or
        // getItemAtPosition has nothing to return.
        final String selected = spinnerSize.getItemAtPosition(spinnerSize.getSelectedItemPosition()).toString();
        if (Utils.isNetworkAvailable(getActivity())) {
            ((DiscoverActivity) getActivity()).showProgressDialog();
            // The cart key joins the product uid and the full label with no separator: uid "p7"
            // and label "1 Kg Rs 250" give the child "p71 Kg Rs 250" under the user's cart.
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("Cart/" + auth.getUid() + "/" + gridItem.getUid() + selected);
            // keepSynced keeps this path cached locally, so the single read can answer from the
            // local copy.
            queryRef.keepSynced(true);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        Product gridItemFromServer = dataSnapshot.getValue(Product.class);
                        // Looks up the inventory entry whose key equals the label; the quantity
                        // goes up by one only while the new value stays below that entry's number,
                        // e.g. quantity 3 with inventory "5" becomes 4, but quantity 4 stays 4.
                        for (Map.Entry<String, String> entry : gridItem.getInventory().entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            int qty = Integer.parseInt(value);
                            if (key.equalsIgnoreCase(selected)) {
                                if (gridItemFromServer.getQuantity() + 1 < qty)
                                    gridItemFromServer.setQuantity(gridItemFromServer.getQuantity() + 1);
                                break;
                            }
                        }
                        gridItemFromServer.setSelectedSize(selected);
                        firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid()+ "/" + gridItemFromServer.getUid() + selected).setValue(gridItemFromServer);
                    } else {
                        // For a new node the local product object itself is tagged and written, so
                        // its selected size and user id stay set on gridItem afterwards.
                        gridItem.setSelectedSize(selected);
                        gridItem.setUserId(auth.getUid());
                        firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/" + gridItem.getUid() + selected).setValue(gridItem);
                    }
                    ((DiscoverActivity) getActivity()).hideProgressDialog();
                    // Runs after the write calls are issued, not after they complete, which is why
                    // setNumber waits before counting.
                    setNumber();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    ((DiscoverActivity) getActivity()).hideProgressDialog();
                }
            });
        }else{
            ((DiscoverActivity) getActivity()).showToastMessage("Please Check your Internet Connection!");
        }
    }

    private void sendToCartActivity() {
        Intent intent = new Intent(getActivity(), CartActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a multi-choice dialog from the current size labels; the null checked array starts
     * every box unticked.
     */
    public void showDialog(){

        // Cleared on each opening so ticks from an earlier dialog do not carry over.
        indexOfSeletedItems.clear();
        final CharSequence[] items = new CharSequence[listSizeFromServer.size()];
        for (int i = 0; i < listSizeFromServer.size(); i++) {
            items[i] = listSizeFromServer.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select your Quantity");
        builder.setMultiChoiceItems(items,null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                if (isChecked) {
                    indexOfSeletedItems.add(indexSelected);
                } else if (indexOfSeletedItems.contains(indexSelected)) {
                    // Integer.valueOf makes the list remove the stored value; remove with a plain
                    // int would treat it as a position.
                    indexOfSeletedItems.remove(Integer.valueOf(indexSelected));
                }
            }
        })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (indexOfSeletedItems.size() == 0) {
                            ((DiscoverActivity) getActivity()).showToastMessage("Please Select your Quantity");
                        }else {
                            sizeSeletedItems.clear();
                            for (int i = 0; i < indexOfSeletedItems.size(); i++) {
                                // Each stored index is turned back into an int through its string
                                // form and mapped to its label, so selections keep the order they
                                // were ticked in.
                                sizeSeletedItems.add(listSizeFromServer.get(Integer.parseInt("" + indexOfSeletedItems.get(i))));
                            }
                            indexOfSeletedItems.clear();
                            sendMultipleItemsToCart();


                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Kept in the field so the created dialog outlives this method.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Writes one cart node per label in sizeSeletedItems, issuing all reads at once and hiding the
     * progress dialog once the success callbacks have all counted in.
     */
    private void sendMultipleItemsToCart() {
         // The counter is reset before any request is sent, since callbacks from this batch
         // compare against it.
         i=0;
        // A guest is sent to registration, as add to cart does: a cart belongs to an account.
        if (auth.getCurrentUser() == null) {
            startActivity(new Intent(getActivity(), RegisterationActivity.class));
            return;
        }
        if (Utils.isNetworkAvailable(getActivity())) {
            ((DiscoverActivity) getActivity()).showProgressDialog();
            for(int ij=0;ij<sizeSeletedItems.size();ij++) {
                // Captured as final so each anonymous callback keeps the index of its own request
                // after the loop moves on.
                final int position = ij;
                Query queryRef = Utils.getFirebaseDatabaseInstance().child("Cart/" + auth.getUid() + "/" + gridItem.getUid() + sizeSeletedItems.get(ij));
                queryRef.keepSynced(true);
                // Callbacks are counted through i; the last one hides the progress dialog
                queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            Product gridItemFromServer = dataSnapshot.getValue(Product.class);
                            // Each callback writes the size its own request asked for, in
                            // whatever order the answers arrive.
                            gridItemFromServer.setSelectedSize(sizeSeletedItems.get(position).toString());
                            // An existing node is rewritten with the server copy and its size
                            // label; its quantity and price fields are not changed here.
                            firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/" + gridItemFromServer.getUid() + sizeSeletedItems.get(position).toString()).setValue(gridItemFromServer);
                        }
                        else{
                            gridItem.setSelectedSize(sizeSeletedItems.get(position).toString());
                            // The cart reads the size and price apart: "1 Kg Rs 250" holds both.
                            String[] sizeAndPrice = sizeSeletedItems.get(position).toString().split(" Rs ");
                            gridItem.setSelectedQuantity(sizeAndPrice[0]);
                            gridItem.setSelectedPrice(sizeAndPrice[1]);
                            gridItem.setUserId(auth.getUid());
                            firebaseDatabase.child("Cart").child(auth.getCurrentUser().getUid() + "/" + gridItem.getUid() + sizeSeletedItems.get(position).toString()).setValue(gridItem);
                        }
                        i++;
                        // The progress dialog and badge refresh run only on the callback that
                        // brings the counter level with the number of sizes.
                        if(sizeSeletedItems.size()==i) {
                            ((DiscoverActivity) getActivity()).hideProgressDialog();
                            setNumber();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        ((DiscoverActivity) getActivity()).hideProgressDialog();
                        // A cancelled read still counts toward the batch, but the completion check
                        // and setNumber run only in onDataChange.
                        i++;

                    }
                });
            }
        }else{
            ((DiscoverActivity) getActivity()).showToastMessage("Please Check your Internet Connection!");
        }

    }




}
