/*
 * Lists the signed-in user's orders from the Firebase Realtime Database in a ListView, newest
 * first. On every resume, getDataFromServer checks the network, reads the user saved in
 * SharedPrefs and runs a one-time query on the Order node, filtered by that user's uid. The
 * callback turns each child into a PlaceOrder and hands the list to setDatatoAdapter, which sorts
 * it, builds a fresh adapter and shows or hides the empty-list message. The views and context
 * captured in onCreateView must exist before that load runs, and they do because onResume follows
 * onCreateView in the fragment lifecycle. Tapping a row opens UserOrderDetailsActivity with that
 * order.
 */
package com.privomex.sujataro.aboutactivityfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.UserOrderDetailsActivity;
import com.privomex.sujataro.adapter.AdapterOrderHistory;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderHistoryFragment extends BaseFragment {


    private Context context;
    DatabaseReference firebaseDatabase;
    private ListView listview;
    private ProgressBar progressBar;
    TextView noadsfound;
    public OrderHistoryFragment() {
        firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        findViews(rootView);
        context=getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here means the list is fetched again each time the user comes back, for
        // example from the order details screen.
        getDataFromServer();
    }

    private void findViews(View root) {

        noadsfound=(TextView)root.findViewById(R.id.noadsfound);
        listview=(ListView)root.findViewById(R.id.listview);
        progressBar=(ProgressBar)root.findViewById(R.id.progressBar);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the AdapterOrderHistory set in setDatatoAdapter, so it is
                // the PlaceOrder built for that row; it goes to UserOrderDetailsActivity under the
                // key selectedItem.
                PlaceOrder order=(PlaceOrder)adapterView.getItemAtPosition(i);
                Intent intent=new Intent(getActivity(), UserOrderDetailsActivity.class);
                intent.putExtra("selectedItem",order);
                startActivity(intent);
            }
        });
    }


    public void getDataFromServer() {
        // Without a connection no query is sent and the current list stays as it was; only a toast
        // is shown.
        if(Utils.isNetworkAvailable(context)) {
            UserNode userNode = SharedPrefs.getObject(getActivity(),SharedPrefs.currentUser);
            progressBar.setVisibility(View.VISIBLE);

            // Selects the children of Order whose userId field equals the saved user's uid, so the
            // result holds only this user's orders.
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("Order").orderByChild("userId").equalTo(userNode.getUid());
            // keepSynced asks the Firebase client to keep a local copy of this query's data up to
            // date.
            queryRef.keepSynced(true);
            // A single-value listener fires once with the whole result and then detaches, so later
            // changes under Order do not refresh the list until the next resume.
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    ArrayList<PlaceOrder> orders = new ArrayList<>();
                    // Each child is one order, and getValue maps its fields onto PlaceOrder.
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                         PlaceOrder orderNode = postSnapshot.getValue(PlaceOrder.class);
                        orders.add(orderNode);
                    }

                    setDatatoAdapter(orders);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // When the read is cancelled, only the spinner is hidden; the list and the
                    // empty message keep their previous state.
                    progressBar.setVisibility(View.GONE);

                }
            });

        }else{
            showToastMessage("Please Check your Internet Connection");
        }
    }

    public void setDatatoAdapter(ArrayList<PlaceOrder> arrayList) {
        // Newest orders first; entries without a creation time (0) come after every dated one
        Collections.sort(arrayList, new Comparator<PlaceOrder>() {
            @Override
            public int compare(PlaceOrder lhs, PlaceOrder rhs) {
                // Example: lhs 0 and rhs 500 gives Long.compare(500, 0) = 1, so the undated lhs
                // sorts after the dated rhs.
                if(lhs.getCreatedAt()==0||rhs.getCreatedAt()==0){
                    return Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt());
                }else {

                    if (lhs.getCreatedAt() > rhs.getCreatedAt()) {
                        return -1;
                    } else if (lhs.getCreatedAt() == rhs.getCreatedAt()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            }
        });

        AdapterOrderHistory adapter = new AdapterOrderHistory(context, arrayList);
        listview.setAdapter(adapter);
        // The else branch hides the message again, because a reload can follow an earlier load
        // that showed it.
        if (arrayList.size() == 0) {
            noadsfound.setVisibility(View.VISIBLE);
            noadsfound.setText("Sorry!You didn't Ordered any Product");

        } else {
            noadsfound.setVisibility(View.GONE);
        }
    }
}
