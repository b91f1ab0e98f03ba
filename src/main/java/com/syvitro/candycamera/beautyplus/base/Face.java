package com.syvitro.candycamera.beautyplus.base;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A face's landmarks in dlib's 68-point order: jaw 0-16, brows 17-26, nose 27-35, eyes 36-41 and 42-47,
 * mouth 48-67. The lists are copies, so they outlive a clear of the source list; fewer than 68 points
 * make them throw IndexOutOfBoundsException.
 */
public class Face {
    private final List<Landmark> landmarks;
    private final int[] rect;

    public Face(List<Landmark> landmarks, int[] rect) {
        this.landmarks = landmarks;
        this.rect = rect;
    }

    private List<Landmark> points(int from, int to) {
        return new ArrayList<Landmark>(landmarks.subList(from, to + 1));
    }

    public List<Landmark> getLeftEyeLandmarks() {
        return points(36, 41);
    }

    public List<Landmark> getRightEyeLandmarks() {
        return points(42, 47);
    }

    /** Jaw line from the left ear to just before the chin. */
    public List<Landmark> getLeftSlimLandmarks() {
        return points(0, 7);
    }

    /** Jaw line from just after the chin to the right ear. */
    public List<Landmark> getRightSlimLandmarks() {
        return points(9, 16);
    }

    public Rect getFaceRect() {
        return new Rect(rect[0], rect[1], rect[2], rect[3]);
    }
}
