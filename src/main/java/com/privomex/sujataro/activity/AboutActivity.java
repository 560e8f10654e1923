/*
 * Hosts the order history screen inside a bottom-bar layout that opens the discover, settings and
 * cart activities. onCreate inflates the layout, binds the views and click handlers, and on a
 * fresh start adds OrderHistoryFragment to the fragment_discover container as the first back stack
 * entry. When the launching intent carries a non-empty notibody extra, that text appears in an
 * alert dialog two seconds later. Back presses pop fragments down to that first entry, and at the
 * first entry they finish the task's activities through finishAffinity. After each back stack
 * change, a 10 ms delayed checkCurrentFragment updates the header when the visible fragment is a
 * HomeFragment.
 */
package com.privomex.sujataro.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.sujataro.R;
import com.privomex.sujataro.aboutactivityfragments.OrderHistoryFragment;
import com.privomex.sujataro.homeactivityfragments.HomeFragment;
import com.privomex.sujataro.util.TransparentProgressDialog;

import java.util.ArrayList;

public class AboutActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created while the activity is constructed on the main thread, so its posted runnables run
     * there too, where the fragment manager and the views may be touched.
     */
    Handler handler=new Handler();

   RelativeLayout header;
    LinearLayout LinearLayout_Discover, LinearLayout_Shop, LinearLayout_Wishlist,LinearLayout_Settings,LinearTittle;
    ImageView  Home, ImageView_Cart_shop,
            ImageView_Wishlist,ImageView_Settings,ImageBack;
    TextView TextView_Home, TetxViewCart, TextView_Wishlist,TextView_Settings,TextViewHome,TittleName;
    public TextView cartcount,wishlistcount;

    public ArrayList<Fragment> arrayListFragment;
    public TransparentProgressDialog dialog;
    /**
     * Holds the notification text that the delayed dialog runnable reads when it fires.
     */
    String messagebody="";
    public Context context;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Fades in and out instead of using the default transition when this screen opens.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
         context=this;

        dialog = new TransparentProgressDialog(this, R.drawable.loader);
        arrayListFragment = new ArrayList<Fragment>();
        findViews();
        setOnClicks();
        // The fragment is added before the notification dialog is scheduled. Its transaction is
        // the first back stack entry, which onBackPressed and clearRestBackStack keep as the base.
        // A recreated activity gets it back from the fragment manager.
        if (savedInstanceState == null)
            callFirstFragment();
        // Any exception while reading the extra or scheduling the dialog is printed, and the
        // screen then opens without the dialog.
        try{
           String stringExtra= getIntent().getStringExtra("notibody");
            messagebody=stringExtra;

            // A missing or empty notibody schedules nothing.
            if(stringExtra!=null&&!stringExtra.equalsIgnoreCase("")){
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // No dialog once the user has left the screen.
                        if (isFinishing()) return;
                        new AlertDialog.Builder(AboutActivity.this)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle("Alert!")
                                .setMessage(""+messagebody)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setCancelable(false).show();
                    }
                }, 2000);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void findViews() {
        LinearLayout_Discover = (LinearLayout) findViewById(R.id.LinearLayout_Discover);
        LinearLayout_Shop = (LinearLayout) findViewById(R.id.LinearLayout_Shop);
        LinearLayout_Wishlist = (LinearLayout) findViewById(R.id.LinearLayout_Wishlist);
        LinearTittle = (LinearLayout) findViewById(R.id.LinearTittle);
        LinearLayout_Settings = (LinearLayout) findViewById(R.id.LinearLayout_Settings);

        Home = (ImageView) findViewById(R.id.Home);
        ImageView_Cart_shop = (ImageView) findViewById(R.id.ImageView_Cart_shop);
        ImageView_Wishlist = (ImageView) findViewById(R.id.ImageView_Wishlist);

        TextView_Home = (TextView) findViewById(R.id.TextView_Home);
        TetxViewCart = (TextView) findViewById(R.id.TetxViewCart);
        TextView_Wishlist = (TextView) findViewById(R.id.TextView_Wishlist);
        TextViewHome = (TextView) findViewById(R.id.TextViewHome);
        TittleName = (TextView) findViewById(R.id.TittleName);

        TextView_Settings =(TextView) findViewById(R.id.TextView_Settings);
        ImageBack=(ImageView)findViewById(R.id.ImageBack);
        ImageView_Settings =(ImageView) findViewById(R.id.ImageView_Settings);

       header=(RelativeLayout)findViewById(R.id.mainheader);
    }

    public void callFirstFragment() {
        OrderHistoryFragment orderHistoryFragment = new OrderHistoryFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_discover, orderHistoryFragment);
        // Adding to the back stack makes this the base entry that onBackPressed counts against; a
        // count of one means only the order history is showing.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void setOnClicks() {
        LinearLayout_Discover.setOnClickListener(this);
        LinearLayout_Shop.setOnClickListener(this);
        LinearLayout_Wishlist.setOnClickListener(this);
        LinearLayout_Settings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.LinearLayout_Discover:
               Intent mIntentDiscover = new Intent(this, DiscoverActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target activity to the front
                // of the task instead of creating another, so the bottom bar switches between
                // screens without stacking copies.
                mIntentDiscover.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntentDiscover);
                break;
            case R.id.LinearLayout_Shop:
                clearRestBackStack();
                // popBackStack only queues the pops, so the header check is posted 10 ms later to
                // give the queued pops a chance to run first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCurrentFragment();
                    }
                },10);

                break;
            case R.id.LinearLayout_Settings:
                Intent mIntentSettings= new Intent(this, SettingsActivity.class);
                mIntentSettings.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntentSettings);
                break;
            case R.id.LinearLayout_Wishlist:
                // The Wishlist tab opens CartActivity.
                Intent mIntentCart = new Intent(this, CartActivity.class);
                mIntentCart.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(mIntentCart);
                break;
            default:
                break;
        }

    }

    /**
     * Reached when another screen reorders this activity to the front; setIntent makes getIntent
     * return the newer intent, and the fade is applied again for that return.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // More than one entry means a fragment sits above the base order history entry, so only
        // that top one is removed.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();

        } else {
            try{
                // At the base entry, finishAffinity closes this activity and the activities below
                // it in the task that share its affinity, rather than just going back to the
                // previous screen.
                ActivityCompat.finishAffinity(this);
            }catch (Exception e){
                e.printStackTrace();
            }
            super.onBackPressed();
        }
        // Runs for both branches, so the header matches whichever fragment is on top once the pop
        // has been processed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCurrentFragment();
            }
        },10);

    }

    public  void checkCurrentFragment(){
        // Returns the fragment currently shown in the container, which after pops is the one on
        // top.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
       // Only a HomeFragment changes the header, showing the Discover label and hiding the title
       // row; for any other fragment the header stays as it is.
       if(f instanceof HomeFragment) {
            TextViewHome.setText("Discover");
            TextViewHome.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title){
        // Concatenating with the empty string makes a null title display as the text null.
        TittleName.setText(""+title);
    }

    // Pops everything above the first back stack entry
    public void clearRestBackStack(){
        FragmentManager fm = getSupportFragmentManager();
        // The entry count does not drop until the queued pops run, so the loop queues count minus
        // one pops: with 3 entries it runs for i = 1 and 2, queuing two pops and leaving only the
        // first entry.
        for (int i = 1; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
