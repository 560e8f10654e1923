/*
 * Binds category models to RecyclerView items that use the same layout as the list adapter. The
 * image source string goes straight to Glide instead of being decoded here. onCreateViewHolder
 * inflates each item, and onBindViewHolder hands the model to ViewHolder.setData, which remembers
 * it so that a tap on the item view reports it to the ItemListener. changeData swaps in a new list
 * and redraws every row.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;

import java.util.ArrayList;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

    ArrayList<CategoryHomeModel> mValues;
    Context mContext;
    protected ItemListener mListener;



    public CategoryRecyclerViewAdapter(Context context, ArrayList<CategoryHomeModel> values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener=itemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.custom_category_adapter_home, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Holders are recycled, so setData must overwrite the text, the image and the remembered
        // item on every bind.
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }





    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mCategoryText;
        public ImageView mCategoryImage;

        /**
         * The model from the latest bind; onClick reads it, so a recycled holder reports the row
         * it currently shows.
         */
        CategoryHomeModel item;

        public ViewHolder(View v) {
            super(v);
            // The click listener is registered once per holder here rather than on each bind.
            v.setOnClickListener(this);
            mCategoryText = (TextView) v.findViewById(R.id.TextView_CategoryHome);
            mCategoryImage = (ImageView) v.findViewById(R.id.ImageCategory);
        }

        public void setData(CategoryHomeModel item) {
            this.item = item;
            // Text and image are set in separate try blocks, so a failure in one does not stop the
            // other.
            try {
                mCategoryText.setText(item.getmTextCategoryHome());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Glide ties the request to mContext's lifecycle, and loading into a reused
                // ImageView replaces any request still pending for it.
                Glide.with(mContext).load(item.getmImageCategoryHome()).into(mCategoryImage);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        @Override
        public void onClick(View view) {
            // With no listener supplied, taps are ignored.
            if(mListener!=null)mListener.onItemClick(item);
        }
    }

    public interface ItemListener {
        void onItemClick(CategoryHomeModel item);
    }
    private Bitmap convertBase64ToBitmap(String base64String) {
        // Base64 text becomes bytes and then a Bitmap; the result is null when the bytes are not a
        // decodable image.
        byte[] decodedString = Base64.decode(base64String.getBytes(), Base64.DEFAULT);

        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }


    public void changeData(ArrayList<CategoryHomeModel> data){
        // Only the reference is replaced; notifyDataSetChanged then rebinds all visible items
        // without item animations.
        this.mValues=data;
        notifyDataSetChanged();
    }
}
