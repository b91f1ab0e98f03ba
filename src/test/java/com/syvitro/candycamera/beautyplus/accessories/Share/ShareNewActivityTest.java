/*
 * Robolectric tests that press ShareNewActivity's buttons and check the intents it starts. Setup
 * copies a fixture PNG to Pictures/IMG_1.png under the external storage root, keeps its bytes,
 * points Glob.shareuri at it and only then builds the activity. The click helper pops the next
 * started intent from the shadow activity. The read helper opens a stream URI through the content
 * resolver so shared bytes can be compared with the original.
 */
package com.syvitro.candycamera.beautyplus.accessories.Share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.accessories.accessories.Act_Option;
import com.syvitro.candycamera.beautyplus.base.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The share screen, on a photo saved under Pictures as the filter screen leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ShareNewActivityTest {
    private ShareNewActivity activity;
    /**
     * The fixture's bytes as copied, the reference every shared stream is compared against.
     */
    private byte[] image;

    @Before
    public void open() throws Exception {
        // A device has one external storage; Robolectric gives each test its own, while Global keeps the first.
        ShadowEnvironment.setExternalStorageDirectory(new File(Global.TEMP_FOLDER_NAME).getParentFile().toPath());
        // After the line above, the parent of the temp folder is the storage root, so the photo
        // lands in its Pictures folder.
        File photo = new File(Global.TEMP_FOLDER_NAME).getParentFile().toPath().resolve("Pictures/IMG_1.png").toFile();
        photo.getParentFile().mkdirs();
        Files.copy(new File("fixtures/astronaut.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        image = Files.readAllBytes(photo.toPath());
        Glob.shareuri = photo.getPath();
        // setup() runs the create, start and resume steps.
        activity = Robolectric.buildActivity(ShareNewActivity.class).setup().get();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /** Tapping the preview opens it full screen; the banner container stays empty when no ad fills. */
    @Test
    public void previewTapShowsTheImageFullScreen() {
        // Runs posted main-looper work first, so a late ad callback would show up in the child
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.facebook_native_banner_ad_container)).getChildCount());
        activity.findViewById(R.id.finalimg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.iv_image)).getDrawable());
    }

    /** WhatsApp, Facebook and Instagram: a temp copy through the FileProvider, to the app's package; without the app, a toast. */
    @Test
    public void appsGetACopyThroughTheFileProvider() throws Exception {
        // Each row holds the button ID, the expected target package and the expected toast when
        // the app is missing.
        Object[][] apps = {
                {R.id.iv_whatsapp, "com.whatsapp", "WhatsApp doesn't installed"},
                {R.id.iv_facebook, "com.facebook.katana", "Facebook doesn't installed"},
                {R.id.iv_instragram, "com.instagram.android", "Instragram doesn't installed"},
        };
        for (Object[] app : apps) {
            // With resolution checks off, the shadow records the intent even though no app is
            // installed.
            shadowOf(activity.getApplication()).checkActivities(false);
            Intent intent = click((Integer) app[0]);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(app[1], intent.getPackage());
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // The authority is the app's package plus .fileprovider, and the bytes read through it
            // must equal the original.
            assertEquals("com.syvitro.candycamera.beautyplus.fileprovider", uri.getAuthority());
            assertArrayEquals(image, read(uri));

            // With checks on, no activity resolves the intent, and the screen is expected to
            // answer with the toast instead.
            shadowOf(activity.getApplication()).checkActivities(true);
            activity.findViewById((Integer) app[0]).performClick();
            assertEquals(app[2], ShadowToast.getTextOfLatestToast());
        }
    }

    /** Twitter gets the file itself; More offers a chooser. */
    @Test
    public void twitterGetsTheFileAndMoreAChooser() throws Exception {
        Intent twitter = click(R.id.iv_twitter);
        assertEquals("com.twitter.android", twitter.getPackage());
        assertEquals(Uri.fromFile(new File(Glob.shareuri)), twitter.getParcelableExtra(Intent.EXTRA_STREAM));

        Intent chooser = click(R.id.iv_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(image, read((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    /** Back and home start the start screen in a cleared task. */
    @Test
    public void backAndHomeStartOverInAClearedTask() {
        for (int id : new int[]{R.id.Iv_back_save, R.id.Iv_home}) {
            Intent intent = click(id);
            assertEquals(Act_Option.class.getName(), intent.getComponent().getClassName());
            // Equality means no other flags are set.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        }
    }
}
