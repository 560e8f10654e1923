/*
 * Lists all users for an admin. Each resume reads the UserNode location once, refills the shared
 * users list, sorts it newest first and shows it through AdapterAllUsers. Tapping a row opens
 * UserDetailsActivity with that UserNode. The add button is hidden, though it keeps a listener
 * that would open AddCategoryActivity.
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
import com.privomex.sujataro.adapter.AdapterAllUsers;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdminAllUsersFragment extends BaseFragment {

	private Context context;
	private ListView listview;
	private Button addButton;
	/**
	 * Reused across loads; the adapter set in setDatatoAdapter holds this same list.
	 */
	ArrayList<UserNode> users = new ArrayList<>();
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Uses the same layout as AdminHomePicsFragment, so this screen also contains
		// btn_register.
		View root = inflater.inflate(R.layout.admin_fragment_home_pics, container, false);
		findViews(root);
		context = getActivity();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including on return from the details screen.
		getDataFromServer();
	}

	private void findViews(View root) {
		listview = root.findViewById(R.id.listview);
		progressBar = root.findViewById(R.id.progressBar);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
				// The row item is the UserNode the adapter was built with; it is passed whole to
				// the details screen as the "user" extra.
				UserNode userNode = (UserNode) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(getActivity(), UserDetailsActivity.class);
				intent.putExtra("user", userNode);
				startActivity(intent);
			}
		});

		addButton = root.findViewById(R.id.btn_register);
		// Hidden here, so its click handler cannot be reached from this screen.
		addButton.setVisibility(View.GONE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddCategoryActivity.class);
				startActivity(intent);
			}
		});

	}

	public void getDataFromServer() {
		if (Utils.isNetworkAvailable(getActivity())) {
			progressBar.setVisibility(View.VISIBLE);
			Query queryRef = Utils.getFirebaseDatabaseInstance().child("UserNode");
			// Asks the database client to keep the UserNode location synced locally.
			queryRef.keepSynced(true);
			queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// The users list is reused. Clearing it in the callback keeps the old rows visible
					// until the new snapshot arrives.
					users.clear();
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						UserNode user = postSnapshot.getValue(UserNode.class);
						users.add(user);
					}
					setDatatoAdapter(users);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					// On failure only the progress bar is hidden, and the list keeps its previous
					// rows.
					progressBar.setVisibility(View.GONE);
				}
			});
		} else
			showToastMessage("Please Check your Internet Connection");

	}

	public void setDatatoAdapter(ArrayList<UserNode> userNodes) {
		// Sorts newest first by creation time. For example, 200 against 100 gives -1. Users with a
		// creation time of 0 come after every dated one.
		Collections.sort(userNodes, new Comparator<UserNode>() {
			@Override
			public int compare(UserNode s1, UserNode s2) {
				if (s1.getCreatedAt() != 0 &&
					s2.getCreatedAt() != 0) {
					if (s1.getCreatedAt() >
						s2.getCreatedAt()) {
						return -1;
					} else if (s1.getCreatedAt() ==
						s2.getCreatedAt()) {
						return 0;
					} else {
						return 1;
					}
				} else {
					return Long.compare(s2.getCreatedAt(), s1.getCreatedAt());
				}
			}
		});
		// A new adapter is built on every load over the sorted list.
		AdapterAllUsers adapter = new AdapterAllUsers(context, userNodes);
		listview.setAdapter(adapter);
	}

}
