/*
 * Reads the current user's notifications once from Notification/<target> and lists their message
 * text, newest first. The messages list backs both the adapter and the click handler, so a tap at
 * position n opens the n-th message shown, passed to AboutActivity as the "notibody" extra. The
 * target is "Admin" when the cached user's roll is 1, otherwise the signed-in uid. With no
 * signed-in user, the empty view is shown and nothing is read.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's notifications (the admin's: those to "Admin"), newest first; a tap shows
 * one in AboutActivity.
 */
public class ShowNotificationActivity extends BaseActivity {

    /**
     * One list shared by the adapter and the click handler, so list positions and message indexes
     * always line up.
     */
    final ArrayList<String> messages = new ArrayList<>();
    ListView listview;
    TextView noads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        listview = findViewById(R.id.listview);
        noads = findViewById(R.id.noads);
        findViewById(R.id.ImageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShowNotificationActivity.this, AboutActivity.class);
                intent.putExtra("notibody", messages.get(position));
                startActivity(intent);
            }
        });
        getNotifications();
    }

    private void getNotifications() {
        // Offline, only a toast is shown; the list stays empty and the empty view keeps its layout
        // visibility.
        if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check your Internet Connection");
            return;
        }
        if (Utils.getFirebaseAuth().getUid() == null) {
            noads.setVisibility(View.VISIBLE);
            return;
        }
        showProgressDialog();
        // The admin reads the notifications sent to "Admin".
        String target = SharedPrefs.getObject(this, SharedPrefs.currentUser).getRoll() == 1 ? "Admin" : Utils.getFirebaseAuth().getUid();
        // The roll comes from the SharedPrefs copy saved at login or registration, not from the
        // database, so a changed role takes effect only once that cache is rewritten.
        Utils.getFirebaseDatabaseInstance().child("Notification").child(target)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared before refilling, so a second delivery does not duplicate
                        // entries.
                        messages.clear();
                        // Push keys sort oldest first, so each one goes in front.
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // Inserting each one at index 0 turns children A, B, C into C, B, A. A
                            // child without a "message" field shows the text "null".
                            messages.add(0, "" + postSnapshot.getValue(HashMap.class).get("message"));
                        }
                        // A new adapter is set on each load, with the refilled list as its data.
                        listview.setAdapter(new ArrayAdapter<>(ShowNotificationActivity.this, android.R.layout.simple_list_item_1, messages));
                        // The empty view shows only when no messages were read, and is hidden
                        // otherwise.
                        noads.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                        hideProgressDialog();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        hideProgressDialog();
                    }
                });
    }
}
