/*
 * Shows the saved edited image, lets the user open it full screen in a dialog, and sends it to
 * other apps through ACTION_SEND intents. Glob.shareuri, a static path that must be set before
 * this screen opens, is the source for the preview, the dialog and the pre-N shared stream.
 * onCreate loads a banner ad and wires every button, and onClick builds an intent for the tapped
 * target. WhatsApp, Facebook and Instagram are sent a FileProvider content URI for a fresh temp
 * file on Android N and later, Twitter is sent a file URI of the saved image, and More opens the
 * system chooser. The back and home buttons, and the system back action, restart Act_Option in a
 * cleared task.
 */
package com.syvitro.candycamera.beautyplus.accessories.Share;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.NativeAdLayout;
import com.syvitro.candycamera.beautyplus.FBAdService;
import com.syvitro.candycamera.beautyplus.FileUtils;
import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.accessories.accessories.Act_Option;

import java.io.File;
import java.io.IOException;

/**
 * One onClick handler serves every button and branches on the view id; only the preview image has
 * its own listener.
 */
public class ShareNewActivity extends AppCompatActivity implements View.OnClickListener {
    //Variable
    public static final String TAG = "ShareActivity";

    private ImageView finalimg;
    private ImageView iv_whatsapp;
    private ImageView iv_facebook;
    private ImageView iv_instragram;
    private ImageView iv_twitter;
    private ImageView iv_more;
    private ImageView Iv_back_save;
    /**
     * Rebuilt on every tap in onClick; only the Twitter branch sends it.
     */
    Intent shareIntent;
    ImageView Iv_home;

    /**
     * Holds the file last chosen for sharing: the saved image path after onCreate, then the temp
     * file from the latest WhatsApp, Facebook, Instagram or More tap.
     */
    public File outputFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new);

        // Ads
        NativeAdLayout nativeBannerAdContainer = findViewById(R.id.facebook_native_banner_ad_container);
        // The native banner is placed into the container view from the layout, so the layout must
        // be set first.
        FBAdService fbAdService = new FBAdService();
        fbAdService.nativeBannerAds(this, nativeBannerAdContainer);

        bindview();
        // The same Glob.shareuri string is read as a filesystem path here and parsed as a Uri for
        // display, so it has to work as both.
        outputFile = new File(Glob.shareuri);

    }

    // Bind all xml value in java
    private void bindview() {

        Iv_back_save = findViewById(R.id.Iv_back_save);
        Iv_back_save.setOnClickListener(this);

        Iv_home = findViewById(R.id.Iv_home);
        Iv_home.setOnClickListener(this);

        //setting Image in defined main image view
        finalimg = findViewById(R.id.finalimg);
        finalimg.setImageURI(Uri.parse(Glob.shareuri));

        finalimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each tap of the preview, sized from the current display
                // metrics.
                final Dialog dialog1 = new Dialog(ShareNewActivity.this, android.R.style.Theme_Translucent);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = ShareNewActivity.this.getWindowManager().getDefaultDisplay();
                display.getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                // Android requires window features to be requested before setContentView, so this
                // call cannot move below the layout line.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                dialog1.setContentView(R.layout.activity_full_image_disply);

                // The dialog window takes the full display size.
                dialog1.getWindow().setLayout(width, height);
                dialog1.setCanceledOnTouchOutside(true);
                ImageView imageView = dialog1.findViewById(R.id.iv_image);

                imageView.setImageURI(Uri.parse(Glob.shareuri));

                dialog1.show();
            }
        });

        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_whatsapp.setOnClickListener(this);

        iv_facebook = findViewById(R.id.iv_facebook);
        iv_facebook.setOnClickListener(this);

        iv_instragram = findViewById(R.id.iv_instragram);
        iv_instragram.setOnClickListener(this);

        iv_twitter = findViewById(R.id.iv_twitter);
        iv_twitter.setOnClickListener(this);

        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This intent is built before the view id is checked, so it exists on every tap, including
        // back and home taps.
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The package name is appended directly after Glob.app_link with no separator, forming the
        // text sent with the image.
        shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.shareuri)));

        File tmpFile;
        Uri tmpFileUri;
        Intent sendIntent;
        switch (view.getId()) {
            case R.id.iv_whatsapp:
                try {
                    // Each share tap copies the image into the temp file again, and outputFile is
                    // repointed to it, replacing the path set in onCreate.
                    tmpFile = FileUtils.createTmpImageFile();
                } catch (IOException e) {
                    // If the temp file cannot be created, the tap ends here with a toast, no app
                    // is launched, and outputFile keeps its previous value.
                    e.printStackTrace();
                    Toast.makeText(this, "Could not share the photo", Toast.LENGTH_LONG).show();
                    return;
                }
                outputFile = new File(tmpFile.getAbsolutePath());
                // FileProvider requires this authority to match a provider declared for the app
                // and the file to lie in one of its configured paths; otherwise getUriForFile
                // throws IllegalArgumentException.
                tmpFileUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        tmpFile);
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link + getPackageName());
                // From Android N (API 24) the content URI of the temp file is shared; older
                // versions get a plain file URI of the saved image instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, tmpFileUri);
                } else {
                    sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(Glob.shareuri))
                    );
                }

                try {
                    // setPackage limits the send to that one app, so when it is not installed
                    // startActivity throws, and the catch turns that into a toast.
                    sendIntent.setPackage("com.whatsapp");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Same steps as the WhatsApp branch; only the target package and the toast text
            // differ.
            case R.id.iv_facebook:
                try {
                    tmpFile = FileUtils.createTmpImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not share the photo", Toast.LENGTH_LONG).show();
                    return;
                }
                outputFile = new File(tmpFile.getAbsolutePath());
                tmpFileUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        tmpFile);
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link + getPackageName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, tmpFileUri);
                } else {
                    sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(Glob.shareuri))
                    );
                }

                try {
                    sendIntent.setPackage("com.facebook.katana");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }


                break;
            // Same steps as the WhatsApp branch, aimed at the Instagram package.
            case R.id.iv_instragram:
                try {
                    tmpFile = FileUtils.createTmpImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not share the photo", Toast.LENGTH_LONG).show();
                    return;
                }
                outputFile = new File(tmpFile.getAbsolutePath());
                tmpFileUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        tmpFile);
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link + getPackageName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, tmpFileUri);
                } else {
                    sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(Glob.shareuri))
                    );
                }

                try {
                    sendIntent.setPackage("com.instagram.android");
                    startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Instragram doesn't installed", Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.iv_twitter:
                try {
                    // Twitter reuses the intent built at the top of onClick, which carries a file
                    // URI of the saved image on every Android version; no temp file is made and
                    // outputFile is not changed.
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Twitter doesn't installed", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_more:
                try {
                    tmpFile = FileUtils.createTmpImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Could not share the photo", Toast.LENGTH_LONG).show();
                    return;
                }
                outputFile = new File(tmpFile.getAbsolutePath());

                tmpFileUri = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".fileprovider",
                        tmpFile);
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                // This message uses Glob.Edit_Folder_name and the wording "Create By", unlike the
                // other targets.
                sendIntent.putExtra(Intent.EXTRA_TEXT, Glob.Edit_Folder_name + " Create By : " + Glob.app_link + getPackageName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, tmpFileUri);
                } else {
                    sendIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(Glob.shareuri))
                    );
                }
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));
                break;
            // Both toolbar buttons fall through to the same handling as the system back action.
            case R.id.Iv_back_save:
            case R.id.Iv_home:
                onBackPressed();
                break;

            case R.id.home:
                startActivity(new Intent(getApplicationContext(), Act_Option.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; instead Act_Option is started with NEW_TASK and
        // CLEAR_TASK, which clears the current task, this screen included, and leaves Act_Option
        // as the only activity in it.
        Intent i = new Intent(ShareNewActivity.this, Act_Option.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
