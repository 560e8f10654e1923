/*
 * Shows one row per Coupan in the adapter_coupan layout, writing the code, minimum order value,
 * maximum discount and discount percentage into four labelled text views. Rows are recycled
 * through a ViewHolder cached in the view tag. Count, item and id all come from the list given to
 * the constructor.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Coupan;

import java.util.ArrayList;

public class AdapterCoupan extends BaseAdapter {
    LayoutInflater inflater;
    ViewHolder holder = null;
    private Context context;
    private ArrayList<Coupan> coupans;

    public AdapterCoupan(Context context, ArrayList<Coupan> coupans) {
        this.context = context;
        this.coupans = coupans;
        // Casting to Activity means the constructor throws ClassCastException for any non-Activity
        // context.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its views; a recycled row takes the
        // cached holder from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_coupan, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.country = (TextView) view.findViewById(R.id.country);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Coupan coupan = coupans.get(position);


        // Each label is joined to its value by string concatenation, so a percentage of 10 shows
        // as "Discount %- 10", and a null value shows as "null" after the prefix.
        try {
            holder.maintitle.setText("Code:- " + coupan.getCoupanCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.number.setText("Min Order:- " + coupan.getMinOrderValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        try {
            holder.subtitle.setText("Max Discount" + coupan.getMaxDiscount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.country.setText("Discount %- " + coupan.getCoupanPercentage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getCount() {
        return coupans.size();
    }

    @Override
    public Object getItem(int position) {
        return coupans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id is only valid until the list changes.
        return position;
    }

    public class ViewHolder {
        TextView maintitle, subtitle, number, country;

    }

}
