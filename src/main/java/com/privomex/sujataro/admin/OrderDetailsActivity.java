/*
 * Shows one order to an admin, with the customer's details locked for display and the order status
 * editable through a spinner. The order arrives as a serializable Intent extra and is kept in the
 * order field, which the save path changes and then writes back whole. onCreate binds the views,
 * builds the state and status adapters, then fills the screen from the order. Saving starts from
 * the done icon or from the footer button; the footer first copies the form fields into the order
 * and checks them. placeOrder then stamps the accepted or delivered time, writes the order under
 * Order/<uid> in Firebase, and on success notifies the customer and closes.
 */
package com.privomex.sujataro.admin;

import android.content.Intent;
import android.net.Uri;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity {

    EditText EditText_Name;
    EditText EditText_Address1;
    EditText EditText_Address2;
    EditText EditText_City;
    EditText EditText_State;
    EditText EditText_Zip;
    EditText et_phone, inst;
    Button footer;
    ImageView ImageBack, done;
    Spinner spinnerState, spinnerorder;
    TextView orderitems, orderamount;
    TextView orderplaced, orderaccepted, orderdelivered, afterdiscount;
    /**
     * dataAdapter backs the state spinner and orderStatus backs the status spinner; setDetails
     * uses both to turn stored values into spinner positions, so they must exist before it runs.
     */
    ArrayAdapter<String> dataAdapter, orderStatus;
    /**
     * Filled from the launching Intent; if the extra is missing or not a PlaceOrder, the failure
     * is only logged and this stays null. shippingValidation and placeOrder both change this same
     * object before it is saved.
     */
    PlaceOrder order;
    View viewForScroll;
    ScrollView scrollView;
    View fake;

    /*
     * this called on onCreate method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        try {
            // The try guards only this cast, so a bad extra does not stop the screen from being
            // set up.
            order = (PlaceOrder) getIntent().getSerializableExtra("selectedItem");
        } catch (Exception e) {
            e.printStackTrace();
        }
        footer = (Button) findViewById(R.id.footer);
        // Resizes the window when the keyboard opens, so the fields above it stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        viewForScroll = findViewById(R.id.viewForScroll);


        scrollView = ((ScrollView) findViewById(R.id.mainscroll));

        scrollView.setEnabled(false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shippingValidation();
            }
        });
        // This order is required: the spinner methods need spinnerState and spinnerorder, which
        // findViewS binds, and setDetails needs the adapters those methods create.
        findViewS();
        addItemsOnSpinnerDate();
        addItemsOnSpinnerOrderStatus();
        setDetails();
    }

    /*
     * this find all view in this class
     */
    public void findViewS() {
        inst = (EditText) this.findViewById(R.id.inst);
        inst.setEnabled(false);
        EditText_Name = (EditText) this.findViewById(R.id.EditText_Name);
        EditText_Name.setEnabled(false);
        EditText_Address1 = (EditText) this.findViewById(R.id.EditText_Address1);
        // Making the field non-focusable keeps the keyboard from opening, so a tap goes to the
        // click listener below and opens the map instead.
        EditText_Address1.setFocusable(false);
        EditText_Address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The order's latitude and longitude are joined with a comma, so 12.97 and
                    // 77.59 give a query of "12.97,77.59". A null order or no app able to open the
                    // URL ends in the catch, and the screen stays put.
                    String uri = "https://www.google.com/maps/search/?api=1&query=" + order.getLatLocation()+","+order.getLongLocation();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        EditText_Address2 = (EditText) this.findViewById(R.id.EditText_Address2);
        EditText_Address2.setEnabled(false);
        EditText_City = (EditText) this.findViewById(R.id.EditText_City);
        EditText_City.setEnabled(false);
        EditText_Zip = (EditText) this.findViewById(R.id.EditText_Zip);
        EditText_Zip.setEnabled(false);
        et_phone = (EditText) this.findViewById(R.id.et_phone);
        et_phone.setEnabled(false);
        footer = (Button) this.findViewById(R.id.footer);

        spinnerState = (Spinner) this.findViewById(R.id.spinnerState);
        spinnerorder = (Spinner) this.findViewById(R.id.spinnerorder);
        orderamount = (TextView) this.findViewById(R.id.orderamount);

        ImageBack = (ImageView) findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        done = (ImageView) findViewById(R.id.done);
        // This path calls placeOrder directly and skips shippingValidation, so only the status and
        // its timestamps change; the text fields are not copied into the order.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                placeOrder(order);
            }
        });
        orderitems = (TextView) findViewById(R.id.orderitems);
        orderplaced = (TextView) findViewById(R.id.orderplaced);
        orderaccepted = (TextView) findViewById(R.id.orderaccepted);
        orderdelivered = (TextView) findViewById(R.id.orderdelivered);
        afterdiscount = (TextView) findViewById(R.id.afterdiscount);

    }

    /*
     * set order Details
     */
    public void setDetails() {
        // Each field sits in its own try, so one null value, such as a missing user, leaves that
        // view empty and does not stop the rest from filling.
        try {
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
            // Skips both a real null and the literal text "null", so neither one appears as a
            // second address line.
            if (order.getUser().getAddress1() != null && !order.getUser().getAddress1().equalsIgnoreCase("null")) {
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
        try {
            if (order.getUser().getState() != null) {
                // getPosition returns -1 when the stored state code is not in the list.
                int spinnerPosition = dataAdapter.getPosition(order.getUser().getState());
                spinnerState.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The state spinner is filled for display only; it is locked after its position is set.
        spinnerState.setEnabled(false);
        try {
            // The discounted amount is shown only when a coupon code is present. A null code
            // throws here and is caught, so the field is left unchanged.
            if (!order.getCoupanCode().equalsIgnoreCase(""))
                afterdiscount.setText(order.getAfterDiscount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (order.getOrderStatus() != null) {
                int spinnerPosition = orderStatus.getPosition(order.getOrderStatus());
                spinnerorder.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String items = "";
        // Each product adds "name(Qty. quantity )selected, ". Two products give "Apple(Qty. 2
        // )1kg, Milk(Qty. 1 )500ml, " before the trim below.
        for (int i = 0; i < order.getFruitVegetable().size(); i++) {
            items += order.getFruitVegetable().get(i).getProduct_name() + "(Qty. " + order.getFruitVegetable().get(i).getQuantity() + " )" + order.getFruitVegetable().get(i).getSelectedQuantity() + ", ";
        }
        // Removes the final ", ". For an empty list, items stays "" and nothing is cut.
        if (items.length() > 0)
            items = items.substring(0, items.length() - 2);
        orderitems.setText(items);
        orderitems.setEnabled(false);

        orderamount.setText(order.getTotalAmount());
        orderamount.setEnabled(false);

        try {
            // createdAt is read as epoch milliseconds. The pattern uses a 12-hour clock with an
            // AM/PM marker, and the default time zone and locale apply.
            Date date = new Date(order.getCreatedAt());
            String dateStr = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
            orderplaced.setText(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            orderplaced.setText("N/A");
        }
        try {
            // Zero means the step has not happened yet and shows as N/A. placeOrder sets this time
            // only while it is still zero.
            if (order.getAcceptedAt() != 0) {
                Date date = new Date(order.getAcceptedAt());
                String dateStr = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
                orderaccepted.setText(dateStr);
            } else {
                orderaccepted.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderaccepted.setText("N/A");
        }
        try {
            if (order.getDeliveredAt() != 0) {
                Date date = new Date(order.getDeliveredAt());
                String dateStr = new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date);
                orderdelivered.setText(dateStr);
            } else {
                orderdelivered.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderdelivered.setText("N/A");
        }
    }

    /*
     * shipping validation
     */
    public void shippingValidation() {
        // The entered values are written into the order before any check. A failed check still
        // leaves them set on the object, although nothing is saved.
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
        try {
            // The state is read in its own try, so a failure here does not stop the status from
            // being set.
            order.setState(spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status is set here and set again in placeOrder from the same spinner position.
        order.setOrderStatus(spinnerorder.getItemAtPosition(spinnerorder.getSelectedItemPosition()).toString());
        // Fields are checked in a fixed order: name, address, city, zip. Only the first empty one
        // gets focus and an error, and the second address line is optional.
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

    /*
     * Add state codes to the state spinner
     */
    public void addItemsOnSpinnerDate() {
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

        // Nothing is saved as the spinner changes; its current item is read only when the order is
        // saved.
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);
        // The listeners are empty, so changing a selection has no effect until a save reads the
        // spinner.
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /*
     * add items on spinner Order status
     */
    public void addItemsOnSpinnerOrderStatus() {
        // These labels are what gets stored as the order status. placeOrder compares the selection
        // with Utils.orderAccepted and Utils.orderDelivered ignoring case.
        List<String> list = new ArrayList<String>();
        list.add(Utils.orderPlaced);
        list.add(Utils.orderAccepted);
        list.add(Utils.orderProcessed);
        list.add(Utils.orderDelivered);
        list.add(Utils.orderCancelled);
        // The spinner's position matches the list index, so placeOrder can use
        // getSelectedItemPosition with orderStatus.getItem.
        orderStatus = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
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

    /*
     * place order on firebase as well as push notification
     */
    public void placeOrder(PlaceOrder order) {
        // The status written is whatever the spinner shows at save time, replacing any status
        // already on the order.
        order.setOrderStatus(orderStatus.getItem(spinnerorder.getSelectedItemPosition()));
        try {
            // Saving again with Accepted or Delivered still selected keeps the earlier
            // timestamp.
            if (orderStatus.getItem(spinnerorder.getSelectedItemPosition()).equalsIgnoreCase(Utils.orderAccepted) && order.getAcceptedAt() == 0) {
                order.setAcceptedAt(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Like the accepted time, the delivered time is set only once. Moving away from
            // Delivered and back again keeps the first time.
            if (orderStatus.getItem(spinnerorder.getSelectedItemPosition()).equalsIgnoreCase(Utils.orderDelivered) && order.getDeliveredAt() == 0) {
                order.setDeliveredAt(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offline, nothing is written and no dialog was shown; hideProgressDialog is still called
        // after the message.
        if (Utils.isNetworkAvailable(OrderDetailsActivity.this)) {
            showProgressDialog();
            // setValue replaces the whole node at Order/<uid> with this order, so every field on
            // the object, including those copied from the form, overwrites what was stored.
            Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).
                    setValue(order, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                            hideProgressDialog();
                            if (databaseError == null) {
                                // The user is told only of a status that is saved.
                                Utils.pushNotificationInFirebase(order.getUserId(), "Your Order is " + order.getOrderStatus(), "");
                                // The screen closes only after a successful write. On an error the
                                // admin stays here with the same changes and can save again.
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
            hideProgressDialog();
        }
    }
}
