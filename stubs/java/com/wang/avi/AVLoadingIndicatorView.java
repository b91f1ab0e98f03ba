/*
 * Stand-in (stubs/) for the loading-indicator library com.wang.avi, which no registry serves: a plain View
 * (its look comes from the layout's background) that smoothToShow() makes visible.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
    }
}
