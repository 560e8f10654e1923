/*
 * Binds a list of Product objects to list rows, one row per product in list order, with the row
 * position used as the item id. getView inflates the row layout only when the list passes no
 * recycled view. It keeps the looked-up child views in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. Each field is then set in its own try block, so a failure on one
 * field is logged and the other fields are still set.
 */
package com.privomex.sujataro.adminadapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterCategoryPics extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<Product> products;
    /**
     * Reassigned on every getView call, so it refers only to the row being bound at that moment.
     */
    ViewHolder holder = null;

    public AdapterCategoryPics(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
        // The context is cast to Activity to get the inflater, so a non-Activity context throws
        // ClassCastException here when the adapter is built.
        inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int pos) {
        return products.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_categories_data, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.owner_name = (TextView) view.findViewById(R.id.owner_name);
            holder.profile_image=(CircleImageView) view.findViewById(R.id.profile_image);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // The product is read by position on every call, whether the row is new or recycled, so a
        // reused row is rebound to the product now at its position.
        final Product product = products.get(position);

        try {
            holder.maintitle.setText(product.getProduct_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.desc.setText(product.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.price.setText(product.getPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The view with id owner_name is filled with the product's category name.
            holder.owner_name.setText(product.getCategory_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With a null URL Glide clears the image, so a reused row does not keep the image it
            // showed before.
            Glide.with(context).load(product.getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;


    }

    public class ViewHolder {
        TextView maintitle, desc, price,owner_name;
        CircleImageView profile_image;
    }


}
