/*
 * Drives the account screens through their views and checks the results. It covers registration,
 * sign-in routing by the stored roll, the field checks that stop sign-in and registration, the
 * settings links and logout, saving the profile, and the help form. Each test starts from the
 * empty, signed-out state ShopTestBase sets up, then creates accounts either through the screens
 * or with signUp. Assertions check the activity started next together with what the database,
 * SharedPrefs and toasts hold afterwards.
 */
package com.privomex.sujataro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.ShopTestBase;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.model.QueryNode;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AccountsTest extends ShopTestBase {

    @Test
    public void registerThenSignInRoutesByRoll() {
        RegisterationActivity register = start(RegisterationActivity.class);
        type(register, R.id.et_fname, "Asha Rao");
        type(register, R.id.et_email, "asha@example.com");
        type(register, R.id.et_phone, "9876543210");
        type(register, R.id.et_password, "secret1");
        // With all four fields valid, registering creates the account, stores its UserNode and
        // routes an ordinary user to DiscoverActivity.
        register.findViewById(R.id.btn_register).performClick();
        idle();
        assertEquals(DiscoverActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The database was wiped before the test, so the only UserNode child is the one just
        // registered.
        UserNode stored = read("UserNode", UserNode.class).get(0);
        assertEquals("Asha Rao", stored.getFullName());
        // Registration stores roll 0, which routes to DiscoverActivity; after the change to 1
        // below, sign-in goes to AdminHome instead.
        assertEquals(0, stored.getRoll());
        assertTrue(stored.getCreatedAt() > 0);
        // The registered user is also cached in SharedPrefs, under the same uid as the stored
        // node.
        assertEquals(stored.getUid(), SharedPrefs.getObject(context, "").getUid());

        // Made an admin, the same account signs in to AdminHome.
        stored.setRoll(1);
        // Only the stored roll changes. Signing out and clearing the cache afterwards means the
        // new roll can only come from the database when the user signs in again.
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(stored.getUid()).setValue(stored);
        Utils.getFirebaseAuth().signOut();
        SharedPrefs.clear(context);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, "asha@example.com");
        type(login, R.id.et_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertEquals(AdminHome.class.getName(), nextStarted(login).getComponent().getClassName());
        // The user cached after sign-in carries the roll read from the database.
        assertEquals(1, SharedPrefs.getObject(context, "").getRoll());
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() {
        signUp(0);
        // The email signUp numbered is read back from the account, then the account is signed out
        // so the login screen starts with nobody signed in.
        String email = Utils.getFirebaseAuth().getCurrentUser().getEmail();
        Utils.getFirebaseAuth().signOut();
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty, only the email error is asserted: email is the first check to
        // fail.
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(error(login, R.id.et_email));
        type(login, R.id.et_email, email);
        login.findViewById(R.id.btn_login).performClick();
        assertNotNull(error(login, R.id.et_password));
        type(login, R.id.et_password, "wrong-one");
        // A wrong password passes the field checks and reaches the sign-in call, which fails. No
        // screen starts, nobody is signed in, and a toast reports the failure.
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in completes through a posted callback, so the looper is idled before the outcome
        // is checked.
        idle();
        assertNull(nextStarted(login));
        assertNull(Utils.getFirebaseAuth().getCurrentUser());
        assertEquals("The email or the password is not valid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerChecksItsFieldsInOrder() {
        RegisterationActivity register = start(RegisterationActivity.class);
        // Each click fixes the field that just failed and leaves the next one invalid. The order
        // shown is name, then email format, then a five-digit phone, then a three-character
        // password.
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(error(register, R.id.et_fname));
        type(register, R.id.et_fname, "Asha");
        type(register, R.id.et_email, "not-an-email");
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(error(register, R.id.et_email));
        type(register, R.id.et_email, "a@example.com");
        type(register, R.id.et_phone, "12345");
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(error(register, R.id.et_phone));
        type(register, R.id.et_phone, "9876543210");
        type(register, R.id.et_password, "123");
        register.findViewById(R.id.btn_register).performClick();
        assertNotNull(error(register, R.id.et_password));
        // None of the refused attempts created an account.
        assertNull(Utils.getFirebaseAuth().getCurrentUser());
    }

    @Test
    public void settingsOpensItsScreensAndLogsOut() {
        signUp(0);
        SettingsActivity settings = start(SettingsActivity.class);
        // The two arrays pair up by index: each settings entry must open the screen at the same
        // position.
        int[] entries = {R.id.profile, R.id.help, R.id.area, R.id.messages, R.id.noti};
        Class<?>[] screens = {ProfileActivity.class, HelpActivity.class, ChangeArea.class, MessageActivity.class, ShowNotificationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the activity that its own click started.
            assertEquals(screens[i].getName(), nextStarted(settings).getComponent().getClassName());
        }
        settings.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        // Logout signs the account out and clears the cache, so the cached user reads back with an
        // empty uid.
        assertNull(Utils.getFirebaseAuth().getCurrentUser());
        assertEquals("", SharedPrefs.getObject(context, "").getUid());
    }

    @Test
    public void profileSavesTheUserAndItsState() {
        UserNode user = signUp(0);
        // The date of birth is set only in the cache, so the stored value below shows the profile
        // screen carries it over from the cached user.
        user.setDob(631152000000L);
        SharedPrefs.setObjectData(context, SharedPrefs.currentUser, user);
        ProfileActivity profile = start(ProfileActivity.class);
        MenuItem done = new RoboMenuItem(R.id.action_done);
        // Done is sent straight to onOptionsItemSelected through a RoboMenuItem, with no inflated
        // menu needed.
        profile.onOptionsItemSelected(done);
        // With the address empty, saving stops at that field.
        assertNotNull(error(profile, R.id.et_add1));
        type(profile, R.id.et_add1, "12 Lake Road");
        type(profile, R.id.et_state, "KA");
        profile.onOptionsItemSelected(done);
        // Address and state are filled but no GST type is chosen, so a toast appears and the
        // screen stays open.
        assertEquals("Please Select GST Type", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
        ((Spinner) profile.findViewById(R.id.spinnerState)).setSelection(2);
        // Spinner position 2 is stored as gstType "Regular". Once the save succeeds, the screen
        // finishes.
        profile.onOptionsItemSelected(done);
        idle();
        assertTrue(profile.isFinishing());
        UserNode stored = read("UserNode", UserNode.class).get(0);
        assertEquals("12 Lake Road", stored.getAddress());
        assertEquals("KA", stored.getState());
        assertEquals(631152000000L, stored.getDob());
        assertEquals("Regular", stored.getGstType());
        assertEquals(1, stored.getProfileCompleted());
        // The saved user also replaces the cached one.
        assertEquals("KA", SharedPrefs.getObject(context, "").getState());
    }

    @Test
    public void helpStoresTheQueryAndNotifiesTheAdmin() {
        HelpActivity help = start(HelpActivity.class);
        type(help, R.id.et_fname, "Asha");
        type(help, R.id.et_email, "asha@example.com");
        type(help, R.id.et_mob, "9876543210");
        type(help, R.id.et_message, "Where is my order?");
        help.findViewById(R.id.btn_register).performClick();
        // While signed out, the form is refused with a toast before anything is stored.
        assertEquals("Please Login First", ShadowToast.getTextOfLatestToast());

        // signUp signs an account in while the help screen is still open, and the next click on
        // the same filled form goes through.
        UserNode user = signUp(0);
        help.findViewById(R.id.btn_register).performClick();
        idle();
        QueryNode query = read("QueryNode", QueryNode.class).get(0);
        assertEquals(user.getUid(), query.getUserId());
        assertEquals("Where is my order?", query.getMessage());
        assertEquals(QueryNode.statusOpen, query.getQueryStatus());
        // Notification/Admin gets exactly one entry, which the admin's notification list shows
        // below.
        assertEquals(1, read("Notification/Admin", Object.class).size());
        assertTrue(help.isFinishing());
        // A second account with roll 1 is signed up and cached, so AdminHome opens for that admin.
        signUp(1);
        AdminHome admin = start(AdminHome.class);
        admin.findViewById(R.id.notifications).performClick();
        // The intent AdminHome started builds the notification screen, whose first list item is
        // that entry's text.
        ShowNotificationActivity notifications = Robolectric.buildActivity(ShowNotificationActivity.class, nextStarted(admin)).setup().get();
        idle();
        assertEquals("Received New Query", ((ListView) notifications.findViewById(R.id.listview)).getAdapter().getItem(0));

        // The call button on the help screen, which has already finished, still starts a dial
        // intent with a tel: URI.
        help.findViewById(R.id.callnow).performClick();
        Intent dial = nextStarted(help);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15555550100", dial.getData().toString());
    }
}
