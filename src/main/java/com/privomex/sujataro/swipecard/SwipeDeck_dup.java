package com.privomex.sujataro.swipecard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second deck laid under the first.
 */
public class SwipeDeck_dup extends SwipeDeck {

    public SwipeDeck_dup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
