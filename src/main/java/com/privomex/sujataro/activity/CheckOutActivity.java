/*
 * Runs the checkout screen: it prefills delivery details from the cached user, lets the buyer
 * apply a coupon, and stores the order in Firebase. onCreate binds the views, builds the state
 * spinner and fills the form; the apply button runs getCoupan, which queries the database and
 * hands any matches to performCoupanCalculations. The footer button runs shippingValidation, which
 * copies the form into the shared order object and calls placeOrder only when every check passes.
 * placeOrder saves the user, writes the order under two nodes and, once the order write succeeds,
 * sends the SMS notice, empties the cart and shows a closing dialog. The delivery area is read
 * from shared preferences and reloaded in onResume, so a choice made on the screen opened from the
 * area field shows up on return.
 */
package com.privomex.sujataro.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity keeps one PlaceOrder and fills it in several steps: area fields in onResume, form
 * fields in shippingValidation, then timestamps, order number and key in placeOrder.
 */
public class CheckOutActivity extends BaseActivity {

	ScrollView scrollView;
	TextView delcharges,delcharges1;
	View viewForScroll,fake;
	Button  apply,selloc, footer;
	ImageView ImageBack;

	/**
	 * amt holds the cart total, and performCoupanCalculations parses it. disamt receives the
	 * discounted price, and shippingValidation later reads it back as the after-discount value.
	 */
	EditText amt,disamt,coupan,inst,area;
	boolean check=true;
	public final int MY_PERMISSIONS_REQUEST_LOCATION = 201;
	/**
	 * Request code checked in onActivityResult; any other code, or a result other than OK, clears
	 * the order's location fields.
	 */
	final int REQUEST_CODE = 1111;
	EditText EditText_Name, EditText_Address1, EditText_Address2, EditText_City, EditText_State, EditText_Zip;
	Spinner spinnerState;
	LinearLayout dislay;
	/**
	 * Created once per activity, so a second tap on the footer reuses and overwrites the same
	 * object rather than starting a fresh order.
	 */
	PlaceOrder order=new PlaceOrder();

	UserNode currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);


		try {
			// The cached user may be absent or unreadable; the exception is swallowed, leaving
			// currentUser null, and the later setDetails blocks each catch their own failure.
			currentUser = SharedPrefs.getObject(CheckOutActivity.this, SharedPrefs.currentUser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		footer = (Button) findViewById(R.id.footer);
		selloc=(Button)findViewById(R.id.selloc);
		apply=(Button)findViewById(R.id.apply);
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCoupan(coupan.getText().toString().trim());
			}
		});

		// Resize mode shrinks the window when the keyboard opens, so the lower form fields in the
		// scroll view can still be reached.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		findViewById(R.id.mainscroll);
		viewForScroll= findViewById(R.id.viewForScroll);

		scrollView = (ScrollView) findViewById(R.id.mainscroll);
		scrollView.setEnabled(false);
		// These two views must be bound before findViewS runs, because findViewS hides them.
		delcharges=(TextView)findViewById(R.id.delcharges);
		delcharges1=(TextView)findViewById(R.id.delcharges1);

		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shippingValidation();
			}
		});
		// The call order matters: findViewS binds the form fields and the spinner, and
		// addItemsOnSpinnerDate creates dataAdapter. setDetails needs both, both to write into the
		// fields and to look up the saved state's spinner position.
		findViewS();
		addItemsOnSpinnerDate();
		setDetails();



		// Asks for these four permissions when the screen opens. Both listener callbacks are
		// empty, so granting or denying them does not change the checkout flow.
		Dexter.withActivity(this)
				.withPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION)
				.withListener(new MultiplePermissionsListener() {
					@Override public void onPermissionsChecked(MultiplePermissionsReport report) {


					}

					@Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
																			 PermissionToken token) {}
				})
				.check();

	}
	// Looks the typed code up under "Coupan" and applies what it finds.
	public void getCoupan(String code) {
		Utils.getFirebaseDatabaseInstance().child("Coupan").orderByChild("coupanCode").equalTo(code).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// The query matches on coupanCode equal to the typed text. No match gives an empty
				// list, and performCoupanCalculations then does nothing and shows no message.
				ArrayList<Coupan> coupans = new ArrayList<>();
				for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
					coupans.add(postSnapshot.getValue(Coupan.class));
				}
				performCoupanCalculations(coupans);
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
			}
		});
	}
	/**
	 * Only the first matching coupon is used. The discount is the percentage of the cart total,
	 * cut down to whole units and capped at maxDiscount, and the result is written to disamt.
	 */
	public void performCoupanCalculations(final ArrayList<Coupan> allcoupans){
		//get the data from the coupan..



		if(allcoupans!=null && allcoupans.size()>0){
			final Coupan cpm=allcoupans.get(0);
			final int minamt=cpm.getMinOrderValue();
			final int prcntage=cpm.getCoupanPercentage();
			final int maxdiscount=cpm.getMaxDiscount();

			try {
				Double tamt = Double.parseDouble(amt.getText().toString().trim());
				// The minimum order value is inclusive, so a total equal to minamt still
				// qualifies. If amt cannot be parsed, the outer catch hides the discount row.
				if (tamt >= minamt) {
					dislay.setVisibility(View.VISIBLE);

					try {
						//calculate the discount..
						double priceaftrediscount = tamt;
						// The cast applies to the product before the division, so both steps drop
						// fractions. For example, a total of 500 at 10% gives 5000/100 = 50. With
						// a max discount of 40, disamt shows 460.0; with a max of 60, it shows
						// 450.0.
						int discount = (int) (tamt * prcntage) / 100;

						if (discount <= maxdiscount) priceaftrediscount -= discount;
						else priceaftrediscount -= maxdiscount;
						disamt.setText("" + priceaftrediscount);
					} catch (Exception e) {
						dislay.setVisibility(View.GONE);
						e.printStackTrace();
					}

				} else {
					dislay.setVisibility(View.GONE);
					showToastMessage("Coupan is valid only on orders above Rs" + minamt);
				}
			} catch (Exception e) {
				dislay.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}
	public void findViewS() {
		dislay=(LinearLayout)findViewById(R.id.dislay);
		area=(EditText)findViewById(R.id.area);
		// Tapping the area field opens ChangeArea instead of editing text. The new choice is
		// picked up in onResume when this screen returns.
		area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CheckOutActivity.this,ChangeArea.class);
				startActivity(intent);
			}
		});
		// When an area name is saved, its id is expected to be saved as well. Here
		// Double.parseDouble runs outside any try block, so the stored id must be numeric text.
		if(SharedPrefs.getString(CheckOutActivity.this,SharedPrefs.areaName)!=null) {
			Area selectedArea = new Area();
			String areaName = SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName);
			selectedArea.setAreaName(areaName);
			String id = SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaId);
			selectedArea.setAreaID(Double.parseDouble(id));

			area.setText(areaName);
		}
		disamt=(EditText)findViewById(R.id.disamt);
		coupan=(EditText)findViewById(R.id.coupan);
		inst=(EditText)findViewById(R.id.inst);
		EditText_Name = (EditText) findViewById(R.id.EditText_Name);
		EditText_Address1 = (EditText) findViewById(R.id.EditText_Address1);
		EditText_Address2 = (EditText) findViewById(R.id.EditText_Address2);
		EditText_City = (EditText) findViewById(R.id.EditText_City);
		EditText_Zip = (EditText) findViewById(R.id.EditText_Zip);
		footer = (Button) findViewById(R.id.footer);
		spinnerState = (Spinner) findViewById(R.id.spinnerState);
		ImageBack = (ImageView) findViewById(R.id.ImageBack);

		ImageBack.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				onBackPressed();
			}
		});
		amt=(EditText)findViewById(R.id.amt);
		// The cart total is shown read from Utils, and the same value later becomes the order's
		// total amount, whatever disamt shows.
		amt.setText(Utils.getTotal(CheckOutActivity.this));
		Double d=Double.parseDouble(Utils.getTotal(CheckOutActivity.this));

		delcharges.setVisibility(View.GONE);
		delcharges1.setVisibility(View.GONE);

	}
	ArrayAdapter<String> dataAdapter;

	/**
	 * Each field is wrapped in its own try block, so a null currentUser or a failing getter skips
	 * only that field and the others are still filled.
	 */
	public void setDetails() {

		try {

			EditText_Name.setText(currentUser.getFullName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (currentUser.getAddress() != null)
				EditText_Address1.setText(currentUser.getAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			EditText_Address2.setText(currentUser.getAddress1());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			EditText_City.setText(currentUser.getCity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			EditText_Zip.setText(currentUser.getZipCode());
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			if (currentUser.getState() != null) {
				// getPosition looks up the saved state code in the list that addItemsOnSpinnerDate
				// built.
				int spinnerPosition = dataAdapter.getPosition(currentUser.getState());
				spinnerState.setSelection(spinnerPosition);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}


	}

	/**
	 * Form values are copied into the order before validation, so a failed attempt still leaves
	 * them on the shared object. The checks run in order: name, first address line, city, zip,
	 * non-empty cart, then a chosen area. Only the first failing check is reported, and the second
	 * address line is never required.
	 */
	public void shippingValidation() {

		order.setInstructions(inst.getText().toString().trim());
		order.setOrderStatus(Utils.orderPlaced);

		order.setTotalAmount(Utils.getTotal(CheckOutActivity.this));

		try{
			// Takes whatever text disamt holds at this moment; it stays empty, or whatever the
			// layout sets, unless a coupon was applied.
			order.setAfterDiscount(disamt.getText().toString().trim());
		}catch (Exception e){
			e.printStackTrace();
		}
		order.setCoupanCode(coupan.getText().toString().trim());
		Double d=Double.parseDouble(Utils.getTotal(CheckOutActivity.this));
		{
			String mFullName = EditText_Name.getText().toString();
			order.setUserName(mFullName);

			String mAddres1 = EditText_Address1.getText().toString();
			order.setAddress(mAddres1);
			String mAddres2 = EditText_Address2.getText().toString();
			order.setAddress1(mAddres2);
			String mCity = EditText_City.getText().toString();
			order.setCity(mCity);
			String mZip = EditText_Zip.getText().toString();
			order.setZipCode(mZip);
			order.setUserId(currentUser.getUid());
			order.setUser(currentUser);
			order.setFruitVegetable(Utils.cartItems);

			if (mFullName.length() == 0) {
				EditText_Name.requestFocus();
				EditText_Name.setError("Enter a First Name");
			} else if (mAddres1.length() == 0) {
				EditText_Address1.requestFocus();
				EditText_Address1.setError("Enter a valid Address");
			} else if (mCity.length() == 0) {
				EditText_City.requestFocus();
				EditText_City.setError("Enter a valid City");

			} else if (mZip.length() == 0) {
				EditText_Zip.requestFocus();
				EditText_Zip.setError("Enter a valid Zip Code");

			} else if (Utils.cartItems == null || Utils.cartItems.size() == 0) {
				Toast.makeText(CheckOutActivity.this, "No Cart Items Found", Toast.LENGTH_LONG).show();
			} else {
				// The area is checked through shared preferences instead of the area field's text,
				// matching the source onResume uses for the order's area id and name.
				if(SharedPrefs.getString(CheckOutActivity.this,SharedPrefs.areaName)==null){
					area.requestFocus();
					Toast.makeText(CheckOutActivity.this, "Please select your area", Toast.LENGTH_LONG).show();
				}else {

					placeOrder(order);
				}
			}
		}
	}
	/**
	 * Fills the state spinner with fixed two-letter codes and sets the adapter that setDetails
	 * uses to select the user's saved state. The selection listener takes no action.
	 */
	public void addItemsOnSpinnerDate() {
		List<String> list = new ArrayList<String>();
		list.add("AP");
		list.add("AR");
		list.add("AS");
		list.add("AN");
		list.add("BR");
		list.add("CG");
		list.add("CH");
		list.add("DD");

		list.add("DL");
		list.add("DN");
		list.add("GA");
		list.add("GJ");
		list.add("HR");
		list.add("HP");
		list.add("JK");
		list.add("JH");
		list.add("KA");
		list.add("KL");
		list.add("LD");
		list.add("MP");
		list.add("MH");
		list.add("MN");
		list.add("ML");
		list.add("MZ");
		list.add("NL");
		list.add("OD");
		list.add("PB");
		list.add("PY");
		list.add("RJ");
		list.add("SK");
		list.add("TN");
		list.add("TS");
		list.add("TR");
		list.add("UP");
		list.add("UK");
		list.add("WB");
		dataAdapter =  new ArrayAdapter<String>(CheckOutActivity.this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerState.setAdapter(dataAdapter);
		spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/**
	 * Written by placeOrder and read later by sendApiRequest, so it holds the most recently placed
	 * order's summary.
	 */
	String msgdetails="";
	public void placeOrder(PlaceOrder order) {
		if (Utils.isNetworkAvailable(CheckOutActivity.this)) {
			showProgressDialog();
			order.setCreatedAt(System.currentTimeMillis());
			order.setOrderedAt(System.currentTimeMillis());

			// For a cart holding one product "Milk" with quantity 2 and a total of 120, the
			// summary becomes ", <createdAt>, <name>, <no>, Milk(2),Rs 120".
			msgdetails=", "+order.getCreatedAt()+
					", "+currentUser.getFullName()+
					", "+currentUser.getNo()+", ";
			for(Product product:Utils.cartItems){
				msgdetails+=product.getProduct_name()+"("+product.getQuantity()+"),";
			}
				msgdetails+="Rs "+order.getTotalAmount();


			// The form values also replace the stored profile, so the next checkout prefills the
			// address entered this time.
			currentUser.setFullName(order.getUserName());
			currentUser.setAddress(order.getAddress());
			currentUser.setAddress1(order.getAddress1());
			currentUser.setCity(order.getCity());
			currentUser.setZipCode(order.getZipCode());

			try {
				final Date now = new Date(System.currentTimeMillis());
				// The order number is the placement time to the minute, so it is not unique; the
				// pushed key set below is the order's unique id.
				SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy/HH:mm");
				order.setOrderNumber(dateFormat.format(now));

			}catch (Exception e){
				e.printStackTrace();
			}

			// The user write runs on its own. The local cached copy is refreshed only after the
			// server accepts it, and its result does not affect the order writes.
			Utils.getFirebaseDatabaseInstance().child("UserNode").child(currentUser.getUid()).setValue(currentUser, new DatabaseReference.CompletionListener() {
				@Override
				public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
					if (databaseError == null) {
						try {
							SharedPrefs.setObjectData(CheckOutActivity.this, SharedPrefs.currentUser, currentUser);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			// push() creates the key locally. The same key is then used for the copies under
			// OrderHistory and Order, so the two can be matched.
			String key = Utils.getFirebaseDatabaseInstance().child("Order").push().getKey();
			order.setUid(key);
			// This write has no completion listener. Success or failure is reported only for the
			// write to the Order node below.
			Utils.getFirebaseDatabaseInstance().child("OrderHistory").child(key).setValue(order);


			Utils.getFirebaseDatabaseInstance().child("Order").child(key).setValue(order, new DatabaseReference.CompletionListener() {
				@Override
				public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
					hideProgressDialog();
					if (databaseError == null) {


						// The SMS goes out only for an order that is stored.
						getSMSURLfromServer();
						// The cart is emptied only after the Order write succeeds. On failure the
						// cart stays, so the buyer can try again.
						Utils.deleteFullCart();
						try {
							showToastMessage("Order Placed Successfully!");
							showDialog();

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						try {
							showToastMessage("Error Occured!Try Again");
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			});
		} else {
			showToastMessage("Please Check your Internet Connection");
		}
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out. It starts AboutActivity with the
	 * task cleared, and back navigation cannot return to checkout.
	 */
	public void showDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CheckOutActivity.this);

		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setMessage("Thanks For Shopping with us.\n Our Executive may call you to verify your order. ");
		alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent mIntentAbout = new Intent(CheckOutActivity.this, AboutActivity.class);
				mIntentAbout.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);

				mIntentAbout.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				CheckOutActivity.this.startActivity(mIntentAbout);
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Returns true only if fine location is already granted. Otherwise it starts a request and
	 * returns false, and the answer arrives later under MY_PERMISSIONS_REQUEST_LOCATION.
	 */
	public boolean checkLocationPermission() {

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_FINE_LOCATION)) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						MY_PERMISSIONS_REQUEST_LOCATION);
			}
			return false;
		} else {
			return true;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than an OK reply to REQUEST_CODE resets both coordinates on the order
		// to empty strings.
		if (requestCode != REQUEST_CODE || resultCode != RESULT_OK) {
			try {
				order.setLatLocation("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				order.setLongLocation("");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public void sendApiRequest(String baseUrl){

		// The order details are user-entered text, so they are encoded before going into the URL.
		String url =baseUrl+Uri.encode(msgdetails);
		// A new request queue is created on every call, once per SMS endpoint. The response is
		// only logged.
		RequestQueue queue = Volley.newRequestQueue(this);

		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("vmg",""+response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("vmg","jhbjh");
			}
		});

		// Add the request to the RequestQueue.
		queue.add(stringRequest);

	}

	// Sends the order details to every SMS endpoint stored under "SmsApi".
	public void getSMSURLfromServer(){
		if(Utils.isNetworkAvailable(this)){
			Query smsApiRef = Utils.getFirebaseDatabaseInstance().child("SmsApi");
			// keepSynced keeps the SmsApi node cached locally, so later single reads can be served
			// from the local copy.
			smsApiRef.keepSynced(true);
			smsApiRef.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
						final String smsUrl = postSnapshot.getValue(String.class);
						// Each child is read as a String, and null values are skipped, so only
						// text entries become request URLs.
						if(smsUrl!=null){
							sendApiRequest(smsUrl);
						}

					}
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {

				}
			});



		}else showToastMessage("Please Check your Internet Connection");
	}
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Runs on first display as well as after returning from the area screen, so the
			// order's area id and name are set before any checkout attempt. If the id does not
			// parse, the catch skips the area text and the order's area fields.
			if(SharedPrefs.getString(CheckOutActivity.this,SharedPrefs.areaName)!=null) {
				Area selectedArea = new Area();
				String areaName = SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName);
				selectedArea.setAreaName(areaName);
				String id = SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaId);
				selectedArea.setAreaID(Double.parseDouble(id));

				area.setText(areaName);
				order.setAreaId(id);
				order.setAreaName(areaName);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
