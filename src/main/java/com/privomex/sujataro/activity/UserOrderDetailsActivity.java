/*
 * Shows a single PlaceOrder, passed in the intent as the serializable extra "selectedItem", as a
 * read-only page: onCreate binds the views, fills the state and order-status spinners, then
 * setDetails copies the order's buyer details, items, total and timestamps into them. The calls
 * must run in that order, because the spinner setup uses views bound in findViewS and setDetails
 * looks up positions in the adapters that setup creates. The footer's shippingValidation copies
 * the fields back into the order, checks the required ones and has placeOrder write it under Order
 * in Firebase, closing the page on success.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.HistoryCartAdapter;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserOrderDetailsActivity extends BaseActivity {
    /**
     * This is activity is used as User's order details page.*
     */
    //Objects
    EditText EditText_Name;
    EditText EditText_Address1;
    EditText EditText_Address2;
    EditText EditText_City;
    EditText EditText_State;
    EditText EditText_Zip;
    /**
     * Built in addItemsOnSpinnerDate and read by setDetails to find the order's state; it is null
     * until that method runs.
     */
    ArrayAdapter<String> dataAdapter;
    ImageView done;
    /**
     * Built in addItemsOnSpinnerOrderStatus and read by setDetails to find the order's status.
     */
    ArrayAdapter<String> orderStatus;

    ImageView ImageBack;
    TextView orderitems, orderplaced, orderaccepted, orderdelivered;
    TextView orderamount;
    TextView afterdiscount;
    View fake;
    ListView cartList;
    Spinner spinnerState, spinnerorder;
    Button footer;
    /**
     * setDetails needs this non-null, because its item list and total are read outside any try
     * block.
     */
    PlaceOrder order;
    View viewForScroll;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        try {
            // A missing extra gives null, and an extra of another type throws ClassCastException,
            // which is caught here, so either way order ends up null.
            order = (PlaceOrder) getIntent().getSerializableExtra("selectedItem");
        } catch (Exception e) {
            e.printStackTrace();
        }

        cartList = findViewById(R.id.ListView_ShoppingBeg);
        footer = findViewById(R.id.footer);

        // The window resizes rather than pans when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        viewForScroll = findViewById(R.id.viewForScroll);
        scrollView = findViewById(R.id.mainscroll);
        scrollView.setEnabled(false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidation();

            }
        });

        findViewS();
        addItemsOnSpinnerDate();
        addItemsOnSpinnerOrderStatus();
        setDetails();

    }

    EditText inst, et_phone;

    //This method is used to bind view with the IDs
    public void findViewS() {
        inst = findViewById(R.id.inst);
        // Each field is disabled as soon as it is bound, so the page only displays values;
        // shippingValidation still reads whatever text the fields hold.
        inst.setEnabled(false);
        EditText_Name = findViewById(R.id.EditText_Name);
        EditText_Name.setEnabled(false);
        EditText_Address1 = findViewById(R.id.EditText_Address1);
        EditText_Address1.setEnabled(false);
        EditText_Address2 = findViewById(R.id.EditText_Address2);
        EditText_Address2.setEnabled(false);
        EditText_City = findViewById(R.id.EditText_City);
        EditText_City.setEnabled(false);
        EditText_Zip = findViewById(R.id.EditText_Zip);
        EditText_Zip.setEnabled(false);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setEnabled(false);

        // footer was already bound in onCreate; finding the same id again returns the same view,
        // so its click listener is kept.
        footer = findViewById(R.id.footer);
        spinnerState = findViewById(R.id.spinnerState);
        spinnerorder = findViewById(R.id.spinnerorder);
        orderamount = findViewById(R.id.orderamount);


        ImageBack = findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shippingValidation();
            }
        });
        // Hidden right after its listener is set, so while it stays GONE it cannot be tapped to
        // reach shippingValidation.
        done.setVisibility(View.GONE);

        orderitems = findViewById(R.id.orderitems);
        orderplaced = findViewById(R.id.orderplaced);
        orderaccepted = findViewById(R.id.orderaccepted);
        orderdelivered = findViewById(R.id.orderdelivered);
        afterdiscount = findViewById(R.id.afterdiscount);
    }


    //This method used to set the values/data
    public void setDetails() {
        try {
            // Each field is filled in its own try block, so a null user or value leaves only that
            // view unset and the rest are still filled.
            inst.setText(order.getInstructions());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_Name.setText(order.getUser().getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (order.getUser().getAddress() != null) {
                EditText_Address1.setText(order.getUser().getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (order.getUser().getAddress1()!=null&&!order.getUser().getAddress1().equalsIgnoreCase("null")) {
                EditText_Address2.setText(order.getUser().getAddress1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_City.setText(order.getUser().getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_Zip.setText(order.getUser().getZipCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            et_phone.setText(order.getUser().getNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // The discounted price shows only with a non-empty coupon code and an after-discount
            // value that is not null, empty or "0"; e.g. code "X" with value "450" shows 450,
            // while value "0" leaves the view untouched. A null coupon code throws and is caught,
            // which also leaves it untouched.
            if(!order.getCoupanCode().equalsIgnoreCase("") && order.getAfterDiscount()!=null && !order.getAfterDiscount().equalsIgnoreCase("") && !order.getAfterDiscount().equalsIgnoreCase("0")) {

                afterdiscount.setText(""+order.getAfterDiscount());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        try {
            if (order.getUser().getState() != null) {
                // getPosition matches with equals, so the stored state must equal a listed code
                // exactly, case included; an unknown code gives -1.
                int spinnerPosition = dataAdapter.getPosition(order.getUser().getState());
                spinnerState.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disabled only after the selection is set, so the spinner shows the order's state but
        // cannot be changed.
        spinnerState.setEnabled(false);
        try {
            if (order.getOrderStatus() != null) {
                int spinnerPosition = orderStatus.getPosition(order.getOrderStatus());
                spinnerorder.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        spinnerorder.setEnabled(false);

        String items = "";
        // Appends "name(Qty. n ), " per item; e.g. Apple with quantity 2 and Pear with 1 gives
        // "Apple(Qty. 2 ), Pear(Qty. 1 ), ", and the trim below drops the last two characters,
        // ending at "Pear(Qty. 1 )".
        for(int i=0;i<order.getFruitVegetable().size();i++){
            items = items + order.getFruitVegetable().get(i).getProduct_name()+"(Qty. "+order.getFruitVegetable().get(i).getQuantity()+" ), ";
        }
        // The guard keeps substring from getting an end index of -2 when the order has no items.
        if(items.length()>0) {
            items = items.substring(0, items.length() - 2);
        }

        orderitems.setText(items);
        orderitems.setEnabled(false);
        orderamount.setText(order.getTotalAmount());
        orderamount.setEnabled(false);

        HistoryCartAdapter adapter = new HistoryCartAdapter(this, order.getFruitVegetable());
        cartList.setAdapter(adapter);

        try {
            // createdAt is read as epoch milliseconds and formatted in the device's default zone
            // and locale as 12-hour time with AM/PM; e.g. 0 gives "01/01/1970 12:00 AM" in UTC. It
            // has no zero check, unlike the two timestamps below, and any failure shows "N/A".
            Date ordered = new Date(order.getCreatedAt());
            String dateString = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(ordered);
            orderplaced.setText(dateString);
        } catch (Exception e) {
            e.printStackTrace();
            orderplaced.setText("N/A");
        }
        try {
            // Zero is shown as "N/A" instead of being formatted as the 1970 epoch date;
            // deliveredAt below follows the same rule.
            if(order.getAcceptedAt()!=0) {
                Date ordered = new Date(order.getAcceptedAt());
                String dateString = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(ordered);
                orderaccepted.setText(dateString);
            }
            else {
                orderaccepted.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderaccepted.setText("N/A");
        }
        try {
            if(order.getDeliveredAt()!=0) {
                Date ordered = new Date(order.getDeliveredAt());
                String dateString = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(ordered);
                orderdelivered.setText(dateString);
            }
            else {
                orderdelivered.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderdelivered.setText("N/A");
        }


    }


    //This method validates the shipping fields and places the order when they are filled
    public void shippingValidation() {
        String mFullName = EditText_Name.getText().toString();
        // Field values are written into the order before any check, so the order object changes
        // even when validation then stops on an empty field.
        order.setUserName(mFullName);

        String mAddres1 = EditText_Address1.getText().toString();
        order.setAddress(mAddres1);

        String mAddres2 = EditText_Address2.getText().toString();
        order.setAddress1(mAddres2);

        String mCity = EditText_City.getText().toString();
        order.setCity(mCity);

        String mZip = EditText_Zip.getText().toString();
        order.setZipCode(mZip);

        // State and status come from the spinners' current selections, which setDetails set from
        // the order itself.
        order.setState(spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString());
        order.setOrderStatus(spinnerorder.getItemAtPosition(spinnerorder.getSelectedItemPosition()).toString());

        if (mFullName.length() == 0) {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");

        } else if (mAddres1.length() == 0) {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");

        } else if (mCity.length() == 0) {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");

        } else if (mZip.length() == 0) {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");

        } else {
            placeOrder(order);
        }

    }

    //This method is used to add items on Spinner by state from list
    public void addItemsOnSpinnerDate() {
        // Holds 36 two-letter codes in a fixed order; setDetails finds the order's state by its
        // index here, so the codes must match what orders store.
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
        list.add("GA");
        list.add("GJ");
        list.add("HR");
        list.add("HP");
        list.add("JK");
        list.add("JH");
        list.add("KA");
        list.add("KL");
        list.add("LD");
        list.add("MP");
        list.add("MH");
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
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);
        // The listener does nothing; the chosen item is read only when shippingValidation runs.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //This method is used to add the order statuses on the order Spinner
    public void addItemsOnSpinnerOrderStatus() {
        List<String> list = new ArrayList<String>();
        // Five statuses from Utils constants; an order whose status matches none of them gets
        // position -1 in setDetails.
        list.add(Utils.orderPlaced);
        list.add(Utils.orderAccepted);
        list.add(Utils.orderProcessed);
        list.add(Utils.orderDelivered);
        list.add(Utils.orderCancelled);
        orderStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        orderStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerorder.setAdapter(orderStatus);
        spinnerorder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //This method is used to place order to Firebase and also check internet availability
    public void placeOrder(PlaceOrder order) {
        // Without a connection no write is attempted and only a toast is shown.
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            // setValue replaces the whole Order/<uid> node with this object, including the
            // shipping values copied back from the fields.
            Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).setValue(order, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // The dialog is hidden before either outcome is handled; success closes the
                    // page, an error leaves it open with a toast.
                    hideProgressDialog();
                    if (databaseError == null) {
                        finish();

                    } else {
                        try {
                            showToastMessage("Error Occured!Try Again");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            showToastMessage("Please check your Internet Connection");
        }
    }
}
