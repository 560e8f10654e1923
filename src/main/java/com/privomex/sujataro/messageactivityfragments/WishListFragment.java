/*
 * Lists the signed-in user's wishlist from Firebase in a grid and opens the product details
 * fragment for a tapped item. Each onResume reloads the list with getWishListData, which clears
 * products, reads WishList/<user id> once and hands the result to setAdapterlist. That method
 * binds the grid and shows the wishlist text only when the list is empty. The static fields are
 * reassigned on every onCreateView, so they point to the views of the most recently created
 * instance.
 */
package com.privomex.sujataro.messageactivityfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.MessageActivity;
import com.privomex.sujataro.adapter.WishListAdapter;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class WishListFragment extends Fragment {

    private FirebaseAuth mAuth = Utils.getFirebaseAuth();

    View view;
    public static Context context;
    public static TextView wishlist;
    public static GridView gridView_wish;
    public static WishListAdapter mAdapter_wish ;
    ArrayList<Product> products = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wishlist, container, false);
        wishlist = (TextView) view.findViewById(R.id.wishlist);
        // Kept in a static field, so it holds the activity of the most recently created instance.
        context = getActivity();


        gridView_wish =(GridView) view.findViewById(R.id.gridView_wishlist);
        gridView_wish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l){
                Bundle b = new Bundle();
                // The position indexes products, the same list given to the adapter, so
                // the two stay aligned.
                b.putSerializable("productdetail",products.get(position));
                // The details fragment is added over this one inside fragment_message, and the
                // back stack entry lets Back return to the wishlist.
                FragmentManager fragmentManagerShop = getFragmentManager();
                Fragment wishlistDetailsFragment = new ProductScreenDetailsFragmentForMessage();
                wishlistDetailsFragment.setArguments(b);
                FragmentTransaction fragmentTransactionShop = fragmentManagerShop.beginTransaction();
                fragmentTransactionShop.setCustomAnimations(R.anim.left_to_right, R.anim.right_to_left);
                fragmentTransactionShop.add(R.id.fragment_message, wishlistDetailsFragment);
                fragmentTransactionShop.addToBackStack(null);
                fragmentTransactionShop.commit();

            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets a fade for the next activity transition as this fragment pauses.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWishListData();
    }

    public void checkIfUserLoginFirstTime(){

    }

    public void emptyWishList() {

    }



    /**
     * Builds a new adapter each time, passing this fragment along with the list. The empty-list
     * text is set outside the try, so it still updates if binding the adapter throws.
     */
    public void setAdapterlist(ArrayList<Product> products){

        try {
            mAdapter_wish = new WishListAdapter(getActivity(), products, this);
            gridView_wish.setAdapter(mAdapter_wish);
            mAdapter_wish.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(products.size()==0){
            wishlist.setVisibility(View.VISIBLE);}
        else {
            wishlist.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every onResume, so the list is fetched again each time the screen comes back.
     * Offline, the old list and grid are left as they are and only a toast is shown.
     */
    public void getWishListData(){
        if (Utils.isNetworkAvailable(getActivity())) {
            // Cleared before the read, so the entries from one resume are never added on top of
            // those from the one before.
            products.clear();
            ((MessageActivity)getActivity()).showProgressDialog();
            Query query = Utils.getFirebaseDatabaseInstance().child("WishList/"+mAuth.getUid());
            query.keepSynced(true);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The user may have left the screen before the answer came.
                    if (getActivity() == null) return;
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        Product product = postSnapshot.getValue(Product.class);
                        products.add(product);
                    }
                    setAdapterlist(products);
                    ((MessageActivity)getActivity()).hideProgressDialog();
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (getActivity() == null) return;
                    // A failed read still binds whatever products holds, which here is the empty
                    // list, so the empty wishlist text shows.
                    setAdapterlist(products);
                    ((MessageActivity)getActivity()).hideProgressDialog();
                    ((MessageActivity)getActivity()).showToastMessage("" + databaseError.getMessage());
                }
            });

        } else {
            ((MessageActivity)getActivity()).showToastMessage("Please Check Internet Connection");
        }
    }

}
