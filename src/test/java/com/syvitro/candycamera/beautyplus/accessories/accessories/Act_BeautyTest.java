/*
 * Drives the beauty screen under Robolectric. Each test writes a photo into
 * Global.TEMP_FOLDER_NAME, points the static Glob.shareuri at it, builds Act_Beauty, and waits for
 * the detection dialog to close before it checks anything. Detection results are read from static
 * fields of Act_Beauty (faceLandPoints, mRects), so every check on them depends on that wait. An
 * editor round trip is tested by building the started intent as its own activity and clicking its
 * Done. Its result is fed back through receiveResult, and the pixels of the file named in the
 * result are then compared.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.accessories.Filter.FilterActivity;
import com.syvitro.candycamera.beautyplus.accessories.Share.ShareNewActivity;
import com.syvitro.candycamera.beautyplus.base.Global;
import com.syvitro.candycamera.beautyplus.base.ResizeImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** The beauty screen on a 768 px wide display, opened on a photo in the temp folder as Act_Option leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w384dp-h640dp-xhdpi")
public class Act_BeautyTest {
    /**
     * Replaces any copy left by an earlier test under the same fixed name. mkdirs is needed
     * because the folder may be missing, for example after backClearsTheTempFolderAndStartsOver
     * has removed it.
     */
    private static File face() throws Exception {
        File file = new File(Global.TEMP_FOLDER_NAME, "face.png");
        file.getParentFile().mkdirs();
        Files.copy(new File("fixtures/astronaut.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** A colour gradient: no face in it. */
    private static File gradient() throws Exception {
        // At 256 x 256 each channel takes every value 0..255 once along its axis: red rises with
        // x, green with y, and blue falls with x. For example, pixel (10, 20) is rgb(10, 20, 245).
        Bitmap bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                bitmap.setPixel(x, y, Color.rgb(x, y, 255 - x));
            }
        }
        File file = new File(Global.TEMP_FOLDER_NAME, "gradient.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * With no active network info the app sees no connection, so tool clicks start their screen at
     * once instead of waiting on the interstitial, as the last test shows.
     */
    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Act_Beauty takes its photo from the static Glob.shareuri, so the path must be set before the
     * activity is built. setup() then runs the activity through create, start and resume.
     */
    private static Act_Beauty open(File photo) {
        Glob.shareuri = photo.getPath();
        return Robolectric.buildActivity(Act_Beauty.class).setup().get();
    }

    /** Lets the detection task's thread finish and its results reach the main thread. */
    private static void waitForDetection() throws InterruptedException {
        // Polls for up to 60 s. Detection runs off the main thread, so the main looper must be
        // idled again and again for its completion, which closes the dialog, to be delivered. The
        // 20 ms sleep gives that thread time to work between idles.
        long end = System.currentTimeMillis() + 60000;
        while (ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            assertTrue("face detection timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static PointF point(int index) {
        // Indexes into the 68-point landmark layout. faceLandPoints is static, so it holds
        // whatever the latest detection found.
        return Act_Beauty.faceLandPoints.get(index).getPosition();
    }

    private static Intent started(ShadowActivity shadow, Class<?> activity) {
        // If nothing was started, getComponent fails on the null intent. Otherwise it checks the
        // target class and returns the intent for further checks.
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The beauty screen finds the face's 68 points in the photo, showing a progress dialog meanwhile. */
    @Test
    public void detectsTheFaceBehindAProgressDialog() throws Exception {
        Act_Beauty activity = open(face());
        // The photo is scaled to the display width: w384dp at xhdpi (2x) gives 768 px.
        assertEquals(768, activity.myBitmaps.getWidth());
        assertEquals("Detecting Face...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        waitForDetection();
        assertEquals(68, Act_Beauty.faceLandPoints.size());
        // The face box must lie within the 768 px image. Points 30, 36, 45 and 57 (nose tip, the
        // two outer eye corners, lower lip) must all fall inside it.
        assertTrue(Act_Beauty.mRects.left >= 0 && Act_Beauty.mRects.top >= 0);
        assertTrue(Act_Beauty.mRects.right <= 768 && Act_Beauty.mRects.bottom <= 768);
        for (int i : new int[]{30, 36, 45, 57}) {
            assertTrue(Act_Beauty.mRects.contains((int) point(i).x, (int) point(i).y));
        }
        // Each eye list holds six points. The left one runs from 36 to 41 and the right one from
        // 42 to 47, so index 5 of the right eye is point 47.
        assertEquals(6, activity.pointLeftEye.size());
        assertEquals(point(36), activity.pointLeftEye.get(0).getPosition());
        assertEquals(point(47), activity.pointRightEye.get(5).getPosition());
        // Guards against a mirrored point list: point 36 must lie left of point 45 in image
        // coordinates.
        assertTrue(point(36).x < point(45).x);
    }

    /** A photo without a face, and an editor opened on it leaves the image as it is. */
    @Test
    public void noFaceShowsAToastAndEditorsChangeNothing() throws Exception {
        // Offline, so the eye button below starts its editor at once, without an ad wait.
        goOffline();
        Act_Beauty activity = open(gradient());
        waitForDetection();
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertTrue(Act_Beauty.faceLandPoints.isEmpty());

        activity.findViewById(R.id.linMainEye).performClick();
        // Clearing toasts here means the next assertion passes only if the editor shows the
        // message itself.
        ShadowToast.reset();
        Act_Beauty_Eye editor = Robolectric.buildActivity(Act_Beauty_Eye.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        ((SeekBar) editor.findViewById(R.id.seekbarStrength)).setProgress(100);
        editor.findViewById(R.id.linearDone).performClick();
        // With no face, Done still finishes, but with code 0 rather than the eye editor's 100 used
        // in the next test.
        assertTrue(editor.isFinishing());
        assertEquals(0, shadowOf(editor).getResultCode());
    }

    /**
     * Each editor, from its button through its Done back into the beauty screen. (Robolectric's
     * MediaStore.getBitmap gives a placeholder bitmap, so the edit is read from the returned file.)
     */
    @Test
    public void editorsReturnTheirEditToTheBeautyScreen() throws Exception {
        goOffline();
        Act_Beauty activity = open(face());
        waitForDetection();
        // The midpoint of 51 and 62 (outer and inner edge of the upper lip) falls in the lip. The
        // midpoint of jaw point 2 and nose point 31 falls on the cheek.
        PointF lip = new PointF((point(51).x + point(62).x) / 2, (point(51).y + point(62).y) / 2);
        PointF cheek = new PointF((point(2).x + point(31).x) / 2, (point(2).y + point(31).y) / 2);
        // Each row holds the button id, the editor class, the code used as both request and
        // result, the Options value expected under "isBlushChecked" (null for editors not given
        // one), and a point whose pixels must change.
        Object[][] editors = {
                {R.id.linMainColor, Act_Beauty_Lip.class, 200, Act_Beauty.Options.LIPCOLOR, lip},
                {R.id.linMainBlush, Act_Beauty_Lip.class, 200, Act_Beauty.Options.BLUSH, cheek},
                {R.id.linMainFoundation, Act_Beauty_Lip.class, 200, Act_Beauty.Options.FOUNDATION, point(29)},
                {R.id.linMainEye, Act_Beauty_Eye.class, 100, null, point(37)},
                {R.id.linMainWhiten, Act_Beauty_White.class, 500, null, point(29)},
        };
        for (Object[] editor : editors) {
            // The current image is reread each round, so each editor is measured against the
            // previous editor's output.
            Bitmap before = new ResizeImage().getScaledBitmap(activity.strBitmapPath, 768);
            activity.findViewById((Integer) editor[0]).performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(((Class<?>) editor[1]).getName(), request.intent.getComponent().getClassName());
            assertEquals(activity.strBitmapPath, request.intent.getStringExtra("imagePath"));
            assertEquals(editor[3], request.intent.getSerializableExtra("isBlushChecked"));

            // Casting to Act_Beauty_Editor lets the same seekbar and Done ids drive all three
            // editor classes.
            Act_Beauty_Editor screen = (Act_Beauty_Editor) Robolectric.buildActivity((Class<Act_Beauty_Editor>) editor[1], request.intent).setup().get();
            ((SeekBar) screen.findViewById(R.id.seekbarStrength)).setProgress(100);
            screen.findViewById(R.id.linearDone).performClick();
            int code = (Integer) editor[2];
            // One code serves both ways: for example, 200 for all three Act_Beauty_Lip modes.
            // receiveResult then hands it to Act_Beauty's onActivityResult.
            assertEquals(code, request.requestCode);
            assertEquals(code, shadowOf(screen).getResultCode());
            shadowOf(activity).receiveResult(request.intent, code, shadowOf(screen).getResultIntent());

            String result = shadowOf(screen).getResultIntent().getData().getPath();
            // The beauty screen must adopt the returned file as its current image.
            assertEquals(result, activity.strBitmapPath);
            assertNotNull(activity.myBitmaps);
            Bitmap after = BitmapFactory.decodeFile(result);
            PointF inside = (PointF) editor[4];
            // Counts the changed pixels in the 5 x 5 = 25 block around the point. The assertion
            // below needs more than 12, that is, a majority.
            int changed = 0;
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    int x = Math.round(inside.x) + dx;
                    int y = Math.round(inside.y) + dy;
                    changed += before.getPixel(x, y) != after.getPixel(x, y) ? 1 : 0;
                }
            }
            assertTrue(editor[1] + " " + editor[3] + " changed " + changed, changed > 12);
            // The points (3,3) and (760,760) lie away from the face and must keep their colour, so
            // each edit stays local.
            assertEquals(before.getPixel(3, 3), after.getPixel(3, 3));
            assertEquals(before.getPixel(760, 760), after.getPixel(760, 760));
        }
    }

    /** Done leads to the filters; mono then save makes a grey copy under Pictures and opens the share screen on it. */
    @Test
    public void doneFiltersSavesAndShares() throws Exception {
        goOffline();
        File photo = gradient();
        Act_Beauty activity = open(photo);
        waitForDetection();
        // No edit was made, so Done must pass the original temp photo's path to the filters.
        activity.findViewById(R.id.linMainDone).performClick();
        Intent intent = started(shadowOf(activity), FilterActivity.class);
        assertEquals(photo.getPath(), intent.getStringExtra("imagePath"));

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        filter.findViewById(R.id.txtFilterMono).performClick();
        filter.findViewById(R.id.ivFilterSave).performClick();
        // Saving repoints Glob.shareuri at the new file, which is how the test finds it.
        File saved = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Glob.Edit_Folder_name), saved.getParentFile());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // Samples the anti-diagonal (i, 255 - i) every 15 px, where the source is rgb(i, 255 - i,
        // 255 - i), for example (30, 225, 225) at i = 30. A grey result needs all three channels
        // equal within 3.
        for (int i = 0; i < 256; i += 15) {
            int color = bitmap.getPixel(i, 255 - i);
            assertTrue(Math.abs(Color.red(color) - Color.green(color)) <= 3 && Math.abs(Color.green(color) - Color.blue(color)) <= 3);
        }
        intent = started(shadowOf(filter), ShareNewActivity.class);
        ShareNewActivity share = Robolectric.buildActivity(ShareNewActivity.class, intent).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.finalimg)).getDrawable());
    }

    /** Back empties the temp folder and returns to the start screen. */
    @Test
    public void backClearsTheTempFolderAndStartsOver() throws Exception {
        Act_Beauty activity = open(gradient());
        waitForDetection();
        // Puts a file in the temp folder, so the check below shows the folder itself was deleted,
        // contents included.
        Files.write(new File(Global.TEMP_FOLDER_NAME, "temp.png").toPath(), new byte[]{1});
        // Serves a cursor with no rows for the external images URI, so any media store lookup made
        // during back finds nothing.
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return false;  // the media store has no row for these files
            }

            @Override
            public void close() {
            }
        });
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(new File(Global.TEMP_FOLDER_NAME).exists());
        started(shadowOf(activity), Act_Option.class);
    }

    /**
     * Ad pacing, on the blur tool (opened with "imagePath", request 400): online, every second tool click waits
     * on the interstitial (no fill here); offline, each acts at once.
     */
    @Test
    public void onlineEverySecondClickWaitsOnTheAd() throws Exception {
        Act_Beauty activity = open(gradient());
        waitForDetection();
        ShadowActivity shadow = shadowOf(activity);
        View blur = activity.findViewById(R.id.linMainBlur1);
        // Still online here. The first tool click starts the blur screen at once.
        blur.performClick();
        started(shadow, Act_Beauty_Blur.class);
        // The same launch is also recorded as a for-result start, and this is where its request
        // code is checked.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(400, request.requestCode);
        assertEquals(Glob.shareuri, request.intent.getStringExtra("imagePath"));
        // The second click starts nothing yet and shows a progress dialog while the interstitial
        // loads.
        blur.performClick();
        assertNull(shadow.getNextStartedActivity());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Idling runs the ad stub's posted no-fill answer, after which the blur screen starts.
        shadowOf(Looper.getMainLooper()).idle();
        started(shadow, Act_Beauty_Blur.class);
        // The dialog stays up after that start and is gone once 1.5 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(progress.isShowing());

        goOffline();
        // Offline, two clicks in a row both start the tool, with no pacing between them.
        blur.performClick();
        blur.performClick();
        started(shadow, Act_Beauty_Blur.class);
        started(shadow, Act_Beauty_Blur.class);
    }
}
