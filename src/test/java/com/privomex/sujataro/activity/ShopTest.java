/*
 * Exercises area selection, browsing the Fruits category, adding to the cart from a list row and
 * from the details screen, stock, search, row recycling, early exits and offline behaviour of the
 * shopping screens. Navigation happens inside DiscoverActivity's fragment container, and top() is
 * the shared way to read the fragment currently in it, also used by the catalogue and admin tests.
 * Most tests sign up, seed products through ShopData, store an area with openDiscover and then
 * open the first category with openFruits, and the later steps assume that order. Cart contents
 * are checked by reading the "Cart/<uid>" node back from the database rather than from the screen.
 */
package com.privomex.sujataro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.ShopData;
import com.privomex.sujataro.ShopTestBase;
import com.privomex.sujataro.homeactivityfragments.ProductScreenDetailsFragment;
import com.privomex.sujataro.homeactivityfragments.ProductScreenFragment;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ShopTest extends ShopTestBase {

    /**
     * Idles 200 ms before looking up the container so pending fragment transactions and short
     * delayed posts have run; callers rely on this instead of executing transactions themselves.
     */
    public static Fragment top(DiscoverActivity discover) {
        idle(200);
        return discover.getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
    }

    /**
     * Both area prefs are set before the activity starts; without an area the home screen asks for
     * one instead of listing categories, as the first test shows.
     */
    private DiscoverActivity openDiscover() {
        SharedPrefs.setStringData(context, SharedPrefs.areaName, "Lake Town");
        SharedPrefs.setStringData(context, SharedPrefs.areaId, "3.0");
        return start(DiscoverActivity.class);
    }

    /** Home -> category -> the product list of "Fruits". */
    private ProductScreenFragment openFruits(DiscoverActivity discover) {
        RecyclerView categories = top(discover).getView().findViewById(R.id.ListView_Category);
        // Laying the list out first gives it child views to click.
        layout(categories);
        categories.getChildAt(0).performClick();
        return (ProductScreenFragment) top(discover);
    }

    @Test
    public void noAreaAsksForOneAndChangeAreaStoresThePick() {
        signUp(0);
        DiscoverActivity discover = start(DiscoverActivity.class);
        nextStarted(discover); // Dexter's permission screen
        // The area question is read only after 600 ms of idling.
        idle(600);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the question opens ChangeArea.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ChangeArea.class.getName(), nextStarted(discover).getComponent().getClassName());

        // Both names are nine characters long, so each area gets areaID 9, which is later stored
        // as "9.0".
        for (String name : new String[]{"Lake Town", "Salt Lake"}) {
            Area area = new Area();
            area.setAreaName(name);
            area.setAreaID(name.length());
            Utils.getFirebaseDatabaseInstance().child("Areas").push().setValue(area);
        }
        // The current network info is kept so it can be restored after the offline step.
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        start(ChangeArea.class).findViewById(R.id.submit).performClick(); // offline: no areas loaded
        // With no areas to choose from, submitting only shows the "Select your Area" toast.
        assertEquals("Select your Area", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        ChangeArea change = start(ChangeArea.class);
        // The toast record is cleared so the next assertion sees a new toast and not the one from
        // the offline attempt.
        ShadowToast.reset();
        change.findViewById(R.id.submit).performClick();
        // Online but with no row tapped yet, submit is still refused with the same toast.
        assertEquals("Select your Area", ShadowToast.getTextOfLatestToast());
        RecyclerView areas = change.findViewById(R.id.timeslot_recyclerview);
        layout(areas);
        // Row 1 is "Salt Lake", the second area pushed.
        areas.getChildAt(1).findViewById(R.id.tv_time).performClick();
        change.findViewById(R.id.submit).performClick();
        // Submitting the pick stores its name and id and finishes the screen.
        assertEquals("Salt Lake", SharedPrefs.getString(context, SharedPrefs.areaName));
        assertEquals("9.0", SharedPrefs.getString(context, SharedPrefs.areaId));
        assertTrue(change.isFinishing());
    }

    @Test
    public void shopFromTheListAndFromTheDetailsScreen() {
        UserNode user = signUp(0);
        Product apples = ShopData.seedFruits("Apples", 100);
        DiscoverActivity discover = openDiscover();
        ProductScreenFragment fruits = openFruits(discover);
        ListView list = fruits.getView().findViewById(R.id.ListView_Category);
        // The one seeded product gives exactly one row.
        assertEquals(1, list.getAdapter().getCount());

        // quick add from the row: the size shown first, at its price, counted 1, then 2
        ShopData.row(list, 0).findViewById(R.id.add).performClick();
        idle();
        ShopData.row(list, 0).findViewById(R.id.add).performClick();
        idle();
        // Two quick adds of the same size merge into one cart entry with quantity 2 rather than
        // two entries.
        List<Product> cart = read("Cart/" + user.getUid(), Product.class);
        assertEquals(1, cart.size());
        assertEquals(2, cart.get(0).getQuantity());
        assertEquals("250", cart.get(0).getSelectedPrice());

        // tap the row: its details, then size 2 from the quantities dialog
        list.performItemClick(ShopData.row(list, 0), 0, 0);
        ProductScreenDetailsFragment details = (ProductScreenDetailsFragment) top(discover);
        assertEquals("Apples", ((TextView) details.getView().findViewById(R.id.productname)).getText().toString());
        // Tapping the image opens a dialog holding a ZoomableImageView.
        details.getView().findViewById(R.id.ZoomImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.zoom_image) instanceof ZoomableImageView);
        details.getView().findViewById(R.id.selectSize).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the quantities dialog is chosen and confirmed with the positive button.
        sizes.getListView().performItemClick(null, 1, 1);
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 1600 ms covers the 1.5 s delay before the cart badge is refreshed.
        idle(1600);
        cart = read("Cart/" + user.getUid(), Product.class);
        assertEquals(2, cart.size());
        // The details add is a separate cart entry from the quick add; it is told apart by its
        // selected size text containing " Rs ", since the read order of the two entries is not
        // relied on.
        Product fromDetails = cart.get(0).getSelectedSize().contains(" Rs ") ? cart.get(0) : cart.get(1);
        assertEquals("480", fromDetails.getSelectedPrice());
        // The chosen quantity is kept as the selected quantity "2" at price "480", while the
        // numeric quantity stays 1.
        assertEquals("2", fromDetails.getSelectedQuantity());
        assertEquals(1, fromDetails.getQuantity());
        // The badge counts cart entries: quantities 2 and 1 sum to 3, yet it shows 2.
        assertEquals("2", ((TextView) discover.findViewById(R.id.cartcount)).getText().toString());
        // The details entry keeps the product's uid.
        assertEquals(apples.getUid(), fromDetails.getUid());
    }

    @Test
    public void outOfStockProductCannotBeAdded() {
        signUp(0);
        Product apples = ShopData.seedFruits("Apples", 100);
        // Stock 0 is written back over the seeded record before the list opens.
        apples.setStock(0);
        Utils.getFirebaseDatabaseInstance().child("Fruits").child(apples.getUid()).setValue(apples);
        DiscoverActivity discover = openDiscover();
        ListView list = openFruits(discover).getView().findViewById(R.id.ListView_Category);
        // The row shows the out-of-stock marker, the details button reads "Out of Stock", and
        // choosing a size only toasts.
        assertEquals(View.VISIBLE, ShopData.row(list, 0).findViewById(R.id.outstock).getVisibility());
        list.performItemClick(ShopData.row(list, 0), 0, 0);
        View details = top(discover).getView();
        assertEquals("Out of Stock", ((TextView) details.findViewById(R.id.addtocart)).getText().toString());
        details.findViewById(R.id.selectSize).performClick();
        assertEquals("Sorry! Item is out of Stock", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFiltersTheListAndAnEmptySearchRestoresIt() {
        signUp(0);
        ShopData.seedFruits("Apples", 100);
        ShopData.seedFruits("Bananas", 200);
        ProductScreenFragment fruits = openFruits(openDiscover());
        ListView list = fruits.getView().findViewById(R.id.ListView_Category);
        // Row 0 is Bananas even though Apples was seeded first, so the list is not in seeding
        // order.
        assertEquals("Bananas", ((TextView) ShopData.row(list, 0).findViewById(R.id.maintitle)).getText().toString());
        EditText search = fruits.getView().findViewById(R.id.searchview);
        // "app" matches "Apples" despite its capital A, so matching ignores case; "Bananas" does
        // not contain it.
        search.setText("app");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Apples", ((TextView) ShopData.row(list, 0).findViewById(R.id.maintitle)).getText().toString());
        search.setText("a"); // a shorter query finds again what the longer one hid
        assertEquals(2, list.getAdapter().getCount());
        // An empty query shows every product again.
        search.setText("");
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnPrices() {
        signUp(0);
        ShopData.seedFruits("Apples", 100);
        Product bananas = ShopData.seedFruits("Bananas", 200);
        // Bananas get a size "1" entry of "300,280", and row 0 shows its first value as the MRP
        // "Rs 300".
        bananas.getInventory().put("1", "300,280");
        Utils.getFirebaseDatabaseInstance().child("Fruits").child(bananas.getUid()).setValue(bananas);
        Product cherries = ShopData.seedFruits("Cherries", 50);
        // Cherries lose their inventory entirely.
        cherries.setInventory(null);
        Utils.getFirebaseDatabaseInstance().child("Fruits").child(cherries.getUid()).setValue(cherries);
        ListView list = openFruits(openDiscover()).getView().findViewById(R.id.ListView_Category);
        View row = ShopData.row(list, 0);
        assertEquals("Rs 300", ((TextView) row.findViewById(R.id.mrp)).getText().toString());
        // The same view is reused for row 1 (Apples); it must show its own price "Rs 250" and an
        // empty MRP, not what Bananas left behind.
        row = list.getAdapter().getView(1, row, list);
        assertEquals("Rs 250", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.mrp)).getText().toString());
        // Reused again for Cherries, which have no inventory: the price is empty and the size
        // spinner has no adapter.
        row = list.getAdapter().getView(2, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertNull(((Spinner) row.findViewById(R.id.spinner2)).getAdapter());
    }

    @Test
    public void aRecreatedHomeKeepsOneEntryAndLeavingBeforeAnswersIsSafe() {
        signUp(0);
        ShopData.seedFruits("Apples", 100);
        SharedPrefs.setStringData(context, SharedPrefs.areaName, "Lake Town");
        ActivityController<DiscoverActivity> controller = Robolectric.buildActivity(DiscoverActivity.class).setup();
        idle();
        // Recreating after the loads settle must leave exactly one back-stack entry.
        controller.recreate();
        DiscoverActivity discover = controller.get();
        FragmentManager fragments = discover.getSupportFragmentManager();
        assertEquals(1, fragments.getBackStackEntryCount());

        // the category list left before its products load, then a product left within 600 ms
        RecyclerView categories = top(discover).getView().findViewById(R.id.ListView_Category);
        layout(categories);
        categories.getChildAt(0).performClick();
        // Pending transactions are run so the pop leaves the product list before its products
        // arrive; idle then delivers that load with no fragment to receive it.
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        idle();
        ListView list = openFruits(discover).getView().findViewById(R.id.ListView_Category);
        list.performItemClick(ShopData.row(list, 0), 0, 0);
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        // 700 ms runs past the 600 ms window after the product was left.
        idle(700);
        // a size added, then the product left before the cart badge refreshes (1.5 s)
        list.performItemClick(ShopData.row(list, 0), 0, 0);
        top(discover).getView().findViewById(R.id.selectSize).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        sizes.getListView().performItemClick(null, 0, 0);
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 700 ms is short of the 1.5 s badge refresh, so the pop happens while it is still
        // pending; idle(1600) then lets it fire with the details gone.
        idle(700);
        fragments.popBackStackImmediate();
        idle(1600);
        // After every early exit the container holds the product list.
        assertTrue(fragments.findFragmentById(R.id.fragment_discover) instanceof ProductScreenFragment);
    }

    @Test
    public void offlineListShowsTheNoInternetDialog() {
        signUp(0);
        ShopData.seedFruits("Apples", 100);
        DiscoverActivity discover = openDiscover();
        RecyclerView categories = top(discover).getView().findViewById(R.id.ListView_Category);
        layout(categories);
        // The network is cut after the categories are laid out but before the click, so the
        // product list opens offline.
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        categories.getChildAt(0).performClick();
        top(discover);
        // Offline, a dialog with ButtonOk is shown and the list is given no adapter.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ButtonOk));
        assertNull(((ListView) top(discover).getView().findViewById(R.id.ListView_Category)).getAdapter());
    }
}
