/*
 * Lets the user blur parts of a photo by painting on a mask, or paint the blur back off, then
 * saves the result and returns it to the caller. Two stacked touch views share one coordinate
 * space: the bottom one shows either a blurred copy or the original picture, and the top one shows
 * mBitmap1, an editable copy in which touch strokes punch see-through holes. Switching modes first
 * flattens both layers into mBitmap1, so earlier strokes survive the change of bottom layer. Each
 * blur, erase or Done click passes through a shared-preferences counter that can load an
 * interstitial before goingforword performs the action.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.syvitro.candycamera.beautyplus.FBAdService;
import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.accessories.draw.ImageViewTouch;
import com.syvitro.candycamera.beautyplus.accessories.draw.ImageViewTouchAndDraw;
import com.syvitro.candycamera.beautyplus.base.Global;
import com.syvitro.candycamera.beautyplus.base.ResizeImage;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Act_Beauty_Blur extends AppCompatActivity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public static final String name = "hyundai";
    /**
     * Last accepted touch point in view coordinates; touch_move uses it as the control point of
     * the next curve segment.
     */
    private float touchX;
    private float touchY;
    private ImageView linDone;
    private LinearLayout linBlurZoom;
    private LinearLayout linBlurSubmit;
    private LinearLayout linBlurErase;
    private ImageViewTouch imgViewTouch1;
    private ImageViewTouch imgViewTouch2;
    Dialog dialog;
    private int colorSelect;
    private TextView txtBlurEdit;
    private TextView txtBlurZoom;
    private TextView txtBlurSubmit;
    private TextView txtBlurErase;
    private ImageView imgBlurZoom;
    private ImageView imgBlur;
    private ImageView imgBlurErase;
    private ImageView imgBlurSubmit;
    private int unselectColor;
    /**
     * Size of the scaled source image; the mask, merge and output bitmaps all use it so every
     * layer lines up when drawn at 0,0.
     */
    private int bitmapHeight = 0;
    private int bitmapWidth = 0;
    public SeekBar blurSeekBar;
    private int blurValue = 0;
    /**
     * Set by any touch on the top layer or by the blur and erase buttons; Done renders and saves
     * only when it is true, and SendURL picks the result code from it.
     */
    public Boolean boolClick = false;
    /**
     * True only between initLayers and the first drawMode call, which uses it to reset both views
     * instead of merging layers.
     */
    private boolean boolFirstClick = false;
    /**
     * While true, touches pan and zoom both views instead of painting; only the blur and erase
     * actions clear it.
     */
    boolean boolZoom = false;
    private Bitmap blurBitmap = null;
    /**
     * Bottom-layer mode for the first drawMode call: 1 puts the blurred image under the mask.
     */
    private int editOrAnotherMode = 1;
    private Bitmap finalBitmap = null;
    /**
     * Result code SendURL returns when the image was edited.
     */
    private int index400 = 400;
    /**
     * Top layer and mask; it starts as a copy of upperImage, and each stroke clears its pixels to
     * show the bottom layer through.
     */
    public Bitmap mBitmap1 = null;
    private Canvas myCanvas = null;
    private Paint myPaint;
    public String bitmapPath;
    private Path mPath;
    private Bitmap upperImage=null;
    /**
     * Canvas bound to mBitmap1; it must be rebound whenever mBitmap1 is replaced, as
     * combinedTopImage does.
     */
    private Canvas pictureCanvas;
    FBAdService adService = new FBAdService();
    /**
     * Local copy of the click counter kept in shared preferences, which only onClick reads and
     * writes.
     */
    int actbeautyblurCount= 0;

    private final String TAG = Act_Beauty_Blur.class.getSimpleName();
    public InterstitialAd interstitialAd;


    /**
     * upperImage has to be loaded before fastblur and initLayers, because both read its pixels and
     * size, and blurBitmap has to exist before initLayers because the first drawMode call puts it
     * on the bottom view.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_activity_dslr);

        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.facebook_native_banner_ad_container);
        adService.nativeBannerAds(Act_Beauty_Blur.this,nativeBannerAdContainer);

        this.bitmapPath = getIntent().getStringExtra("imagePath");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ResizeImage resizeImage = new ResizeImage();
        this.upperImage = resizeImage.getScaledBitmap(getIntent().getStringExtra("imagePath"), displaymetrics.widthPixels);
        this.bitmapWidth = this.upperImage.getWidth();
        this.bitmapHeight = this.upperImage.getHeight();
        this.linBlurZoom = findViewById(R.id.linBlurZoom);
        this.linBlurSubmit = findViewById(R.id.linMainBlur);
        this.linBlurErase = findViewById(R.id.linEraseBlur);
        this.imgViewTouch1 = (ImageViewTouchAndDraw) findViewById(R.id.blurView1);
        this.imgViewTouch2 = (ImageViewTouchAndDraw) findViewById(R.id.blurView2);
        this.linDone = findViewById(R.id.linearDone);
        this.imgViewTouch2.setOnTouchListener(this);
        this.blurSeekBar = findViewById(R.id.seekbarBlur);
        this.blurSeekBar.setOnSeekBarChangeListener(this);
        // The progress is set while the default maximum still applies; setMax(70) keeps the value
        // 1 because it is in range.
        this.blurSeekBar.setProgress(1);
        this.blurSeekBar.setMax(70);
        this.blurSeekBar.setVisibility(View.GONE);
        // The starting radius of 70 matches the slider maximum, so the image opens with the
        // strongest blur.
        this.blurBitmap = fastblur(this.upperImage, 70);
        initLayers();
        findViewByIds();
        this.blurSeekBar.setVisibility(View.VISIBLE);
        this.linBlurSubmit.setOnClickListener(this);
        this.linBlurErase.setOnClickListener(this);
        this.linDone.setOnClickListener(this);
        // The zoom button skips the ad counter and only turns on pan and zoom; the next blur or
        // erase click turns painting back on.
        this.linBlurZoom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Act_Beauty_Blur.this.blurSeekBar.setVisibility(View.GONE);
                if (!Act_Beauty_Blur.this.boolZoom) {
                    Act_Beauty_Blur.this.boolZoom = true;
                }
            }
        });
        findViewById(R.id.iv_back_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }


    // While online, every second click shows an interstitial before the action runs.
    public void onClick(final View view) {


        // Offline clicks always act at once; online, the stored counter alternates between 0 and
        // 1.
        if (isOnline()) {
            actbeautyblurCount = loadPreferences("actbeautyblurCount");
            // Counter 0, or a negative value, acts at once and stores 1.
            if (actbeautyblurCount <= 0) {
                actbeautyblurCount = actbeautyblurCount+1;
                SavePreferences("actbeautyblurCount", actbeautyblurCount);

                goingforword(view);
            } else if (actbeautyblurCount == 1) {
                actbeautyblurCount = 0;
                SavePreferences("actbeautyblurCount", actbeautyblurCount);


                this.interstitialAd = new  InterstitialAd(this, getResources().getString(R.string.face_inter));

                // The action runs once the ad is dismissed, or at once if loading fails; a loaded
                // ad is shown straight away.
                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Log.e(TAG, "Interstitial ad displayed.");

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        goingforword(view);
                        Log.e(TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        goingforword(view);
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(TAG, "Interstitial ad impression logged!");
                    }
                };

                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(listener)
                                .build());
                // The runnable reads the dialog field only when it fires 1.5 seconds later, by
                // which time the lines below have assigned and shown the dialog.
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 1500);

                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.ads_progress);

                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                LinearLayout linearLayout = dialog.findViewById(R.id.linear1);

                linearLayout.setVisibility(View.VISIBLE);

                final AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
                avi.smoothToShow();

                dialog.show();


            }
        } else {
            goingforword(view);
        }
    }


    /**
     * Performs the action of the view that was clicked: blur and erase switch the bottom layer
     * through drawMode, and Done saves and returns the image.
     */
    public void goingforword(View view) {
        int id = view.getId();
        // Erase puts the original under the mask, so new strokes clear blurred pixels and show the
        // sharp picture again.
        if (id == R.id.linEraseBlur) {
            this.boolZoom = false;
            this.boolClick = true;
            drawMode(1, 2);
            this.blurSeekBar.setVisibility(View.GONE);
        } else if (id == R.id.linMainBlur) {
            this.boolClick = true;
            this.boolZoom = false;
            this.blurSeekBar.setVisibility(View.VISIBLE);
            drawMode(1, 1);
        } else if (id == R.id.linearDone) {
            this.blurSeekBar.setVisibility(View.GONE);
            if (this.boolClick) {
                this.mBitmap1 = createFinalImage();
                this.bitmapPath = saveBitmap(this.mBitmap1);
            }
            SendURL(bitmapPath);
        }
    }

    /**
     * Online means an active network exists and reports both connected and available.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }


    /**
     * Each key gets its own preferences file named after the key, holding a single int.
     */
    private void SavePreferences(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the next loadPreferences sees the new value.
        editor.commit();
    }

    private int loadPreferences(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
        // A key that was never saved reads as 0.
        return sharedPreferences.getInt(key, 0);
    }


    private void findViewByIds() {
        this.imgBlurZoom = findViewById(R.id.imgBlurZoom);
        this.imgBlur = findViewById(R.id.imgMainBlur);
        this.imgBlurErase = findViewById(R.id.imgEraseBlur);
        this.txtBlurZoom = findViewById(R.id.txtBlurZoom);
        this.txtBlurSubmit = findViewById(R.id.txtMainBlur);
        this.txtBlurErase = findViewById(R.id.txtEraseBlur);
        this.txtBlurEdit = findViewById(R.id.txtHeaderBlur);
    }

    /**
     * Returns the file URI and closes the activity only if the file exists; otherwise the activity
     * stays open and sets no result.
     */
    public void SendURL(String bitmapPath) {
        File file = new File(bitmapPath);
        if (file.exists()) {
            Uri photofile = Uri.fromFile(file);
            Intent intent = new Intent();
            intent.setData(photofile);
            if (this.boolClick) {
                setResult(this.index400, intent);
            } else {
                setResult(RESULT_CANCELED, intent);
            }
            // Cleared so a later result from this instance is not reported as edited.
            this.boolClick = false;
            finish();
        }
    }

    // Stack blur of the RGB channels on a copy of the bitmap; alpha is kept.
    public Bitmap fastblur(Bitmap sourceBitmap, int radius) {
        // The copy is taken before the radius check, and the method returns null for radius below
        // 1; onStopTrackingTouch raises 0 to 1 to avoid that.
        Bitmap bitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int lastX = width - 1;
        int lastY = height - 1;
        // The window holds 2r+1 samples with triangular weights r+1-|k|; for r = 1 that gives
        // three samples weighted 1, 2, 1.
        int div = radius + radius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        int[] edgeIndex = new int[Math.max(width, height)];
        // The weights add up to (r+1) squared, so for r = 1 divSum is 4 and for r = 70 it is 5041.
        int halfDiv = (div + 1) >> 1;
        int divSum = halfDiv * halfDiv;
        // The lookup table turns any weighted sum from 0 to 255*divSum into its average, replacing
        // a division per pixel; with r = 70 the largest sum, 255*5041, still fits in an int.
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int k = 0; k < tableSize; k++) {
            divTable[k] = k / divSum;
        }
        // Ring buffer of the RGB samples in the current window, indexed through stackPointer.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        // Horizontal pass: blurs each row into the separate red, green and blue arrays, which the
        // vertical pass then reads.
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Fills the window for x = 0; positions left of the image repeat the first pixel, and
            // positions past the end repeat the last one.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[pixelIndex + Math.min(lastX, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // outSum holds the centre and left half of the window and inSum the right half,
                // which is what lets each step update the triangle in constant time.
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // The sum is indexed into divTable without clamping, so it must stay between 0 and
                // 255*divSum.
                red[pixelIndex] = divTable[redSum];
                green[pixelIndex] = divTable[greenSum];
                blue[pixelIndex] = divTable[blueSum];
                // Sliding one pixel removes one layer of the falling half, then the oldest sample
                // leaves outSum, and its slot is reused for the pixel entering on the right.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // Clamped entry columns are computed on the first row and reused for every later
                // row.
                if (y == 0) {
                    edgeIndex[x] = Math.min(x + radius + 1, lastX);
                }
                int pixel = pixels[rowOffset + edgeIndex[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding inSum raises the rising half by one layer; the sample now at the centre
                // then moves from inSum to outSum.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer % div];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        // Vertical pass: blurs each column of the channel arrays and writes the result back into
        // pixels.
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // rowStart walks row offsets from -r rows, and max(0, ...) repeats the top row for
            // positions above the image.
            int rowStart = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int index = Math.max(0, rowStart) + x;
                int[] entry = stack[k + radius];
                entry[0] = red[index];
                entry[1] = green[index];
                entry[2] = blue[index];
                int weight = radiusPlusOne - Math.abs(k);
                redSum += red[index] * weight;
                greenSum += green[index] * weight;
                blueSum += blue[index] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // rowStart stops advancing at the last row, so in images shorter than the radius
                // the lower positions repeat the bottom row.
                if (k < lastY) {
                    rowStart += width;
                }
            }
            int stackPointer = radius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // Each output pixel keeps its own alpha; only RGB is blurred.
                pixels[index] = (pixels[index] & 0xff000000) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    // Stores the offset of the row entering the window, y+r+1 clamped to the last
                    // row, computed on the first column and reused for the others.
                    edgeIndex[y] = Math.min(y + radiusPlusOne, lastY) * width;
                }
                int source = x + edgeIndex[y];
                entry[0] = red[source];
                entry[1] = green[source];
                entry[2] = blue[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                redOutSum += next[0];
                greenOutSum += next[1];
                blueOutSum += next[2];
                redInSum -= next[0];
                greenInSum -= next[1];
                blueInSum -= next[2];
                index += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Flattens the two layers into finalBitmap and then copies that into a new mBitmap1, which
     * keeps strokes made against the previous bottom layer.
     */
    public void combinedTopImage(Bitmap bitmap, Bitmap bitmap2) {
        if (this.finalBitmap != null) {
            this.finalBitmap.recycle();
            this.finalBitmap = null;
        }
        this.finalBitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        this.myCanvas = new Canvas();
        this.myCanvas.setBitmap(this.finalBitmap);
        this.myCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // bitmap2 is normally the top view's image, mBitmap1, so it is drawn here before mBitmap1
        // is recycled below.
        this.myCanvas.drawBitmap(bitmap2, 0.0f, 0.0f, null);
        if (this.mBitmap1 != null) {
            this.mBitmap1.recycle();
            this.mBitmap1 = null;
            this.mBitmap1 = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        }
        // The stroke canvas is rebound to the new mBitmap1 so later strokes land on the merged
        // image.
        this.pictureCanvas = new Canvas();
        this.pictureCanvas.setBitmap(this.mBitmap1);
        this.pictureCanvas.drawBitmap(this.finalBitmap, 0.0f, 0.0f, null);
    }

    /**
     * Android matrix order: indices 0 and 4 hold the X and Y scale, and 2 and 5 hold the X and Y
     * translation.
     */
    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }


    public boolean onTouch(View view, MotionEvent event) {
        // Any touch, zoom gestures included, marks the image as edited.
        this.boolClick = true;
        ImageViewTouchAndDraw imageView = (ImageViewTouchAndDraw) view;
        // Zoom mode sends the same event to both views so the bottom and top layers pan and scale
        // together.
        if (this.boolZoom) {

            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            this.imgViewTouch1.setScaleType(ImageView.ScaleType.MATRIX);
            try {
                ((ImageViewTouchAndDraw) this.imgViewTouch1).setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
                ((ImageViewTouchAndDraw) this.imgViewTouch2).setDrawMode(ImageViewTouchAndDraw.TouchMode.IMAGE);
                this.imgViewTouch1.onTouchEvent(event);
                return imageView.onTouchEvent(event);
            } catch (IllegalArgumentException e) {

                return false;
            }
        }
        // Map view coordinates back onto the bitmap being painted.
        Matrix matrix = new Matrix();
        // For a scale-and-translate matrix this maps view points onto bitmap pixels: with
        // translation 100 and scale 2, a touch at x = 300 lands at (300 - 100) * 0.5 = 100.
        Matrix matrix2 = new Matrix(imageView.getImageMatrix());
        matrix.reset();
        float[] matrixValues = getMatrixValues(matrix2);
        matrix2.invert(matrix2);
        float[] matrixValues2 = getMatrixValues(matrix2);
        matrix.postTranslate(-matrixValues[2], -matrixValues[5]);
        matrix.postScale(matrixValues2[0], matrixValues2[4]);
        this.pictureCanvas.setMatrix(matrix);
        int action = event.getAction();
        // Other actions only refresh the view.
        if (action == MotionEvent.ACTION_DOWN) {
            touch_start(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            touch_up();
        } else if (action == MotionEvent.ACTION_MOVE) {
            touch_move(event.getX(), event.getY());
        }
        // Setting the bitmap again refreshes the view after the canvas changed mBitmap1.
        imageView.setImageBitmap(this.mBitmap1);
        return true;
    }

    // layerMode 1 shows the blurred image under the mask, 2 the original one.
    public void drawMode(int refresh, int layerMode) {
        Bitmap bitmap;
        // The first call only loads both views with a matrix reset, because nothing has been drawn
        // yet.
        if (this.boolFirstClick) {
            this.boolFirstClick = false;
            if (layerMode == 1) {
                this.imgViewTouch1.setImageBitmapReset(this.blurBitmap, true);
                this.imgViewTouch2.setImageBitmapReset(this.mBitmap1, true);
            } else if (layerMode == 2) {
                this.imgViewTouch1.setImageBitmapReset(this.upperImage, true);
                this.imgViewTouch2.setImageBitmapReset(this.mBitmap1, true);
            }
        } else {
            if (refresh != 0) {
                combinedTopImage(((BitmapDrawable) this.imgViewTouch1.getDrawable()).getBitmap(), ((BitmapDrawable) this.imgViewTouch2.getDrawable()).getBitmap());
                if (layerMode == 1) {
                    this.imgViewTouch1.setImageBitmap(this.blurBitmap);
                    bitmap = this.mBitmap1;
                } else if (layerMode != 2) {
                    return;
                } else {
                    this.imgViewTouch1.setImageBitmap(this.upperImage);
                    bitmap = this.mBitmap1;
                }
                this.imgViewTouch2.setImageBitmap(bitmap);
                this.imgViewTouch2.setOnTouchListener(this);
            }
        }
    }


    /**
     * The stroke paint uses DST_IN with alpha 0, so wherever it draws, the destination's alpha is
     * multiplied by zero and mBitmap1 turns transparent, with edges softened by the blur mask
     * filter.
     */
    public void initLayers() {
        this.myPaint = new Paint();
        this.myPaint.setAlpha(0);
        this.myPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.myPaint.setAntiAlias(true);
        this.myPaint.setStyle(Paint.Style.STROKE);
        // The width is in canvas units, and the canvas matrix scales it, so the brush keeps its
        // size on screen while the image is zoomed.
        this.myPaint.setStrokeWidth(55.0f);
        this.myPaint.setStrokeJoin(Paint.Join.ROUND);
        this.myPaint.setStrokeCap(Paint.Cap.ROUND);
        this.myPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
        this.myPaint.setFilterBitmap(false);
        this.mPath = new Path();
        // The mask starts as an opaque copy of the original, hiding the bottom layer until strokes
        // clear it.
        this.mBitmap1 = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
        this.pictureCanvas = new Canvas();
        this.pictureCanvas.setBitmap(this.mBitmap1);
        this.pictureCanvas.drawBitmap(this.upperImage, 0.0f, 0.0f, null);
        this.boolFirstClick = true;
        // boolFirstClick was just set, so this call takes the reset branch and loads the starting
        // layers.
        drawMode(0, this.editOrAnotherMode);
    }

    /**
     * Starts a new stroke at the touch point and sets the brush width again.
     */
    private void touch_start(float x, float y) {
        this.mPath.reset();
        this.mPath.moveTo(x, y);
        this.touchX = x;
        this.touchY = y;
        this.myPaint.setStrokeWidth(55.0f);
    }

    /**
     * Moves under one pixel on both axes are ignored; from (10,10) to (14,10), a curve is drawn to
     * the midpoint (12,10) with (10,10) as control point, and the next segment starts at (12,10).
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - this.touchX);
        float dy = Math.abs(y - this.touchY);
        if (dx >= 1.0f || dy >= 1.0f) {
            this.mPath.quadTo(this.touchX, this.touchY, (this.touchX + x) / 2.0f, (this.touchY + y) / 2.0f);
            this.pictureCanvas.drawPath(this.mPath, this.myPaint);
            // Only the newest segment is kept in the path, so each part of the stroke is drawn
            // once.
            this.mPath.reset();
            this.mPath.moveTo((this.touchX + x) / 2.0f, (this.touchY + y) / 2.0f);
            this.touchX = x;
            this.touchY = y;
        }
    }

    /**
     * Clearing the path keeps the next touch_start from joining the old stroke.
     */
    private void touch_up() {
        this.mPath.reset();
    }


    /**
     * Renders the output at the source size: the current bottom layer with the mask drawn over it,
     * so cleared areas show the bottom image.
     */
    public Bitmap createFinalImage() {
        Bitmap createBitmap = Bitmap.createBitmap(this.upperImage.getWidth(), this.upperImage.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap bitmap = ((BitmapDrawable) this.imgViewTouch1.getDrawable()).getBitmap();
        Canvas canvas = new Canvas();
        canvas.setBitmap(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.mBitmap1, 0.0f, 0.0f, null);
        return createBitmap;
    }

    /**
     * Frees every bitmap the activity owns; each is checked first because combinedTopImage may
     * already have replaced or recycled one.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mBitmap1 != null && !this.mBitmap1.isRecycled()) {
            this.mBitmap1.recycle();
            this.mBitmap1 = null;
            System.gc();
        }
        if (this.finalBitmap != null && !this.finalBitmap.isRecycled()) {
            this.finalBitmap.recycle();
            this.finalBitmap = null;
            System.gc();
        }
        if (this.blurBitmap != null && !this.blurBitmap.isRecycled()) {
            this.blurBitmap.recycle();
            this.blurBitmap = null;
            System.gc();
        }

        if (this.upperImage != null && !this.upperImage.isRecycled()) {
            this.upperImage.recycle();
            this.upperImage = null;
            System.gc();
        }
    }

    public void onBackPressed() {

        super.onBackPressed();

        setResult(RESULT_CANCELED, new Intent());
        finish();
    }


    /**
     * Always writes to the same temp.png in Global.TEMP_FOLDER_NAME, replacing any earlier output,
     * and returns that path even if the write failed.
     */
    public String saveBitmap(Bitmap finalBitmap) {
        File myDir = new File(Global.TEMP_FOLDER_NAME);
        myDir.mkdirs();
        this.bitmapPath = Global.TEMP_FOLDER_NAME + File.separator + "temp.png";
        File file = new File(this.bitmapPath);
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                file.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            // The media scan callback is ClassScan, which does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new ClassScan());
        } catch (Exception e22) {
            e22.printStackTrace();
            // Without the file, SendURL sets no result.
            file.delete();
        }
        return this.bitmapPath;
    }

    /**
     * Only records the value; the blur is rebuilt when the drag ends, not on every tick.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.blurValue = progress;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A radius of 0 is raised to 1 because fastblur returns null below 1.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.blurValue == 0) {
            this.blurValue = 1;
        }
        // Rebuilding the blur means a full two-pass blur of upperImage; drawMode(1, 1) then keeps
        // the strokes made so far and puts the new blur underneath.
        this.blurBitmap = fastblur(this.upperImage, this.blurValue).copy(Bitmap.Config.ARGB_8888, true);
        drawMode(1, 1);
    }

    /**
     * Listener for the media scan in saveBitmap; it ignores the result.
     */
    class ClassScan implements MediaScannerConnection.OnScanCompletedListener {
        ClassScan() {
        }

        public void onScanCompleted(String path, Uri uri) {
        }
    }
}
