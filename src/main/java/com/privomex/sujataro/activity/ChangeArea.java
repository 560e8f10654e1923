/*
 * Lets the user pick an area and stores the choice in SharedPrefs under areaName and areaId.
 * onCreate calls findViews, which sets up the toolbar, the submit button and the spinner listener
 * and then starts getAllAreas. getAllAreas reads the Firebase "Areas" node once into the areas
 * list. setDataToAdapter then shows those areas in a wrapping Flexbox layout through a
 * TimeSlotAdapter and preselects any area saved earlier. Submit is refused by ed_validated until
 * that adapter exists and has a selection; it then saves the chosen area and closes the screen.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.TimeSlotAdapter;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class ChangeArea extends BaseActivity  {
    /**
     * Shown while the areas load and dismissed in both the success and the cancel callbacks.
     */
    TransparentProgressDialog dialog;
    DatabaseReference firebaseDatabase= Utils.getFirebaseDatabaseInstance();
    Spinner spinner;
    Toolbar toolbar;
    Button submit;
    /**
     * Filled by getAllAreas and handed to TimeSlotAdapter.
     */
    ArrayList<Area> areas = new ArrayList<>();
    RecyclerView timeslot_recyclerview;
    /**
     * Stays null until the first successful load of the areas.
     */
    TimeSlotAdapter viewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_area);

        dialog = new TransparentProgressDialog(this, R.drawable.loader);
        findViews();


    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Each action-bar call has its own try, so a failure in one setting does not skip the
        // rest; the title is wrapped in a font tag to render it in white.
        try {
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Select Area</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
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
        timeslot_recyclerview = findViewById(R.id.timeslot_recyclerview);
        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // viewAdapter is assigned only in setDataToAdapter after the areas have loaded;
                // until then ed_validated refuses the submit.
                if (ed_validated())
                {
                    // getSelectedArea is checked separately from the list ed_validated inspects;
                    // when it is null nothing is stored, but the screen still finishes.
                    if (viewAdapter.getSelectedArea()!= null){

                        // Appending "" turns the name and id into strings; areaId is later read
                        // back with Double.parseDouble in setDataToAdapter.
                        SharedPrefs.setStringData(ChangeArea.this, SharedPrefs.areaName,viewAdapter.getSelectedArea().getAreaName()+"");
                        SharedPrefs.setStringData(ChangeArea.this, SharedPrefs.areaId,viewAdapter.getSelectedArea().getAreaID()+"");

                    }

                    finish();
                }


            }
        });


        spinner = findViewById(R.id.spinner2);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                Area area = (Area) parentView.getItemAtPosition(position);
                try {
                    if (area.getAreaName().equalsIgnoreCase("Select your Area")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        getAllAreas();
    }

    public void getAllAreas()
    {
        // Offline, no read starts, viewAdapter stays null and submit keeps refusing.
        if (Utils.isNetworkAvailable(this))
        {
            dialog.show();
            Query queryRef = firebaseDatabase.child("Areas");
            queryRef.keepSynced(true);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The list is cleared first so that a repeated load does not append
                    // duplicates.
                    areas.clear();
                    for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                        Area model= postSnapshot.getValue(Area.class);
                        areas.add(model);
                    }
                    // The adapter is built before the dialog is dismissed, so the areas are
                    // already in place when it closes.
                    setDataToAdapter();
                    dialog.dismiss();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On cancel only the dialog closes; no adapter is built, so submit keeps
                    // refusing.
                    dialog.dismiss();

                }
            });
        }else
        {
            showToastMessage("Please check your Internet Connection");
        }

    }
    private void setDataToAdapter() {
        if (areas == null) {
            areas = new ArrayList<>();
        }

        // ROW direction with FLEX_START places the area items left to right, starting a new line
        // when a row is full.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(ChangeArea.this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        timeslot_recyclerview.setLayoutManager(flexboxLayoutManager);





        viewAdapter = new TimeSlotAdapter(areas);

        timeslot_recyclerview.setAdapter(viewAdapter);
        try {
            // The saved area is rebuilt from name and id; if areaId is missing or not numeric,
            // parseDouble throws (null gives NullPointerException, text gives
            // NumberFormatException), the catch swallows it, and no area is preselected.
            if (SharedPrefs.getString(ChangeArea.this,SharedPrefs.areaName) != null) {

                Area selectedArea=new Area();
                String areaName=SharedPrefs.getString(ChangeArea.this,SharedPrefs.areaName);
                selectedArea.setAreaName(areaName);
                String id=SharedPrefs.getString(ChangeArea.this,SharedPrefs.areaId);
                // A saved id of "3" becomes 3.0 on the rebuilt Area.
                selectedArea.setAreaID(Double.parseDouble(id));
                viewAdapter.setSelectedArea(selectedArea);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    private boolean ed_validated() {

        // No adapter yet (areas not loaded) or an empty selection list means no area has been chosen.
        if (viewAdapter == null || viewAdapter.getSelectedAreas().size() == 0 ) {
            showToastMessage("Select your Area");
            return false;
        }

        return true;
    }
    /**
     * Returns true without inflating anything, so the options menu adds no items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in findViews acts as back, then falls through to the superclass
            // handler; action_done also goes back but consumes the event.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_done:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
