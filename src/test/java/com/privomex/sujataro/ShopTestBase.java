/*
 * Base for the Robolectric tests. Before each test it signs out, deletes the whole database root,
 * empties the cached cart and clears shared preferences. Helpers create signed-in accounts, fill
 * and read EditTexts, read a database node synchronously, lay a view out at 1080x1920, drain the
 * main looper and inspect started activities. Both read and start idle the looper, so posted
 * callbacks have run before a test asserts.
 */
package com.privomex.sujataro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs each test on an empty database, signed out, with nothing cached. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Static and never reset, so every signUp in one run gets a different email even though the
     * database is wiped between tests.
     */
    private static final AtomicInteger accounts = new AtomicInteger();
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetApp() {
        Utils.getFirebaseAuth().signOut();
        // removeValue on the root reference deletes every node, so no test sees data left by an
        // earlier one.
        Utils.getFirebaseDatabaseInstance().removeValue();
        Utils.cartItems.clear();
        SharedPrefs.clear(context);
    }

    /** Signs a new account in, with its UserNode stored and cached as the app does. */
    protected UserNode signUp(int roll) {
        String email = "user" + accounts.incrementAndGet() + "@example.com";
        Utils.getFirebaseAuth().createUserWithEmailAndPassword(email, "secret1");
        UserNode user = new UserNode();
        // The new account's uid is read right after creation and used both as the UserNode's uid
        // and as its key under UserNode.
        user.setUid(Utils.getFirebaseAuth().getUid());
        user.setEmail(email);
        user.setFullName("Asha Rao");
        user.setNo("9876543210");
        user.setRoll(roll);
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(user.getUid()).setValue(user);
        // The user is also cached, so screens that read the cached user see this account without
        // signing in through the UI.
        SharedPrefs.setObjectData(context, SharedPrefs.currentUser, user);
        return user;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Reads a node's children the way the app does. */
    public static <T> List<T> read(String path, Class<T> type) {
        final List<T> values = new ArrayList<>();
        Utils.getFirebaseDatabaseInstance().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Children are added in the order the snapshot gives them, which tests rely on
                // when they index the result with get(0).
                for (DataSnapshot child : snapshot.getChildren()) values.add(child.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling lets the posted callback fill the list before it is returned.
        idle();
        return values;
    }

    public static void layout(View view) {
        // EXACTLY specs force a 1080 by 1920 size, so a RecyclerView lays out and creates the
        // child views that tests then click.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs what is posted on the main looper, including what is delayed by up to ms. */
    protected static void idle(long ms) {
        // idleFor advances the looper clock by ms and runs the tasks due by then. The idle that
        // follows runs whatever those tasks posted for immediate execution.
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
        // setup drives the activity through create, start, resume and visible before the looper is
        // drained.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }
}
