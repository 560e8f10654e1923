/*
 * Lists the products of one category, read once from the database child named by the category
 * passed in the fragment's arguments, sorted newest first, with a text search. Tapping a row opens
 * a detail fragment, the heart button writes the top product under WishList, and an adapter
 * callback adds items to Cart. onCreateView wires the views, stores the category in a static field
 * and in preferences, and starts the load. The load callback fills selectedmArrayListTop and calls
 * setFilterData, which sorts it, copies it into backupArrayList and builds the adapter. Searching
 * swaps selectedmArrayListTop for a filtered list or restores it from backupArrayList, and
 * productPosition indexes whichever list is current.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.adapter.AdapterShowProducts;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.swipecard.SwipeDeck;
import com.privomex.sujataro.swipecard.SwipeDeck_dup;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProductScreenFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so these hold the animations loaded by the most recently created instance.
     */
    public static Animation rightIn, LeftIn;
    /**
     * Both card buttons reset this static flag to false before swiping.
     */
    public static boolean isLeft = false;
    LinearLayout bottomlay;
    ImageView mImageViewBack;
    ImageView mImageview_Cross;
    ImageView mImageView_AddStack;
    ImageView mImageView_AddWishList;
    ImageView mImageView_Filter;
    LinearLayout mLy;
    ListView mListView;
    EditText searchview;
    /**
     * Static, so the category of the last instance that received arguments stays in place for
     * setMainName, and for a later instance created without arguments, whose load reuses it.
     */
    static String categoryId = "";
    View view;
    /**
     * The list the adapter shows and productPosition indexes. Filtering may replace it with
     * another list object, so keep no long-lived reference to it.
     */
    ArrayList<Product> selectedmArrayListTop = new ArrayList<>();
    /**
     * The full sorted set of loaded products that searching filters against and restores from.
     */
    private ArrayList<Product> backupArrayList = new ArrayList<>();

    int swipepos = -1;
    private SwipeDeck cardStack;// for tinder mode
    private SwipeDeck_dup DuplicatecardStack;
    /**
     * Reset to 0 on every resume.
     */
    int pageCount = 0;
    int productPosition = 0;
    boolean rewindyes = false;
    boolean left = false;
    Handler handlerCallBack = new Handler();
    ProgressDialog pdia;
    /**
     * Static reference to the hosting DiscoverActivity, set in onCreateView and cast back by
     * setMainName and the cart path.
     */
    public static Context con;
    AdapterShowProducts newadapter;
    TextView cardview;
    FirebaseAuth auth = Utils.getFirebaseAuth();
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();
    Runnable runnable;

    RelativeLayout rela, swipeImage;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager.
        view = inflater.inflate(R.layout.fragment_product_screen_list,
                container, false);
        con = (DiscoverActivity) getActivity();
        rightIn = AnimationUtils.loadAnimation(getActivity(), R.anim.rightin);
        LeftIn = AnimationUtils.loadAnimation(getActivity(), R.anim.leftin);
        // This dialog is dismissed at the end of onCreateView, before the asynchronous load
        // returns; the activity's own dialog covers the load itself.
        pdia = new ProgressDialog(getActivity());
        pdia.setMessage("Loading...");
        pdia.show();
        searchview = (EditText) view.findViewById(R.id.searchview);

        searchview.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                // filter your list from your input
                filter(s.toString());
            }
        });

        mListView = (ListView) view.findViewById(R.id.ListView_Category);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The tapped row indexes the current list, which may be a filtered one, so the
                // detail screen gets the product shown in that row.
                productPosition = position;
                NextScreen();
            }
        });

        cardStack = (SwipeDeck) view.findViewById(R.id.swipe_deck);// tinder swipe
        DuplicatecardStack = (SwipeDeck_dup) view
                .findViewById(R.id.dupswipe_deck);
        mImageview_Cross = (ImageView) view.findViewById(R.id.ImageView_Cross);
        mImageView_AddStack = (ImageView) view
                .findViewById(R.id.ImageView_AddStack);
        mImageView_AddWishList = (ImageView) view
                .findViewById(R.id.ImageView_AddWishList);
        mImageView_Filter = (ImageView) view.findViewById(R.id.ImageView_Filter);
        mLy = (LinearLayout) view.findViewById(R.id.LinearLayout_Discover);
        cardview = (TextView) view.findViewById(R.id.cardview);

        bottomlay = (LinearLayout) view.findViewById(R.id.bottomlay);
        swipeImage = (RelativeLayout) view.findViewById(R.id.swipeImage);
        cardStack.setHardwareAccelerationEnabled(true);
        DuplicatecardStack.setHardwareAccelerationEnabled(true);

        productPosition = 0;

        mImageview_Cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both card buttons swipe the top card and switch the stack icon to its selected
                // image; only the heart also records a like.
                isLeft = false;
                cardStack.swipeTopCardLeft(160, false);
                mImageView_AddStack
                        .setImageResource(R.drawable.flip_arrow_selected);

            }
        });
        mImageView_AddWishList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLeft = false;
                cardStack.swipeTopCardRight(160, false);
                // The heart likes the top card: the product last opened, or the first one.
                if (productPosition < selectedmArrayListTop.size()) likeProduct(selectedmArrayListTop.get(productPosition));
                mImageView_AddStack
                        .setImageResource(R.drawable.flip_arrow_selected);


            }
        });
        mImageView_AddStack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Restores the unselected icon; any failure is only logged.
                    mImageView_AddStack.setImageResource(R.drawable.flip_arrow);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without arguments, the static categoryId keeps its earlier value and nothing is saved to
        // preferences.
        Bundle bundle = getArguments();

        if (bundle != null) {
            categoryId = bundle.getString("categoryselected");

            // Called after categoryId is set, since it writes that static field.
            saveFilterData();
            swipepos = 0;

        }
        mImageView_Filter.setOnClickListener(this);
        if (pdia != null)
            pdia.dismiss();
        setMainName();

         // Runs after categoryId is set, because the query path is built from it.
         showDataForListViewCategories();
        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public static void setMainName() {

        // Posted with a 100 ms delay on the static handler. Any exception from the cast or from
        // setTitle is printed and ignored.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    ((DiscoverActivity) con).setTitle(categoryId);
                    DiscoverActivity.secondFragmentTitle = categoryId;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

    }


    /**
     * Bound to the looper of the thread that loads this class, since the constructor takes no
     * looper.
     */
    static Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        pageCount = 0;
    }

    /*Product detail screen, sending data to product detail screen*/
    public void NextScreen() {
        // productPosition is the row last tapped (0 after every load), so this needs a non-empty list.
        Product itemselected = selectedmArrayListTop.get(productPosition);

        Bundle args = new Bundle();
        args.putSerializable("productdetail", itemselected);

        // add rather than replace keeps this fragment's views beneath the detail screen, and
        // addToBackStack lets Back remove the detail again.
        Fragment productScreenDetailsFragment = new ProductScreenDetailsFragment();
        productScreenDetailsFragment.setArguments(args);
        FragmentManager fragmentManagerScree = getFragmentManager();
        FragmentTransaction fragmentTransactionScreen = fragmentManagerScree
                .beginTransaction();
        fragmentTransactionScreen.setCustomAnimations(R.anim.left_to_right,
                R.anim.right_to_left);
        fragmentTransactionScreen.add(R.id.fragment_discover,
                productScreenDetailsFragment);
        fragmentTransactionScreen.addToBackStack(null);
        fragmentTransactionScreen.commit();
    }

    public void setFilterData() {

        // Every load starts the current position at the first row.
        productPosition = 0;
        swipepos = 0;
        try {
            // Example: created_at values "100", "300" and "200" come out in the order 300, 200,
            // 100.
            Collections.sort(selectedmArrayListTop,
                    new Comparator<Product>() {
                        public int compare(Product lhs,
                                           Product rhs) {
                            // created_at is parsed as a number, newest first. A zero sorts after
                            // every other value. A non-numeric value throws, the exception is
                            // caught, and the setup below still runs.
                            if (Double.parseDouble(lhs.getCreated_at()) != 0
                                    && Double
                                    .parseDouble(rhs.getCreated_at()) != 0) {
                                if (Double
                                        .parseDouble(lhs.getCreated_at()) > Double
                                        .parseDouble(rhs.getCreated_at())) {
                                    return -1; // newest first
                                } else if (Double.parseDouble(lhs
                                        .getCreated_at()) == Double
                                        .parseDouble(rhs.getCreated_at()))
                                    return 0;
                                else
                                    return 1;
                            } else
                                return Double.compare(Double.parseDouble(rhs.getCreated_at()), Double.parseDouble(lhs.getCreated_at()));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Filled after sorting, so a search that restores from it keeps the newest-first
            // order.
            backupArrayList.addAll(selectedmArrayListTop);
            // An empty result hides the list and shows the cardview text instead.
            if (selectedmArrayListTop.size() > 0) {
                cardview.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                cardview.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
            try {
                // A new adapter is built on every load, so the cart listener below is attached
                // again each time.
                newadapter = new AdapterShowProducts(getActivity(),selectedmArrayListTop);
                mListView.setAdapter(newadapter);
                newadapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (newadapter != null) {
            /**
             * adding to cart interface
             */
            newadapter.setAddListener(new AdapterShowProducts.addProduct() {

                @Override
                public void onClick(int pos) {
                    // The item comes from the adapter by row position, so it is the product shown
                    // in that row.
                    Product item = (Product) newadapter.getItem(pos);
                    sendMultipleItemsToCart(item);
                }

            });

        }

    }

    /**
     * Searching runs against the full loaded list, so a shorter query finds again what a longer
     * one hid. Before any data has loaded it returns at once, which also keeps it from reaching
     * the adapter before one exists.
     */
    void filter(String text) {
        if (selectedmArrayListTop.size() == 0) {
            return;
        }
        ArrayList<Product> temp = new ArrayList();
        for (Product d : backupArrayList) {
            // Matching ignores case: "shirt" matches "Red Shirt" but not "Blue Jeans".
            if (d.getProduct_name().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }

        // An empty query produces an empty list, which updateList treats as a request to show
        // everything.
        if (text.equalsIgnoreCase("")) {
            temp.clear();
        }
        //update list
        updateList(temp);
    }

    public void updateList(ArrayList<Product> list) {
        // A non-empty result becomes the shown list by reference. An empty one, from an empty
        // query or from a query matching nothing, refills the current list in place from the
        // backup, so a query with no match shows every product.
        if (list.size() != 0)
            selectedmArrayListTop = list;
        else {
            selectedmArrayListTop.clear();
            selectedmArrayListTop.addAll(backupArrayList);
        }
        // The adapter must exist here; filter's early return on an empty list ensures that before
        // the first load.
        newadapter.changeData(selectedmArrayListTop);

    }


    // pref
    public void saveFilterData() {
        // commit writes synchronously, so the category is stored before loading starts.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("categoryId", categoryId);
        editor.commit();
    }


    /*To show products listed in chosen category*/

    public void showDataForListViewCategories() {
        // Without a connection, nothing is queried and only the notice dialog appears, so the list
        // stays as it was.
        if (Utils.isNetworkAvailable(getActivity())) {

            ((DiscoverActivity) (getActivity())).dialog.show();

            // The trimmed category name is used directly as a child key under the reference that
            // Utils returns.
            Query queryRef = Utils.getFirebaseDatabaseInstance().child(categoryId.trim());
            // Reads once, so later changes to the node do not refresh the list.
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The user may have left the screen before the answer came.
                    if (getActivity() == null) return;
                    // Cleared first so that a reload does not add to old results.
                    selectedmArrayListTop.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // Each child is mapped to a Product by Firebase's mapper in the snapshot's
                        // order; setFilterData then sorts them by date.
                        Product model = postSnapshot.getValue(Product.class);
                        selectedmArrayListTop.add(model);
                    }


                    setFilterData();
                    ((DiscoverActivity) (getActivity())).dialog.dismiss();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // The same guard as in onDataChange: the activity may be gone by now.
                    if (getActivity() == null) return;
                    ((DiscoverActivity) (getActivity())).dialog.dismiss();

                }
            });
        } else {
            openDialog();

        }
    }

    public void openDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_internet);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mBtnOk = (TextView) dialog
                .findViewById(R.id.ButtonOk);

        mBtnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    public void likeProduct(Product product) {

        // Does nothing, and shows no message, when offline or signed out.
        if (Utils.isNetworkAvailable(getActivity())) {
            if (auth.getCurrentUser() != null) {
                // Stamps the user id onto the same Product object that the shown list holds,
                // before writing it.
                product.setUserId(auth.getCurrentUser().getUid());
                // setValue at WishList/<uid>/<product uid> overwrites, so liking a product twice
                // leaves a single entry.
                firebaseDatabase
                        .child("WishList")
                        .child(auth.getCurrentUser().getUid() + "/" + product.getUid())
                        .setValue(product);
            }


        }

    }

    private void sendMultipleItemsToCart(final Product gridItem) {
        // Offline, only a toast is shown and no progress dialog opens.
        if (Utils.isNetworkAvailable((DiscoverActivity) con)) {
            ((DiscoverActivity) con).showProgressDialog();
            // The cart key is the product uid followed by the selected price with dots removed and
            // then the selected quantity. For example, uid p1, price "12.50" and quantity "2" give
            // p112502. A signed-in user is required, since getCurrentUser() is dereferenced.
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("Cart/" + auth.getCurrentUser().getUid() + "/" + gridItem.getUid() + gridItem.getSelectedPrice().replace(".", "") + gridItem.getSelectedQuantity());
            // keepSynced keeps this location synced in the local cache.
            queryRef.keepSynced(true);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // An existing entry for the same product, price and quantity has its quantity
                    // raised by one instead of being added again.
                    if (dataSnapshot.exists()) {
                        final Product product = dataSnapshot
                                .getValue(Product.class);
                        // Price and quantity are joined with no separator, so "12.50" and "2" give
                        // "12.502".
                        product.setSelectedSize(gridItem.getSelectedPrice() + "" + gridItem.getSelectedQuantity());
                        product.setQuantity(product.getQuantity() + 1);
                        // The key is rebuilt from the stored product's uid plus the tapped item's
                        // price and quantity, so it matches the key that was read whenever the two
                        // uids agree.
                        firebaseDatabase
                                .child("Cart")
                                .child(auth.getCurrentUser().getUid() + "/" + product.getUid() + gridItem.getSelectedPrice().replace(".", "") + gridItem.getSelectedQuantity())
                                .setValue(product);

                    } else {
                        // A first add writes the tapped item itself, after copying the selected
                        // price into price and stamping the user id.
                        gridItem.setSelectedSize(gridItem.getSelectedPrice() + "" + gridItem.getSelectedQuantity());
                        gridItem.setPrice(gridItem.getSelectedPrice());
                        gridItem.setUserId(auth.getUid());
                        firebaseDatabase
                                .child("Cart")
                                .child(auth.getCurrentUser().getUid() + "/" + gridItem.getUid() + gridItem.getSelectedPrice().replace(".", "") + gridItem.getSelectedQuantity())
                                .setValue(gridItem);
                    }

                    ((DiscoverActivity) con).hideProgressDialog();

                    // Runs once the write is issued, not once it finishes, since setValue is not
                    // awaited; a failing cart animation is only logged.
                    try {
                        ((DiscoverActivity) con).animateCart();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

                // On a cancelled read, the progress dialog is hidden and nothing is written.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                    ((DiscoverActivity) con).hideProgressDialog();

                }
            });

        } else {
            ((DiscoverActivity) con).showToastMessage("Please Check your Internet Connection!");
        }
    }

}
