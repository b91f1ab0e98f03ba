package com.syvitro.candycamera.beautyplus.base;

import android.graphics.PointF;

/** One face point; type is its index in dlib's 68-point order. */
public class Landmark {
    private final PointF position;
    private final int type;

    public Landmark(PointF position, int type) {
        this.position = position;
        this.type = type;
    }

    public PointF getPosition() {
        return position;
    }
}
