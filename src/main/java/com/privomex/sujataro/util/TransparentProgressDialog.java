/*
 * Shows a dialog that cannot be cancelled and holds an image that spins while the dialog is on
 * screen. The constructor builds a RelativeLayout with two stacked ImageViews, sized by the screen
 * density bucket, and show() starts an endless rotation on the one that has the image.
 */
package com.privomex.sujataro.util;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privomex.sujataro.R;

public class TransparentProgressDialog extends Dialog {

    private ImageView iv;
    private ImageView iv1;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        // The style comes from app resources, and the window is centred horizontally.
        super(context, R.style.TransparentProgressDialog);
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(wlmp);
        setTitle(null);
        setCancelable(false);
        setOnCancelListener(null);
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = null;

        // Each density bucket passes its own number through Utils.pxToDp; a density outside the
        // listed buckets, such as 420 dpi, leaves params null and falls back to 350 below.
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 550), Utils.pxToDp(context, 550));
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 350), Utils.pxToDp(context, 350));
                break;
            case DisplayMetrics.DENSITY_HIGH:
                params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 250), Utils.pxToDp(context, 250));

                break;
            case DisplayMetrics.DENSITY_XHIGH:
                params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 350), Utils.pxToDp(context, 350));

                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 550), Utils.pxToDp(context, 550));
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 600), Utils.pxToDp(context, 600));
                break;
        }

        if (params == null) {
            params = new RelativeLayout.LayoutParams(Utils.pxToDp(context, 350), Utils.pxToDp(context, 350));
        }

        iv = new ImageView(context);
        iv.setImageResource(resourceIdOfImage);

        // Has no image set; because it is added first, it sits under iv.
        iv1 = new ImageView(context);

        layout.addView(iv1, params);
        layout.addView(iv, params);

        // The same params object sizes both images and the layout itself.
        addContentView(layout, params);
    }

    @Override
    public void show() {
        // The rotation is set up only after the window is shown.
        super.show();
        try {
            // The pivot is halfway across the parent on both axes; one turn every 1500 ms with a
            // linear interpolator gives a steady speed, repeated without end.
            RotateAnimation anim = new RotateAnimation(0.0f, 360f, Animation.RELATIVE_TO_PARENT, .5f, Animation.RELATIVE_TO_PARENT, .5f);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1500);
            iv.setAnimation(anim);
            iv.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
