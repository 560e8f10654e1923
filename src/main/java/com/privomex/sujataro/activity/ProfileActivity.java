/*
 * Shows and edits the signed-in user's profile, which is loaded from SharedPrefs as a UserNode.
 * onCreate sets up the toolbar, then findViews copies the node's fields into the form, and
 * addItemsOnSpinnerDate fills the GST type spinner and selects the stored type, so the node has to
 * be loaded before either runs. The date picker writes into dateSelected and the dob label. On the
 * done action, save validates the form, copies the fields back into the same node, writes it under
 * UserNode/<uid> in Firebase Realtime Database and, on success, caches it in SharedPrefs and
 * closes the screen. Helpers for choosing a photo, writing a bitmap to a file and uploading it to
 * Firebase Storage sit beside this flow.
 */
package com.privomex.sujataro.activity;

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
 * Acts as its own click listener, so the date-of-birth row can send its clicks to onClick.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "Profile Activity";
    /**
     * Root of the default Firebase Storage bucket; uploaded photos are placed under its photos/
     * child.
     */
    private StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
    /**
     * Request codes passed to startActivityForResult so a returning result can tell camera (99)
     * from gallery (100).
     */
    private int REQUEST_CAMERA = 99, SELECT_FILE = 100;
    private int openForResult = 10;
    ScrollView mainscroll;
    /**
     * Loaded once in onCreate and changed in place by save. It is null when nothing is stored or
     * the read throws; the field-filling try blocks then swallow the resulting exceptions, and the
     * done action shows a login toast instead of saving.
     */
    UserNode currenUserNode;
    EditText et_add1, et_add2, et_state, et_pan, et_bankname, et_accountno, et_ifsc, et_branch_name, et_transport;
    Toolbar toolbar;
    Spinner spinnerType;
    ArrayAdapter<String> dataAdapter;
    private EditText inputName, title, desc;
    RadioGroup radioSexGroup;
    private DatePickerDialog datePickerDialog;
    TextView dob;
    SimpleDateFormat dateFormatter;
    RelativeLayout rldob;

    /**
     * This is the only source of the saved date of birth. It starts at the current time and is
     * then overwritten by the stored dob in findViews or by the picker.
     */
    Calendar dateSelected = Calendar.getInstance();
    /**
     * Fixed when the activity is created and used only as the picker's starting date.
     */
    Calendar currentTime = Calendar.getInstance();
    boolean isDealerSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        try {
            // Uses the same "dd/MM/yyyy" pattern that findViews uses for the stored dob, so a
            // picked date and a loaded date show the same text.
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A failure here leaves currenUserNode null, which every later step has to tolerate.
            currenUserNode = SharedPrefs.getObject(ProfileActivity.this, SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            // Wrapping the title in a font tag and passing it through Html.fromHtml makes the
            // action bar text white.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + "User Profile" + "</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each action bar call has its own try, so if one throws (for example when
            // getSupportActionBar returns null), the remaining calls are still attempted.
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

        // findViews has to run first because addItemsOnSpinnerDate uses spinnerType, which is
        // assigned there.
        findViews();
        addItemsOnSpinnerDate();

    }

    /**
     * Binds every view and prefills it from the cached node. Each setter has its own try, so a
     * null node or a failing getter skips only that one field.
     */
    private void findViews() {
        mainscroll = (ScrollView) findViewById(R.id.mainscroll);
        et_add1 = (EditText) findViewById(R.id.et_add1);
        try {
            if (currenUserNode.getAddress() != null) {
                et_add1.setText(currenUserNode.getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_add2 = (EditText) findViewById(R.id.et_add2);
        try {
            if (currenUserNode.getAddress1() != null) {
                et_add2.setText(currenUserNode.getAddress1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_state = (EditText) findViewById(R.id.et_state);
        try {
            et_state.setText(currenUserNode.getState());
        } catch (Exception e) {
            e.printStackTrace();

        }
        et_pan = (EditText) findViewById(R.id.et_pan);
        try {
            et_pan.setText(currenUserNode.getPan());
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_bankname = (EditText) findViewById(R.id.et_bankname);
        try {
            et_bankname.setText(currenUserNode.getBankName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_accountno = (EditText) findViewById(R.id.et_accountno);
        try {
            et_accountno.setText(currenUserNode.getAccountNumber());
        } catch (Exception e) {
            e.printStackTrace();

        }
        et_ifsc = (EditText) findViewById(R.id.et_ifsc);
        try {
            et_ifsc.setText(currenUserNode.getIfscCode());
        } catch (Exception e) {
            e.printStackTrace();

        }
        et_branch_name = (EditText) findViewById(R.id.et_branch_name);
        try {
            et_branch_name.setText(currenUserNode.getBranchName());
        } catch (Exception e) {
            e.printStackTrace();

        }
        et_transport = (EditText) findViewById(R.id.et_transport);
        try {
            et_transport.setText(currenUserNode.getTranportName());
        } catch (Exception e) {
            e.printStackTrace();

        }
        // This spinner receives the GST type list in addItemsOnSpinnerDate.
        spinnerType = (Spinner) findViewById(R.id.spinnerState);


        inputName = findViewById(R.id.lbl_name);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        // The phone field shows the node's number and cannot be edited, but save still writes its
        // text back and validation still checks it.
        desc.setEnabled(false);

        rldob = findViewById(R.id.rldob);
        rldob.setOnClickListener(this);
        dob = findViewById(R.id.dob);

        radioSexGroup = findViewById(R.id.radioGrp);
        RadioButton rdo_Male = findViewById(R.id.radioM);
        RadioButton rdo_Female = findViewById(R.id.radioF);
        // Gender 1 means female. Any other value, or a null node, checks the male button. This
        // matches save, which writes 0 for a "Male" label and 1 otherwise.
        if (currenUserNode != null && currenUserNode.getGender() == 1) {
            rdo_Female.setChecked(true);
        } else {
            rdo_Male.setChecked(true);
        }
        try {
            // A dob of 0 counts as unset: the label stays empty and dateSelected keeps the current
            // time. Validation then blocks saving until a date is picked.
            if (currenUserNode.getDob()!=0) {
                dob.setText(Utils.formatTime(new Date((currenUserNode.getDob())), "dd/MM/yyyy"));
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
            // Moves the cursor to the end of the name. A null name throws here, and the exception
            // is caught.
            inputName.setSelection(currenUserNode.getFullName().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the date-of-birth row registers this listener.
        switch (view.getId()) {
            case R.id.rldob:
                setDateTimeField();
                break;
        }
    }

    /**
     * Options are matched by their label text. The camera returns under REQUEST_CAMERA, and the
     * gallery pick, wrapped in a chooser, returns under SELECT_FILE; Cancel only dismisses the
     * dialog.
     */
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
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow behaves the same as the back button.
                onBackPressed();
                break;
            case R.id.action_done:
                // A null node means no cached user was found, so nothing can be saved.
                if (currenUserNode == null) {
                    showToastMessage("Please Login First");
                } else {
                    save();
                }
                break;
        }


        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks connectivity first, then validation, then copies trimmed field text into the node
     * before writing. If the write fails, the in-memory node keeps the edits, but SharedPrefs
     * still holds the old copy.
     */
    private void save() {
        if (Utils.isNetworkAvailable(this)) {
            if (ed_validated()) {
                // Reads the label of the selected entry; validation has already rejected the
                // prompt entry.
                String SpinnerValue = (String) spinnerType.getItemAtPosition(spinnerType.getSelectedItemPosition());
                currenUserNode.setGstType(SpinnerValue);
                currenUserNode.setAddress(et_add1.getText().toString().trim());
                currenUserNode.setAddress1(et_add2.getText().toString().trim());
                currenUserNode.setState(et_state.getText().toString().trim());
                currenUserNode.setPan(et_pan.getText().toString().trim());
                currenUserNode.setBankName(et_bankname.getText().toString().trim());
                currenUserNode.setAccountNumber(et_accountno.getText().toString().trim());
                currenUserNode.setIfscCode(et_ifsc.getText().toString().trim());
                currenUserNode.setBranchName(et_branch_name.getText().toString().trim());
                currenUserNode.setTranportName(et_transport.getText().toString().trim());
                // The profile is marked complete on every save that passes validation.
                currenUserNode.setProfileCompleted(1);


                currenUserNode.setFullName(inputName.getText().toString().trim());
                currenUserNode.setNo(desc.getText().toString().trim());
                // The stored date comes from dateSelected: the stored dob, or the picker's date. The
                // dob text is never parsed back.
                currenUserNode.setDob(dateSelected.getTime().getTime());
                currenUserNode.setEmail(title.getText().toString().trim());


                // Looks up the checked button by the group's checked id and compares its label,
                // ignoring case: "Male" stores 0, and any other label stores 1.
                RadioButton rdoSex = (RadioButton) findViewById(radioSexGroup.getCheckedRadioButtonId());
                if (rdoSex.getText().toString().equalsIgnoreCase("Male"))
                    currenUserNode.setGender(0);
                else {
                    currenUserNode.setGender(1);
                }
                showProgressDialog();
                // setValue replaces the whole record at UserNode/<uid> with this object, and the
                // listener runs once the write succeeds or fails.
                Utils.getFirebaseDatabaseInstance().child("UserNode").child(currenUserNode.getUid()).setValue(currenUserNode, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref) {
                        if (error == null) {
                            try {
                                // The local cache is written only after the database confirms the
                                // write, so the cached copy matches what is stored.
                                SharedPrefs.setObjectData(ProfileActivity.this, SharedPrefs.currentUser, currenUserNode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            hideProgressDialog();
                            // The screen closes only on success. On an error it stays open and
                            // shows the error message in a toast.
                            finish();
                        } else {
                            hideProgressDialog();
                            Toast.makeText(ProfileActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }

    /**
     * The object name is the last path segment of the local file under photos/, so
     * /x/Image-123.jpg becomes photos/Image-123.jpg. Two files with the same name map to the same
     * object. Passing the activity to the listeners ties them to its lifecycle.
     */
    private void uploadFromUri(String imagpath) {
        Log.d(TAG, "uploadFromUri:src:" + imagpath.toString());

        StorageReference photoRef = mStorageRef.child("photos")
                .child(Uri.fromFile(new File(imagpath)).getLastPathSegment());

        showProgressDialog();

        Log.d(TAG, "uploadFromUri:dst:" + photoRef.getPath());
        photoRef.putFile(Uri.fromFile(new File(imagpath))).addOnSuccessListener(this, new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                Log.d(TAG, "uploadFromUri:onSuccess");
                Uri mDownloadUrl = null;
                try {
                    // The URI is set only on the in-memory node. It reaches the database when save
                    // next writes the node, and a failure here is caught, so the progress dialog
                    // is still hidden.
                    mDownloadUrl = taskSnapshot.getUploadSessionUri();
                    currenUserNode.setProfileUrl(mDownloadUrl.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideProgressDialog();
            }
        })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {
                        Log.w(TAG, "uploadFromUri:onFailure", exception);

                        // Upload failed
                        hideProgressDialog();

                        Toast.makeText(ProfileActivity.this, "" + exception.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder under external storage, named with
     * the current milliseconds, for example Image-1700000000000.jpg. The path is returned even
     * when the write throws.
     */
    private String SaveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/magnumapp");
        myDir.mkdirs();
        String fname = "Image-" + System.currentTimeMillis() + ".jpg";
        File file = new File(myDir, fname);
        String picPath = file.getPath();
        // Removes any existing file with the same name so the stream starts from an empty file.
        if (file.exists()) file.delete();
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
     * Runs the checks in order and stops at the first failure, marking and focusing that field or
     * showing a toast. Name, email, address and state only need to be non-empty.
     */
    private boolean ed_validated() {
        String SpinnerValue = (String) spinnerType.getItemAtPosition(spinnerType.getSelectedItemPosition());


        if (TextUtils.isEmpty(inputName.getText().toString())) {
            inputName.setError("Please enter valid  Name");
            inputName.setFocusable(true);
            inputName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(title.getText().toString())) {
            title.setError("Please Enter Valid Email");
            title.setFocusable(true);
            title.requestFocus();
            return false;
        }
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
        }
        if (TextUtils.isEmpty(et_state.getText().toString())) {
            et_state.setError("Please enter valid State");
            et_state.setFocusable(true);
            et_state.requestFocus();
            return false;
        }
        // The label is empty unless findViews loaded a stored dob or the picker set one.
        if (TextUtils.isEmpty(dob.getText().toString().trim())) {
            dob.setError("Please Enter Valid Date of Birth");
            dob.setFocusable(true);
            dob.requestFocus();
            return false;
        }
        // Entry 0 of the spinner is the prompt, not a GST type.
        if (SpinnerValue.equalsIgnoreCase("Select GST Type")) {
            showToastMessage("Please Select GST Type");
            return false;
        }

        if (radioSexGroup.getCheckedRadioButtonId() == 0) {
            showToastMessage("Please Select your Gender");
            return false;
        }


        return true;
    }

    /**
     * Uses Android's Patterns.PHONE, which has to match the whole string.
     */
    private boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * The picker always opens on the activity's creation date, not the date picked before. A pick
     * sets the hour and minute to 0, but the seconds and milliseconds from creation stay. For
     * example, 5 March 1990 arrives as month 2 (months start at zero) and shows as "05/03/1990".
     */
    private void setDateTimeField() {
        Calendar newCalendar = currentTime;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateSelected.set(year, monthOfYear, dayOfMonth, 0, 0);
                dob.setText(dateFormatter.format(dateSelected.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Fills the spinner with the prompt at position 0 followed by the two GST types, then selects
     * the type stored on the node. The selection listener does nothing; save reads the spinner
     * directly.
     */
    public void addItemsOnSpinnerDate() {

        List<String> list = new ArrayList<String>();
        list.add("Select GST Type");
        list.add("Composition");
        list.add("Regular");
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(dataAdapter);
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Position 0, the prompt, stays selected when the node or its stored type is null.
        int spinnerPosition = 0;
        try {
            String compareValue =  currenUserNode.getGstType();
            if (compareValue != null) {
                 // ArrayAdapter.getPosition returns -1 for a stored type that is not one of the
                 // three labels.
                 spinnerPosition = dataAdapter.getPosition(compareValue);
                spinnerType.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



    }
}
