package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.base.Global;
import com.syvitro.candycamera.beautyplus.base.Landmark;
import com.syvitro.candycamera.beautyplus.base.ResizeImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * What the lip, eye and whiten editors share. The image at "imagePath" is scaled to the screen width, the
 * size Act_Beauty detected the face on, so Act_Beauty.faceLandPoints match its pixels. The SeekBar redraws
 * the effect from the unedited image; Done saves to temp.png in the temp folder and returns resultCode with
 * the file URI, or 0 when nothing was changed; back returns 0.
 */
public abstract class Act_Beauty_Editor extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private final int resultCode;
    private Bitmap originalBitmap;
    private Bitmap editedBitmap;
    private ImageView imgEditor;
    /** The face's 68 points, or null when no face was found. */
    protected List<Landmark> landmarks;

    protected Act_Beauty_Editor(int resultCode) {
        this.resultCode = resultCode;
    }

    /** Draws the effect onto the bitmap, a copy of the unedited image, at a strength from 0 to 1. */
    protected abstract void applyEffect(Bitmap bitmap, float strength);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_editor);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        originalBitmap = new ResizeImage().getScaledBitmap(getIntent().getStringExtra("imagePath"), metrics.widthPixels);
        imgEditor = findViewById(R.id.mainBitmap);
        imgEditor.setImageBitmap(originalBitmap);
        ((SeekBar) findViewById(R.id.seekbarStrength)).setOnSeekBarChangeListener(this);
        findViewById(R.id.linearDone).setOnClickListener(this);
        findViewById(R.id.iv_back_filter).setOnClickListener(this);
        if (Act_Beauty.faceLandPoints.size() < 68) {
            Toast.makeText(this, "Could not find face...", Toast.LENGTH_SHORT).show();
        } else {
            landmarks = new ArrayList<Landmark>(Act_Beauty.faceLandPoints.subList(0, 68));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        editedBitmap = null;
        if (landmarks != null && progress > 0) {
            editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            applyEffect(editedBitmap, progress / (float) seekBar.getMax());
        }
        imgEditor.setImageBitmap(editedBitmap != null ? editedBitmap : originalBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.linearDone && editedBitmap != null) {
            File file = new File(Global.TEMP_FOLDER_NAME, "temp.png");
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Toast.makeText(this, "Could not save the photo", Toast.LENGTH_SHORT).show();
                return;
            }
            new ScanFile().refreshAlbum(this, file.getPath(), Build.VERSION.SDK_INT);
            setResult(resultCode, new Intent().setData(Uri.fromFile(file)));
        }
        finish();
    }

    protected PointF point(int index) {
        return landmarks.get(index).getPosition();
    }

    /** The landmarks from..to joined in order; filling closes the contour. */
    protected Path polygon(int from, int to) {
        Path path = new Path();
        path.moveTo(point(from).x, point(from).y);
        for (int i = from + 1; i <= to; i++) {
            path.lineTo(point(i).x, point(i).y);
        }
        return path;
    }

    /** The jaw line (0-16) closed back over the brows (26-17). */
    protected Path faceOutline() {
        Path path = polygon(0, 16);
        for (int i = 26; i >= 17; i--) {
            path.lineTo(point(i).x, point(i).y);
        }
        return path;
    }

    /** Distance between the two ends of the jaw line. */
    protected float faceWidth() {
        return (float) Math.hypot(point(16).x - point(0).x, point(16).y - point(0).y);
    }

    /** A fill in the colour, at an opacity from 0 to 1, whose edge fades over softness pixels. */
    protected Paint softPaint(int colorId, float opacity, float softness) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(this, colorId));
        paint.setAlpha(Math.round(opacity * 255));
        paint.setMaskFilter(new BlurMaskFilter(softness, BlurMaskFilter.Blur.NORMAL));
        return paint;
    }
}
