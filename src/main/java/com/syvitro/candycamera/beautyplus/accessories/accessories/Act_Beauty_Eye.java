/*
 * Finds each eye's centre as the mean of its six landmarks and sets a radius of twice the farthest
 * landmark's distance. It clips that square to the bitmap and remaps its pixels with a radial warp
 * read from an untouched copy. Both eyes are warped in place on the same bitmap, left first.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.graphics.Bitmap;

import com.syvitro.candycamera.beautyplus.base.Face;
import com.syvitro.candycamera.beautyplus.base.Landmark;

import java.util.List;

/** Enlarges both eyes. */
public class Act_Beauty_Eye extends Act_Beauty_Editor {
    public Act_Beauty_Eye() {
        super(100);
    }

    @Override
    protected void applyEffect(Bitmap bitmap, float strength) {
        Face face = new Face(landmarks, Act_Beauty.mFaceRects);
        enlarge(bitmap, face.getLeftEyeLandmarks(), strength);
        enlarge(bitmap, face.getRightEyeLandmarks(), strength);
    }

    /**
     * A magnifying warp over a disc twice the eye's size: a pixel at distance d from the eye's centre takes
     * the colour at distance d * (1 - k * (1 - d² / R²)), so the centre grows most and the rim not at all.
     */
    private void enlarge(Bitmap bitmap, List<Landmark> eye, float strength) {
        float centerX = 0;
        float centerY = 0;
        for (Landmark landmark : eye) {
            // Each term is divided by the count as it is added, giving the mean position.
            centerX += landmark.getPosition().x / eye.size();
            centerY += landmark.getPosition().y / eye.size();
        }
        float radius = 0;
        for (Landmark landmark : eye) {
            radius = Math.max(radius, 2 * (float) Math.hypot(landmark.getPosition().x - centerX, landmark.getPosition().y - centerY));
        }
        int left = Math.max(0, (int) (centerX - radius));
        int top = Math.max(0, (int) (centerY - radius));
        // The +1 makes the right and bottom edges inclusive; clamping to the bitmap can leave a
        // zero or negative size when the eye lies outside it, which the check below skips.
        int width = Math.min(bitmap.getWidth(), (int) (centerX + radius) + 1) - left;
        int height = Math.min(bitmap.getHeight(), (int) (centerY + radius) + 1) - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] source = new int[width * height];
        bitmap.getPixels(source, 0, width, left, top, width, height);
        // Pixels outside the disc keep their value, and every lookup reads source, so moved pixels
        // never feed later ones.
        int[] result = source.clone();
        float k = 0.4f * strength;
        float radius2 = radius * radius;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = left + x - centerX;
                float dy = top + y - centerY;
                float distance2 = dx * dx + dy * dy;
                if (distance2 < radius2) {
                    // At full strength k is 0.4: the centre samples at 0.6 of its distance (about
                    // 1.67x enlargement), halfway out at 1 - 0.4 * 0.75 = 0.7, and at the rim at
                    // 1.
                    float scale = 1 - k * (1 - distance2 / radius2);
                    int sourceX = Math.round(centerX + dx * scale) - left;
                    int sourceY = Math.round(centerY + dy * scale) - top;
                    result[y * width + x] = source[sourceY * width + sourceX];
                }
            }
        }
        bitmap.setPixels(result, 0, width, left, top, width, height);
    }
}
