package com.syvitro.candycamera.beautyplus.accessories.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An ImageViewTouch whose owner paints on the shown bitmap through its touch listener. The view zooms and
 * pans only in IMAGE mode; in DRAW mode it leaves touches to the owner.
 */
public class ImageViewTouchAndDraw extends ImageViewTouch {
    public enum TouchMode {
        IMAGE, DRAW
    }

    private TouchMode touchMode = TouchMode.DRAW;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(TouchMode mode) {
        touchMode = mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchMode == TouchMode.IMAGE && super.onTouchEvent(event);
    }
}
