/*
 * Displays a user record handed over by the caller in a read-only form, and can write that record
 * back to the Firebase Realtime Database. onCreate reads the UserNode extra and sets up the
 * toolbar. findViews then copies each node field into its widget, and addItemsOnSpinnerDate fills
 * the GST type spinner and selects the stored value. The node object is shared state: it is read
 * when the form is built and changed in place by save. save checks the network, validates through
 * ed_validated, copies every widget value back into the node and replaces it on the server.
 */
package com.privomex.sujataro.admin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows the UserNode passed in the "user" extra with every field disabled; action_done writes the
 * node back under "UserNode/<uid>"; the cached current user (the admin) is left as it is.
 */
public class UserDetailsActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = "Profile Activity";

    private StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
    private int REQUEST_CAMERA = 99;
    private int SELECT_FILE = 100;
    private int openForResult = 10;

    Spinner spinnerType;
    ArrayAdapter<String> dataAdapter;
    boolean isDealerSelected = false;

    Toolbar toolbar;
    ScrollView mainscroll;

    /**
     * Record being shown. It is set once from the "user" extra in onCreate, read by findViews and
     * addItemsOnSpinnerDate, and changed in place by save before it is written.
     */
    UserNode currenUserNode;

    /**
     * Date of birth that save writes. It starts at the moment the activity is created, moves to
     * the stored dob in findViews when that is non-zero, and is overwritten by the picker.
     */
    Calendar dateSelected = Calendar.getInstance();
    /**
     * Date the picker opens on. It stays at the activity's creation time and is never advanced.
     */
    Calendar currentTime = Calendar.getInstance();
    /**
     * Formats picker results as day/month/year, the same pattern findViews passes to
     * Utils.formatTime, so both paths fill dob with matching text.
     */
    SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;

    EditText et_add1, et_add2, et_state, et_pan, et_bankname, et_accountno, et_ifsc, et_branch_name, et_transport;

    private EditText inputName, title,desc;

    RadioGroup radioSexGroup;

    TextView dob;
    RelativeLayout rldob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        try {
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Read before findViews runs, because every field filled there comes from this node. A
            // missing extra leaves it null, and a cast failure is caught here and also leaves it
            // null.
            currenUserNode = (UserNode) getIntent().getSerializableExtra("user");


        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each action bar call sits in its own try, so a failure in one does not skip the others.
        try {
            // The title is wrapped in an HTML font tag so it is drawn in white.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "User Details" + "</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // findViews must run first because it assigns spinnerType, which addItemsOnSpinnerDate
        // then fills and selects.
        findViews();
        addItemsOnSpinnerDate();


    }

    /**
     * Binds each widget, disables it and copies the matching node value into it. Each copy has its
     * own try, so a failing getter leaves that widget empty without skipping the widgets after it.
     */
    private void findViews() {


        mainscroll=(ScrollView)findViewById(R.id.mainscroll);



        et_add1=(EditText)findViewById(R.id.et_add1);
        et_add1.setEnabled(false);
        try {
            et_add1.setText(currenUserNode.getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_add2=(EditText)findViewById(R.id.et_add2);
        et_add2.setEnabled(false);
        try {
            et_add2.setText(currenUserNode.getAddress1());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_state=(EditText)findViewById(R.id.et_state);
        et_state.setEnabled(false);
        try {
            et_state.setText(currenUserNode.getState());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_pan=(EditText)findViewById(R.id.et_pan);
        et_pan.setEnabled(false);
        try {
            et_pan.setText(currenUserNode.getPan());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_bankname=(EditText)findViewById(R.id.et_bankname);
        et_bankname.setEnabled(false);
        try {
            et_bankname.setText(currenUserNode.getBankName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_accountno=(EditText)findViewById(R.id.et_accountno);
        et_accountno.setEnabled(false);
        try {
            et_accountno.setText(currenUserNode.getAccountNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_ifsc=(EditText)findViewById(R.id.et_ifsc);
        et_ifsc.setEnabled(false);
        try {
            et_ifsc.setText(currenUserNode.getIfscCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_branch_name=(EditText)findViewById(R.id.et_branch_name);
        et_branch_name.setEnabled(false);
        try {
            et_branch_name.setText(currenUserNode.getBranchName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        et_transport=(EditText)findViewById(R.id.et_transport);
        et_transport.setEnabled(false);
        try {
            et_transport.setText(currenUserNode.getTranportName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spinner is only disabled here; its entries and selection come later from
        // addItemsOnSpinnerDate.
        spinnerType=(Spinner)findViewById(R.id.spinnerState);
        spinnerType.setEnabled(false);

        inputName=(EditText)findViewById(R.id.lbl_name);
        inputName.setEnabled(false);


        title=(EditText)findViewById(R.id.title);
        title.setEnabled(false);

        desc=(EditText)findViewById(R.id.desc);
        desc.setEnabled(false);

        rldob=(RelativeLayout) findViewById(R.id.rldob);
        // The date row stays clickable even though dob itself is disabled, so onClick can still
        // open the picker.
        rldob.setOnClickListener(this);

        dob=(TextView)findViewById(R.id.dob);
        dob.setEnabled(false);

        radioSexGroup=(RadioGroup)findViewById(R.id.radioGrp);
        radioSexGroup.setEnabled(false);

        RadioButton  radioMale=(RadioButton) findViewById(R.id.radioM);
        RadioButton  radioFemale=(RadioButton) findViewById(R.id.radioF);

        // Gender code 1 checks the female button; any other value, including 0, checks the male
        // button, so one of the two ends up checked.
        if(currenUserNode.getGender()==1){
            radioFemale.setChecked(true);
        }else{
            radioMale.setChecked(true);
        }

        try {
            // A dob of 0 counts as unset. The text stays empty and dateSelected keeps the creation
            // time, so ed_validated refuses a save until a date is picked.
            if (currenUserNode.getDob() != 0) {
                dob.setText(Utils.formatTime(new Date(currenUserNode.getDob()), "dd/MM/yyyy"));
                dateSelected.setTimeInMillis(currenUserNode.getDob());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            inputName.setText(currenUserNode.getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            desc.setText(currenUserNode.getNo());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            title.setText(currenUserNode.getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Places the cursor after the last character of the name. A null name throws here and
            // is caught, leaving the cursor where it was.
            inputName.setSelection(currenUserNode.getFullName().length());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    @Override
    public void onClick(View v) {

        // Only the date row is registered with this listener, so rldob is the single case handled.
        switch (v.getId()) {

            case R.id.rldob:

                setDateTimeField();
                break;

        }

    }

    private void showDialogPicture() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(
                            Intent.createChooser(intent, "Select File"),
                            SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like the back key. action_done saves only when a node was received; otherwise
        // it asks the user to log in. In every case the method returns the superclass result.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_done:
                if(currenUserNode==null){
                    showToastMessage("Please Login First");
                }else{
                    save();
                }
                break;

        }

        return super.onOptionsItemSelected(item);
    }





    /**
     * The network check and validation both come before any field is copied, so a refused save
     * leaves the node exactly as it was received.
     */
    private void save() {
        if (Utils.isNetworkAvailable(this)) {
            if (ed_validated()) {

                // The entries are the Strings added in addItemsOnSpinnerDate, so the cast holds.
                // ed_validated has already refused the placeholder at position 0.
                String gst_type = ((String) spinnerType.getItemAtPosition(spinnerType.getSelectedItemPosition()));

                currenUserNode.setGstType(gst_type);
                currenUserNode.setAddress(et_add1.getText().toString().trim());
                currenUserNode.setAddress1(et_add2.getText().toString().trim());
                currenUserNode.setState(et_state.getText().toString().trim());
                currenUserNode.setPan(et_pan.getText().toString().trim());
                currenUserNode.setBankName(et_bankname.getText().toString().trim());
                currenUserNode.setAccountNumber(et_accountno.getText().toString().trim());
                currenUserNode.setIfscCode(et_ifsc.getText().toString().trim());
                currenUserNode.setBranchName(et_branch_name.getText().toString().trim());
                currenUserNode.setTranportName(et_transport.getText().toString().trim());
                // Every successful save marks the profile as completed with 1, whatever the node
                // held before.
                currenUserNode.setProfileCompleted(1);
                currenUserNode.setFullName(inputName.getText().toString().trim());
                currenUserNode.setNo(desc.getText().toString().trim());
                // Writes the epoch millis held by dateSelected, which is either the stored dob or
                // the picker's choice. Validation has refused an empty dob text, so one of the two
                // has filled it.
                currenUserNode.setDob(dateSelected.getTime().getTime());
                currenUserNode.setEmail(title.getText().toString().trim());

                // The checked button's label decides the code: a label reading Male in any case
                // maps to 0, and anything else maps to 1. This agrees with the mapping findViews
                // uses when loading.
                int selectedId = radioSexGroup.getCheckedRadioButtonId();
                RadioButton radioSexButton = (RadioButton) findViewById(selectedId);

                if (radioSexButton.getText().toString().equalsIgnoreCase("Male")) {
                    currenUserNode.setGender(0);
                } else {
                    currenUserNode.setGender(1);
                }



                showProgressDialog();
                // setValue replaces the whole stored node with the object's current fields. The
                // listener runs once the server accepts or refuses the write, and the progress
                // dialog shown just before is hidden in both branches.
                Utils.getFirebaseDatabaseInstance().child("UserNode").child(currenUserNode.getUid()).setValue(currenUserNode, new DatabaseReference.CompletionListener() {
                    public void onComplete(final DatabaseError error, final DatabaseReference ref) {

                        if (error == null) {
                            // The cache holds the signed-in admin, not the user edited here, so
                            // it is left as it is.
                            hideProgressDialog();
                            // Closing only after success means a failed write keeps the form open
                            // with its values.
                            finish();
                        } else {
                            hideProgressDialog();
                            // Concatenating with an empty string turns a null message into the
                            // text "null" instead of passing null to makeText.
                            Toast.makeText(UserDetailsActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }

    private void uploadFromUri(String selectedImagePath) {
        Log.d(TAG, "uploadFromUri:src:" + selectedImagePath.toString());

        StorageReference photoRef = mStorageRef.child("photos")
                .child(Uri.fromFile(new File(selectedImagePath)).getLastPathSegment());

        // Upload file to Firebase Storage
        showProgressDialog();
        Log.d(TAG, "uploadFromUri:dst:" + photoRef.getPath());
        photoRef.putFile(Uri.fromFile(new File(selectedImagePath)))
                .addOnSuccessListener(this, new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // Upload succeeded

                        Log.d(TAG, "uploadFromUri:onSuccess");

                        hideProgressDialog();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        // Upload failed
                        Log.w(TAG, "uploadFromUri:onFailure", exception);

                        hideProgressDialog();
                        Toast.makeText(UserDetailsActivity.this, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private String SaveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/magnumapp");
        myDir.mkdirs();
        String fname = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        String picPath = file.getPath();
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return picPath;
    }


    /**
     * Checks fields in a fixed order and stops at the first failure, so at most one error appears
     * per attempt. Text fields get an inline error and focus, while the spinner and gender
     * failures use a toast. Returns true only when every check passes.
     */
    private boolean ed_validated() {


        String gst_type = ((String) spinnerType.getItemAtPosition(spinnerType.getSelectedItemPosition()));


        // Name and email are only checked for being empty, without trimming, so a value made of
        // spaces passes.
        if (TextUtils.isEmpty(inputName.getText().toString())) {
            inputName.setError("Please enter valid  Name");
            inputName.setFocusable(true);
            inputName.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(title.getText().toString())) {
            title.setError("Please Enter Valid Email");
            title.setFocusable(true);
            title.requestFocus();
            return false;
        }

        // Only an empty phone number is rejected here; a non-empty one is not checked against the pattern
        if (TextUtils.isEmpty(desc.getText().toString().trim()) && !isValidMobile(desc.getText().toString().trim())) {
            desc.setError("Please Enter Valid Phone Number");
            desc.setFocusable(true);
            desc.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(et_add1.getText().toString())) {
            et_add1.setError("Please enter valid Address");
            et_add1.setFocusable(true);
            et_add1.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_state.getText().toString())) {
            et_state.setError("Please enter valid State");
            et_state.setFocusable(true);
            et_state.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_pan.getText().toString())) {
            et_pan.setError("Please Enter valid Pan or GST ");
            et_pan.setFocusable(true);
            et_pan.requestFocus();
            return false;

        } else if (gst_type.equalsIgnoreCase("Select GST Type")) {
            showToastMessage("Please Select GST Type");
            return false;
        } else if (TextUtils.isEmpty(et_bankname.getText().toString())) {
            et_bankname.setError("Please Enter valid Bank Name");
            et_bankname.setFocusable(true);
            et_bankname.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_accountno.getText().toString())) {
            et_accountno.setError("Please Enter valid Account Number ");
            et_accountno.setFocusable(true);
            et_accountno.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_ifsc.getText().toString())) {
            et_ifsc.setError("Please Enter valid IFSC Code ");
            et_ifsc.setFocusable(true);
            et_ifsc.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_branch_name.getText().toString())) {
            et_branch_name.setError("Please Enter valid Branch Name");
            et_branch_name.setFocusable(true);
            et_branch_name.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(et_transport.getText().toString())) {
            et_transport.setError("Please Enter valid Transpost Name ");
            et_transport.setFocusable(true);
            et_transport.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(dob.getText().toString().trim())) {
            dob.setError("Please Enter Valid Date of Birth");
            dob.setFocusable(true);
            dob.requestFocus();
            return false;
        }
        else if (radioSexGroup.getCheckedRadioButtonId() == 0) {
            showToastMessage("Please Select your Gender");
            return false;
        }else {
            return true;
        }


    }


    /**
     * matches() requires Patterns.PHONE to cover the whole string, not just a part of it.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }





    /**
     * Opens a date picker preset to currentTime. The chosen date goes into dateSelected and is
     * shown in dob, but nothing reaches the server until save runs.
     */
    private void setDateTimeField() {


        // newCalendar is the same object as currentTime, not a copy, so the picker opens on the
        // activity's creation date rather than on the stored or last chosen dob.
        Calendar newCalendar = currentTime;



        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through;
                // year 1990, month 4, day 15 shows as 15/05/1990. Hour and minute become 0, while
                // seconds and milliseconds keep whatever dateSelected already held.
                dateSelected.set(year, monthOfYear, dayOfMonth, 0, 0);

                dob.setText(dateFormatter.format(dateSelected.getTime()));

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    /**
     * Fills the spinner with a placeholder and the two GST types, then selects the node's stored
     * type. A null type leaves the placeholder at position 0 selected.
     */
    public void addItemsOnSpinnerDate() {

        List<String> list = new ArrayList<String>();
        list.add("Select GST Type");
        list.add("Composition");
        list.add("Regular");


        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(dataAdapter);

        // The listener does nothing; save and ed_validated read the selection directly from the
        // spinner.
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });


        try {
            String gstType = currenUserNode.getGstType();
            if (gstType != null) {
                // getPosition matches with equals, so the stored string must match an entry
                // exactly, including case; "Regular" gives 2. A null node throws on the line above
                // and is caught, leaving the placeholder selected.
                int spinnerPosition = dataAdapter.getPosition(gstType);
                spinnerType.setSelection(spinnerPosition);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
