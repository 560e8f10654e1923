/*
 * Binds products to rows that show name, description, price and mrp for a chosen size, along with
 * a size spinner, an out-of-stock badge, a Glide-loaded picture and an add button. Selection state
 * lives on each Product (selected position, quantity, price and mrp), not in the views. getView
 * reads selectedPos to pick an inventory entry. A new spinner choice goes through
 * logicofSpinnerSelection, which updates the Product and calls notifyDataSetChanged, and getView
 * then runs again to show the new prices. The add button passes its row position to the listener
 * set with setAddListener, and changeData swaps the whole list and rebinds.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterShowProducts extends BaseAdapter {
    LayoutInflater inflater;
    ViewHolder holder = null;
    private Context context;
    private ArrayList<Product> products;
    /**
     * Stays null until setAddListener is called; add clicks made before then do nothing.
     */
    addProduct addListener = null;

    public AdapterShowProducts(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
        // The context is cast to Activity, so passing any other Context throws ClassCastException.
        this.inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a new row inflates the layout and finds its ten views; recycled rows take them from
        // the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_showproductswithspinner, null, false);
            holder.maintitle = (TextView) view.findViewById(R.id.maintitle);
            holder.desc = (TextView) view.findViewById(R.id.desc);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.owner_name = (TextView) view.findViewById(R.id.owner_name);
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.profile_image = (ImageView) view.findViewById(R.id.profile_image);
            holder.outstock = (ImageView) view.findViewById(R.id.outstock);
            // Assigned without a cast, since findViewById infers the type from the field it is
            // assigned to.
            holder.quantity = view.findViewById(R.id.spinner2);
            holder.add = view.findViewById(R.id.add);
            holder.mrp = view.findViewById(R.id.mrp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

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

        // Inventory maps a quantity label to a price string. This loop and the spinner list walk
        // the same map, so selectedPos matches both only while the map returns entries in a stable
        // order. A recycled row first drops the prices of the product it showed before; a product
        // without inventory also drops its sizes, which any other product replaces below.
        try {
            holder.mrp.setText("");
            holder.price.setText("");
            if (product.getInventory() != null) {

                if (product.getInventory() != null) {
                    // c counts entries in the map's iteration order, and the entry whose count
                    // equals selectedPos is shown. With inventory "500g"="60,50" then "1kg"="100"
                    // and selectedPos 1, the loop reaches "1kg", shows "Rs 100" with an empty mrp
                    // and stores "1kg" as the selected quantity. If selectedPos matches no entry,
                    // both prices stay empty and the Product keeps its earlier selections.
                    int c = 0;
                    for (Map.Entry<String, String> entry : product.getInventory().entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // value is either "price" or "mrp,price"
                        String ary[] = value.split(",");
                        if (product.getSelectedPos() == c) {

                            if (ary != null) {
                                if (ary.length > 1) {

                                    holder.mrp.setText("Rs " + ary[0]);
                                    // The strike-through marks the mrp as the crossed-out price.
                                    // The flag stays on a reused row, but the mrp text was cleared
                                    // above, so nothing shows when the new entry has no mrp.
                                    holder.mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    holder.price.setText("Rs " + ary[1]);
                                    product.setSelectedMrpPrice(ary[0]);
                                    product.setSelectedPrice(ary[1]);

                                } else {
                                    // A single value is taken as the price alone, and the mrp view
                                    // stays empty.
                                    holder.price.setText("Rs " + value);
                                    product.setSelectedPrice(value);

                                }
                            } else {
                                holder.price.setText("Rs " + value);
                                product.setSelectedPrice(value);
                            }
                            product.setSelectedQuantity(key);
                            break;
                        }
                        c++;
                    }
                }


                // ls lists the keys in the same iteration order, so spinner index i names the
                // entry the loop above counted as i.
                List<String> ls = new ArrayList<>();

                for (Map.Entry<String, String> entry : product.getInventory().entrySet()) {

                    String key = entry.getKey();
                    ls.add(key);
                }


                // product is the instance just read from this position, so this puts it back where
                // it already is; its selected fields were changed in place above.
                products.set(position, product);
                ArrayAdapter<String> ad = new ArrayAdapter<>(context, R.layout.spinner_item, ls);
                holder.quantity.setAdapter(ad);
                // The position goes in the tag so that the listener, which runs later, reads the
                // row this spinner shows now rather than the row it was first inflated for.
                holder.quantity.setTag("" + position);

                // The stored position is selected before the new listener is attached, so the
                // spinner reflects the Product's state rather than the previous row's.
                holder.quantity.setSelection(product.getSelectedPos());
                holder.quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        int pos = Integer.parseInt(adapterView.getTag().toString());

                        String selString = products.get(pos).getSelectedQuantity();

                        // A selection equal to the stored quantity is ignored, which stops a loop.
                        // After logicofSpinnerSelection stores "1kg" and calls
                        // notifyDataSetChanged, the rebind selects "1kg" again, and because it
                        // matches nothing runs. This relies on selectedQuantity being non-null,
                        // which the binding loop sets when selectedPos matches an entry.
                        if (!selString.equalsIgnoreCase(adapterView.getItemAtPosition(i).toString())) {

                            Log.e("bjh" + pos, "vhv" + adapterView.getItemAtPosition(i).toString());
                            logicofSpinnerSelection(pos, "" + adapterView.getItemAtPosition(i), i);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            } else {
                holder.quantity.setAdapter(null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Only a stock of exactly zero shows the badge. Any other value, negative included,
            // hides it, which also resets a recycled row.
            if (product.getStock() == 0) {
                holder.outstock.setVisibility(View.VISIBLE);
            } else {
                holder.outstock.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            Glide.with(context).load(product.getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The tag is refreshed on every bind, so the listener reports the row the button
            // belongs to now.
            holder.add.setTag("" + position);
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = Integer.parseInt(view.getTag().toString());
                    if (addListener != null) {
                        addListener.onClick(pos);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private Bitmap convertBase64ToBitmap(String s) {

        byte[] imageAsBytes = Base64.decode(s.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Keeps the given list itself, so later spinner choices are written into the caller's Product
     * objects; notifyDataSetChanged then rebinds every visible row.
     */
    public void changeData(ArrayList<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }


    /**
     * Looks up the inventory entry whose key equals sel, ignoring case, and stores its prices, key
     * and spinner index on the Product. selpos is taken to be that entry's index, which holds
     * because the spinner list came from the same map. For "1kg"="100", the price becomes "100"
     * and selectedQuantity becomes "1kg". If no key matches, nothing on the Product changes.
     */
    private void logicofSpinnerSelection(int pos, String sel, int selpos) {

        Product p = products.get(pos);
        if (p.getInventory() != null) {
            for (Map.Entry<String, String> entry : p.getInventory().entrySet()) {

                String key = entry.getKey();
                String value = entry.getValue();

                String ary[] = value.split(",");

                if (key.equalsIgnoreCase(sel)) {
                    if (ary != null) {
                        if (ary.length > 1) {
                            p.setSelectedMrpPrice(ary[0]);
                            p.setSelectedPrice(ary[1]);
                        } else {

                            p.setSelectedPrice(value);

                        }
                    } else {
                        p.setSelectedPrice(value);
                    }
                    p.setSelectedQuantity(key);
                    p.setSelectedPos(selpos);
                    products.set(pos, p);
                    break;

                }
            }
        }


        // Runs even when no key matched. The rebind calls getView, which reads the new selectedPos
        // to show the prices.
        notifyDataSetChanged();
    }

    public void setAddListener(addProduct addListener) {
        this.addListener = addListener;
    }

    /**
     * onClick receives the position of the row whose add button was tapped, in the list this
     * adapter currently holds.
     */
    public interface addProduct {
        public void onClick(int pos);
    }

    public class ViewHolder {
        TextView maintitle, desc, price, owner_name, status, mrp;
        Button add;
        ImageView profile_image, outstock;
        Spinner quantity;

    }

}
