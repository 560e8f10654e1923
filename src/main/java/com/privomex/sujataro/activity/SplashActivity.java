/*
 * Routes the app at launch: with no signed-in Firebase user it opens LoginActivity, otherwise it
 * reads a cached UserNode from SharedPrefs and opens AdminHome when its roll is 1, or
 * DiscoverActivity for any other roll or when nothing is cached. Each route clears the task and
 * finishes the affinity, so back cannot return to the splash screen. checkIfNewUser applies the
 * same roll-based routing to a one-time read of the user's database record, after caching that
 * record under SharedPrefs.currentUser.
 */
package com.privomex.sujataro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

public class SplashActivity extends Activity {

    /**
     * Set when the instance is built, before onCreate runs; getUserData calls it directly, so it
     * must be non-null.
     */
    FirebaseAuth mAuth = Utils.getFirebaseAuth();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Routing starts right after the layout is set, with no timer, so the splash shows only
        // while the next activity launches.
        getUserData();
    }

    private void getUserData() {
        if (mAuth.getCurrentUser() != null) {
            // Reads the locally cached user rather than the database, so the role used is whatever
            // was last saved; a null result goes to DiscoverActivity below.
            UserNode userNode = SharedPrefs.getObject(SplashActivity.this, "");
            if (userNode != null) {
                if (userNode.getRoll() == 1) {
                    Intent intentMain = new Intent(SplashActivity.this, AdminHome.class);
                    // NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task;
                    // finishAffinity then closes this activity and those below it with the same
                    // affinity.
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentMain);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ActivityCompat.finishAffinity(SplashActivity.this);

                } else {
                    Intent intentMain = new Intent(SplashActivity.this, DiscoverActivity.class);
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentMain);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ActivityCompat.finishAffinity(SplashActivity.this);

                }
            } else {
                Intent intentMain = new Intent(SplashActivity.this, DiscoverActivity.class);
                intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentMain);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                ActivityCompat.finishAffinity(SplashActivity.this);
            }
        } else {
            Intent intentMain = new Intent(SplashActivity.this, LoginActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentMain);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            ActivityCompat.finishAffinity(SplashActivity.this);

        }
    }

    public void checkIfNewUser(FirebaseUser user) {
        // Reads UserNode/<uid> once instead of listening for changes; if the node does not exist,
        // nothing is cached and no activity is started.
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    UserNode currentUserNode = dataSnapshot.getValue(UserNode.class);
                    try {
                        // The record is cached before routing; a failure to save is only logged
                        // and routing still goes ahead.
                        SharedPrefs.setObjectData(SplashActivity.this, SharedPrefs.currentUser, currentUserNode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (currentUserNode.getRoll() == 1) {
                        Intent intent = new Intent(SplashActivity.this, AdminHome.class);
                        // Unlike getUserData, this path adds the flags instead of setting them and
                        // does not call finishAffinity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, DiscoverActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
