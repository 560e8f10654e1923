/*
 * Lets an admin browse products by category. When the view is created, the Categories location is
 * read once and its names fill the spinner. Picking a name reads the database child with that
 * trimmed name, turns each child into a Product, sorts the products newest first and shows them in
 * the list. The products and categoryNames lists are fields that the callbacks share and reuse on
 * every load. Tapping a product opens EditModelActivity with that product and the category names,
 * and the add button opens AddModelActivity with the names; each resume reloads the selected
 * category.
 */
package com.privomex.sujataro.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adminadapter.AdapterCategoryPics;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdminAddPicsToCategoryFragment extends BaseFragment {

    private Context context;
    private ListView listview;
    private Button addButton;
    /**
     * Filled by the product load callback and sorted in place; the list adapter keeps a reference
     * to this same list.
     */
    ArrayList<Product> products = new ArrayList<>();
    /**
     * Names read from the Categories node, in snapshot order; they feed the spinner and are passed
     * to the edit and add screens.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    Spinner spinnercategory;
    private ProgressBar progressBar;
    /**
     * Rebuilt on every call to addItemsOnSpinner.
     */
    ArrayAdapter<String> dataAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.admin_add_pics_to_category, container, false);
        findViews(root);
        // The click listeners set up in findViews read context only when clicked, so assigning it
        // after findViews is enough.
        context = getActivity();
        // Starts the category load; the product list is filled only after the categories arrive
        // and the spinner has a selection.
        getCategoriesDataFromServer();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // On the first resume the categories are still loading, so the spinner has no selected
        // item and showData does nothing; on later resumes, such as returning from the edit or add
        // screen, it reloads the selected category.
        showData();
        super.onResume();
    }

    private void findViews(View root) {
        spinnercategory = root.findViewById(R.id.spinnercategory);
        listview = root.findViewById(R.id.listview);
        progressBar = root.findViewById(R.id.progressBar);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Intent intent = new Intent(context, EditModelActivity.class);
                intent.putExtra("modelSelected", (Product) adapterView.getItemAtPosition(i));
                // Sends the whole current category list so the edit screen can offer the same
                // choices.
                intent.putExtra("categories", categoryNames);
                startActivity(intent);
            }
        });

        addButton = root.findViewById(R.id.btn_register);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddModelActivity.class);
                intent.putExtra("categories", categoryNames);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the category's child node once and replaces the list contents; the category name is
     * used directly as the database child key.
     */
    public void showDataForListViewCategories(String currentCategory) {
        progressBar.setVisibility(View.VISIBLE);

        if (Utils.isNetworkAvailable(getActivity())) {
            Query queryRef = Utils.getFirebaseDatabaseInstance().child(currentCategory);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Cleared inside the callback, so the previous category's rows stay shown
                    // until the new snapshot arrives.
                    products.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Product product = postSnapshot.getValue(Product.class);
                        products.add(product);
                    }

                    setDatatoAdapter(products);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On failure only the progress bar is hidden; the list keeps whatever it
                    // showed before.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
            showToastMessage("Please Check Internet Connection");
        }
    }

    public void setDatatoAdapter(ArrayList<Product> products) {
        // Sorts newest first by created_at, which must be a numeric string; null or non-numeric
        // text makes parseDouble throw. For example, "1700" against "1600" gives -1, so "1700"
        // comes first. A 0 sorts after every other value.
        Collections.sort(products, new Comparator<Product>() {
            @Override
            public int compare(Product s1, Product s2) {
                if (Double.parseDouble(s1.getCreated_at()) != 0 &&
                        Double.parseDouble(s2.getCreated_at()) != 0) {
                    if (Double.parseDouble(s1.getCreated_at()) >
                            Double.parseDouble(s2.getCreated_at())) {
                        return -1;
                    } else if (Double.parseDouble(s1.getCreated_at()) ==
                            Double.parseDouble(s2.getCreated_at())) {
                        return 0;
                    } else {
                        return 1;
                    }
                } else {
                    return Double.compare(Double.parseDouble(s2.getCreated_at()), Double.parseDouble(s1.getCreated_at()));
                }

            }
        });
        // A new adapter is built on each load over the list that was just sorted.
        AdapterCategoryPics adapter = new AdapterCategoryPics(getActivity(), products);
        listview.setAdapter(adapter);
    }

    /**
     * The parameter shadows the field of the same name; the only shown caller passes that field
     * itself.
     */
    public void addItemsOnSpinner(List<String> categoryNames) {
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, categoryNames);
        dataAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        spinnercategory.setAdapter(dataAdapter);

        spinnercategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                // The name is trimmed before use, so a stored name such as " Rings " reads the
                // child "Rings".
                showDataForListViewCategories(item.trim());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Loads the products for whichever item the spinner now shows as selected.
        showData();
    }

    private void showData() {
        // Both checks cover calls made before the view exists or before the spinner has any items.
        if (spinnercategory != null && spinnercategory.getSelectedItem() != null) {
            String Text = spinnercategory.getSelectedItem().toString();
            showDataForListViewCategories(Text.trim());
        }
    }

    public void getCategoriesDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Cleared before the request so repeated loads do not append the same names twice.
            categoryNames.clear();
            progressBar.setVisibility(View.VISIBLE);
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("Categories");
            // Asks the database client to keep the Categories location synced locally.
            queryRef.keepSynced(true);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        CategoryHomeModel category = postSnapshot.getValue(CategoryHomeModel.class);
                        // Each category's display text becomes a spinner entry and, once trimmed,
                        // the database child key for its products.
                        categoryNames.add(category.getmTextCategoryHome());
                    }
                    // The spinner gets its adapter only here, after the names arrive, so it has
                    // nothing to select before then.
                    addItemsOnSpinner(categoryNames);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            // The progress bar is shown only on the other branch, so the toast is all that is
            // needed here.
            showToastMessage("Please Check Internet Connection");
        }
    }
}
