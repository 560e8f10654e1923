/*
 * Covers the shopping path from wishlist to placed order. It adds a product to the wishlist and
 * then to the cart through the message screen. It also checks the cart's counts, totals and
 * removals, the order of the checkout checks, coupons, and placing an order. seedCart writes one
 * product twice under a user's cart, once in each key form the app uses, so the cart and checkout
 * screens must handle both. The last test serves the SMS endpoint from a local HttpServer, whose
 * URL it stores in the database, and waits for the request the app sends.
 */
package com.privomex.sujataro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.ShopData;
import com.privomex.sujataro.ShopTestBase;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class CartTest extends ShopTestBase {

    /** A cart entry as the product list writes it, and one as a details screen writes it. */
    private void seedCart(String uid, Product product) {
        product.setSelectedPrice("250");
        product.setSelectedQuantity("1");
        // "2501" is price "250" followed by size "1", the dot-free key suffix the product list
        // writes. This entry counts 2 at 250, which is 500.
        product.setSelectedSize("2501");
        product.setQuantity(2);
        Utils.getFirebaseDatabaseInstance().child("Cart").child(uid).child(product.getUid() + "2501").setValue(product);
        product.setSelectedPrice("480");
        product.setSelectedQuantity("2");
        product.setSelectedSize("2 Rs 480");
        // The second entry uses the details-screen form "2 Rs 480", for size 2 at 480 with
        // quantity 1. The two entries together total 500 + 480 = 980.
        product.setQuantity(1);
        Utils.getFirebaseDatabaseInstance().child("Cart").child(uid).child(product.getUid() + "2 Rs 480").setValue(product);
    }

    @Test
    public void wishlistHeartThenMessagesThenCart() {
        UserNode user = signUp(0);
        // seedFruits creates the Fruits category and the product that the discover screen then
        // lists.
        Product apples = ShopData.seedFruits("Apples", 100);
        SharedPrefs.setStringData(context, SharedPrefs.areaName, "Lake Town");
        DiscoverActivity discover = start(DiscoverActivity.class);
        RecyclerView categories = ShopTest.top(discover).getView().findViewById(R.id.ListView_Category);
        // The RecyclerView is laid out by hand so it has child views. Its first child is the only
        // category, Fruits.
        layout(categories);
        categories.getChildAt(0).performClick();
        // Clicking the wishlist view stores the product under WishList/<uid>.
        ShopTest.top(discover).getView().findViewById(R.id.ImageView_AddWishList).performClick();
        assertEquals("Apples", read("WishList/" + user.getUid(), Product.class).get(0).getProduct_name());

        MessageActivity messages = start(MessageActivity.class);
        messages.findViewById(R.id.tab_wishlist).performClick();
        messages.findViewById(R.id.tab_queries).performClick(); // left before the wishlist loads
        // Two wishlist loads start before the looper is idled, and the grid must still hold
        // exactly one product afterwards.
        messages.findViewById(R.id.tab_wishlist).performClick();
        idle();
        GridView grid = messages.findViewById(R.id.gridView_wishlist);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        messages.getSupportFragmentManager().executePendingTransactions();
        messages.getSupportFragmentManager().popBackStackImmediate(); // left within 300 ms
        // Waiting 500 ms runs work delayed past the 300 ms, after the opened screen has already
        // been popped.
        idle(500);
        // Opening the item again and letting its delayed work run shows the Apples details.
        grid.performItemClick(null, 0, 0);
        idle(500);
        assertEquals("Apples", ((TextView) messages.findViewById(R.id.TextViewHome)).getText().toString());
        messages.findViewById(R.id.selectSize).performClick();
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the size list is size "2" at 480, the values checked in the stored entry
        // below.
        sizes.getListView().performItemClick(null, 1, 1);
        // Cancelling the dialog discards the ticked size, so add-to-cart is refused with a toast
        // and nothing is written.
        sizes.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        messages.findViewById(R.id.addtocart).performClick(); // the cancelled sizes are not added
        idle();
        assertEquals("Please Select your Size", ShadowToast.getTextOfLatestToast());
        assertEquals(0, read("Cart/" + user.getUid(), Product.class).size());
        messages.findViewById(R.id.selectSize).performClick();
        sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        sizes.getListView().performItemClick(null, 1, 1);
        // Confirming the same pick writes the entry and opens the cart.
        sizes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CartActivity.class.getName(), nextStarted(messages).getComponent().getClassName());
        Product entry = read("Cart/" + user.getUid(), Product.class).get(0);
        assertEquals(apples.getUid(), entry.getUid());
        assertEquals("2", entry.getSelectedQuantity());
        assertEquals("480", entry.getSelectedPrice());
        // A new entry starts at quantity 1.
        assertEquals(1, entry.getQuantity());
    }

    @Test
    public void cartCountsChangesAndRemovesEntriesOfBothKinds() {
        UserNode user = signUp(0);
        seedCart(user.getUid(), ShopData.seedFruits("Apples", 100));
        CartActivity cart = start(CartActivity.class);
        ListView list = cart.findViewById(R.id.ListView_ShoppingBeg);
        // The two key forms load as separate rows.
        assertEquals(2, list.getAdapter().getCount());
        View last = ShopData.row(list, 1);
        // The last row shows the whole subtotal, 2 x 250 + 1 x 480 = 980, which is also saved for
        // getTotal.
        assertEquals("Rs 980.00", ((TextView) last.findViewById(R.id.subtotalamount)).getText().toString());
        assertEquals("980.00", Utils.getTotal(cart));

        // Row 0 is the details entry (1 x 480) and goes up to 2. Row 1 is the list entry (2 x 250)
        // and goes down to 1. The total becomes 2 x 480 + 1 x 250 = 1210.
        ShopData.row(list, 0).findViewById(R.id.plus).performClick();
        ShopData.row(list, 1).findViewById(R.id.minus).performClick();
        // idle(2100) runs work posted with delays of up to 2.1 s, which the stored quantities and
        // total asserted below depend on.
        idle(2100);
        // keys sort "<uid>2 Rs 480" before "<uid>2501": the details entry is row 0
        List<Product> stored = read("Cart/" + user.getUid(), Product.class);
        assertEquals(2, stored.get(0).getQuantity());
        assertEquals(1, stored.get(1).getQuantity());
        assertEquals("1210.00", Utils.getTotal(cart));

        // Removing row 1 before row 0 keeps the second index valid while the list shrinks.
        ShopData.row(list, 1).findViewById(R.id.ImageView_Check).performClick();
        ShopData.row(list, 0).findViewById(R.id.ImageView_Check).performClick();
        idle();
        assertEquals(0, read("Cart/" + user.getUid(), Product.class).size());
        // With no entries left, the empty view shows and the saved subtotal drops to 0.00.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
        assertEquals("0.00", Utils.getTotal(cart));
        // The cart button opens checkout even with an empty cart, and the empty-cart check happens
        // on the checkout screen.
        cart.findViewById(R.id.addtocart).performClick();
        assertEquals(CheckOutActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
    }

    private CheckOutActivity checkout(UserNode user) {
        seedCart(user.getUid(), ShopData.seedFruits("Apples", 100));
        // CartActivity is started first, so the 980.00 subtotal and the cart contents are in place
        // before checkout starts.
        start(CartActivity.class);
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class).setup().get();
        idle();
        return checkout;
    }

    @Test
    public void checkoutValidatesInOrder() {
        UserNode user = signUp(0);
        CheckOutActivity checkout = checkout(user);
        // The name is emptied explicitly, so its check is the first to fail.
        type(checkout, R.id.EditText_Name, "");
        checkout.findViewById(R.id.footer).performClick();
        assertNotNull(((EditText) checkout.findViewById(R.id.EditText_Name)).getError());
        type(checkout, R.id.EditText_Name, "Asha Rao");
        checkout.findViewById(R.id.footer).performClick();
        assertNotNull(((EditText) checkout.findViewById(R.id.EditText_Address1)).getError());
        type(checkout, R.id.EditText_Address1, "12 Lake Road");
        type(checkout, R.id.EditText_City, "Pune");
        checkout.findViewById(R.id.footer).performClick();
        assertNotNull(((EditText) checkout.findViewById(R.id.EditText_Zip)).getError());
        type(checkout, R.id.EditText_Zip, "411001");
        checkout.findViewById(R.id.footer).performClick();
        // With the fields filled and the cart loaded, the missing area is the remaining failure.
        assertEquals("Please select your area", ShadowToast.getTextOfLatestToast());
        Utils.cartItems.clear();
        // Emptying Utils.cartItems while the area is still unset switches the toast to the cart
        // message, which shows the cart check runs before the area check.
        checkout.findViewById(R.id.footer).performClick();
        assertEquals("No Cart Items Found", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts stored an order.
        assertEquals(0, read("Order", PlaceOrder.class).size());
    }

    @Test
    public void couponNeedsItsMinimumAndCapsTheDiscount() {
        UserNode user = signUp(0);
        CheckOutActivity checkout = checkout(user);
        Coupan coupan = new Coupan();
        coupan.setCoupanCode("BIG");
        // BIG needs an order of 2000, above the 980 cart.
        coupan.setMinOrderValue(2000);
        coupan.setCoupanPercentage(10);
        coupan.setMaxDiscount(50);
        coupan.setCreatedAt(1L);
        Utils.getFirebaseDatabaseInstance().child("Coupan").push().setValue(coupan);
        // SAVE reuses the same object, so it keeps 10% and the 50 cap, but its 500 minimum is met
        // by the cart.
        coupan.setCoupanCode("SAVE");
        coupan.setMinOrderValue(500);
        Utils.getFirebaseDatabaseInstance().child("Coupan").push().setValue(coupan);

        type(checkout, R.id.coupan, "BIG");
        checkout.findViewById(R.id.apply).performClick();
        // The coupon is read from the database, so the looper is idled before the result is
        // checked.
        idle();
        assertEquals("Coupan is valid only on orders above Rs2000", ShadowToast.getTextOfLatestToast());
        // A refused coupon leaves the discount display hidden.
        assertEquals(View.GONE, checkout.findViewById(R.id.dislay).getVisibility());
        type(checkout, R.id.coupan, "SAVE");
        checkout.findViewById(R.id.apply).performClick();
        idle();
        // 10% of 980 is 98, capped at 50
        assertEquals("930.0", ((EditText) checkout.findViewById(R.id.disamt)).getText().toString());
    }

    @Test
    public void placeOrderStoresItEmptiesTheCartAndCallsTheSmsApi() throws Exception {
        // With capacity 1, a second SMS request would make add throw inside the handler.
        final BlockingQueue<String> sms = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system choose a free loopback port, and the handler records the query
        // string of the request.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sms", exchange -> {
            sms.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            UserNode user = signUp(0);
            // The stored URL ends in text=, and the assertions below look for the name, item and
            // total in the query the app sends.
            Utils.getFirebaseDatabaseInstance().child("SmsApi").push()
                    .setValue("http://127.0.0.1:" + server.getAddress().getPort() + "/sms?text=");
            SharedPrefs.setStringData(context, SharedPrefs.areaName, "Lake Town");
            SharedPrefs.setStringData(context, SharedPrefs.areaId, "3.0");
            CheckOutActivity checkout = checkout(user);
            type(checkout, R.id.EditText_Address1, "12 Lake Road");
            type(checkout, R.id.EditText_City, "Pune");
            type(checkout, R.id.EditText_Zip, "411001");
            // With the fields filled, an area cached and the cart loaded, every checkout check
            // passes.
            checkout.findViewById(R.id.footer).performClick();
            idle();
            PlaceOrder order = read("Order", PlaceOrder.class).get(0);
            assertEquals(user.getUid(), order.getUserId());
            // The total is the 980.00 subtotal with no coupon applied.
            assertEquals("980.00", order.getTotalAmount());
            // The two cart entries become two items in the order.
            assertEquals(2, order.getFruitVegetable().size());
            assertEquals("", order.getCoupanCode());
            assertEquals("Lake Town", order.getAreaName());
            // The order is also written to OrderHistory, and the cart node is emptied.
            assertEquals(1, read("OrderHistory", PlaceOrder.class).size());
            assertEquals(0, read("Cart/" + user.getUid(), Product.class).size());
            // The city typed at checkout is saved into the cached user.
            assertEquals("Pune", SharedPrefs.getObject(context, "").getCity());
            // poll waits up to 10 s because the request arrives on the server's thread. A null
            // result means no request came, and the assertion line then throws.
            String query = sms.poll(10, TimeUnit.SECONDS);
            assertTrue(query, query.contains("Asha Rao") && query.contains("Apples(2)") && query.contains("Rs 980.00"));

            AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
            // Confirming the thank-you dialog leads on to AboutActivity.
            thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Intents for classes whose names contain Dexter, started along the way, are skipped
            // until the next screen appears.
            Intent next = nextStarted(checkout);
            while (next.getComponent().getClassName().contains("Dexter")) next = nextStarted(checkout);
            assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
