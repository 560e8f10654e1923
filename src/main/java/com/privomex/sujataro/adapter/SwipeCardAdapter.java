/*
 * Shows a list of products as cards, each card giving the product name, the category name and the
 * price. getView inflates adapter_swipecard only when there is no recycled view and keeps its
 * views in a ViewHolder stored as the tag. The TextViews named weekly and monthly actually show
 * the category name and the price. The list given to the constructor is held by reference and read
 * on each call.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;

import java.util.ArrayList;

public class SwipeCardAdapter extends BaseAdapter {


    Activity activity;
    LayoutInflater layoutInflater;
    ArrayList<Product> mArrayListSwipeCard;

    public SwipeCardAdapter(Activity activity, ArrayList<Product> mArrayListSwipeCard) {
        this.activity = activity;
        this.mArrayListSwipeCard=mArrayListSwipeCard;
        // The inflater is created once from the activity and reused for every card.
        layoutInflater=LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
       return mArrayListSwipeCard.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayListSwipeCard.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after an item is removed the ids of later items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView==null)
        {


            viewHolder=new ViewHolder();
            // Inflating with parent and attachToRoot false keeps the card root's layout params
            // while leaving it to the adapter view to attach it.
            convertView=layoutInflater.inflate(R.layout.adapter_swipecard,parent,false);

            viewHolder.mImageViewCard=(ImageView)convertView.findViewById(R.id.card_image);
            viewHolder.mTextViewCardProductName=(TextView)convertView.findViewById(R.id.TextViewCArdProductName);
            viewHolder.mTextViewCardWeekly=(TextView)convertView.findViewById(R.id.TextView_CardWeekly);
            viewHolder.mTextViewCardMonthely=(TextView)convertView.findViewById(R.id.TextView_CardMonthly);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        Product gridItem = mArrayListSwipeCard.get(position);
        viewHolder.mTextViewCardProductName.setText(gridItem.getProduct_name());
        viewHolder.mTextViewCardProductName.setText(gridItem.getProduct_name());
        // Concatenating with "" turns each value into text, so a null category shows as "null".
        // For the price it also keeps setText from taking a number as a resource id.
        viewHolder.mTextViewCardWeekly.setText(""+gridItem.getCategory_name());
        viewHolder.mTextViewCardMonthely.setText(""+gridItem.getPrice());

        return convertView;
    }

    public static class ViewHolder
    {
        public ImageView mImageViewCard;
        public TextView mTextViewCardProductName;
        public TextView mTextViewCardWeekly;
        public TextView mTextViewCardMonthely;
    }
}
