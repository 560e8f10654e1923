/*
 * Collects a shipping address for the model passed in as the "modelselected" argument, then places
 * a one-item order for it in Firebase. onCreateView loads the saved user, binds the views, fills
 * the state spinner and pre-fills the fields from that user, in that order. The footer button runs
 * shippingValidation, which builds a PlaceOrder, checks the required fields and the network, and
 * hands off to placeOrder. placeOrder copies the address back onto the user, writes the user and
 * the order as two separate Firebase writes, and on success opens AboutActivity after clearing the
 * back stack.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.AboutActivity;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.RoModel;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShippingFragment extends Fragment {
    /**
     * Built in addItemsOnSpinnerDate and read in setDetails to find the saved state's position, so
     * it is null until the spinner has been filled.
     */
    ArrayAdapter<String> dataAdapter;
    View view;
    Button footer;
    EditText EditText_Name,EditText_Address1,EditText_Address2,EditText_City,EditText_Zip;
    View fake;
    /**
     * The product being ordered; its name, price, picture and capacity become the order's single
     * item and its total.
     */
    RoModel model;
    Spinner spinnerState;
    View viewForScroll;
    ScrollView scrollView;
    /**
     * Shared by every step: pre-fills the form, blocks ordering when null, and is updated with the
     * typed address in placeOrder before being written to Firebase and saved locally.
     */
    UserNode currentUser;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shipping_info, container, false);

        try{
            // Load errors are swallowed, so currentUser can stay null. setDetails tolerates that
            // field by field, and shippingValidation refuses to order without a user.
            currentUser = SharedPrefs.getObject(((DiscoverActivity)getActivity()), SharedPrefs.currentUser);
        }
        catch (Exception e){e.printStackTrace();}

        // The fragment must be created with arguments holding a RoModel under "modelselected";
        // without them, getArguments() returns null and this line throws.
        model=(RoModel)getArguments().getSerializable("modelselected");
        footer = (Button) view.findViewById(R.id.footer);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        view.findViewById(R.id.mainscroll);

        viewForScroll=view.findViewById(R.id.viewForScroll);
        scrollView = (ScrollView) view.findViewById(R.id.mainscroll);

        scrollView.setEnabled(false);
        // Posted rather than called directly so checkCurrentFragment runs on a later pass of the
        // main loop, after onCreateView has returned; a failed cast or a detached activity is only
        // logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((DiscoverActivity) getActivity()).checkCurrentFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10);

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shippingValidation();
            }
        });

        // Order matters: the fields must be bound before anything uses them, and dataAdapter must
        // exist before setDetails looks up the saved state, otherwise that lookup fails and the
        // spinner keeps its first entry.
        findViewS();
        addItemsOnSpinnerDate();
        setDetails();
        return view;
    }

    public void findViewS(){
        EditText_Name=(EditText)view.findViewById(R.id.EditText_Name);
        EditText_Address1=(EditText)view.findViewById(R.id.EditText_Address1);
        EditText_Address2=(EditText)view.findViewById(R.id.EditText_Address2);
        EditText_City=(EditText)view.findViewById(R.id.EditText_City);
        EditText_Zip=(EditText)view.findViewById(R.id.EditText_Zip);
        footer=(Button)view.findViewById(R.id.footer);
        spinnerState = (Spinner)view.findViewById(R.id.spinnerState);
    }

    /**
     * Each field is set in its own try block, so a null currentUser or a failing getter skips only
     * that field and the rest are still filled.
     */
    public void setDetails(){
        try {
            EditText_Name.setText(currentUser.getFullName());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            if(currentUser.getAddress()!=null)
            EditText_Address1.setText(currentUser.getAddress());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            EditText_Address2.setText(currentUser.getAddress1());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            EditText_City.setText(currentUser.getCity());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            EditText_Zip.setText(currentUser.getZipCode());
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            if(currentUser.getState()!=null){
            // ArrayAdapter.getPosition matches by equals, so only a saved state spelled exactly
            // like one of the spinner codes is found; otherwise it returns -1.
            int spinnerPosition = dataAdapter.getPosition(currentUser.getState());
            spinnerState.setSelection(spinnerPosition);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void shippingValidation(){
        if (currentUser == null) {
            ((DiscoverActivity) getActivity()).showToastMessage("Please Login First");
            return;
        }
        PlaceOrder order = new PlaceOrder();
        String mFullName = EditText_Name.getText().toString();
        order.setUserName(mFullName);
        String mAddres1 = EditText_Address1.getText().toString();
        order.setAddress(mAddres1);
        String mAddres2 = EditText_Address2.getText().toString();
        order.setAddress1(mAddres2);
        String mCity = EditText_City.getText().toString();
        order.setCity(mCity);
        String mZip = EditText_Zip.getText().toString();
        order.setZipCode(mZip);
        // Takes the label of the selected row; with the fixed list there is always a selection, so
        // the first code is used if the user never touches the spinner.
        String mState = spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString();
        order.setState(mState);
        order.setUserId(currentUser.getUid());
        order.setUser(currentUser);
        // The chosen model is the order's one item, priced and placed as a checkout order is.
        Product item = new Product();
        item.setProduct_name(model.getModelName());
        item.setPrice(model.getModelPrice());
        item.setImage_url(model.getPicUrl());
        item.setSelectedQuantity(model.getModelCapacity());
        item.setSelectedSize(model.getModelCapacity());
        item.setSelectedPrice(model.getModelPrice());
        order.getFruitVegetable().add(item);
        order.setTotalAmount(model.getModelPrice());
        order.setOrderStatus(Utils.orderPlaced);

        // Only the first empty field in this order gets focus and an error per click; for example,
        // with both name and city empty, only the name is flagged.
        if (mFullName.length() == 0) {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");
        } else if (mAddres1.length()==0) {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");
        } else if (mCity.length()==0) {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");
        } else if (mZip.length()==0) {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");
        } else {
            // The order is dropped, with a toast, when there is no connection; nothing is queued
            // to retry.
            if(Utils.isNetworkAvailable(getActivity())){
                placeOrder(order);
            }
            else{
                ((DiscoverActivity)getActivity()).showToastMessage("Please Check your Internet Connection");
            }
        }

    }

    // add items into spinner dynamically
    public void addItemsOnSpinnerDate() {
        // Thirty-six fixed two-letter codes. Their order sets the spinner positions, and the first
        // entry is the default selection.
        List<String> list = new ArrayList<String>();
        list.add("AP");
        list.add("AR");
        list.add("AS");
        list.add("AN");
        list.add("BR");
        list.add("CG");
        list.add("CH");
        list.add("DD");
        list.add("DL");
        list.add("DN");
        list.add("GA"); list.add("GJ"); list.add("HR"); list.add("HP"); list.add("JK"); list.add("JH"); list.add("KA"); list.add("KL"); list.add("LD"); list.add("MP"); list.add("MH");
        list.add("MN");
        list.add("ML");
        list.add("MZ");
        list.add("NL");
        list.add("OD");
        list.add("PB");
        list.add("PY");
        list.add("RJ");
        list.add("SK");
        list.add("TN");
        list.add("TS");
        list.add("TR");
        list.add("UP");
        list.add("UK");
        list.add("WB");
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Starts two independent writes: the order write does not wait for the profile write, so an
     * order can be stored even if the profile update fails. The progress dialog is hidden only in
     * the order's callback.
     */
    public void placeOrder(PlaceOrder order){
        ((DiscoverActivity) getActivity()).showProgressDialog();
        // The typed address becomes the user's saved address, so setDetails will pre-fill it next
        // time.
        currentUser.setFullName(order.getUserName());
        currentUser.setAddress(order.getAddress());
        currentUser.setAddress1(order.getAddress1());
        currentUser.setCity(order.getCity());
        currentUser.setState(order.getState());
        currentUser.setZipCode(order.getZipCode());

        Utils.getFirebaseDatabaseInstance().child("UserNode").child(currentUser.getUid()).setValue(currentUser, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // The local copy is refreshed only after Firebase accepts the profile; on error
                // the in-memory user keeps the new values but SharedPrefs keeps the old ones.
                if(databaseError==null){
                    try {
                        SharedPrefs.setObjectData(getActivity(), SharedPrefs.currentUser, currentUser);
                    }
                    catch (Exception e){e.printStackTrace();}
                }

            }
        });

                // push() makes a new unique child key on the client, which becomes both the
                // order's node name and its uid field.
                String uid = Utils.getFirebaseDatabaseInstance().child("Order").push().getKey();
                order.setUid(uid);
                order.setCreatedAt(System.currentTimeMillis());
                Utils.getFirebaseDatabaseInstance().child("Order").child(uid).setValue(order, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // The user may have left the screen before the write finished.
                        if (getActivity() == null) return;
                        ((DiscoverActivity) getActivity()).hideProgressDialog();
                        // On success the back stack is cleared before AboutActivity is started;
                        // REORDER_TO_FRONT brings an existing AboutActivity forward instead of
                        // stacking a second one.
                        if(databaseError==null){
                            try{
                                ((DiscoverActivity) getActivity()).showToastMessage("Order Placed Successfully!");
                                ((DiscoverActivity) getActivity()).clearRestBackStack();

                                Intent mIntentAbout = new Intent(getActivity(), AboutActivity.class);
                                mIntentAbout.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(mIntentAbout);
                            }
                            catch (Exception e){e.printStackTrace();}
                        }
                        else{
                            try{
                                ((DiscoverActivity) getActivity()).showToastMessage("Error Occured!Try Again");
                            }
                            catch (Exception e){e.printStackTrace();}
                        }
                    }
                });
    }
}
