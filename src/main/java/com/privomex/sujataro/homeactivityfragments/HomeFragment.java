/*
 * Builds a two-column grid backed by the categories list, then fills that list from one read of
 * the Categories node and notifies the adapter. A tapped category's name goes in a bundle under
 * "categoryselected" to ProductScreenFragment, and the purifiers view opens DisplayFragment. Both
 * screens are added over this fragment in fragment_discover and put on the back stack. The host is
 * cast to DiscoverActivity both for the area check and for toasts, so this fragment works only
 * inside that activity.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.adapter.CategoryRecyclerViewAdapter;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

/**
 * DiscoverActivity's home: the "Categories" grid, whose taps open that category's products, and
 * the way into the water purifier catalogue. It asks for a delivery area when none is stored.
 */
public class HomeFragment extends Fragment implements CategoryRecyclerViewAdapter.ItemListener {

    /**
     * The adapter holds this same list, so the list is filled in place and never reassigned.
     */
    ArrayList<CategoryHomeModel> categories = new ArrayList<>();
    CategoryRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView mListView = view.findViewById(R.id.ListView_Category);
        // Two items per row, so five categories take three rows and the last row holds one.
        mListView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new CategoryRecyclerViewAdapter(getActivity(), categories, this);
        mListView.setAdapter(adapter);
        view.findViewById(R.id.purifiers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new DisplayFragment());
            }
        });
        ((DiscoverActivity) getActivity()).checkifUserCompleted();
        // The grid starts empty and fills in when the read returns.
        getCategories();
        return view;
    }

    private void getCategories() {
        // Without a network the grid stays empty, and only a toast is shown.
        if (!Utils.isNetworkAvailable(getActivity())) {
            ((DiscoverActivity) getActivity()).showToastMessage("Please Check your Internet Connection!");
            return;
        }
        // Read once each time the view is created. Later category changes appear only after the
        // view is rebuilt.
        Utils.getFirebaseDatabaseInstance().child("Categories").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first so that a repeated load replaces the rows instead of doubling
                // them.
                categories.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    categories.add(postSnapshot.getValue(CategoryHomeModel.class));
                }
                // The adapter was given this list, so notifying it is enough and no new adapter is
                // needed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onItemClick(CategoryHomeModel item) {
        Bundle bundle = new Bundle();
        // Only the category's name is passed on, not the whole model.
        bundle.putString("categoryselected", item.getmTextCategoryHome());
        Fragment productScreenFragment = new ProductScreenFragment();
        productScreenFragment.setArguments(bundle);
        open(productScreenFragment);
    }

    /** Adds the screen on top of this one; Back returns here. */
    private void open(Fragment fragment) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Uses add, not replace, so this fragment keeps its view and loaded list underneath. Back
        // then shows it again without reloading.
        transaction.add(R.id.fragment_discover, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
