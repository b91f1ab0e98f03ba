/*
 * Replacement (stubs/) for the face library com.tzutalin.dlib, which no registry serves: detects faces and
 * their 68 landmarks by handing the pixels to Debian's dlib through the JNI library built from
 * stubs/cpp/dlib_jni.cpp (its path comes from the system property dlib.jni).
 */
package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;
import java.util.ArrayList;
import java.util.List;

public class PeopleDet {
    static {  // each Robolectric sandbox has its own class loader; a JVM lets one loader own a given .so path
        String so = System.getProperty("dlib.jni");
        try {
            System.load(so);
        } catch (UnsatisfiedLinkError e) {
            if (!String.valueOf(e.getMessage()).contains("already loaded in another classloader")) throw e;
            try {
                java.nio.file.Path tmp = java.nio.file.Files.createTempFile("dlibjni", ".so");
                java.nio.file.Files.copy(java.nio.file.Paths.get(so), tmp, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                tmp.toFile().deleteOnExit();
                System.load(tmp.toString());
            } catch (java.io.IOException io) { throw new UnsatisfiedLinkError(io.toString()); }
        }
    }

    /** per face 140 ints: L,T,R,B, x0,y0 .. x67,y67 */
    private static native int[] detect(int[] argb, int w, int h, String modelPath);

    public List<VisionDetRet> detBitmapFace(Bitmap bmp, String modelPath) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        int[] r = detect(px, w, h, modelPath);
        List<VisionDetRet> out = new ArrayList<>();
        for (int o = 0; o + 140 <= r.length; o += 140) {
            ArrayList<Point> pts = new ArrayList<>(68);
            for (int i = 0; i < 68; i++) pts.add(new Point(r[o + 4 + 2 * i], r[o + 5 + 2 * i]));
            out.add(new VisionDetRet(r[o], r[o + 1], r[o + 2], r[o + 3], pts));
        }
        return out;
    }
}
