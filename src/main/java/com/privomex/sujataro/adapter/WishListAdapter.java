/*
 * BaseAdapter for a grid of wishlist Products, drawn in adapter_models cells that show each
 * product's name, description, price and picture. A recycled view is reused when the grid passes
 * one in. Every field is set again on each call, so a reused cell keeps nothing from its earlier
 * product.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.messageactivityfragments.WishListFragment;
import com.privomex.sujataro.model.Product;

import java.util.ArrayList;

/**
 * Grid cells of the wishlist: the product's picture, name, description and price.
 */
public class WishListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Product> favouriteArrayList;

    public WishListAdapter(Context context, ArrayList<Product> favArrayList, WishListFragment fragment) {
        this.context = context;
        this.favouriteArrayList = favArrayList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A cell is inflated only when the grid has no recycled view to offer.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_models, parent, false);
        }
        // Views are looked up with findViewById on every call; there is no view holder.
        Product favourite = favouriteArrayList.get(position);
        ((TextView) view.findViewById(R.id.maintitle)).setText(favourite.getProduct_name());
        ((TextView) view.findViewById(R.id.desc)).setText(favourite.getDescription());
        ((TextView) view.findViewById(R.id.price)).setText(favourite.getPrice());
        try {
            // Any exception from Glide is logged, so one bad cell does not stop the grid from
            // drawing.
            Glide.with(context).load(favourite.getImage_url()).into((ImageView) view.findViewById(R.id.profile_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public int getCount() {
        return favouriteArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }
}
