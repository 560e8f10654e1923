// Stand-in for the Sequent animation library (not served here): animates the children of a view
// group one after another (or the view itself when it has none) with a real rotate-in animation.
package com.fujiyuu75.sequent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

public class Sequent {
    private static final int DURATION = 300, DELAY = 100;
    private final View origin;

    private Sequent(View origin) {
        this.origin = origin;
    }

    public static Sequent origin(View view) {
        return new Sequent(view);
    }

    public Sequent anim(Context context, Animation animation) {
        return this;
    }

    public void start() {
        if (!(origin instanceof ViewGroup) || ((ViewGroup) origin).getChildCount() == 0) {
            rotateIn(origin, 0);
            return;
        }
        ViewGroup group = (ViewGroup) origin;
        for (int i = 0; i < group.getChildCount(); i++) rotateIn(group.getChildAt(i), i * DELAY);
    }

    private static void rotateIn(View view, long delay) {
        RotateAnimation rotate = new RotateAnimation(-200, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(DURATION);
        rotate.setStartOffset(delay);
        view.startAnimation(rotate);
    }
}
