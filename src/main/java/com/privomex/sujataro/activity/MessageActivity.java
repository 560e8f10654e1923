/*
 * Shows one of two fragments in the fragment_message container and keeps the header text in step
 * with whichever one is showing. A tab tap pops one back-stack entry, replaces the container
 * synchronously, then retitles. The back arrow and the system Back key both go through
 * onBackPressed, which retitles after the pop.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privomex.sujataro.R;
import com.privomex.sujataro.messageactivityfragments.MessageFragment;
import com.privomex.sujataro.messageactivityfragments.WishListFragment;
import com.privomex.sujataro.util.BaseActivity;

/**
 * Hosts the wishlist and the user's queries, one at a time, chosen by the two tabs; a product
 * opened from the wishlist goes on top, and Back returns to the list.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    TextView TextViewHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TextViewHome = findViewById(R.id.TextViewHome);
        findViewById(R.id.ImageBack).setOnClickListener(this);
        findViewById(R.id.tab_wishlist).setOnClickListener(this);
        findViewById(R.id.tab_queries).setOnClickListener(this);
        showFragment(new WishListFragment());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageBack:
                onBackPressed();
                break;
            case R.id.tab_wishlist:
                showFragment(new WishListFragment());
                break;
            case R.id.tab_queries:
                showFragment(new MessageFragment());
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Popping first removes a product pushed on top of the list, so it is not left beneath the
        // new tab; on an empty back stack this does nothing.
        getSupportFragmentManager().popBackStackImmediate();
        // commitNow applies the replacement synchronously, so checkCurrentFragment on the next
        // line already finds the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_message, fragment).commitNow();
        checkCurrentFragment();
    }

    /** Titles the screen after the fragment now on top. */
    public void checkCurrentFragment() {
        // If the container holds neither fragment type, neither check matches and the title stays
        // as it was.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_message);
        if (f instanceof WishListFragment) setTitle("Wishlist");
        if (f instanceof MessageFragment) setTitle("My Queries");
    }

    /**
     * An overload of Activity.setTitle(CharSequence), not an override; calls that pass a String
     * resolve here, and it writes to TextViewHome.
     */
    public void setTitle(String title) {
        TextViewHome.setText(title + "");
    }

    @Override
    public void onBackPressed() {
        // The super call pops the fragment back stack, or finishes the activity when the stack is
        // empty; the title is then matched to the fragment now showing.
        super.onBackPressed();
        checkCurrentFragment();
    }
}
