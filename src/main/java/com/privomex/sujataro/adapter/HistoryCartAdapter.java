/*
 * Shows a list of products, each row giving the name, the selected price, a size line, the
 * quantity twice and an image loaded by Glide. The layout's plus, minus and check views are looked
 * up but get no click handlers here, so the rows cannot change the data. Rows come from the list
 * passed to the constructor, held by reference. getView uses the holder pattern: views are looked
 * up once per inflated row and reused through the tag.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.TransparentProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryCartAdapter extends BaseAdapter
{
	Activity activity;
	SharedPreferences sharedPreferences;
	TransparentProgressDialog dialog;
    ArrayList<Product> products;
	/**
	 * The pattern "#0.00" always gives two decimals and at least one integer digit, for example 5
	 * becomes "5.00" and 0.5 becomes "0.50".
	 */
	DecimalFormat precision = new DecimalFormat("#0.00");

	public HistoryCartAdapter(Activity activity,ArrayList<Product> products) {
		this.activity = activity;
		// This is the same private "MyPrefs" file that ShoppingCartAdapter writes its "subtotal"
		// key into.
		sharedPreferences = activity.getSharedPreferences("MyPrefs",
				Context.MODE_PRIVATE);
		dialog = new TransparentProgressDialog(activity,
				R.drawable.loader);
		this.products=products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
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
		// Inflation and view lookups happen only for new rows; recycled rows take their ViewHolder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_history_cart, null);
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



		final Product item = products.get(position);
		// If getSelectedPrice throws, the price text is left as it was, which on a recycled row is
		// the previous product's price, and binding goes on.
		try
		{
			viewHolder.productprice.setText(item.getSelectedPrice());
			
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// The "Size: " label is followed by the value of getSelectedQuantity, not
			// getSelectedSize.
			viewHolder.productsize.setText("Size: " + item.getSelectedQuantity());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		

		viewHolder.productname.setText(item.getProduct_name());
		// The quantity appears twice, as "Qty: 3" in one view and "3" in the counter view.
		viewHolder.productquantity.setText("Qty: "
				+ item.getQuantity());
		viewHolder.productquantitycount.setText("" + item.getQuantity());

		// The check view carries its row position as a tag, but no listener reads it in this
		// adapter.
		viewHolder.ImageView_Check.setTag(position);

		// Glide cancels any earlier load on the recycled ImageView before loading this product's
		// image_url.
		Glide.with(activity).load(item.getImage_url()).into(viewHolder.productimage);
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
	private Bitmap convertBase64ToBitmap(String base64String) {
		// Base64 text becomes bytes and then a Bitmap, or null when the bytes are not an image.
		byte[] decodedString = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}

}
