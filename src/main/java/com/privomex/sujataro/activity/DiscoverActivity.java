/*
 * Runs the main catalog screen. It has one container, R.id.fragment_discover, whose fragment back
 * stack starts with HomeFragment, plus a bottom bar and a header that open other activities.
 * onCreate loads the saved area name as the home title and sends a signed-in user whose stored
 * UserNode has roll 1 to AdminHome; any other user goes on to the permission request. Each
 * navigation step changes the back stack, then posts checkCurrentFragment with a short delay. That
 * method reads the fragment now in the container and sets the title text and header visibility to
 * match; the delay lets the fragment manager's queued pops run first.
 */
package com.privomex.sujataro.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fujiyuu75.sequent.Animation;
import com.fujiyuu75.sequent.Sequent;
import com.google.firebase.auth.FirebaseAuth;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.homeactivityfragments.HomeFragment;
import com.privomex.sujataro.homeactivityfragments.ModelDetailFragment;
import com.privomex.sujataro.homeactivityfragments.ProductScreenDetailsFragment;
import com.privomex.sujataro.homeactivityfragments.ProductScreenFragment;
import com.privomex.sujataro.homeactivityfragments.ShippingFragment;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DiscoverActivity extends BaseActivity implements View.OnClickListener{


    LinearLayout LinearLayout_Settings, LinearLayout_Discover, LinearLayout_Shop, LinearLayout_Wishlist, LinearTittle;
    ImageView Home, ImageView_Cart_shop, ImageView_Wishlist;
    TextView TextView_Home, TetxViewCart, TextView_Wishlist, TextViewHome, TittleName;
    ImageView ImageView_Settings;
    TextView TextView_Settings;
    /**
     * Built while the activity is constructed on the main thread, so its delayed runnables run on
     * the UI thread, after fragment transactions already queued there.
     */
    Handler handler = new Handler();
    public Context context;
    /**
     * Static, so these titles outlive any one activity instance; checkCurrentFragment shows
     * secondFragmentTitle for ProductScreenFragment and thirdFragmentTitle for
     * ProductScreenDetailsFragment.
     */
    public static String firstFragmentTitle = "";
    public static String secondFragmentTitle = "";
    public static String thirdFragmentTitle = "";
    public ArrayList<Fragment> arrayListFragment;
    RelativeLayout Relative_Header;
    UserNode userNode;
    FirebaseAuth auth;
    ImageView ImageBack;
    public TextView cartcount, wishlistcount;
    ImageView noti;
    RelativeLayout header;

    public TransparentProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        auth = Utils.getFirebaseAuth();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        context = this;
        dialog = new TransparentProgressDialog(this, R.drawable.loader);
        // Looked up before findViews because setCartNumber writes straight into this view.
        cartcount = findViewById(R.id.cartcount);

        arrayListFragment = new ArrayList<>();
        findViews();
        setOnClicks();

        // A null area name means no area has been chosen yet, so the fixed "Product Catalog" title
        // is used instead.
        if (SharedPrefs.getString(this, SharedPrefs.areaName) != null) {
            firstFragmentTitle = SharedPrefs.getString(this, SharedPrefs.areaName);
        } else {

            firstFragmentTitle = "Product Catalog";

        }

        // Resolves to the String overload below, which writes TextViewHome rather than the action
        // bar title.
        setTitle(firstFragmentTitle);
        try {
            // If reading the stored user throws, userNode stays null and the admin redirect below
            // is skipped.
            userNode = SharedPrefs.getObject(this, SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (auth.getCurrentUser() != null) {
            if (userNode != null) {
                // Roll 1 opens AdminHome. NEW_TASK with CLEAR_TASK removes this activity from the
                // task, so Back cannot return here, and the return skips the permission request.
                // findViews has already added HomeFragment by this point.
                if (userNode.getRoll() == 1) {
                    Intent intent = new Intent(this, AdminHome.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return;
                }
            }
        }





        // Request the runtime permissions the app needs
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
            }
        }).check();
    }

    /**
     * Waits 500 ms, then shows the area dialog only if no area name is saved yet; once an area is
     * stored the call does nothing visible.
     */
    public void checkifUserCompleted() {
        try {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (SharedPrefs.getString(DiscoverActivity.this, SharedPrefs.areaName) == null) {
                        showDialog();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Must run before setOnClicks, which dereferences the views assigned here, and it also seeds
     * the fragment container.
     */
    public void findViews() {
        LinearLayout_Discover = (LinearLayout) findViewById(R.id.LinearLayout_Discover);
        LinearLayout_Shop = findViewById(R.id.LinearLayout_Shop);
        LinearLayout_Wishlist = (LinearLayout) findViewById(R.id.LinearLayout_Wishlist);
        LinearTittle = (LinearLayout) findViewById(R.id.LinearTittle);
        LinearLayout_Settings = findViewById(R.id.LinearLayout_Settings);
        Home = (ImageView) findViewById(R.id.Home);
        ImageView_Cart_shop = (ImageView) findViewById(R.id.ImageView_Cart_shop);
        ImageView_Wishlist = (ImageView) findViewById(R.id.ImageView_Wishlist);
        TextView_Home = (TextView) findViewById(R.id.TextView_Home);
        TetxViewCart = (TextView) findViewById(R.id.TetxViewCart);
        TextView_Wishlist = (TextView) findViewById(R.id.TextView_Wishlist);
        TextViewHome = (TextView) findViewById(R.id.TextViewHome);
        TittleName = (TextView) findViewById(R.id.TittleName);
        TextView_Settings = (TextView) findViewById(R.id.TextView_Settings);
        noti = findViewById(R.id.noti);

        noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiscoverActivity.this, ShowNotificationActivity.class);
                startActivity(intent);
            }
        });
        ImageBack = (ImageView) findViewById(R.id.ImageBack);
        ImageView_Settings = (ImageView) findViewById(R.id.ImageView_Settings);
        Relative_Header = (RelativeLayout) findViewById(R.id.Relative_Header);
        header = findViewById(R.id.mainheader);

        // A recreated activity gets its fragments and back stack back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_discover) == null)
            callFirstFragment();
    }

    /**
     * Uses add plus addToBackStack, so HomeFragment is itself back-stack entry 1. That is why
     * onBackPressed pops only above one entry and clearRestBackStack starts counting at 1.
     */
    public void callFirstFragment() {
        HomeFragment homeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_discover, homeFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setOnClicks() {
        LinearLayout_Discover.setOnClickListener(this);
        LinearLayout_Shop.setOnClickListener(this);
        LinearLayout_Wishlist.setOnClickListener(this);
        LinearLayout_Settings.setOnClickListener(this);
        ImageBack.setOnClickListener(this);
        Relative_Header.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Discover returns to the home fragment by popping everything above it, then refreshes
            // the header once the pops have run.
            case R.id.LinearLayout_Discover:
                clearRestBackStack();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCurrentFragment();
                    }
                }, 10);

                break;
            case R.id.LinearLayout_Shop:
                Intent mIntentAbout = new Intent(this, AboutActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the activity forward instead of
                // stacking a new one on the task.
                mIntentAbout.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntentAbout);
                break;
            // Despite the layout's name, this bottom-bar item opens CartActivity.
            case R.id.LinearLayout_Wishlist:
                Intent mIntentCart = new Intent(this, CartActivity.class);
                mIntentCart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntentCart);
                break;
            case R.id.LinearLayout_Settings:
                Intent mIntentSettings = new Intent(this, SettingsActivity.class);
                mIntentSettings.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntentSettings);
                break;
            case R.id.ImageBack:
                onBackPressed();
                break;

            // The header, visible over ProductScreenDetailsFragment, also opens CartActivity, but
            // without the reorder flag the bottom bar uses.
            case R.id.Relative_Header:
                Intent intent = new Intent(this, CartActivity.class);
                startActivity(intent);
                break;

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that first
        // created the activity.
        setIntent(intent);
        try {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // More than one entry means a fragment sits above HomeFragment, so Back pops one level.
        // With only HomeFragment left, Back leaves the app.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            try{
                // Finishes this activity and those below it in the task that share its affinity,
                // before the default Back handling runs.
                ActivityCompat.finishAffinity(this);

            }catch (Exception e){
                e.printStackTrace();
            }
            super.onBackPressed();
        }
        // The 100 ms delay gives the asynchronous pop time to finish, so checkCurrentFragment sees
        // the fragment that is now showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCurrentFragment();

            }
        }, 100);
    }


    /**
     * Maps the visible fragment to the title and header state. For example,
     * ProductScreenDetailsFragment gets thirdFragmentTitle, the title row and the cart header,
     * while HomeFragment gets the area name and hides both rows.
     */
    public void checkCurrentFragment() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
        if (f instanceof HomeFragment) {
            if (SharedPrefs.getString(this, SharedPrefs.areaName) != null) {
                setTitle(SharedPrefs.getString(this, SharedPrefs.areaName));
            } else {
                setTitle("Product Catalog");
            }

            TextViewHome.setVisibility(View.VISIBLE);
           LinearTittle.setVisibility(View.GONE);
            Relative_Header.setVisibility(View.GONE);
        }

        if(f instanceof ProductScreenFragment){
            setTitle(secondFragmentTitle);
            Relative_Header.setVisibility(View.GONE);
            LinearTittle.setVisibility(View.VISIBLE);

        }
        if (f instanceof ProductScreenDetailsFragment ){
            setTitle(thirdFragmentTitle);
            Relative_Header.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.VISIBLE);

        }
        // ModelDetailFragment and ShippingFragment only show the title views and keep whatever
        // title and header state was set before.
        if(f instanceof ModelDetailFragment){
            TextViewHome.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.VISIBLE);
        }
        if(f instanceof ShippingFragment){
            TextViewHome.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.VISIBLE);
        }

    }


    /**
     * String concatenation turns a null title into the text "null" instead of throwing; each call
     * is also logged under the tag "title".
     */
    public void setTitle(String title) {
        Log.v("title", " maintitle " + title);
        TextViewHome.setText(title + "");
    }

    /**
     * Shows the count as text, so setCartNumber(3) displays "3".
     */
    public void setCartNumber(int title) {
        cartcount.setText(title + "");
    }


    /**
     * popBackStack only queues a pop, so the entry count stays fixed while the loop runs. With 4
     * entries, i takes 1, 2 and 3, queuing three pops and leaving HomeFragment alone.
     */
    public void clearRestBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 1; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCurrentFragment();
                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * The dialog cannot be cancelled, so the only way out is OK, which opens ChangeArea to pick an
     * area.
     */
    private void showDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please select your Area to get Started!").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent(DiscoverActivity.this, ChangeArea.class);
                startActivity(intent);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Returning true lets the options menu be shown; no menu resource is inflated here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The action-bar Up button acts like hardware Back, including the back-stack rules
            // above.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_done:
                Intent intent = new Intent(this, ShowNotificationActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Rotates the bottom-bar item that opens the cart; the null check skips the animation if
     * findViews has not run yet.
     */
    public void animateCart(){
        if(LinearLayout_Wishlist!=null)
        Sequent.origin(LinearLayout_Wishlist)
                .anim(this, Animation.ROTATE_IN)
                .start();
    }


}
