/*
 * Binds a list of RoModel purifier models to cards inflated from adapter_models and reports taps
 * to an optional ItemListener. Each ViewHolder remembers the item it last bound, so a tap on a
 * recycled card reports the item now shown in it. The list is held by reference, so a caller that
 * changes it must notify the adapter itself.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.RoModel;

import java.util.ArrayList;

/**
 * RecyclerView grid of purifier models, with the rows of AdapterRoModels; taps go to the
 * ItemListener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    ArrayList<RoModel> mValues;
    Context mContext;
    protected ItemListener mListener;

    public RecyclerViewAdapter(Context context, ArrayList<RoModel> values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the card gets the parent's layout params but is not added to
        // it; RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_models, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions from 0 up to getItemCount() minus one.
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView maintitle, desc, price;
        ImageView profile_image;
        /**
         * Replaced on every bind, so onClick always reports the row's current model.
         */
        RoModel item;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            maintitle = (TextView) v.findViewById(R.id.maintitle);
            desc = (TextView) v.findViewById(R.id.desc);
            price = (TextView) v.findViewById(R.id.price);
            profile_image = (ImageView) v.findViewById(R.id.profile_image);
        }

        public void setData(RoModel item) {
            this.item = item;
            maintitle.setText(item.getModelName());
            desc.setText(item.getModelCapacity());
            price.setText(item.getModelPrice());
            try {
                // Glide loads asynchronously and drops any earlier load into this ImageView when
                // the holder is reused; exceptions, such as from a destroyed context, are logged
                // so one row cannot crash the list.
                Glide.with(mContext).load(item.getPicUrl()).into(profile_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps do nothing.
            if (mListener != null) mListener.onItemClick(item);
        }
    }

    public interface ItemListener {
        void onItemClick(RoModel item);
    }
}
