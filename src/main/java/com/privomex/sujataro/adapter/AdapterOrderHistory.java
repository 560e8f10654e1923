/*
 * Lists past orders as rows in the adapter_testi layout. The title joins the order's product
 * names, and the other views show the customer's number, total amount, full name and order status.
 * Glide loads the first product's picture into the round image. Rows are recycled through a
 * ViewHolder held in each view's tag, and every field is filled in its own try block, so one
 * failing value does not stop the rest.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.PlaceOrder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterOrderHistory extends BaseAdapter {
    LayoutInflater inflater;
    ViewHolder holder = null;
    private Context context;
    private ArrayList<PlaceOrder> orders;

    public AdapterOrderHistory(Context context, ArrayList<PlaceOrder> orders) {
        this.context = context;
        this.orders = orders;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflation and view lookup happen only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_testi, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.owner_name = (TextView) view.findViewById(R.id.owner_name);
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final PlaceOrder order = orders.get(position);

        // names starts empty for every row, so a recycled view never carries product names over
        // from the order it showed before.
        String names = "";
        try {
            // getFruitVegetable() is called on every pass. If it returns null, the first call
            // throws, names stays empty and the catch prints the exception.
            for (int i = 0; i < order.getFruitVegetable().size(); i++) {
                names = names + order.getFruitVegetable().get(i).getProduct_name() + ", ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cutting the last two characters drops the trailing ", ", so "Milk, Bread, " shows as
        // "Milk, Bread". When names is empty, get(0) on an empty list throws and the catch leaves
        // the title empty.
        holder.maintitle.setText("");
        try {
            if (names.equalsIgnoreCase("")) {
                holder.maintitle.setText(order.getFruitVegetable().get(0).getProduct_name());
            } else {
                holder.maintitle.setText(names.substring(0, names.length() - 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // desc holds the customer's number, and owner_name below holds the full name. A null
            // user makes getUser() calls throw, which leaves the recycled row's earlier text in
            // these views.
            holder.desc.setText(order.getUser().getNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.price.setText(order.getTotalAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.owner_name.setText(order.getUser().getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the order status call throws, the status view keeps whatever a recycled row
            // showed before.
            holder.status.setText(order.getOrderStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first product's image is shown. With no products, get(0) throws and the catch
        // clears the image a reused row showed before.
        try {
            Glide.with(context).load(order.getFruitVegetable().get(0).getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            Glide.with(context).clear(holder.profile_image);
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it does not follow an order when the list is reordered.
        return position;
    }

    private Bitmap convertBase64ToBitmap(String available) {
        byte[] imageAsBytes = Base64.decode(available.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Caches the same views as AdapterAllUsers' holder for this shared layout, plus the status
     * view.
     */
    public class ViewHolder {
        TextView maintitle, desc, price, owner_name, status;

        CircleImageView profile_image;

    }

}
