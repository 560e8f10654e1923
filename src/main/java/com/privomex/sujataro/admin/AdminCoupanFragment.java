/*
 * Shows an admin the coupons stored under the Coupan location. Each resume reads that location
 * once, builds a fresh list from the snapshot, sorts it newest first and hands it to
 * AdapterCoupan. The add button opens AddCoupanActivity, and tapping a row does nothing. Because
 * the load runs on every resume, a coupon added on that screen appears when the admin comes back.
 */
package com.privomex.sujataro.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.AdapterCoupan;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdminCoupanFragment extends BaseFragment {

    private Context context;
    private ListView listview;
    private Button addButton;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.admin_coupan_fragment, container, false);
        findViews(root);
        context = getActivity();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView refreshes the list each time the screen returns
        // to the front.
        getDataFromServer();
    }

    private void findViews(View root) {

        listview = root.findViewById(R.id.listview);
        progressBar = root.findViewById(R.id.progressBar);
        // Rows are clickable, but the handler does nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
            }
        });

        addButton = root.findViewById(R.id.btn_register);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddCoupanActivity.class);
                startActivity(intent);
            }
        });

    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("Coupan");
            // Asks the database client to keep the Coupan location synced locally.
            queryRef.keepSynced(true);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A new list is made for each callback, so rows from an earlier load never mix
                    // in and no clearing is needed.
                    ArrayList<Coupan> coupans = new ArrayList<>();

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Coupan coupan = postSnapshot.getValue(Coupan.class);
                        coupans.add(coupan);
                    }
                    setDatatoAdapter(coupans);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On failure the previous adapter stays in place and only the progress bar is
                    // hidden.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // The progress bar is shown only on the other branch, so the toast is all that is
            // needed here.
            showToastMessage("Please Check your Internet Connection");
        }
    }

    public void setDatatoAdapter(ArrayList<Coupan> coupans) {
        // Sorts newest first. getCreatedAt returns a boxed number: "!= 0" and ">" unbox it, so a
        // null value throws NullPointerException. For example, 1700 against 1600 gives -1. A 0
        // sorts after every other value.
        Collections.sort(coupans, new Comparator<Coupan>() {
            @Override
            public int compare(Coupan s1, Coupan s2) {
                if (s1.getCreatedAt() != 0 &&
                        s2.getCreatedAt() != 0) {
                    // The equality test below calls longValue on both sides, because == between
                    // two Long objects would compare references, not values.
                    if (s1.getCreatedAt() >
                            s2.getCreatedAt()) {
                        return -1;
                    } else if (s1.getCreatedAt().longValue() ==
                            s2.getCreatedAt().longValue()) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    // Reached when either value is 0. Long.compare with the arguments reversed
                    // keeps the order descending; for example, 0 against 1600 gives 1, so the 0
                    // goes after.
                    return Long.compare(s2.getCreatedAt(), s1.getCreatedAt());
                }
            }
        });
        // A new adapter is built on every load over the sorted list.
        AdapterCoupan adapter = new AdapterCoupan(context, coupans);
        listview.setAdapter(adapter);
    }

}
