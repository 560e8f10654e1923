/*
 * Runs the cart list straight from the static Utils.cartItems, so every count, item and change
 * goes to that shared list. Each row shows product details, and only the last row shows the cart
 * subtotal. The check, minus and plus buttons first require a network connection. They then change
 * the list, recompute the subtotal (setSubTotal also saves it to preferences), refresh the rows
 * and send the change to the server. A removal calls Utils.deleteCart at once, while quantity
 * changes call Utils.updateCart after 2000 ms. The hosting activity must be a CartActivity,
 * because the click handlers cast it to reach checkEmpty and showToastMessage.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.CartActivity;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;

import java.text.DecimalFormat;

public class ShoppingCartAdapter extends BaseAdapter {
	Activity activity;
	SharedPreferences sharedPreferences;
	TransparentProgressDialog dialog;
	DecimalFormat precision = new DecimalFormat("#0.00");

	public ShoppingCartAdapter(Activity activity) {
		this.activity = activity;
		sharedPreferences = activity.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		dialog = new TransparentProgressDialog(activity,
				R.drawable.loader);
	}

	@Override
	public int getCount() {
		// The count is read live from the shared static list, so any code that changes
		// Utils.cartItems must call notifyDataSetChanged before the ListView next asks for rows.
		return Utils.cartItems.size();
	}

	@Override
	public Object getItem(int position) {
		return Utils.cartItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		LayoutInflater inflater = activity.getLayoutInflater();
		// Only a new row is inflated and looked up; a recycled row gets its ViewHolder back from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_shopping_cart, null);
			viewHolder.minus = (ImageView) convertView
					.findViewById(R.id.minus);

			viewHolder.plus = (ImageView) convertView.findViewById(R.id.plus);
			viewHolder.ImageView_Check = (ImageView) convertView
					.findViewById(R.id.ImageView_Check);
			viewHolder.productimage = (ImageView) convertView
					.findViewById(R.id.productimage);
			viewHolder.productprice = (TextView) convertView
					.findViewById(R.id.productprice);
			viewHolder.productname = (TextView) convertView
					.findViewById(R.id.productname);
			viewHolder.productquantity = (TextView) convertView
					.findViewById(R.id.productquantity);
			viewHolder.productquantitycount = (TextView) convertView
					.findViewById(R.id.productquantitycount);

			viewHolder.subtotalamount = (TextView) convertView
					.findViewById(R.id.subtotalamount);

			viewHolder.subtotal = (RelativeLayout) convertView
					.findViewById(R.id.subtotal);

			viewHolder.productsize = (TextView) convertView
					.findViewById(R.id.productsize);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}



		final Product item = Utils.cartItems.get(position);
		try
		{
			// getSelectedSize().toString() runs before the price is set, so a null size throws and
			// skips the price, leaving a recycled row showing its old price.
			String selected=item.getSelectedSize().toString();
			viewHolder.productprice.setText(item.getSelectedPrice());
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// The same size check guards the size line, which shows getSelectedQuantity after the
			// "Size: " label.
			String selected=item.getSelectedSize().toString();
			viewHolder.productsize.setText("Size: " + item.getSelectedQuantity());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		

		viewHolder.productname.setText(item.getProduct_name());
		viewHolder.productquantity.setText("Qty: "
				+ item.getQuantity());
		viewHolder.productquantitycount.setText("" + item.getQuantity());

		// Only the last row shows the cart subtotal
		if(position==Utils.cartItems.size()-1)
		{
			viewHolder.subtotal.setVisibility(View.VISIBLE);
			viewHolder.subtotalamount.setVisibility(View.VISIBLE);
			viewHolder.subtotalamount.setText("Rs "+setSubTotal());
		}
		else
		{
			viewHolder.subtotal.setVisibility(View.GONE);
			viewHolder.subtotalamount.setVisibility(View.GONE);
		}
		

		// Tagging with the position lets the remove handler read the row index from the view when
		// it is clicked.
		viewHolder.ImageView_Check.setTag(position);

		viewHolder.ImageView_Check
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (Utils.isNetworkAvailable(activity)) {

							// The server delete gets the product before it is taken out of the
							// list. The (int) cast selects List.remove(int index) instead of
							// remove(Object).
							Utils.deleteCart(Utils.cartItems.get((int) v.getTag()));

							Log.e("particular ", "position" + (int) v.getTag());

							Utils.cartItems.remove((int) v.getTag());
							
							 // setSubTotal is called to save the new total to preferences, and its
							 // return value is not used.
							 setSubTotal();
							notifyDataSetChanged();

							 ((CartActivity) activity).checkEmpty();
						} else {
							((CartActivity) activity)
									.showToastMessage("Please check your Internet Connection");
						}

					}
				});

		viewHolder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Utils.isNetworkAvailable(activity)) {

					// position is the index captured when this row was bound; the handler reads
					// the product at that index of the shared list.
					Product cartItem = Utils.cartItems
							.get(position);
					int quant = cartItem.getQuantity();
					// The quantity never drops below 1 here; at 1 the minus tap does nothing, and
					// only the check button removes an item.
					if (quant > 1) {
						quant--;
						cartItem.setQuantity(quant);
						// The same object is put back, so the list's entry itself is unchanged;
						// the quantity was already changed on it.
						Utils.cartItems.set(position, cartItem);
						setSubTotal();
						notifyDataSetChanged();
						try {
							// new Handler() uses the current thread's looper, which for a click is
							// the main thread, so updateCart runs there after the delay.
							Handler handler = new Handler();
							// This is the same Product object held in the list. If several taps
							// land within 2000 ms, each posted update sends the quantity the item
							// has when it runs.
							// Sync the new quantity with the server after a short delay
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {

									Utils.updateCart(cartItem);

								}
							}, 2000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					((CartActivity) activity)
							.showToastMessage("Please check your Internet Connection");
				}

			}
		});

		viewHolder.plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Utils.isNetworkAvailable(activity)) {

					Product cartItem = Utils.cartItems.get(position);

					int quant = cartItem.getQuantity()

					;
					// Plus has no upper limit on the quantity.
					quant++;
					cartItem.setQuantity(quant);
					Utils.cartItems.set(position, cartItem);
					setSubTotal();
					notifyDataSetChanged();
					try {
						Handler handler = new Handler();
						// Sync the new quantity with the server after a short delay
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Utils.updateCart(cartItem);

							}
						}, 2000);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					((CartActivity) activity)
							.showToastMessage("Please check your Internet Connection");
				}



			}
		});

		try {
			// Glide replaces any load still pending on the recycled ImageView with this product's
			// image_url.
			Glide.with(activity).load(item.getImage_url()).into(viewHolder.productimage);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView productname;
		public TextView productprice;
		public TextView productsize;
		public TextView productquantity;
		public TextView productquantitycount;
		public ImageView ImageView_Check;
		public ImageView plus;
		public ImageView minus;
		public ImageView productimage;
		View bottomline;
		public TextView subtotalamount;
		RelativeLayout subtotal;
		

	}
	 /**
	  * Adds price times quantity over the whole cart. For example, price "40" with quantity 2 plus
	  * price "15.5" with quantity 1 gives 80 + 15.5 = 95.5, which is saved and returned as
	  * "95.50". An empty cart gives "0.00". A null selected size or a price that parseDouble
	  * rejects throws out of this method, because nothing here catches it.
	  */
	 public String setSubTotal() {
			double total = 0.000;
			for (int i = 0; i < Utils.cartItems.size(); i++) {

				String selected=Utils.cartItems.get(i).getSelectedSize().toString();
				double price = Double
						.parseDouble(Utils.cartItems.get(i).getSelectedPrice());
				double quantity = Utils.cartItems.get(i).getQuantity();
				double oneproduct = price * quantity;

				total = total + oneproduct;

			}
			// The formatted string is what gets stored, so the value in preferences always matches
			// the text shown in the subtotal row.
			saveTotal(precision.format(total));
			
			return "" + precision.format(total);
		}
	 
	 public void saveTotal(String amount) {
			// The amount goes under "subtotal" in "MyPrefs". commit writes synchronously on the
			// calling thread, and its boolean result is ignored.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("subtotal", amount);
			editor.commit();
		}
		
		
		private Bitmap convertBase64ToBitmap(String base64String) {
			// Base64 text becomes bytes and then a Bitmap, or null when the bytes are not an
			// image.
			byte[] decodedString = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

			return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		}

}
