/*
 * Shows one row per QueryNode with its name, phone number and message, and turns the phone number
 * into a tap target that starts a phone call. Rows are recycled through a ViewHolder kept in the
 * view tag. Every bind installs a fresh click listener that captures that row's QueryNode, so a
 * recycled row dials the number it currently shows.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.QueryNode;

import java.util.ArrayList;

public class AdapterQuery extends BaseAdapter {
    LayoutInflater inflater;
    ViewHolder holder = null;
    private Context context;
    private ArrayList<QueryNode> queryNodes;

    public AdapterQuery(Context context, ArrayList<QueryNode> queryNodes) {
        this.context = context;
        this.queryNodes = queryNodes;
        // Requires an Activity context; the cast throws ClassCastException otherwise.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated and its views cached in the tag; a recycled row reads them back
        // from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_query, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.country = (TextView) view.findViewById(R.id.country);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final QueryNode queryNode = queryNodes.get(position);


        // Each setText is wrapped separately, so an exception from one getter is printed and the
        // remaining fields are still set.
        try {
            holder.maintitle.setText(queryNode.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.number.setText(queryNode.getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_CALL asks the system to place the call directly, rather than opening the
                // dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL);
                // Html.fromHtml turns the underline tags into styled text, and concatenating it
                // into a String keeps only the characters. A number 12345 therefore becomes the
                // URI tel:12345.
                String htmlString = "<u>" + queryNode.getPhoneNumber() + "</u>";
                intent.setData(Uri.parse("tel:" + Html.fromHtml(htmlString)));
                // The activity is started from the constructor's Context, which is an Activity, so
                // no new-task flag is needed.
                context.startActivity(intent);

            }
        });

        try {
            holder.subtitle.setText(queryNode.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getCount() {
        return queryNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return queryNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView maintitle, subtitle, number, country;

    }

}
