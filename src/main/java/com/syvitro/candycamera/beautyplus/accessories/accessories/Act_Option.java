/*
 * Sends ACTION_GET_CONTENT for any image type under request code 1. On a successful result the
 * chosen content is copied to a file in Global.TEMP_FOLDER_NAME, and its path goes into
 * Glob.shareuri before Act_Beauty starts.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitro.candycamera.beautyplus.FileUtils;
import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.base.Global;

import java.io.File;
import java.io.IOException;

/** The start screen: picks a photo from the gallery and opens it in the beauty screen. */
public class Act_Option extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_option);
        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    /** The picked photo is copied into the temp folder, so the editors can read it as a file. */
    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // A cancelled pick, another request code or a result without a URI ends here without any
        // change.
        if (request != PICK_IMAGE || response != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The timestamp keeps each pick in its own file; the name carries no extension.
        File file = new File(Global.TEMP_FOLDER_NAME, "picked_" + System.currentTimeMillis());
        try {
            // FileUtils.copy makes the folder and closes the stream; an unreadable URI or a failed
            // write lands in the catch and leaves Glob.shareuri unchanged.
            FileUtils.copy(getContentResolver().openInputStream(data.getData()), file);
        } catch (IOException e) {
            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before starting Act_Beauty, which is opened with no extras.
        Glob.shareuri = file.getPath();
        startActivity(new Intent(this, Act_Beauty.class));
    }
}
