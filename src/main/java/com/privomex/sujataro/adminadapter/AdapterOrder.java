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
import com.privomex.sujataro.model.PlaceOrder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Shows orders: product names, the user's number and name, the total, the status, the order number
 * and the first product's image.
 */
public class AdapterOrder extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<PlaceOrder> orders;
    ViewHolder holder = null;

    public AdapterOrder(Context context, ArrayList<PlaceOrder> orders) {
        this.context = context;
        this.orders = orders;
        inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int pos) {
        return orders.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_testi, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.owner_name = (TextView) view.findViewById(R.id.owner_name);
            holder.status=(TextView) view.findViewById(R.id.status);
            holder.profile_image=(CircleImageView) view.findViewById(R.id.profile_image);
            holder.ordrnumber=(TextView) view.findViewById(R.id.ordrnumber);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        final PlaceOrder order = orders.get(position);
        // Names are joined with ", " after each one, and the last two characters are cut off
        // below. For example, Apple and Rice give "Apple, Rice, " (13 chars), and substring(0, 11)
        // gives "Apple, Rice".
        String orderTitle="";
       try{
           // Each item is read as a Product. An item of another type throws here and ends the loop,
           // and names already added are kept.
           for (int l=0;l<order.getFruitVegetable().size();l++){
               orderTitle=orderTitle+order.getFruitVegetable().get(l).getProduct_name()+", ";
           }
       }catch (Exception e){
           e.printStackTrace();
       }
        try {
            // The title is empty only if no name was added. Item 0 is then tried directly. On an
            // empty list this throws and is caught, and the reused view is left with no title.
            holder.maintitle.setText("");
            if(orderTitle.equalsIgnoreCase("")){
                holder.maintitle.setText(order.getFruitVegetable().get(0).getProduct_name());

            }else{
                holder.maintitle.setText(orderTitle.substring(0,orderTitle.length()-2));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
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
            holder.status.setText(order.getOrderStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.ordrnumber.setText(order.getOrderNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first product's image is shown. On an empty list get(0) throws and the
            // image a reused row showed before is cleared.
            Glide.with(context).load(order.getFruitVegetable().get(0).getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            Glide.with(context).clear(holder.profile_image);
            e.printStackTrace();
        }
        return view;


    }

    public class ViewHolder {
        TextView maintitle, desc, price,owner_name,status,ordrnumber;
        CircleImageView profile_image;
    }


}
