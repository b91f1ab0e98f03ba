package com.syvitro.candycamera.beautyplus;

import android.graphics.Point;

import java.util.ArrayList;

public class FaceLandmark {
    /** The points of the face detected last. */
    public static ArrayList<Point> mLandmarkPoints = new ArrayList<Point>();
}
