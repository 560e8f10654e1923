/*
 * Shows an admin the enquiries stored under the QueryNode location. The data is read once, when
 * onActivityCreated runs, into a fresh list that is sorted newest first and shown through
 * AdapterQuery. There is no reload on resume, so the list refreshes only when the view is created
 * again. Row clicks and the hidden add button do nothing.
 */
package com.privomex.sujataro.admin;

import android.content.Context;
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
import com.privomex.sujataro.adminadapter.AdapterQuery;
import com.privomex.sujataro.model.QueryNode;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdminEnquiryFragment extends BaseFragment {

    private Context context;
    private ListView listview;
    private Button addButton;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.admin_enquiry_fragment, container, false);
        findViews(root);
        context = getActivity();

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so findViews has already set progressBar and listview for the
        // load to use.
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
        // Hidden, and its click handler is empty as well.
        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("QueryNode");
            // Asks the database client to keep the QueryNode location synced locally.
            queryRef.keepSynced(true);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A new list is made for each callback, so no clearing is needed between
                    // loads.
                    ArrayList<QueryNode> queryNodes = new ArrayList<>();

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        QueryNode queryNode = postSnapshot.getValue(QueryNode.class);
                        queryNodes.add(queryNode);
                    }
                    setDatatoAdapter(queryNodes);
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

    public void setDatatoAdapter(ArrayList<QueryNode> queryNodes) {
        // Sorts newest first. "!= 0" and ">" unbox the boxed timestamp, so a null value throws.
        // For example, 1700 against 1600 gives -1. A 0 sorts after every other value.
        Collections.sort(queryNodes, new Comparator<QueryNode>() {
            @Override
            public int compare(QueryNode s1, QueryNode s2) {
                if (s1.getCreatedAt() != 0 &&
                        s2.getCreatedAt() != 0) {
                    // The equality test below uses longValue on both sides because == on two Long
                    // objects compares references.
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
                    // Reached when either value is 0; the reversed Long.compare keeps the order
                    // descending, so 0 against 1600 gives 1 and the 0 goes after.
                    return Long.compare(s2.getCreatedAt(), s1.getCreatedAt());
                }
            }
        });
        // A new adapter is built on every load over the sorted list.
        AdapterQuery adapter = new AdapterQuery(context, queryNodes);
        listview.setAdapter(adapter);
    }

}
