/*
 * Binds query entries to list rows that show each entry's name, phone number and message, and
 * reuses recycled rows through a ViewHolder stored as the row's tag. A tap on the number opens the
 * phone dialer with that number filled in. The adapter needs an Activity context, because the
 * constructor casts the context to Activity to get the inflater and the click handler starts the
 * dialer from it.
 */
package com.privomex.sujataro.adminadapter;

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
    private Context context;
    LayoutInflater inflater;
    private ArrayList<QueryNode> queryNodes;
    ViewHolder holder = null;

    public AdapterQuery(Context context, ArrayList<QueryNode> queryNodes) {
        this.context = context;
        this.queryNodes = queryNodes;
        inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return queryNodes.size();
    }

    @Override
    public Object getItem(int pos) {
        return queryNodes.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_query, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            holder.number =(TextView) view.findViewById(R.id.number);
            holder.country =(TextView) view.findViewById(R.id.country);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // The entry is final so that the click listener created below dials the number of the
        // entry bound to this row. A recycled row gets a new listener on each bind, which replaces
        // the old one.
        final QueryNode queryNode = queryNodes.get(position);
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
        // ACTION_DIAL opens the dialer with the number filled in, and needs no CALL_PHONE
        // permission granted at runtime.
        holder.number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Adding the Spanned from Html.fromHtml to a string uses its plain text, so the
                // tags drop out: a number 12345 becomes <u>12345</u>, then 12345, and the URI is
                // tel:12345.
                String htmlString = "<u>" + queryNode.getPhoneNumber() + "</u>";
                intent.setData(Uri.parse("tel:" + Html.fromHtml(htmlString)));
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

    public class ViewHolder {
        TextView maintitle, subtitle,number,country;
    }


}
