/*
 * Loads the Order node once on each resume into the shared orders list, newest first, and shows it
 * through AdapterOrder. Tapping a row sends that PlaceOrder to OrderDetailsActivity. All eight
 * header buttons share one onClick, which tells them apart by view id. Section buttons clear the
 * fragment back stack and then put one fragment into fragment_admin, so at most one section sits
 * over the list at a time. Notifications opens its own activity and leaves the back stack alone.
 */
package com.privomex.sujataro.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.ShowNotificationActivity;
import com.privomex.sujataro.adminadapter.AdapterOrder;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

/**
 * The admin's start: every order, newest first, opening OrderDetailsActivity; buttons open the
 * categories, products, users, coupons and enquiries screens over the list, the notifications,
 * and log out.
 */
public class AdminHome extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the load callback and the row click listener. A ListView position indexes straight
     * into this list, so it must keep the order the adapter was given. Being final, every adapter
     * built in getOrders reads this same instance.
     */
    final ArrayList<PlaceOrder> orders = new ArrayList<>();
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_home);
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AdminHome.this, OrderDetailsActivity.class);
                // PlaceOrder is Serializable, and so are its Product and UserNode members, so the
                // whole order and its cart items travel in the Intent.
                intent.putExtra("selectedItem", orders.get(position));
                startActivity(intent);
            }
        });
        for (int id : new int[]{R.id.orders, R.id.categories, R.id.products, R.id.users, R.id.coupons, R.id.enquiries, R.id.notifications, R.id.logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from another screen shows the orders as the
        // database holds them at that moment.
        getOrders();
    }

    private void getOrders() {
        // When offline, the list keeps whatever the last load put in it, and only a toast is
        // shown.
        if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check Internet Connection");
            return;
        }
        // A single read, not a live listener. Later changes under Order show up only on the next
        // resume.
        Utils.getFirebaseDatabaseInstance().child("Order").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared inside the callback so that a reload replaces the old rows instead of
                // adding to them.
                orders.clear();
                // Push keys sort oldest first, so each order goes in front.
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    // Inserting at index 0 reverses the order: children A, B, C give the list C,
                    // B, A.
                    orders.add(0, postSnapshot.getValue(PlaceOrder.class));
                }
                // A new adapter is made on each load. The click listener still reads the same
                // orders list, so positions keep matching.
                listview.setAdapter(new AdapterOrder(AdminHome.this, orders));
            }

            // A failed or denied read is ignored, and the list stays as it was.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orders:
                // Orders has no fragment of its own. Passing null only clears any section off the
                // list.
                showSection(null);
                break;
            case R.id.categories:
                showSection(new AdminHomePicsFragment());
                break;
            case R.id.products:
                showSection(new AdminAddPicsToCategoryFragment());
                break;
            case R.id.users:
                showSection(new AdminAllUsersFragment());
                break;
            case R.id.coupons:
                showSection(new AdminCoupanFragment());
                break;
            case R.id.enquiries:
                showSection(new AdminEnquiryFragment());
                break;
            case R.id.notifications:
                startActivity(new Intent(this, ShowNotificationActivity.class));
                break;
            case R.id.logout:
                logOut();
                break;
        }
    }

    /** Shows a section over the orders list (none: the list itself); Back returns to the list. */
    private void showSection(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Popping with a null name and INCLUSIVE empties the whole back stack, so sections never
        // pile up. Popping immediately finishes the pop before the new transaction starts.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (fragment != null) {
            // Put on the back stack so that Back pops it and shows the list underneath
            // fragment_admin again.
            fm.beginTransaction().replace(R.id.fragment_admin, fragment).addToBackStack(null).commit();
        }
    }
}
