/*
 * Takes the RoModel from its arguments and shows its name and price, plus one text block built
 * from its spec fields, and loads its picture with Glide. The footer hands the same model under
 * the same key to ShippingFragment, which is added over this screen in fragment_discover with a
 * back stack entry.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.RoModel;

/**
 * One water purifier model ("modelselected"); Buy opens ShippingFragment for it.
 */
public class ModelDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_model_detail, container, false);
        // The arguments must hold a RoModel under "modelselected". With no arguments,
        // getArguments() returns null and this line throws. Any spec field that is null shows as
        // the word "null" in the block below, because string concatenation turns null into that
        // text.
        final RoModel model = (RoModel) getArguments().getSerializable("modelselected");
        ((TextView) view.findViewById(R.id.maintitle)).setText(model.getModelName());
        ((TextView) view.findViewById(R.id.price)).setText(model.getModelPrice());
        ((TextView) view.findViewById(R.id.desc)).setText("Capacity: " + model.getModelCapacity()
                + "\n" + model.getDescription()
                + "\nTechnology: " + model.getTechnology()
                + "\nPurification capacity: " + model.getPurificationCapacity()
                + "\nMax duty cycle: " + model.getMaxDutyCycle()
                + "\nWeight: " + model.getWeight()
                + "\nInstallation: " + model.getInstallation()
                + "\n" + model.getUsp());
        try {
            // A failed Glide call is only logged, so the rest of the screen still shows.
            Glide.with(this).load(model.getPicUrl()).into((ImageView) view.findViewById(R.id.pic));
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.footer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The model is final so this listener can capture it and pass it on unchanged.
                bundle.putSerializable("modelselected", model);
                Fragment shippingFragment = new ShippingFragment();
                shippingFragment.setArguments(bundle);
                // Uses add, so this screen stays under the shipping one and Back returns to it.
                getParentFragmentManager().beginTransaction()
                        .add(R.id.fragment_discover, shippingFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
        return view;
    }
}
