/*
 * Drives the blur brush. The fixture is opened by path, and the test scales its own copy to the
 * display width as the reference. Strokes are painted on the top image view, and the test decodes
 * the file named in Done's result. Stroke ends are mapped through the top view's image matrix so
 * they land on chosen bitmap pixels however the image is fitted. Pixel checks use a summed RGB
 * distance with small tolerances.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.base.Global;
import com.syvitro.candycamera.beautyplus.base.ResizeImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The blur brush, opened as Act_Beauty opens it: "imagePath" for request 400. Offline, so each click acts at once. */
@RunWith(RobolectricTestRunner.class)
public class Act_Beauty_BlurTest {
    private Act_Beauty_Blur activity;
    private Bitmap original;
    private ImageView top;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String path = new File("fixtures/astronaut.png").getAbsolutePath();
        activity = Robolectric.buildActivity(Act_Beauty_Blur.class,
                new Intent(context, Act_Beauty_Blur.class).putExtra("imagePath", path)).setup().get();
        // Runs anything posted during setup, such as the ad stub's no-fill answer, before the test
        // starts clicking.
        shadowOf(Looper.getMainLooper()).idle();
        top = activity.findViewById(R.id.blurView2);
        // Scaled to the same display width as the screen's image, so its pixel coordinates line up
        // with the returned bitmap.
        original = new ResizeImage().getScaledBitmap(path, top.getResources().getDisplayMetrics().widthPixels);
    }

    /** A horizontal stroke through the middle of the image, in view coordinates. */
    private void stroke() {
        // Runs from 30% to 70% of the width along the middle row. For a 768 px image that is x
        // 230.4 to 537.6.
        float[] from = {original.getWidth() * 0.3f, original.getHeight() / 2f};
        float[] to = {original.getWidth() * 0.7f, original.getHeight() / 2f};
        Matrix matrix = top.getImageMatrix();
        matrix.mapPoints(from);
        matrix.mapPoints(to);
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // Ten equal moves with event times 1..10 ms, so the brush passes through points between
        // the two ends.
        for (int i = 1; i <= 10; i++) {
            float x = from[0] + (to[0] - from[0]) * i / 10;
            top.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, x, from[1], 0));
        }
        top.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    private Bitmap done(int resultCode) {
        activity.findViewById(R.id.linearDone).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // Painting gives the request code (400) back as the result code. The untouched test
        // expects 0.
        assertEquals(resultCode, shadow.getResultCode());
        return BitmapFactory.decodeFile(shadow.getResultIntent().getData().getPath());
    }

    /**
     * Sums the absolute channel differences, so the range is 0 to 765. Alpha is ignored.
     */
    private static int distance(int color, int other) {
        return Math.abs(Color.red(color) - Color.red(other)) + Math.abs(Color.green(color) - Color.green(other))
                + Math.abs(Color.blue(color) - Color.blue(other));
    }

    @Test
    public void strokeRevealsBlurAtTheSliderRadius() {
        activity.blurSeekBar.setProgress(8);
        // Calls onStopTrackingTouch as the end of a drag would, since setProgress fires only
        // onProgressChanged.
        activity.onStopTrackingTouch(activity.blurSeekBar);
        activity.findViewById(R.id.linMainBlur).performClick();
        stroke();
        Bitmap result = done(400);
        assertEquals(new File(Global.TEMP_FOLDER_NAME, "temp.png").getPath(), shadowOf(activity).getResultIntent().getData().getPath());
        int x = original.getWidth() / 2;
        int y = original.getHeight() / 2;
        int blurred = result.getPixel(x, y);
        // The centre must match a radius-8 blur within 6, yet differ by more than 20 from both the
        // original and a radius-70 blur. This ties the brush strength to the slider value.
        assertTrue(distance(blurred, activity.fastblur(original, 8).getPixel(x, y)) <= 6);
        assertTrue(distance(blurred, original.getPixel(x, y)) > 20);
        assertTrue(distance(blurred, activity.fastblur(original, 70).getPixel(x, y)) > 20);
        // Row 5 lies far from the stroke at mid-height and must be unchanged.
        assertEquals(original.getPixel(x, 5), result.getPixel(x, 5));
    }

    @Test
    public void eraseBringsBackTheOriginal() {
        stroke();
        activity.findViewById(R.id.linEraseBlur).performClick();
        stroke();
        Bitmap result = done(400);
        int x = original.getWidth() / 2;
        int y = original.getHeight() / 2;
        // Erasing along the same path brings the centre back to within 6 of the original.
        assertTrue(distance(result.getPixel(x, y), original.getPixel(x, y)) <= 6);
    }

    @Test
    public void zoomMovesBothLayersAndPaintsNothing() {
        ImageView bottom = activity.findViewById(R.id.blurView1);
        Matrix before = new Matrix(top.getImageMatrix());
        activity.findViewById(R.id.linBlurZoom).performClick();
        // Zoom mode hides the strength slider. The same stroke then moves the image instead of
        // painting.
        assertEquals(View.GONE, activity.blurSeekBar.getVisibility());
        stroke();
        assertNotEquals(before, top.getImageMatrix());
        // Both layers must share one matrix, or the blurred and sharp images would drift apart.
        assertEquals(top.getImageMatrix(), bottom.getImageMatrix());
        Bitmap result = done(400);
        int[] expected = new int[original.getWidth()];
        int[] actual = new int[original.getWidth()];
        // The row the stroke ran along must match the original exactly, so zoom painted nothing.
        original.getPixels(expected, 0, expected.length, 0, original.getHeight() / 2, expected.length, 1);
        result.getPixels(actual, 0, actual.length, 0, original.getHeight() / 2, actual.length, 1);
        assertArrayEquals(expected, actual);
    }

    @Test
    public void untouchedDoneAndBackReturnZero() {
        String path = activity.bitmapPath;
        activity.findViewById(R.id.linearDone).performClick();
        // Done without painting still returns a result intent, with code 0 and the untouched path.
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(new File(path)), shadowOf(activity).getResultIntent().getData());

        // A second instance built from the same intent checks that back also finishes with 0.
        Act_Beauty_Blur other = Robolectric.buildActivity(Act_Beauty_Blur.class, activity.getIntent()).setup().get();
        other.findViewById(R.id.iv_back_filter).performClick();
        assertTrue(other.isFinishing());
        assertEquals(0, shadowOf(other).getResultCode());
    }
}
