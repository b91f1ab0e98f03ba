/*
 * Each strength change draws the face outline over a fresh copy with a blurred translucent fill;
 * Done returns result code 500.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.syvitro.candycamera.beautyplus.R;

/** Lightens the skin inside the face outline. */
public class Act_Beauty_White extends Act_Beauty_Editor {
    public Act_Beauty_White() {
        super(500);
    }

    @Override
    protected void applyEffect(Bitmap bitmap, float strength) {
        // Full strength gives 40% opacity.
        new Canvas(bitmap).drawPath(faceOutline(), softPaint(R.color.whiten_color, 0.4f * strength, faceWidth() / 25));
    }
}
