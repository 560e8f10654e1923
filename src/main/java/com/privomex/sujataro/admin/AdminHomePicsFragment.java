/*
 * Lists the categories stored under the Categories location for an admin. Each resume reads that
 * location once, refills the shared categories list and shows it through AdapterHomePics in the
 * order the snapshot returns its children, with no sorting. The add button opens
 * AddCategoryActivity, and the reload on resume shows a category added there once the admin
 * returns. Row clicks do nothing.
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
import com.privomex.sujataro.adminadapter.AdapterHomePics;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class AdminHomePicsFragment extends BaseFragment {

	private Context context;
	private ListView listview;
	private Button addButton;
	/**
	 * Reused across loads; the adapter holds this same list.
	 */
	ArrayList<CategoryHomeModel> categories = new ArrayList<>();
	private ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.admin_fragment_home_pics, container, false);
		findViews(root);
		context = getActivity();
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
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
				Intent intent = new Intent(context, AddCategoryActivity.class);
				startActivity(intent);
			}
		});
	}

	public void getDataFromServer() {
		if (Utils.isNetworkAvailable(getActivity())) {
			progressBar.setVisibility(View.VISIBLE);
			Query queryRef = Utils.getFirebaseDatabaseInstance().child("Categories");
			// Asks the database client to keep the Categories location synced locally.
			queryRef.keepSynced(true);
			queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// The categories list is reused. Clearing it in the callback keeps the old rows until
					// the snapshot arrives.
					categories.clear();
					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						CategoryHomeModel category = postSnapshot.getValue(CategoryHomeModel.class);
						categories.add(category);

					}
					setDatatoAdapter(categories);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					// On failure only the progress bar is hidden, and the previous rows stay.
					progressBar.setVisibility(View.GONE);
				}
			});
		} else
			showToastMessage("Please Check your Internet Connection");

	}

	/**
	 * The parameter shadows the categories field; the only shown caller passes that field itself.
	 */
	public void setDatatoAdapter(ArrayList<CategoryHomeModel> categories) {
		// Unlike the other admin lists, this one applies no sort, so rows keep the snapshot's
		// child order.
		AdapterHomePics adapter = new AdapterHomePics(context, categories);
		listview.setAdapter(adapter);
	}

}
