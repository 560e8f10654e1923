/*
 * Fills list rows with categories, each row showing the category text and an icon decoded from the
 * model's Base64 string. getView inflates custom_category_adapter_home only when there is no
 * recycled row, keeps its views in a ViewHolder stored as the row's tag, and rebinds text and
 * image on every call. The list given to the constructor is kept by reference, so items the caller
 * adds or removes change getCount and getItem directly.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;

import java.util.ArrayList;

public class CategoryHomeAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<CategoryHomeModel> mArrayCategory;

	public CategoryHomeAdapter(Activity activity,ArrayList<CategoryHomeModel> mArrayCategory) {
		this.activity = activity;
		this.mArrayCategory=mArrayCategory;

	}

	@Override
	public int getCount() {
		return mArrayCategory.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		LayoutInflater inflater = activity.getLayoutInflater();
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; otherwise the ViewHolder cached in the tag is reused and
		// findViewById is skipped.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.custom_category_adapter_home, null);
			viewHolder.mCategoryImage = (ImageView) convertView.findViewById(R.id.ImageCategory);
			viewHolder.mCategoryText = (TextView) convertView.findViewById(R.id.TextView_CategoryHome);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CategoryHomeModel item=mArrayCategory.get(position);
		viewHolder.mCategoryText.setText(item.getmTextCategoryHome());
		// The category icon arrives as a Base64-encoded image
		viewHolder.mCategoryImage.setImageBitmap(convertBase64ToBitmap(item.getmImageCategoryHome()));
		return convertView;
	}

	private Bitmap convertBase64ToBitmap(String base64String) {
		// A null string throws at getBytes, and malformed Base64 makes Base64.decode throw;
		// BitmapFactory returns null for bytes that are not an image, and setImageBitmap(null)
		// then leaves the row without an icon.
		byte[] decodedString = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	}

	public static class ViewHolder {
		public TextView mCategoryText;
		public ImageView mCategoryImage;
		public LinearLayout mLinearCategoryHome;
	}
}
