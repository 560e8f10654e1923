/*
 * Drives the customer screens for orders, a purifier purchase, queries and notifications end to
 * end under Robolectric, seeding records straight into the Firebase database through Utils and
 * then checking what the activities show or write back. Each test first signs up a user through
 * the shared base class, so records keyed by that user's uid count as the user's own and records
 * under other ids must be filtered out. Loads and delayed work only land after idle() is called,
 * which is why clicks and reads are separated by it. Started activities are not launched by
 * themselves: the test takes the next started Intent and builds the target activity from it.
 */
package com.privomex.sujataro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.ShopData;
import com.privomex.sujataro.ShopTestBase;
import com.privomex.sujataro.admin.OrderDetailsActivity;
import com.privomex.sujataro.homeactivityfragments.DisplayFragment;
import com.privomex.sujataro.homeactivityfragments.ModelDetailFragment;
import com.privomex.sujataro.homeactivityfragments.ShippingFragment;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.QueryNode;
import com.privomex.sujataro.model.RoModel;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CatalogueTest extends ShopTestBase {

    /**
     * Writes a placed order under a fresh push key and reuses that key as the order's uid, so the
     * record path and its uid field agree; the total is stored as given so assertions can tell
     * orders apart by it.
     */
    private void seedOrder(String userId, long createdAt, String total) {
        PlaceOrder order = new PlaceOrder();
        order.setUid(Utils.getFirebaseDatabaseInstance().child("Order").push().getKey());
        order.setUserId(userId);
        order.setCreatedAt(createdAt);
        order.setTotalAmount(total);
        order.setOrderStatus(Utils.orderPlaced);
        Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).setValue(order);
    }

    @Test
    public void myOrdersListsTheUsersOrdersNewestFirst() {
        UserNode user = signUp(0);
        // The order created at 200 is newer than the one at 100, so with newest-first sorting its
        // "700.00" total must be in row 0; the third order belongs to another user and is left
        // out, giving a count of 2.
        seedOrder(user.getUid(), 200, "700.00");
        seedOrder(user.getUid(), 100, "100.00");
        seedOrder("someone-else", 300, "900.00");
        AboutActivity about = start(AboutActivity.class);
        ListView list = about.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("700.00", ((TextView) ShopData.row(list, 0).findViewById(R.id.price)).getText().toString());
        // The click opens the order in a separate activity, which is built from the captured
        // Intent to check it received the same order.
        list.performItemClick(ShopData.row(list, 0), 0, 0);
        Intent details = nextStarted(about);
        UserOrderDetailsActivity shown = Robolectric.buildActivity(UserOrderDetailsActivity.class, details).setup().get();
        assertEquals("700.00", ((TextView) shown.findViewById(R.id.orderamount)).getText().toString());

        // A fresh AboutActivity is recreated after its loads settle; the back stack must still
        // hold exactly one entry, so recreation does not stack a second fragment.
        ActivityController<AboutActivity> recreated = Robolectric.buildActivity(AboutActivity.class).setup();
        idle();
        recreated.recreate();
        assertEquals(1, recreated.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void purifierFromHomeToShippingOrder() {
        UserNode user = signUp(0);
        RoModel model = new RoModel();
        model.setUid("ro1");
        model.setModelName("Aqua Max");
        model.setModelCapacity("8 L");
        model.setModelPrice("Rs 12990");
        model.setTechnology("RO+UV");
        Utils.getFirebaseDatabaseInstance().child("Ro").child("ro1").setValue(model);
        Utils.getFirebaseDatabaseInstance().child("Ropics").child("p1").setValue(model);
        // An area is stored first; with none, the home screen asks for an area instead of showing
        // its categories, as ShopTest shows.
        SharedPrefs.setStringData(context, SharedPrefs.areaName, "Lake Town");
        DiscoverActivity discover = start(DiscoverActivity.class);
        ShopTest.top(discover).getView().findViewById(R.id.purifiers).performClick();
        discover.getSupportFragmentManager().executePendingTransactions();
        discover.getSupportFragmentManager().popBackStackImmediate(); // left before the models load
        // Idling after the early exit lets the pending model load finish with no fragment left to
        // show it; the second click below must still work.
        idle();
        ShopTest.top(discover).getView().findViewById(R.id.purifiers).performClick();
        DisplayFragment display = (DisplayFragment) ShopTest.top(discover);
        RecyclerView grid = display.getView().findViewById(R.id.ListView_Category);
        // Laying the grid out first gives it child views for getChildAt(0) to return.
        layout(grid);
        grid.getChildAt(0).performClick();
        ModelDetailFragment detail = (ModelDetailFragment) ShopTest.top(discover);
        assertTrue(((TextView) detail.getView().findViewById(R.id.desc)).getText().toString().contains("Technology: RO+UV"));
        // The footer of the detail screen moves on to the shipping form with this model as the
        // only item.
        detail.getView().findViewById(R.id.footer).performClick();
        ShippingFragment shipping = (ShippingFragment) ShopTest.top(discover);
        View form = shipping.getView();
        ((TextView) form.findViewById(R.id.EditText_Address1)).setText("12 Lake Road");
        ((TextView) form.findViewById(R.id.EditText_City)).setText("Pune");
        ((TextView) form.findViewById(R.id.EditText_Zip)).setText("411001");
        // Submitting the filled form writes the order; idle lets the write and the navigation that
        // follows run.
        form.findViewById(R.id.footer).performClick();
        idle();
        PlaceOrder order = read("Order", PlaceOrder.class).get(0);
        assertEquals(user.getUid(), order.getUserId());
        assertEquals("Pune", order.getCity());
        // The single line item keeps the model name and its price string unchanged, and the total
        // equals that price since the quantity is 1.
        assertEquals("Aqua Max", order.getFruitVegetable().get(0).getProduct_name());
        assertEquals("Rs 12990", order.getFruitVegetable().get(0).getSelectedPrice());
        assertEquals("Rs 12990", order.getTotalAmount());
        assertEquals(Utils.orderPlaced, order.getOrderStatus());
        Intent adminDetails = new Intent(context, OrderDetailsActivity.class).putExtra("selectedItem", order);
        OrderDetailsActivity admin = Robolectric.buildActivity(OrderDetailsActivity.class, adminDetails).setup().get();
        // The admin's item text joins the product name, its quantity and the model's capacity "8
        // L".
        assertEquals("Aqua Max(Qty. 1 )8 L", ((TextView) admin.findViewById(R.id.orderitems)).getText().toString());
        // The home screen also starts intents whose class name contains "Dexter"; these are
        // skipped until the next screen, which after ordering must be AboutActivity.
        Intent next = nextStarted(discover);
        while (next.getComponent().getClassName().contains("Dexter")) next = nextStarted(discover);
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        // A fresh orders screen now lists exactly the one order just placed.
        ListView orders = start(AboutActivity.class).findViewById(R.id.listview);
        assertEquals(1, orders.getAdapter().getCount());
    }

    @Test
    public void myQueriesListsTheUsersQueriesNewestFirstOrAPlaceholder() {
        UserNode user = signUp(0);
        MessageActivity messages = start(MessageActivity.class);
        messages.findViewById(R.id.tab_queries).performClick();
        idle();
        // Before any query exists the "noads" placeholder is visible and the title reads "My
        // Queries".
        assertEquals(View.VISIBLE, messages.findViewById(R.id.noads).getVisibility());
        assertEquals("My Queries", ((TextView) messages.findViewById(R.id.TextViewHome)).getText().toString());
        // Four queries at times 100, 0, 300 and 200; the one at 200 belongs to another user,
        // leaving three for this user.
        for (long createdAt : new long[]{100, 0, 300, 200}) {
            QueryNode query = new QueryNode();
            query.setUserId(createdAt == 200 ? "someone-else" : user.getUid());
            query.setMessage("query " + createdAt);
            query.setCreatedAt(createdAt);
            Utils.getFirebaseDatabaseInstance().child("QueryNode").push().setValue(query);
        }
        // Leaving the queries tab for the wishlist and coming back makes the list show again after
        // the seeding.
        messages.findViewById(R.id.tab_wishlist).performClick();
        idle();
        messages.findViewById(R.id.tab_queries).performClick();
        idle();
        ListView list = messages.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Newest first gives 300, 100, 0, so row 0 is "query 300" and the last row "query 0"; a
        // zero timestamp is still listed.
        assertEquals("query 300", ((QueryNode) list.getAdapter().getItem(0)).getMessage());
        assertEquals("query 0", ((QueryNode) list.getAdapter().getItem(2)).getMessage());
    }

    @Test
    public void notificationsListTheUsersNewestFirstAndOpenInAboutActivity() {
        UserNode user = signUp(0);
        // Two notifications go to the user and one to "Admin"; only the user's two may be listed.
        Utils.pushNotificationInFirebase(user.getUid(), "Your Order is Accepted", "");
        Utils.pushNotificationInFirebase("Admin", "Received New Query", "");
        Utils.pushNotificationInFirebase(user.getUid(), "Your Order is Delivered", "");
        DiscoverActivity discover = start(DiscoverActivity.class);
        discover.findViewById(R.id.noti).performClick();
        // As after ordering, intents whose class name contains "Dexter" are skipped before
        // ShowNotificationActivity is built.
        Intent intent = nextStarted(discover);
        while (intent.getComponent().getClassName().contains("Dexter")) intent = nextStarted(discover);
        ShowNotificationActivity notifications = Robolectric.buildActivity(ShowNotificationActivity.class, intent).setup().get();
        idle();
        ListView list = notifications.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // "Delivered" was pushed last, so newest first puts it at row 0 and "Accepted" at row 1;
        // the adapter's items are the message strings themselves.
        assertEquals("Your Order is Delivered", list.getAdapter().getItem(0));
        // Clicking row 1 passes that message to AboutActivity as the "notibody" extra.
        list.performItemClick(null, 1, 1);
        Intent about = nextStarted(notifications);
        assertEquals("Your Order is Accepted", about.getStringExtra("notibody"));
        Robolectric.buildActivity(AboutActivity.class, about).setup();
        // After 2100 ms of idling, AboutActivity has shown an AlertDialog whose window is visible.
        idle(2100);
        assertEquals(View.VISIBLE, ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView().getVisibility());
    }
}
