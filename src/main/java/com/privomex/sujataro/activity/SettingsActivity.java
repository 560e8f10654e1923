/*
 * Settings screen whose nine views share one click handler. Three bottom-bar entries bring another
 * tab's activity forward, five rows open other screens, and one logs out. Tabs go through openTab,
 * which reuses an existing instance rather than stacking a copy, and onNewIntent keeps the latest
 * intent when this screen is itself brought forward that way.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privomex.sujataro.R;
import com.privomex.sujataro.util.BaseActivity;

/**
 * The bottom bar's fourth tab: opens the profile, help, area, messages and notifications screens,
 * and logs out.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Each id must exist in activity_settings; otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.LinearLayout_Discover, R.id.LinearLayout_Shop, R.id.LinearLayout_Wishlist,
                R.id.profile, R.id.help, R.id.area, R.id.messages, R.id.noti, R.id.logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_Discover:
                openTab(DiscoverActivity.class);
                break;
            case R.id.LinearLayout_Shop:
                openTab(AboutActivity.class);
                break;
            case R.id.LinearLayout_Wishlist:
                openTab(CartActivity.class);
                break;
            case R.id.profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            case R.id.help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.area:
                startActivity(new Intent(this, ChangeArea.class));
                break;
            case R.id.messages:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.noti:
                startActivity(new Intent(this, ShowNotificationActivity.class));
                break;
            case R.id.logout:
                logOut();
                break;
        }
    }

    private void openTab(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // REORDER_TO_FRONT moves an existing instance of the target to the top instead of creating
        // another; setFlags replaces any flags already on the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would go on returning the intent that first created this
        // activity.
        setIntent(intent);
    }
}
