/*
 * Shows category pictures in an admin list and lets the picture in each row be deleted. A tap on a
 * row's delete button opens a confirm dialog, but only when Utils.isNetworkAvailable returns true.
 * Choosing Yes calls deletePic, which deletes the image file from Firebase Storage. Only after
 * that succeeds does it remove the category's node under Categories in the database and the row
 * from the list. The context must be an AdminHome activity, because deletePic casts it to show and
 * hide a progress dialog around the deletion.
 */
package com.privomex.sujataro.adminadapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class AdapterHomePics extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<CategoryHomeModel> categories;
    ViewHolder holder = null;

    public AdapterHomePics(Context context, ArrayList<CategoryHomeModel> categories) {
        this.context = context;
        this.categories = categories;
        inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int pos) {
        return categories.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_admin_category_pics, null, false);
            holder.pic=(ImageView)view.findViewById(R.id.pic);
            holder.delpic=(Button)view.findViewById(R.id.delpic);
            holder.categoryname=(TextView) view.findViewById(R.id.categoryname);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        final CategoryHomeModel category = categories.get(position);

        try {
            Glide.with(context).load(category.getmImageCategoryHome()).into(holder.pic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.categoryname.setText(category.getmTextCategoryHome());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A recycled button gets a new listener on each bind, which replaces the old one, so a
            // tap acts on the position bound last.
            holder.delpic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Utils.isNetworkAvailable(context)) {
                        showDialog((CategoryHomeModel) getItem(position), position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;


    }

    public class ViewHolder {
        ImageView pic;
        TextView categoryname;
        Button delpic;
    }

    private void deletePic(final CategoryHomeModel category, final int pos) {

        ((AdminHome) context).showProgressDialog();

        //Get a reference to the storage bucket
        StorageReference mStorageRef = FirebaseStorage.getInstance().getReference();
        // getReferenceFromUrl maps the stored image URL back to its storage object, and a URL that
        // is not a Firebase Storage URL throws IllegalArgumentException here, before any listener
        // is added.
        StorageReference photoRef = mStorageRef.getStorage().getReferenceFromUrl(category.getmImageCategoryHome());
        photoRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The file is deleted before the database node, so a failed storage delete leaves
                // both the node and the list row in place.
                Log.d("", "onSuccess: deleted file");

                //remove from database
                Utils.getFirebaseDatabaseInstance()
                        .child("Categories")
                        .child(category.getUID())
                        .removeValue();

                // pos is the position captured when the dialog was opened. Removing it moves each
                // later row up by one, and notifyDataSetChanged redraws them.
                categories.remove(pos);
                notifyDataSetChanged();

                ((AdminHome) context).hideProgressDialog();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // On failure only the progress dialog is hidden, and storage, database and list
                // are left unchanged.
                Log.d("", "onFailure: did not delete file");
                ((AdminHome) context).hideProgressDialog();
            }
        });
    }

    private void showDialog(final CategoryHomeModel category, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
        // The dialog is not cancelable, so a back press or a touch outside does not close it, and
        // only Yes or No dismisses it.
        builder.setMessage("Are you sure you want to Delete Pic?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // deletePic only starts the asynchronous delete, so this dialog closes at
                        // once while the progress dialog stays up until a listener hides it.
                        deletePic(category, pos);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }


}
