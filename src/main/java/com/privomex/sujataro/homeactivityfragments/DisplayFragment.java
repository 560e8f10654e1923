/*
 * Builds a home screen that shows an image slider above a two-column grid, both filled from the
 * Firebase Realtime Database. When the view is created, two one-shot reads start independently:
 * the "Ropics" node fills roPics and then builds the slider, and the "Ro" node fills roModels and
 * then builds a RecyclerView adapter. Each read first checks the network and, when there is none,
 * shows a notice dialog instead. Tapping a grid item adds a detail fragment carrying that RoModel.
 * The host must be a DiscoverActivity, because the code casts to it and uses its loading dialog
 * and checkCurrentFragment.
 */
package com.privomex.sujataro.homeactivityfragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.adapter.RecyclerViewAdapter;
import com.privomex.sujataro.model.RoModel;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the slider-click, page-change and adapter item listeners, but only the item listener
 * does any work; the slider callbacks are empty.
 */
public class DisplayFragment extends Fragment implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener,RecyclerViewAdapter.ItemListener {
    SliderLayout mDemoSlider;
    View view;
    /**
     * Records read from the "Ropics" node; only each record's picUrl is used, as a slider image.
     */
    ArrayList<RoModel> roPics;
    /**
     * Static host context set in onCreateView; setUpSlider builds its slider views with it, so the
     * slider can only be built after onCreateView has run.
     */
    public static Context context;
    RecyclerViewAdapter adapter;
    /**
     * Records read from the "Ro" node. This same list object is handed to the adapter, so clearing
     * or refilling it changes what the grid shows.
     */
    ArrayList<RoModel> roModels;
    RecyclerView mListView;
    /**
     * Reference used only by postDummyData for writes and push keys; the two read methods get
     * their own reference from Utils.
     */
    DatabaseReference firebaseDatabase = Utils.getFirebaseDatabaseInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_display_home, container, false);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Throws ClassCastException if the host activity is not a DiscoverActivity.
        context = (DiscoverActivity) getActivity();
        // Both lists must exist before the reads start, because the callbacks clear and fill them.
        roModels=new ArrayList<>();
        roPics = new ArrayList<>();
        mListView=(RecyclerView) view.findViewById(R.id.ListView_Category);
        mDemoSlider = (SliderLayout)view.findViewById(R.id.slider);
        // The two reads run concurrently, so the slider and the grid may be filled in either
        // order.
        getRoPics();
        showDataForListViewCategories();

        return view;

    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The fade transition is applied again when the fragment pauses, as it was on creation.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Maps keys "pic0", "pic1", and so on to each picUrl, then adds one slide per map entry.
     * Because HashMap iteration order is not insertion order, three pictures give keys pic0 to
     * pic2, but the slides may not appear in roPics order.
     */
    public void setUpSlider() {
        HashMap<String,String> url_maps = new HashMap<String, String>();

        // A null element in roPics would throw at getPicUrl. The catch keeps the entries added
        // before it, and the slider is built from those.
        try {
            for (int i = 0; i < roPics.size(); i++) {
                url_maps.put("pic" + i, roPics.get(i).getPicUrl());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        for(String name : url_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(context);
            textSliderView
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // The map key travels with each slide under "extra", so a slider callback can tell the
            // slides apart.
            textSliderView.getBundle()
                    .putString("extra",name);

            mDemoSlider.addSlider(textSliderView);
        }
        // Each slide stays for 5000 ms before the slider changes it automatically.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setDuration(5000);
        // Registers this fragment for page changes, but its page callbacks do nothing.
        mDemoSlider.addOnPageChangeListener(this);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * Shows the host's loading dialog, reads the "Ro" node once and replaces roModels with its
     * children. It then rebuilds the adapter and dismisses the dialog. On a cancelled read it only
     * dismisses the dialog. Without a network connection it shows the notice dialog, and the grid
     * stays empty.
     */
    public void showDataForListViewCategories(){
        if(Utils.isNetworkAvailable(getActivity())){
            ((DiscoverActivity)getActivity()).dialog.show();
            Query queryRef =Utils.getFirebaseDatabaseInstance().child("Ro");
            // keepSynced(true) keeps a local copy of the node up to date, so later reads can be
            // answered from the cache.
            queryRef.keepSynced(true);

            // A single-value listener fires once with the node's current contents and is then
            // removed.
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The user may have left the screen before the answer came.
                    if (getActivity() == null) return;
                    // Clearing first keeps a repeated call from duplicating the items.
                    roModels.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        // Each child is mapped to a RoModel by matching property names, in the
                        // order the snapshot returns the children.
                        RoModel model = postSnapshot.getValue(RoModel.class);
                        roModels.add(model);
                    }
                    // The adapter is rebuilt before the dialog is dismissed, so the grid is in
                    // place when the loading dialog goes away.
                    setDataToAdapter();
                    ((DiscoverActivity)getActivity()).dialog.dismiss();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if (getActivity() == null) return;
                    ((DiscoverActivity)getActivity()).dialog.dismiss();

                }
            });
        }else {
            openDialog();
        }

    }
    /**
     * Creates a new adapter on every call and a vertical two-column grid. The fragment is passed
     * as the ItemListener, so taps reach onItemClick.
     */
    public void setDataToAdapter(){
        adapter = new RecyclerViewAdapter(getActivity(), roModels,this);
        mListView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2,RecyclerView.VERTICAL,false);
        mListView.setLayoutManager(gridLayoutManager);
    }
    /**
     * Shows an untitled dialog with a transparent window background, so only the layout's own
     * shape shows. Its OK view dismisses it. The dialog variable is final because the click
     * listener captures it.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_internet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView mBtnOk = (TextView)dialog.findViewById(R.id.ButtonOk);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    /**
     * Builds five catalogue records, each with four or five picture URLs. Each gets a new push key
     * under "Ro", is appended to roModels and is written to "Ro/<key>". Two further records get
     * push keys under "Ropics" and are appended to roModels, but no setValue call writes them.
     */
    private void postDummyData(){
        //**************** REAL ADAPTER ITEMS ************//

        ArrayList<String> pics=new ArrayList<>();

        pics.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmax.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmax.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmax.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmax.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmax.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        RoModel roModel =new RoModel();

        roModel.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmax.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel.setModelName("AQUAVITA MAX");
        roModel.setModelCapacity("12 LTR STORAGE CAPACITY");
        roModel.setModelPrice("Rs 12990");
        // push().getKey() generates a unique key locally without writing anything. The same key is
        // used as the child path when the record is written, so the uid always equals the node's
        // key.
        roModel.setUid(firebaseDatabase.child("Ro").push().getKey());
        roModel.setOrderPosition(1);
        roModel.setRoPics(pics);
        roModel.setDescription("RO + UF + MINERALS + TDS CONTROLLER \n 12 LTR STORAGE CAPACITY \n FULL AUTOMATIC OPERATION WITH AUTO ON & AUTO OFF. \n WATER LEVEL INDICATOR. \nFOOD GRADE BODY,TRANSPARENT ABS PLASTIC CONSTRUCTION");
        roModel.setUsp("Only UV water Purifier with transparent detachable tank");
        roModel.setInstallation("Wall Mountable/Table-Top");
        roModel.setTechnology("UV+UF");
        roModel.setPurificationCapacity("1 litre/minute or 60L/hr");
        roModel.setMaxDutyCycle("120 litre/day");
        // This second setModelCapacity call replaces the value set earlier, so the stored capacity
        // is the tank text. The same applies to each record below.
        roModel.setModelCapacity("10 litres tank");
        roModel.setWeight("6.1 Kg");



        roModels.add(roModel);
        // setValue writes the whole object at "Ro/<uid>", replacing anything already stored there.
        firebaseDatabase.child("Ro").child(roModel.getUid()).setValue(roModel);

        ArrayList<String> pics1=new ArrayList<>();

        pics1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmag.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmag.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmag.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmag.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmag.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        RoModel roModel1 =new RoModel();

        roModel1.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmag.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel1.setModelName("AQUAVITA MAGIC");
        roModel1.setModelCapacity("12 LTR STORAGE CAPACITY");
        roModel1.setModelPrice("Rs 14990");
        roModel1.setUid(firebaseDatabase.child("Ro").push().getKey());
        roModel1.setOrderPosition(2);
        roModel1.setRoPics(pics1);
        roModel1.setDescription("RO + UF + MINERALS + TDS CONTROLLER \n 12 LTR STORAGE CAPACITY \n FULL AUTOMATIC OPERATION WITH AUTO ON & AUTO OFF. \n WATER LEVEL INDICATOR. \nFOOD GRADE BODY,TRANSPARENT ABS PLASTIC CONSTRUCTION");
        roModel1.setUsp("Only UV water Purifier with transparent detachable tank");
        roModel1.setInstallation("Wall Mountable/Table-Top");
        roModel1.setTechnology("UV+UF");
        roModel1.setPurificationCapacity("1 litre/minute or 60L/hr");
        roModel1.setMaxDutyCycle("120 litre/day");
        roModel1.setModelCapacity("10 litres tank");
        roModel1.setWeight("6.1 Kg");



        roModels.add(roModel1);
        firebaseDatabase.child("Ro").child(roModel1.getUid()).setValue(roModel1);

        ArrayList<String> pics2=new ArrayList<>();

        pics2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");


        RoModel roModel2 =new RoModel();

        roModel2.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel2.setModelName("AQUAVITA EXPERT");
        roModel2.setModelCapacity("10 LTR STORAGE CAPACITY");
        roModel2.setModelPrice("Rs 14990");
        roModel2.setUid(firebaseDatabase.child("Ro").push().getKey());
        roModel2.setOrderPosition(3);
        roModel2.setRoPics(pics2);
        roModel2.setDescription("RO + UF + MINERALS + TDS CONTROLLER \n 12 LTR STORAGE CAPACITY \n FULL AUTOMATIC OPERATION WITH AUTO ON & AUTO OFF. \n WATER LEVEL INDICATOR. \nFOOD GRADE BODY,TRANSPARENT ABS PLASTIC CONSTRUCTION");
        roModel2.setUsp("Only UV water Purifier with transparent detachable tank");
        roModel2.setInstallation("Wall Mountable/Table-Top");
        roModel2.setTechnology("UV+UF");
        roModel2.setPurificationCapacity("1 litre/minute or 60L/hr");
        roModel2.setMaxDutyCycle("120 litre/day");
        roModel2.setModelCapacity("10 litres tank");
        roModel2.setWeight("6.1 Kg");



        roModels.add(roModel2);
        firebaseDatabase.child("Ro").child(roModel2.getUid()).setValue(roModel2);


        ArrayList<String> pics3=new ArrayList<>();

        pics3.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics3.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics3.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics3.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");


        RoModel roModel3 =new RoModel();

        roModel3.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flexp.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel3.setModelName("AQUAVITA EXPERT +");
        roModel3.setModelCapacity("12 LTR STORAGE CAPACITY");
        roModel3.setModelPrice("Rs 16990");
        roModel3.setUid(firebaseDatabase.child("Ro").push().getKey());
        roModel3.setOrderPosition(4);
        roModel3.setRoPics(pics3);
        roModel3.setDescription("RO + UF + MINERALS + TDS CONTROLLER \n 12 LTR STORAGE CAPACITY \n FULL AUTOMATIC OPERATION WITH AUTO ON & AUTO OFF. \n WATER LEVEL INDICATOR. \nFOOD GRADE BODY,TRANSPARENT ABS PLASTIC CONSTRUCTION");
        roModel3.setUsp("Only UV water Purifier with transparent detachable tank");
        roModel3.setInstallation("Wall Mountable/Table-Top");
        roModel3.setTechnology("UV+UF");
        roModel3.setPurificationCapacity("1 litre/minute or 60L/hr");
        roModel3.setMaxDutyCycle("120 litre/day");
        roModel3.setModelCapacity("10 litres tank");
        roModel3.setWeight("6.1 Kg");



        roModels.add(roModel3);
        firebaseDatabase.child("Ro").child(roModel3.getUid()).setValue(roModel3);


        ArrayList<String> pics4=new ArrayList<>();

        pics4.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmisty.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics4.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmisty.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics4.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmisty.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        pics4.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmisty.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");


        RoModel roModel4 =new RoModel();

        roModel4.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RoPics%2Flmisty.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel4.setModelName("AQUAVITA MISTY");
        roModel4.setModelCapacity("12 LTR STORAGE CAPACITY");
        roModel4.setModelPrice("Rs 18990");
        roModel4.setUid(firebaseDatabase.child("Ro").push().getKey());
        roModel4.setOrderPosition(5);
        roModel4.setRoPics(pics4);
        roModel4.setDescription("RO + UF + MINERALS + TDS CONTROLLER \n 12 LTR STORAGE CAPACITY \n FULL AUTOMATIC OPERATION WITH AUTO ON & AUTO OFF. \n WATER LEVEL INDICATOR. \nFOOD GRADE BODY,TRANSPARENT ABS PLASTIC CONSTRUCTION");
        roModel4.setUsp("Only UV water Purifier with transparent detachable tank");
        roModel4.setInstallation("Wall Mountable/Table-Top");
        roModel4.setTechnology("UV+UF");
        roModel4.setPurificationCapacity("1 litre/minute or 60L/hr");
        roModel4.setMaxDutyCycle("120 litre/day");
        roModel4.setModelCapacity("10 litres tank");
        roModel4.setWeight("6.1 Kg");



        roModels.add(roModel4);
        firebaseDatabase.child("Ro").child(roModel4.getUid()).setValue(roModel4);


        //*********************   SLIDER ITEMS *********************//


        RoModel roModel5 =new RoModel();

        // A slider record needs only picUrl, orderPosition and uid, and setUpSlider reads only the
        // picUrl.
        roModel5.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel5.setOrderPosition(1);
        roModel5.setUid(firebaseDatabase.child("Ropics").push().getKey());

        roModels.add(roModel5);

        RoModel roModel6 =new RoModel();

        roModel6.setPicUrl("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        roModel6.setOrderPosition(2);
        roModel6.setUid(firebaseDatabase.child("Ropics").push().getKey());

        roModels.add(roModel6);

    }
    @Override
    public void onItemClick(RoModel item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("modelselected", item);
        ModelDetailFragment modelDetailFragment = new ModelDetailFragment();
        modelDetailFragment.setArguments(bundle);
        FragmentManager mFragmentProductScreenAll = getFragmentManager();
        FragmentTransaction fragmentTransactionAll = mFragmentProductScreenAll.beginTransaction();
        fragmentTransactionAll.add(R.id.fragment_discover, modelDetailFragment);
        fragmentTransactionAll.addToBackStack(null);
        fragmentTransactionAll.commit();

        // commit() is asynchronous. The 80 ms delay lets the transaction run before the host
        // checks which fragment is current. The Handler is bound to the looper of the calling
        // thread, which here is the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DiscoverActivity)getActivity()).checkCurrentFragment();
            }
        }, 80);
    }
    /**
     * Same pattern as the grid load, but for the "Ropics" node: it fills roPics and then builds
     * the slider. No loading dialog is shown, a cancelled read is ignored, and without a network
     * connection the notice dialog is shown.
     */
    public void getRoPics() {
        if (Utils.isNetworkAvailable(getActivity())) {
            Query queryRef = Utils.getFirebaseDatabaseInstance().child("Ropics");
            queryRef.keepSynced(true);

            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // This is the same detached-fragment guard as in the grid load, and it keeps
                    // the slider from being built for a fragment that is gone.
                    if (getActivity() == null) return;
                    roPics.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        RoModel model = postSnapshot.getValue(RoModel.class);
                        roPics.add(model);
                    }
                    // Because the slider is built only here, it reflects one read. A second call
                    // would add slides to those already in the slider, because nothing removes
                    // them.
                    setUpSlider();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } else {
            openDialog();
        }
    }
}
