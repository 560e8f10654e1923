/*
 * Starts SplashActivity on an empty, signed-out app and builds whatever activity it launched,
 * using that same intent. It then prints the reached screen's class name and walks the screen's
 * view tree. Each visible TextView prints its text, or its hint in brackets when the text is
 * empty.
 */
package com.privomex.sujataro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privomex.sujataro.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: runs the launcher, SplashActivity, as a new user would, follows
 * where it routes and prints that screen and the texts it shows.
 */
public class StartApp extends ShopTestBase {

    @Test
    public void start() throws Exception {
        Activity splash = start(SplashActivity.class);
        Intent next = nextStarted(splash);
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            // A view with no text and no hint produces "[null]" and prints nothing.
            if (!shown.equals("[null]")) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
