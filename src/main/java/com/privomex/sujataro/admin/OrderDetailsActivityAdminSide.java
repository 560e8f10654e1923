/*
 * Lets an admin view one order and change its status, then write the order back to the Firebase
 * database. The order arrives as a serialized intent extra. onCreate binds the views, fills both
 * spinners' adapters, and only then copies the order into the screen, because setDetails looks up
 * spinner positions in those adapters. The save path runs from the footer or done tap through
 * shippingValidation, which copies the screen back into the same order object, and ends in
 * placeOrder.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method here reads or writes the shared order field and the view fields below, so they
 * depend on the call order set up in onCreate.
 */
public class OrderDetailsActivityAdminSide extends BaseActivity{
    EditText EditText_Address1;
    EditText EditText_Address2;
    EditText EditText_City;
    EditText EditText_State;
    EditText EditText_Zip;
    Spinner spinnerorder;
    Spinner spinnerState;
    Button footer;
    ImageView done;
    ImageView ImageBack;
    ScrollView scrollView;
    /**
     * Holds the state codes; setDetails finds the stored state's index in it with getPosition.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Holds the status labels; it serves the same lookup for the order's stored status.
     */
    ArrayAdapter<String> orderStatus;
    EditText EditText_Name;
    EditText et_phone;
    /**
     * Set once in onCreate and then edited in place by shippingValidation before it is saved.
     */
    PlaceOrder order;
    View fake;
    TextView orderamount;
    TextView orderitems;
    View viewForScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        try {
            // The cast throws if the extra holds another type; the catch then leaves order null.
            order = (PlaceOrder) getIntent().getSerializableExtra("selectedItem");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The footer is looked up here so its click listener can be attached before findViewS
        // runs; findViewS looks it up again.
        footer = findViewById(R.id.footer);

        // Resize mode shrinks the window when the soft keyboard opens, rather than covering the
        // lower fields.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        viewForScroll = findViewById(R.id.viewForScroll);

        scrollView = findViewById(R.id.mainscroll);
        scrollView.setEnabled(false);

        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shippingValidation();
            }
        });

        // This must run before the spinner methods, since they attach adapters to spinnerState and
        // spinnerorder, which are only assigned here.
        findViewS();

        //Spinners populate
        addItemsOnSpinnerDate();
        addItemsOnSpinnerOrderStatus();
        // Runs last because it needs both the bound views and the adapters built just above.
        setDetails();
    }

    /**
     * Customer fields are disabled, so the admin cannot edit them, and shippingValidation reads
     * back the stored values. Both the done icon and the footer start the same save.
     */
    public void findViewS(){
        EditText_Name=(EditText)findViewById(R.id.EditText_Name);
        EditText_Name.setEnabled(false);
        EditText_Address1=(EditText)findViewById(R.id.EditText_Address1);
        EditText_Address1.setEnabled(false);
        EditText_Address2=(EditText)findViewById(R.id.EditText_Address2);
        EditText_Address2.setEnabled(false);
        EditText_City=(EditText)findViewById(R.id.EditText_City);
        EditText_City.setEnabled(false);
        EditText_Zip = (EditText)findViewById(R.id.EditText_Zip);
        EditText_Zip.setEnabled(false);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setEnabled(false);

        footer=(Button)findViewById(R.id.footer);
        spinnerState = (Spinner)findViewById(R.id.spinnerState);
        spinnerorder = (Spinner)findViewById(R.id.spinnerorder);
        orderamount = (TextView)findViewById(R.id.orderamount);
        ImageBack=(ImageView)findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done=(ImageView)findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidation();
            }
        });
        orderitems = (TextView)findViewById(R.id.orderitems);

    }

    /**
     * Each field sits in its own try, so a missing user or a failing getter skips only that field
     * and the rest still fill.
     */
    public void setDetails(){

        try {
            EditText_Name.setText(order.getUser().getFullName());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (order.getUser().getAddress()!=null) {
                EditText_Address1.setText(order.getUser().getAddress());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Also skips the literal text "null", so that word is not shown as the second address
            // line.
            if (order.getUser().getAddress1()!=null && !order.getUser().getAddress1().equalsIgnoreCase("null")) {
                EditText_Address2.setText(order.getUser().getAddress1());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            EditText_City.setText(order.getUser().getCity());

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            EditText_Zip.setText(order.getUser().getZipCode());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            et_phone.setText(order.getUser().getNo());
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (order.getUser().getState()!=null) {
                // If the stored code is not in the list, getPosition returns -1.
                int spinnerPosition = dataAdapter.getPosition(order.getUser().getState());
                spinnerState.setSelection(spinnerPosition);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Disabled after the selection is made, so the saved state is the one loaded from the
        // order.
        spinnerState.setEnabled(false);

        try {
            if (order.getOrderStatus()!=null) {
                // The status spinner stays enabled and is the one control the admin is meant to
                // change.
                int spinnerPosition = orderStatus.getPosition(order.getOrderStatus());
                spinnerorder.setSelection(spinnerPosition);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // Builds one entry per item as name, quantity and size. For example, Apple qty 2 size 1kg
        // and Pear qty 1 size 6pcs give "Apple(Qty. 2 )1kg, Pear(Qty. 1 )6pcs, " before trimming.
        String items = "";
        for (int i =0;i<order.getFruitVegetable().size();i++){
            items+=order.getFruitVegetable().get(i).getProduct_name()+"(Qty. "+order.getFruitVegetable().get(i).getQuantity()+" )"+order.getFruitVegetable().get(i).getSelectedSize()+", ";
        }

        // Cuts the trailing ", ". The length check keeps an empty item list from calling substring
        // with a negative end.
        if (items.length()>0) {
            items = items.substring(0, items.length() - 2);
        }

        orderitems.setText(items);
        orderitems.setEnabled(false);

        orderamount.setText(order.getTotalAmount());
        orderamount.setEnabled(false);
    }

    /**
     * Copies name, both address lines, city, zip, state and status into the order before any
     * check, so the in-memory order takes these values even when validation fails; the phone is
     * not copied. Only the first empty field, checked in the order name, first address, city, zip,
     * gets focus and an error. The second address line is optional. The save happens only when all
     * four are non-empty.
     */
    public void shippingValidation(){
        String mFullName=EditText_Name.getText().toString();
        order.setUserName(mFullName);
        String mAddres1=EditText_Address1.getText().toString();
        order.setAddress(mAddres1);
        String mAddres2=EditText_Address2.getText().toString();
        order.setAddress1(mAddres2);
        String mCity=EditText_City.getText().toString();
        order.setCity(mCity);
        String mZip=EditText_Zip.getText().toString();
        order.setZipCode(mZip);
        // Stores the selected state code string itself, not its index.
        order.setState(spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString());
        // Stores the selected status label, which setDetails must later match exactly with
        // getPosition.
        order.setOrderStatus(spinnerorder.getItemAtPosition(spinnerorder.getSelectedItemPosition()).toString());

        if(mFullName.length()==0)
        {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");
        }

        else if(mAddres1.length()==0)
        {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");
        }
        else if(mCity.length()==0)
        {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");
        }
        else if(mZip.length()==0)
        {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");
        }
        else
        {
            placeOrder(order);
        }
    }

    //fill spinner state dynamically
    public void addItemsOnSpinnerDate() {
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // These codes are matched as plain strings against the user's stored state. List order
        // only affects the index that getPosition returns.
        categories.add("AP");
        categories.add("AR");
        categories.add("AS");
        categories.add("AN");
        categories.add("BR");
        categories.add("CG");
        categories.add("CH");
        categories.add("DD");
        categories.add("DL");
        categories.add("DN");
        categories.add("GA");
        categories.add("GJ");
        categories.add("HR");
        categories.add("HP");
        categories.add("JK");
        categories.add("JH");
        categories.add("KA");
        categories.add("KL");
        categories.add("LD");
        categories.add("MP");
        categories.add("MH");
        categories.add("MN");
        categories.add("ML");
        categories.add("MZ");
        categories.add("NL");
        categories.add("OD");
        categories.add("PB");
        categories.add("PY");
        categories.add("RJ");
        categories.add("SK");
        categories.add("TN");
        categories.add("TS");
        categories.add("TR");
        categories.add("UP");
        categories.add("UK");
        categories.add("WB");

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerState.setAdapter(dataAdapter);
        // Both callbacks are empty; the selection is read only when the order is saved.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The labels come from the Utils constants, so a stored status equal to one of them is
     * reselected when the order is opened again.
     */
    public void addItemsOnSpinnerOrderStatus(){
        List<String> categories = new ArrayList<>();
        categories.add(Utils.orderPlaced);
        categories.add(Utils.orderAccepted);
        categories.add(Utils.orderProcessed);
        categories.add(Utils.orderDelivered);
        categories.add(Utils.orderCancelled);

        orderStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        // Drop down layout style
        orderStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinnerorder.setAdapter(orderStatus);
        spinnerorder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows a progress dialog, then replaces the whole node at Order/<uid> with the serialized
     * order. The callback hides the dialog in both outcomes. Success closes the screen; an error
     * shows a toast and leaves the screen open so the admin can tap save again.
     */
    public void  placeOrder(PlaceOrder order) {

        if (Utils.isNetworkAvailable(this)){
            showProgressDialog();
            Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).setValue(order,new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    hideProgressDialog();
                    if (databaseError==null){
                        finish();
                    }else {
                        try{
                            showToastMessage("Error Occured!Try Again");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else {
            // Offline, no write is attempted and no dialog is shown, so the screen stays as it
            // was.
            showToastMessage("Please check your Internet Connection");
        }
    }
}
