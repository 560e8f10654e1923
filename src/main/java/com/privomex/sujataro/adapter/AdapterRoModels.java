/*
 * Shows one row per RoModel in the adapter_models layout, with name, capacity and price as text
 * and the picture at the model's URL loaded through Glide into an ImageView. Rows are recycled
 * with a ViewHolder stored in each view's tag. Each value is set in its own try block, so a
 * failure in one is printed and the others still fill.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.RoModel;

import java.util.ArrayList;

public class AdapterRoModels extends BaseAdapter {
    LayoutInflater inflater;
    ViewHolder holder = null;
    private Context context;
    private ArrayList<RoModel> roModels;

    public AdapterRoModels(Context context, ArrayList<RoModel> roModels) {
        this.context = context;
        this.roModels = roModels;
        // The given context must be an Activity, since the cast throws ClassCastException
        // otherwise.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Views are looked up once, when the row is first inflated, and reused from the tag
        // afterwards.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_models, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.owner_name = (TextView) view.findViewById(R.id.owner_name);
            holder.profile_image = (ImageView) view.findViewById(R.id.profile_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final RoModel roModel = roModels.get(position);


        try {
            holder.maintitle.setText(roModel.getModelName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.desc.setText(roModel.getModelCapacity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.price.setText(roModel.getModelPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Glide's into cancels any load still pending for this ImageView before starting the
            // new one, so a fast-scrolled recycled row ends up with its own model's picture.
            // Glide.with(context) ties the request to the Activity's lifecycle.
            Glide.with(context).load(roModel.getPicUrl()).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getCount() {
        return roModels.size();
    }

    @Override
    public Object getItem(int position) {
        return roModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across list changes.
        return position;
    }

    public class ViewHolder {
        TextView maintitle, desc, price, owner_name;
        ImageView profile_image;

    }

}
