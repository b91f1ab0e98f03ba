/*
 * Decodes the photo once and previews a filter by setting a ColorMatrixColorFilter on the
 * ImageView. On save it redraws the unfiltered bitmap through the same matrix into a new ARGB_8888
 * bitmap, written as JPEG. The colorMatrix field is the shared state: each filter tap rebuilds it,
 * and save uses whatever it holds, so the saved image matches the last preview. Before the share
 * screen opens, the file is handed to the media scanner and its path stored in Glob.shareuri.
 */
package com.syvitro.candycamera.beautyplus.accessories.Filter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.accessories.Share.ShareNewActivity;
import com.syvitro.candycamera.beautyplus.accessories.accessories.ScanFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the image at "imagePath" under a colour filter (original, mono or sepia). Save writes the filtered
 * image to Pictures/Glob.Edit_Folder_name and opens the share screen on it.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {
    private Bitmap bitmap;
    private ImageView imgFilter;
    /**
     * Identity until a filter is picked, so saving straight away keeps the colours.
     */
    private final ColorMatrix colorMatrix = new ColorMatrix();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        imgFilter = findViewById(R.id.imgFilter);
        imgFilter.setImageBitmap(bitmap);
        findViewById(R.id.txtFilterOriginal).setOnClickListener(this);
        findViewById(R.id.txtFilterMono).setOnClickListener(this);
        findViewById(R.id.txtFilterSepia).setOnClickListener(this);
        findViewById(R.id.ivFilterSave).setOnClickListener(this);
        findViewById(R.id.iv_back_filter).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back_filter) {
            finish();
            return;
        } else if (id == R.id.ivFilterSave) {
            save();
            return;
        }
        // Reset first so filters never stack; tapping Original leaves the identity matrix.
        colorMatrix.reset();
        if (id == R.id.txtFilterMono || id == R.id.txtFilterSepia) {
            colorMatrix.setSaturation(0);
        }
        if (id == R.id.txtFilterSepia) {
            ColorMatrix tint = new ColorMatrix();
            // After desaturation R, G and B are equal, so scaling them by 1, 0.88 and 0.7 tints
            // grey warm: a grey of 200 becomes (200, 176, 140).
            tint.setScale(1f, 0.88f, 0.7f, 1f);
            colorMatrix.postConcat(tint);
        }
        imgFilter.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    private void save() {
        // The preview filter only affects drawing, so the pixels are filtered here by drawing the
        // original through a Paint carrying the same matrix.
        Bitmap filtered = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(filtered).drawBitmap(bitmap, 0, 0, paint);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Glob.Edit_Folder_name);
        dir.mkdirs();
        // The millisecond timestamp keeps each save in its own file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            filtered.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // On a failed write the share screen is not opened.
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        new ScanFile(this).refreshAlbum(this, file.getPath(), Build.VERSION.SDK_INT);
        Glob.shareuri = file.getPath();
        startActivity(new Intent(this, ShareNewActivity.class));
    }
}
