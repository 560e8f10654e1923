/*
 * Feeds a list widget with one row per UserNode, filling the adapter_testi row layout with the
 * user's full name, email, state and getNo value, and hiding the round image. getView reuses rows
 * through a ViewHolder kept in each row's tag. getCount, getItem and getItemId index straight into
 * the list passed to the constructor.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.UserNode;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterAllUsers extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Overwritten on every getView call with the holder of the row being bound, so its value
     * between calls is never read.
     */
    ViewHolder holder = null;
    private Context context;
    private ArrayList<UserNode> users;

    public AdapterAllUsers(Context context, ArrayList<UserNode> users) {
        this.context = context;
        this.users = users;
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means the list has no row to recycle. The layout is inflated once and its
        // child views are cached in the tag, so later binds skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_testi, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.owner_name = (TextView) view.findViewById(R.id.owner_name);
            holder.profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final UserNode user = users.get(position);


        // Each field is set in its own try, so an exception in one, such as from a null user, is
        // printed and the other fields are still attempted.
        try {
            holder.maintitle.setText(user.getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.desc.setText(user.getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.price.setText(user.getState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.owner_name.setText(user.getNo());
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The image is hidden on every bind, so recycled rows never show it either.
            holder.profile_image.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    public class ViewHolder {
        TextView maintitle, desc, price, owner_name;

        CircleImageView profile_image;
    }

}
