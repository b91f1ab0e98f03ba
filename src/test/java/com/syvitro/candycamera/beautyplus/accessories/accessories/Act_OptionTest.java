/*
 * Starts Act_Option from the manifest's launcher entry and follows its gallery path: the pick
 * intent, a cancelled result, then a picked content URI whose bytes come from the shadow content
 * resolver.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Act_OptionTest {
    /**
     * From the manifest's launcher: Gallery asks for an image; a cancel starts nothing; the picked one is
     * copied to a file at Glob.shareuri and the beauty screen opens.
     */
    @Test
    public void pickedPhotoIsCopiedAndOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null if the manifest declares no launcher activity, which would fail at
        // getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Act_Option.class.getName(), launch.getComponent().getClassName());
        Act_Option activity = Robolectric.buildActivity(Act_Option.class, launch).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnGallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancel with null data must start nothing.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The copy is compared byte for byte, so five arbitrary bytes are enough; they need not
        // form an image.
        byte[] bytes = {1, 2, 3, 4, 5};
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Glob.shareuri now names the copy, which is the static path Act_Beauty opens in
        // Act_BeautyTest.
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(Glob.shareuri)));
        assertEquals(Act_Beauty.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
