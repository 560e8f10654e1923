package com.privomex.sujataro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs each test on an empty database, signed out, with nothing cached. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    private static final AtomicInteger accounts = new AtomicInteger();
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() {
        Utils.getFirebaseAuth().signOut();
        Utils.getFirebaseDatabaseInstance().removeValue();
        Utils.cartItems.clear();
        SharedPrefs.clear(context);
    }

    /** Signs a new account in, with its UserNode stored and cached as the app does. */
    protected UserNode signUp(int roll) {
        String email = "user" + accounts.incrementAndGet() + "@example.com";
        Utils.getFirebaseAuth().createUserWithEmailAndPassword(email, "secret1");
        UserNode user = new UserNode();
        user.setUid(Utils.getFirebaseAuth().getUid());
        user.setEmail(email);
        user.setFullName("Asha Rao");
        user.setNo("9876543210");
        user.setRoll(roll);
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(user.getUid()).setValue(user);
        SharedPrefs.setObjectData(context, SharedPrefs.currentUser, user);
        return user;
    }

    /** Runs what is posted on the main looper, including what is delayed by up to ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        idle(0);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }
}
