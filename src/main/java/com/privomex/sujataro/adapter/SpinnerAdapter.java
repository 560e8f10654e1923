/*
 * Feeds a Spinner from a list of Area objects held by ArrayAdapter. Both the closed view and the
 * dropdown rows inflate spinner_area and put the area name in its districtname TextView, and
 * dropdown rows also get black text. Neither method reuses convertView, so every call inflates a
 * new row.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Area;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<Area> {
	LayoutInflater flater;
	Context con;

	public SpinnerAdapter(Activity context, int resouceId, int textviewId,
			List<Area> list) {

		// ArrayAdapter keeps the list, so getItem(position) in both view methods reads from it.
		super(context, resouceId, textviewId, list);
		flater = context.getLayoutInflater();
		this.con = context;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Area rowItem = getItem(position);

		// With a null root, the spinner_area root's layout params are not applied, and convertView
		// is ignored, so a fresh row is built each time.
		View rowview = flater.inflate(R.layout.spinner_area, null, true);
		TextView txtTitle = (TextView) rowview.findViewById(R.id.districtname);
		txtTitle.setText(rowItem.getAreaName());

		return rowview;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		Area rowItem = getItem(position);
		View row = flater.inflate(R.layout.spinner_area, parent, false);
		TextView txtTitle = (TextView) row.findViewById(R.id.districtname);
		txtTitle.setText(rowItem.getAreaName());
		// Only dropdown rows force black text; the closed spinner keeps the layout's own color.
		txtTitle.setTextColor(con.getResources().getColor(android.R.color.black));
		return row;
	}
}
