/*
 * Drives the admin screens: the orders list on AdminHome, its section buttons, order status
 * changes, and the add, edit and delete flows for categories, products, users, coupons and
 * enquiries. Records are seeded into the Firebase database through Utils, the admin acts through
 * AdminHome and the activities it starts, and results are checked by reading stored nodes back or
 * by opening customer screens. follow() turns each captured Intent into its target activity after
 * checking the target, and section() swaps the fragment shown in AdminHome's container. Admin-side
 * tests sign up with signUp(1), the roll SplashActivityTest routes to AdminHome.
 */
package com.privomex.sujataro.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.ShopData;
import com.privomex.sujataro.ShopTestBase;
import com.privomex.sujataro.activity.AboutActivity;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.activity.LoginActivity;
import com.privomex.sujataro.activity.ShopTest;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.QueryNode;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class AdminTest extends ShopTestBase {

    /**
     * Asserts the Intent targets the expected screen before building it, so a wrong navigation
     * fails here rather than on a missing view; then idles so the new screen's loads finish.
     */
    private static <T extends Activity> T follow(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Clicks a section button and returns whatever fragment then fills fragment_admin, which may
     * be null.
     */
    private static Fragment section(AdminHome admin, int button) {
        admin.findViewById(button).performClick();
        idle();
        return admin.getSupportFragmentManager().findFragmentById(R.id.fragment_admin);
    }

    /**
     * The total amount is createdAt as text, so "200" in an assertion identifies the order created
     * at 200.
     */
    private static PlaceOrder seedOrder(String userId, long createdAt) {
        PlaceOrder order = new PlaceOrder();
        order.setUid(Utils.getFirebaseDatabaseInstance().child("Order").push().getKey());
        order.setUserId(userId);
        order.setUserName("Asha Rao");
        order.setAddress("12 Lake Road");
        order.setCity("Pune");
        order.setZipCode("411001");
        order.setCreatedAt(createdAt);
        order.setTotalAmount("" + createdAt);
        order.setOrderStatus(Utils.orderPlaced);
        order.setCoupanCode("");
        Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).setValue(order);
        return order;
    }

    @Test
    public void adminHomeListsOrdersNewestFirstOpensSectionsAndLogsOut() {
        signUp(1);
        seedOrder("u1", 100);
        seedOrder("u2", 200);
        AdminHome admin = start(AdminHome.class);
        ListView orders = admin.findViewById(R.id.listview);
        // Newest first puts the order created at 200 in row 0.
        assertEquals("200", ((PlaceOrder) orders.getAdapter().getItem(0)).getTotalAmount());
        orders.performItemClick(null, 0, 0);
        // Clicking it passes the whole order as the serializable "selectedItem" extra.
        assertEquals("200", ((PlaceOrder) nextStarted(admin).getSerializableExtra("selectedItem")).getTotalAmount());
        assertTrue(section(admin, R.id.categories) instanceof AdminHomePicsFragment);
        assertTrue(section(admin, R.id.products) instanceof AdminAddPicsToCategoryFragment);
        assertTrue(section(admin, R.id.users) instanceof AdminAllUsersFragment);
        assertTrue(section(admin, R.id.coupons) instanceof AdminCoupanFragment);
        assertTrue(section(admin, R.id.enquiries) instanceof AdminEnquiryFragment);
        // The orders button leaves no fragment in the container.
        assertNull(section(admin, R.id.orders));
        // Logging out opens LoginActivity and leaves Firebase with no current user.
        admin.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(admin).getComponent().getClassName());
        assertNull(Utils.getFirebaseAuth().getCurrentUser());
    }

    @Test
    public void savedStatusShowsInTheUsersOrderAndNotifications() {
        UserNode customer = signUp(0);
        PlaceOrder order = seedOrder(customer.getUid(), 100);
        Intent intent = new Intent(context, OrderDetailsActivity.class).putExtra("selectedItem", order);
        OrderDetailsActivity details = follow(intent, OrderDetailsActivity.class);
        ((Spinner) details.findViewById(R.id.spinnerorder)).setSelection(1);
        details.findViewById(R.id.done).performClick();
        idle();
        PlaceOrder saved = read("Order", PlaceOrder.class).get(0);
        assertEquals("Accepted", saved.getOrderStatus());
        assertTrue(saved.getAcceptedAt() > 0);
        assertEquals(0, saved.getDeliveredAt());
        // The customer gets a notification naming the new status, and their own orders list shows
        // it.
        assertEquals("Your Order is Accepted", ((java.util.Map<?, ?>) read("Notification/" + customer.getUid(), Object.class).get(0)).get("message"));
        ListView mine = start(AboutActivity.class).findViewById(R.id.listview);
        assertEquals("Accepted", ((TextView) ShopData.row(mine, 0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void categoryAddedWithAnImageShowsInTheShopAndItsDeleteRemovesBoth() throws Exception {
        signUp(1);
        AddCategoryActivity add = start(AddCategoryActivity.class);
        // Submitting with no name sets an error on the name field.
        add.findViewById(R.id.submit).performClick();
        assertTrue(((TextView) add.findViewById(R.id.name)).getError() != null);
        type(add, R.id.name, "Fruits");
        add.findViewById(R.id.submit).performClick();
        // The picked image is a three-byte file, so its stored copy can be checked by length.
        File image = File.createTempFile("apple", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        add.findViewById(R.id.pickimage).performClick();
        Intent pick = nextStarted(add);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result is delivered through the shadow as if the user had chosen the file.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        add.findViewById(R.id.submit).performClick();
        idle();
        assertTrue(add.isFinishing());
        CategoryHomeModel category = read("Categories", CategoryHomeModel.class).get(0);
        assertEquals("Fruits", category.getmTextCategoryHome());
        // The category's image field holds a URI whose file must have the same three bytes.
        File stored = new File(Uri.parse(category.getmImageCategoryHome()).getPath());
        assertEquals(3, stored.length());

        SharedPrefs.setStringData(context, SharedPrefs.areaName, "Lake Town");
        // The customer home lists the new category.
        RecyclerView home = ShopTest.top(start(DiscoverActivity.class)).getView().findViewById(R.id.ListView_Category);
        assertEquals(1, home.getAdapter().getItemCount());

        AdminHome admin = start(AdminHome.class);
        ListView list = section(admin, R.id.categories).getView().findViewById(R.id.listview);
        ShopData.row(list, 0).findViewById(R.id.delpic).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(stored.exists());
        assertEquals(0, read("Categories", CategoryHomeModel.class).size());
    }

    @Test
    public void productAddedShowsInItsCategoryAndEditsSaveInPlace() {
        signUp(1);
        ShopData.seedFruits("Apples", 100);
        ShopData.seedFruits("Cherries", 0);
        AdminHome admin = start(AdminHome.class);
        View products = section(admin, R.id.products).getView();
        products.findViewById(R.id.btn_register).performClick();
        AddModelActivity add = follow(nextStarted(admin), AddModelActivity.class);
        type(add, R.id.productname, "Bananas");
        type(add, R.id.price, "60");
        // "1 60" is not in size:price form and is rejected with an error on the sizes field.
        type(add, R.id.sizes, "1 60");
        add.findViewById(R.id.submit).performClick();
        assertTrue(((TextView) add.findViewById(R.id.sizes)).getError() != null);
        // Comma-separated size:price pairs are accepted; "2:110" becomes inventory key "2" with
        // value "110".
        type(add, R.id.sizes, "1:60, 2:110");
        add.findViewById(R.id.submit).performClick();
        idle();
        assertTrue(add.isFinishing());

        admin = start(AdminHome.class);
        ListView list = section(admin, R.id.products).getView().findViewById(R.id.listview);
        // The two seeded fruits plus Bananas make three rows, with Bananas first and Cherries
        // last.
        assertEquals(3, list.getAdapter().getCount());
        Product bananas = (Product) list.getAdapter().getItem(0);
        assertEquals("Bananas", bananas.getProduct_name());
        assertEquals("Cherries", ((Product) list.getAdapter().getItem(2)).getProduct_name());
        // a row showing a picture, reused for a product without one
        View row = ShopData.row(list, 1);
        ((ImageView) row.findViewById(R.id.profile_image)).setImageResource(R.drawable.loader);
        // Row 1's view, given an image, is reused for Bananas, which has no image URL; its image
        // must be cleared rather than left over.
        row = list.getAdapter().getView(0, row, list);
        assertNull(((ImageView) row.findViewById(R.id.profile_image)).getDrawable());
        assertEquals("110", bananas.getInventory().get("2"));
        // Bananas is stored under category "Fruits" with no image URL.
        assertEquals("Fruits", bananas.getCategory_name());
        assertNull(bananas.getImage_url());
        list.performItemClick(null, 0, 0);
        // Clicking the row opens EditModelActivity filled with that product.
        EditModelActivity edit = follow(nextStarted(admin), EditModelActivity.class);
        assertEquals("Bananas", ((TextView) edit.findViewById(R.id.productname)).getText().toString());
        type(edit, R.id.price, "65");
        edit.findViewById(R.id.submit).performClick();
        idle();
        // The edit overwrites the same record: still three products, with Bananas now priced "65".
        ArrayList<Product> stored = new ArrayList<>(read("Fruits", Product.class));
        assertEquals(3, stored.size());
        assertEquals("65", stored.stream().filter(p -> p.getUid().equals(bananas.getUid())).findFirst().get().getPrice());
    }

    @Test
    public void usersListNewestFirstAndASavedUserKeepsTheAdminsCache() {
        UserNode customer = signUp(0);
        // The customer gets createdAt 200 and a full profile, the admin 100, and the third user no
        // createdAt at all.
        customer.setCreatedAt(200);
        customer.setAddress("12 Lake Road");
        customer.setState("KA");
        customer.setPan("ABCDE1234F");
        customer.setGstType("Regular");
        customer.setBankName("State Bank");
        customer.setAccountNumber("12345");
        customer.setIfscCode("SBIN0001");
        customer.setBranchName("Pune");
        customer.setTranportName("Road");
        customer.setDob(631152000000L);
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(customer.getUid()).setValue(customer);
        UserNode adminUser = signUp(1);
        adminUser.setCreatedAt(100);
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(adminUser.getUid()).setValue(adminUser);
        UserNode undated = new UserNode();
        undated.setUid("t-undated"); // its key sorts first
        Utils.getFirebaseDatabaseInstance().child("UserNode").child(undated.getUid()).setValue(undated);
        AdminHome admin = start(AdminHome.class);
        ListView users = section(admin, R.id.users).getView().findViewById(R.id.listview);
        // The customer, created at 200, is row 0 even though "t-undated" has the first key, so the
        // list follows createdAt, newest first.
        assertEquals(customer.getUid(), ((UserNode) users.getAdapter().getItem(0)).getUid());
        users.performItemClick(null, 0, 0);
        UserDetailsActivity details = follow(nextStarted(admin), UserDetailsActivity.class);
        type(details, R.id.et_add2, "Near the lake");
        // Saving goes through the options menu's done item, after which the screen finishes.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();
        assertTrue(details.isFinishing());
        UserNode saved = read("UserNode", UserNode.class).stream().filter(u -> u.getUid().equals(customer.getUid())).findFirst().get();
        // The edited second address line is stored as address1, and the date of birth comes back
        // unchanged.
        assertEquals("Near the lake", saved.getAddress1());
        assertEquals(631152000000L, saved.getDob());
        // The locally cached user object still has roll 1, so saving another user does not
        // overwrite the signed-in admin's cache.
        assertEquals(1, SharedPrefs.getObject(context, "").getRoll());
    }

    @Test
    public void couponAddedIsListedAndFoundByItsCode() {
        signUp(1);
        AdminHome admin = start(AdminHome.class);
        section(admin, R.id.coupons).getView().findViewById(R.id.btn_register).performClick();
        AddCoupanActivity add = follow(nextStarted(admin), AddCoupanActivity.class);
        type(add, R.id.code, "SAVE");
        type(add, R.id.minorder, "500");
        type(add, R.id.percentage, "10");
        add.findViewById(R.id.submit).performClick();
        // Leaving max discount empty sets an error on that field and nothing is saved yet.
        assertTrue(((TextView) add.findViewById(R.id.maxdiscount)).getError() != null);
        type(add, R.id.maxdiscount, "50");
        add.findViewById(R.id.submit).performClick();
        idle();
        Coupan coupan = read("Coupan", Coupan.class).get(0);
        // The minimum order is stored as the number 500, and createdAt is filled in on save.
        assertEquals(500, coupan.getMinOrderValue());
        assertTrue(coupan.getCreatedAt() > 0);
        // A freshly started AdminHome lists the one coupon.
        ListView list = section(start(AdminHome.class), R.id.coupons).getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void enquiriesListEveryQueryNewestFirst() {
        signUp(1);
        // Queries come from three different users; the enquiries section lists all of them, newest
        // first: 300, 200, 100.
        for (long createdAt : new long[]{100, 300, 200}) {
            QueryNode query = new QueryNode();
            query.setUserId("user" + createdAt);
            query.setMessage("query " + createdAt);
            query.setCreatedAt(createdAt);
            Utils.getFirebaseDatabaseInstance().child("QueryNode").push().setValue(query);
        }
        AdminHome admin = start(AdminHome.class);
        ListView list = section(admin, R.id.enquiries).getView().findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("query 300", ((QueryNode) list.getAdapter().getItem(0)).getMessage());
        assertEquals("query 100", ((QueryNode) list.getAdapter().getItem(2)).getMessage());
        // Tapping a row's number opens the dialer with ACTION_DIAL.
        ShopData.row(list, 0).findViewById(R.id.number).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted(admin).getAction());
    }
}
