/*
 * Lists the signed-in user's QueryNode records from Firebase, newest first. After the activity is
 * created, getDataFromServer runs a one-time query filtered on userId, converts each child into a
 * QueryNode and passes the list to setDatatoAdapter. That method sorts the list, binds it to the
 * ListView through AdapterQuery, and shows the noads view when the list is empty.
 */
package com.privomex.sujataro.messageactivityfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.AdapterQuery;
import com.privomex.sujataro.model.QueryNode;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MessageFragment extends BaseFragment {

	private Context context;

	private ListView listview;

	private ProgressBar progressBar;
	TextView noads;

	/**
	 * Set when the fragment object is constructed; its uid is the value the query's userId must
	 * match.
	 */
	private FirebaseAuth mAuth = Utils.getFirebaseAuth();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_message, container,
				false);
		findViews(rootView);
		context = getActivity();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loaded here rather than in onCreateView so that findViews has already set listview and
		// progressBar, which the callbacks use.
		getDataFromServer();
	}

	private void findViews(View root) {
		noads= (TextView) root.findViewById(R.id.noads);
		listview = (ListView) root.findViewById(R.id.listview);
		progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			}
		});
	}

	public void getDataFromServer() {
		// Without a network nothing is requested: the list stays empty and noads keeps its layout
		// visibility.
		if(Utils.isNetworkAvailable(getActivity())){
			progressBar.setVisibility(View.VISIBLE);
			Query queryRef = Utils.getFirebaseDatabaseInstance()
					.child("QueryNode")
					.orderByChild("userId")
					.equalTo(mAuth.getUid());
			// keepSynced keeps this query's data in Firebase's local cache, so later one-time
			// reads can be answered from that cache.
			queryRef.keepSynced(true);
			queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					ArrayList<QueryNode> queryNodes = new ArrayList<QueryNode>();
					// Children arrive in userId order, since the query orders by that field; the
					// display order comes only from the sort in setDatatoAdapter.
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						QueryNode queryNode = postSnapshot
								.getValue(QueryNode.class);
						queryNodes.add(queryNode);
					}
					setDatatoAdapter(queryNodes);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					// On a cancelled read only the spinner is hidden; neither the list nor noads
					// is changed.
					progressBar.setVisibility(View.GONE);
				}
			});
		}
	}


	public void setDatatoAdapter(ArrayList<QueryNode> queryNodes) {
		// newest first; entries without a timestamp (0) come after every dated one
		Collections.sort(queryNodes, new Comparator<QueryNode>() {
			@Override
			public int compare(QueryNode lhs, QueryNode rhs) {
				// Example: createdAt 0 against 500 gives Long.compare(500, 0) = 1, so the zero
				// entry sorts later. Two dated entries, 200 and 100, give -1, so 200 comes first.
				if (lhs.getCreatedAt() == 0 || rhs.getCreatedAt() == 0) {
					return Long.compare(rhs.getCreatedAt(), lhs.getCreatedAt());
				} else {
					if (lhs.getCreatedAt() > rhs.getCreatedAt()) {
						return -1;
					} else if (lhs.getCreatedAt().longValue() == rhs.getCreatedAt().longValue()) {
						return 0;
					} else {
						return 1;
					}
				}
			}
		});
		// A new adapter is built on every call, replacing any list shown before.
		AdapterQuery adapter = new AdapterQuery(context, queryNodes);
		listview.setAdapter(adapter);
		if (queryNodes.size() == 0) {
			noads.setVisibility(View.VISIBLE);
		} else {
			noads.setVisibility(View.GONE);
		}
	}
}
