/*
 * Checks where SplashActivity sends the user: with nobody signed in to LoginActivity, after
 * signUp(1) to AdminHome and after signUp(0) to DiscoverActivity.
 */
package com.privomex.sujataro.activity;

import static org.junit.Assert.assertEquals;

import com.privomex.sujataro.ShopTestBase;
import com.privomex.sujataro.admin.AdminHome;

import org.junit.Test;

public class SplashActivityTest extends ShopTestBase {

    /**
     * Starts the splash screen and returns the class name of the activity it launches next.
     */
    private String route() {
        return nextStarted(start(SplashActivity.class)).getComponent().getClassName();
    }

    @Test
    public void routesBySignInAndCachedRoll() throws Exception {
        assertEquals(LoginActivity.class.getName(), route());
        signUp(1);
        assertEquals(AdminHome.class.getName(), route());
        signUp(0);
        assertEquals(DiscoverActivity.class.getName(), route());
    }
}
