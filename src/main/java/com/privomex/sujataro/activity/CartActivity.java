/*
 * Shows the signed-in user's cart from the Firebase "Cart/<uid>" node and lets the user go to
 * checkout or to the other tab screens. Each onResume calls getCartItems, which reads the cart
 * once into the shared Utils.cartItems list and then rebuilds the ShoppingCartAdapter and the
 * empty-state label. onCreate reads the cached user from SharedPrefs and, when location permission
 * is held, asks GPSTracker for a fix. shippingValidation builds a PlaceOrder from that cached user
 * and the shared cart list, and placeOrder writes it under a fresh push key in "Order", clearing
 * the cart only when the write succeeds.
 */
package com.privomex.sujataro.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.ShoppingCartAdapter;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.GPSTracker;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class CartActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Supplies the uid that picks this user's cart node in getCartItems.
	 */
	FirebaseAuth auth = Utils.getFirebaseAuth();

	ShoppingCartAdapter adapter;
	ImageView ImageBack;
	ListView cartList;
	Button addtocart;

	/**
	 * Set once in onCreate from SharedPrefs and left null if that read throws; shippingValidation
	 * reads its name, address, state and uid.
	 */
	UserNode currentUser;

	/**
	 * Request code sent with the fine-location permission request in checkLocationPermission.
	 */
	public final int MY_PERMISSIONS_REQUEST_LOCATION = 201;
	GPSTracker gpsTracker;

	LinearLayout LinearLayout_Discover,LinearLayout_Shop, LinearLayout_Wishlist, LinearLayout_Settings;
	TextView empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

		ImageBack=(ImageView)findViewById(R.id.ImageBack);
		ImageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		empty=(TextView)findViewById(R.id.empty);
		cartList=(ListView)findViewById(R.id.ListView_ShoppingBeg);

		addtocart=(Button)findViewById(R.id.addtocart);

		addtocart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CartActivity.this,CheckOutActivity.class);
				startActivity(intent);
			}
		});

		try
		{
			currentUser=SharedPrefs.getObject(this,SharedPrefs.currentUser);
		}catch (Exception e)
		{
			e.printStackTrace();
		}


		gpsTracker=new GPSTracker(this);
		// Runtime permissions exist only from Android M (API 23); on older versions the
		// install-time grant is enough, so the location step runs without a check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkLocationPermission()) {
				if (!gpsTracker.canGetLocation()) {
					gpsTracker.showSettingsAlert();
				} else {
					// A latitude of exactly 0.0 is taken as no fix yet, so a fresh getLocation is
					// requested; when checkLocationPermission returns false the whole GPS step is
					// skipped on this pass.
					if (gpsTracker.getLatitude() == 0.0) {
						gpsTracker.getLocation();
					}
				}
			}
		} else {
			if (!gpsTracker.canGetLocation()) {
				gpsTracker.showSettingsAlert();
			} else {
				if (gpsTracker.getLatitude() == 0.0) {
					gpsTracker.getLocation();
				}
			}
		}


		LinearLayout_Discover = (LinearLayout) findViewById(R.id.LinearLayout_Discover);
		LinearLayout_Shop = (LinearLayout) findViewById(R.id.LinearLayout_Shop);
		LinearLayout_Wishlist = (LinearLayout) findViewById(R.id.LinearLayout_Wishlist);
		LinearLayout_Settings = (LinearLayout) findViewById(R.id.LinearLayout_Settings);

		// All four tabs route to the shared onClick below, which switches on the view id.
		LinearLayout_Discover.setOnClickListener(this);
		LinearLayout_Shop.setOnClickListener(this);
		LinearLayout_Wishlist.setOnClickListener(this);
		LinearLayout_Settings.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so changes made at checkout or on other screens
		// show up in the list.
		getCartItems();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.LinearLayout_Discover:
				Intent mIntentDiscover=new Intent(this, DiscoverActivity.class);
				// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target to the
				// top of the task instead of creating a new one.
				mIntentDiscover.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(mIntentDiscover);
				break;


			case R.id.LinearLayout_Shop:
				Intent mIntentAbout=new Intent(this, AboutActivity.class);
				mIntentAbout.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(mIntentAbout);
				break;

			case R.id.LinearLayout_Wishlist:
				break;


			case R.id.LinearLayout_Settings:
				Intent mIntentSettings=new Intent(this,SettingsActivity.class);
				mIntentSettings.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(mIntentSettings);
				break;

			case R.id.ImageBack:
				onBackPressed();
				break;

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When this activity is reordered to the front, onCreate does not run again, so the new
		// intent is stored and the fade transition is reapplied here.
		setIntent(intent);
		try {
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void shippingValidation() {
		// The total comes from Utils.getTotal, and the product list is taken from Utils.cartItems
		// as it stands at this call, so the cart must already be loaded.
		PlaceOrder order=new PlaceOrder();

		order.setOrderStatus(Utils.orderPlaced);
		order.setTotalAmount(Utils.getTotal(CartActivity.this));
		order.setUserName(currentUser.getFullName());
		order.setCity(currentUser.getAddress());
		order.setState(currentUser.getState());
		order.setUserId(currentUser.getUid());
		order.setUser(currentUser);

		order.setFruitVegetable(Utils.cartItems);

		placeOrder(order);

	}
	public void placeOrder(final PlaceOrder order)
	{
		if (Utils.isNetworkAvailable(this)) {

			showProgressDialog();
			// push() generates a unique, time-ordered key on the client with no network round
			// trip; that key becomes the order's uid, so the stored record carries its own id.
			final DatabaseReference ref = Utils.getFirebaseDatabaseInstance().child("Order").push();
			final String key =  ref.getKey();
			order.setUid(key);
			order.setCreatedAt(System.currentTimeMillis());
			Utils.getFirebaseDatabaseInstance().child("Order").child(key).setValue(order, new DatabaseReference.CompletionListener() {
				@Override
				public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
					// The dialog is dismissed before branching, so it closes on both success and
					// error.
					hideProgressDialog();
					if (databaseError==null)
					{
						//success
						Utils.deleteFullCart();
						try {
							showToastMessage("Order Placed Successfully!");
						} catch (Exception e) {
							e.printStackTrace();
						}


					}else
					{
						try {
							showToastMessage("Error Occured!Try Again");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else
		{
			// Offline, nothing is written and no progress dialog is shown.
			showToastMessage("Please Check your Internet Connection");
		}

	}

	public void getCartItems()
	{
		if (Utils.isNetworkAvailable(this)) {
			// The shared list is emptied before the asynchronous read, so it stays empty until
			// onDataChange runs, which empties it again in case two reads overlap. onCancelled
			// shows the emptied list.
			Utils.cartItems.clear();
			Query queryRef = Utils.getFirebaseDatabaseInstance().child("Cart/"+auth.getUid());
			// keepSynced keeps this node's local cache up to date, so the one-time read below gets
			// current data from the cache.
			queryRef.keepSynced(true);
			queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// Products are collected into a local list first, and the shared list is
					// replaced only once all children have been read.
					ArrayList<Product> cartItems=new ArrayList<>();
					for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
						Product product = postSnapshot.getValue(Product.class);
						cartItems.add(product);
					}
					Utils.cartItems.clear();
					Utils.cartItems.addAll(cartItems);
					// setAdapter must run before checkEmpty, because checkEmpty reads the count of
					// the adapter created here.
					setAdapter();
					checkEmpty();
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					setAdapter();
					checkEmpty();
					// Concatenating with an empty string gives the toast a non-null String even if
					// the message is null.
					showToastMessage("" + databaseError.getMessage());
				}
			});
		}else
		{
			showToastMessage("Please Check Internet Connection");
		}
	}
	public void setAdapter()
	{
		// Each load creates a new adapter that replaces the previous one in the ListView.
		adapter=new ShoppingCartAdapter(this);
		cartList.setAdapter(adapter);
	}

	public void checkEmpty()
	{
		// adapter is null until setAdapter has run once, so this is only called after it.
		if(adapter.getCount()==0)
		{
			empty.setVisibility(View.VISIBLE);
		}else
		{
			empty.setVisibility(View.GONE);
		}
	}
	/**
	 * Returns true only when fine location is already granted; otherwise it requests the
	 * permission and returns false, so the caller skips location work until a later pass. Both
	 * branches send the same request.
	 */
	public boolean checkLocationPermission()
	{

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);


			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
			return false;
		} else {
			return true;
		}
	}
}
