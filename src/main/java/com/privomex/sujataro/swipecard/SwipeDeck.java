/*
 * Slides the deck's last child sideways by the deck's width, then removes it when the animation
 * ends. The left and right methods differ only in the sign of the offset they pass to
 * swipeTopCard.
 */
package com.privomex.sujataro.swipecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A stack of cards: the top card (the last child) is swiped off to the left or to the right.
 */
public class SwipeDeck extends FrameLayout {

    public SwipeDeck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void swipeTopCardLeft(int duration, boolean keep) {
        swipeTopCard(-getWidth(), duration);
    }

    public void swipeTopCardRight(int duration, boolean keep) {
        swipeTopCard(getWidth(), duration);
    }

    private void swipeTopCard(int x, int duration) {
        // With no children there is nothing to swipe, so the call returns without animating.
        if (getChildCount() == 0) return;
        final View card = getChildAt(getChildCount() - 1);
        card.animate().translationX(x).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The card is removed only at the end of the animation, so it remains the last
                // child while it slides. A second swipe started during that time picks the same
                // card.
                removeView(card);
            }
        });
    }
}
