package com.syvitro.candycamera.beautyplus.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ResizeImage {
    /** Decodes the file and scales it to the given width, keeping its aspect ratio. */
    public Bitmap getScaledBitmap(String path, int width) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
