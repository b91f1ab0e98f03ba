/*
 * Shows the image scaled to screen width, finds face landmarks in it on a background task, and
 * offers buttons that open editing screens for lip colour, blush, foundation, eyes, whitening and
 * blur. Each editor is started for a result. When it returns with one of the accepted result
 * codes, the image it returns replaces the shown bitmap, and that image's path is what the next
 * editor receives, so edits build on each other. Detection writes the face rectangle and landmarks
 * into static fields that other classes read, and it needs the landmark model copied to internal
 * storage first. When online, clicks alternate between navigating at once and first loading an
 * interstitial ad; the alternation is kept in shared preferences. Leaving clears the landmarks,
 * recycles the bitmap, deletes the temp folder and opens Act_Option.
 */
package com.syvitro.candycamera.beautyplus.accessories.accessories;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.syvitro.candycamera.beautyplus.FBAdService;
import com.syvitro.candycamera.beautyplus.FaceLandmark;
import com.syvitro.candycamera.beautyplus.R;
import com.syvitro.candycamera.beautyplus.SubFile.Glob;
import com.syvitro.candycamera.beautyplus.accessories.Filter.FilterActivity;
import com.syvitro.candycamera.beautyplus.base.Face;
import com.syvitro.candycamera.beautyplus.base.Global;
import com.syvitro.candycamera.beautyplus.base.Landmark;
import com.syvitro.candycamera.beautyplus.base.ResizeImage;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;
import com.wang.avi.AVLoadingIndicatorView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Act_Beauty extends AppCompatActivity implements View.OnClickListener {
	public static final String name = "i10";

	/**
	 * Progress dialog shown while an interstitial ad loads; a delayed runnable in onClick
	 * dismisses it after 1.5 seconds.
	 */
	Dialog dialog;
	private int height;
	/**
	 * Path of the image on screen; init sets it from Glob.shareuri, getResultImage replaces it
	 * with the returned Uri's path, and goingforword sends it as the "imagePath" extra.
	 */
	public String strBitmapPath;
	private LinearLayout linBeautyBlemish;
	private LinearLayout linBeautyBlur;
	private LinearLayout linBeautyBlush;
	private LinearLayout linBeautyFoundation;
	private LinearLayout linBeautyEyes;
	private LinearLayout linBeautyLips;
	private LinearLayout linBeautyWhite;
	private ImageView imgEditor;
    private ImageView linDone;
	public Context myContex;
	private ImageView imgBeautyBlemish, imgBeautyEye, imgBeautyLips, imgBeautyBlush, imgBeautyBlur, imgBeautyWhite,imgBeautyFoundation;
	private TextView txtBeautyBlemish, txtBeautyEye, txtBeautyLips, txtBeautyBlush, txtBeautyBlur,
			txtBeautyWhite, txtBeautyEditor,txtBeautyFoundation;
	private static Toast lastToast;
	/**
	 * Bitmap shown in imgEditor and read by FaceDetectTask; recycled and replaced whenever an
	 * editor returns an image.
	 */
	public  Bitmap myBitmaps;



	public Uri bitmapUri = null;
	/**
	 * onActivityResult treats a result code equal to any of these five as an edited image; 100,
	 * 200, 400 and 500 are also the request codes goingforword uses for the editors.
	 */
	private int index100 = 100;
	private int index200 = 200;
	private int index300 = 300;
	private int index400 = 400;
	private int index500 = 500;
	public int sdkVersion;
	/**
	 * Passed as the "isBlushChecked" extra so one editor class can handle all three effects.
	 */
	public enum Options{
		LIPCOLOR,BLUSH,FOUNDATION;
	}
	// Face
	public static int[] mFaceRects;
	/**
	 * Static so other screens can read the detected points; init resets it and FaceDetectTask
	 * fills it, each Landmark carrying its point index.
	 */
	public static List<Landmark> faceLandPoints;
	/**
	 * Bounding box of the last face handled in the detection loop, copied from mFaceRects.
	 */
	public static Rect mRects;
	/**
	 * Eye and slim subsets that Face derives from faceLandPoints; they stay empty lists if
	 * detection fails before reaching Face.
	 */
	public List<Landmark> pointLeftEye = new ArrayList<Landmark>();
	public List<Landmark> pointRightEye = new ArrayList<Landmark>();
	public List<Landmark> pointSlimLeft = new ArrayList<Landmark>();
	public List<Landmark> pointSlimRight = new ArrayList<Landmark>();


	public Rect mRect;

	ScanFile scanFile;
	/**
	 * Absolute path of the landmark model in internal storage; doInBackground sets it before the
	 * copy and the detection use it.
	 */
	String strFile;

	FBAdService adService=new FBAdService();
	public InterstitialAd interstitialAd;
	/**
	 * Persisted under the key "actbeautyCount" and toggled between 0 and 1, so every second online
	 * click tries an ad first.
	 */
	int actbeautyCount = 0;
	private final String TAG = Act_Beauty.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_activity_new);
		NativeAdLayout nativeAdLayout=findViewById(R.id.facebook_native_banner_ad_container);

			adService.nativeBannerAds(this,nativeAdLayout);

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Static face state is reset here so leftovers from an earlier instance do not mix with this
	 * detection.
	 */
	private void init() {
		myContex = this;
		faceLandPoints = new ArrayList<Landmark>();
		mFaceRects = new int[4];
		mRects = new Rect();
		scanFile=new ScanFile(myContex);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		height = metrics.heightPixels;
		sdkVersion= Build.VERSION.SDK_INT;
		// Loads the shared image scaled to the screen width and records its path in strBitmapPath
		// in the same expression.
		myBitmaps = new ResizeImage().getScaledBitmap(strBitmapPath=Glob.shareuri, metrics.widthPixels);
		imgEditor = findViewById(R.id.mainBitmap);
		linDone = findViewById(R.id.linMainDone);
		imgEditor.setImageBitmap(myBitmaps);
		findViewByIds();
		 linBeautyBlemish = findViewById(R.id.linMainBlemish);
		 linBeautyLips = findViewById(R.id.linMainColor);
		 linBeautyEyes = findViewById(R.id.linMainEye);
		 linBeautyBlush = findViewById(R.id.linMainBlush);
		 linBeautyWhite = findViewById(R.id.linMainWhiten);
		 linBeautyBlur = findViewById(R.id.linMainBlur1);
		 linBeautyFoundation = findViewById(R.id.linMainFoundation);

		linBeautyBlemish.setOnClickListener(this);
		linBeautyLips.setOnClickListener(this);
		linBeautyEyes.setOnClickListener(this);
		linBeautyBlush.setOnClickListener(this);
		linBeautyWhite.setOnClickListener(this);
		linBeautyBlur.setOnClickListener(this);
		linBeautyFoundation.setOnClickListener(this);
		// Started only after myBitmaps is assigned, because doInBackground reads it.
		new FaceDetectTask().execute();
		linDone.setOnClickListener(this);

		findViewById(R.id.iv_back_filter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
	}

	/**
	 * Cancels the previous toast so quick messages replace each other instead of queueing;
	 * lastToast is static, so this also spans instances.
	 */
	public void showToast(String msg) {
		if (lastToast != null)
			lastToast.cancel();
		lastToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		lastToast.show();
	}

	private void findViewByIds() {
        imgBeautyBlemish =findViewById(R.id.imgMainBlemish);
		imgBeautyEye = findViewById(R.id.imgMainEye);
		imgBeautyLips = findViewById(R.id.imgMainColor);
		imgBeautyBlush = findViewById(R.id.imgMainBlush);
		imgBeautyBlur = findViewById(R.id.imgMainBlur1);
		imgBeautyWhite = findViewById(R.id.imgMainWhiten);
		imgBeautyFoundation = findViewById(R.id.imgMainFoundation);

		txtBeautyBlemish = findViewById(R.id.txtMainBlemish);
		txtBeautyEye = findViewById( R.id.txtMainEye);
		txtBeautyLips = findViewById(R.id.txtMainColor);
		txtBeautyBlush = findViewById(R.id.txtMainBlush);
		txtBeautyBlur = findViewById(R.id.txtMainBlur1);
		txtBeautyWhite = findViewById(R.id.txtMainWhiten);
		txtBeautyEditor = findViewById(R.id.txtMainHeader);
		txtBeautyFoundation = findViewById(R.id.txtMainFoundation);

	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		if (response == index300 || response == index400 || response == index200 || response == index100|| response == index500) {
			if (myBitmaps != null && !myBitmaps.isRecycled()) {
				myBitmaps.recycle();
				myBitmaps = null;
				System.gc();
			}
			this.myBitmaps = getResultImage(data, response, request);
			this.imgEditor.setImageBitmap(myBitmaps);
		}
		if (response == RESULT_CANCELED) {
			imgEditor.setImageBitmap(myBitmaps);
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	/**
	 * finish runs first; cleanup errors are swallowed, so Act_Option still opens.
	 */
	public void goBack() {
		finish();
		try {
			faceLandPoints.clear();
			if (myBitmaps != null && !myBitmaps.isRecycled()) {
				myBitmaps.recycle();
				myBitmaps = null;
				System.gc();
			}
			File file = new File(Global.TEMP_FOLDER_NAME);
			if (file.exists()) {
				DeleteRecursive(file);
			}
		} catch (Exception e) {}
		startActivity(new Intent(this, Act_Option.class));
	}
	/**
	 * Depth first: children are removed before their directory, since File.delete does not remove
	 * a non-empty directory. Each child's path is also passed to deleteFromGallery.
	 */
	public void DeleteRecursive(File fileOrDirectory) {
		sdkVersion = Build.VERSION.SDK_INT;

		if (fileOrDirectory.isDirectory())
		{
			for (File child : fileOrDirectory.listFiles())
			{
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		fileOrDirectory.delete();}
		else
		{
			fileOrDirectory.delete();
		}
	}

	/**
	 * Looks up the image by its DATA column. A matching row is deleted through its content Uri by
	 * id. Otherwise the file is deleted directly and ScanFile refreshes the album. The cursor is
	 * closed in finally.
	 */
	private void deleteFromGallery(String path) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(uri, new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + " = ?", new String[]{path}, null);
		try {
		if (c.moveToFirst()) {
			long id = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {  // File not found in media store DB
		    File file = new File(path);
			file.delete();
			new ScanFile().refreshAlbum(this,path, sdkVersion);
		}
		} finally {
		c.close();
		}
	}

	/**
	 * Returns null when the intent has no Uri or loading throws. On success it stores the Uri and
	 * its path, so the next editor opens the edited image.
	 */
	private Bitmap getResultImage(Intent data, int resultCode, int requestCode) {
		try {
			Uri selectedImage = data.getData();
			if (selectedImage == null)
				return null;
			Bitmap image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
			bitmapUri=selectedImage;
			strBitmapPath = selectedImage.getPath();
			return image;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * strFile must already hold the target path, as doInBackground sets it before calling this.
	 * The copy uses 4 KB chunks and stops when read returns -1 at end of stream. A copy that fails
	 * midway is deleted, so the next detection copies the model again.
	 */
	public void copyDatToFilesDir() {

		InputStream in = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(strFile);
			byte[] buff = new byte[1024 * 4];
			int read = 0;
			try {
				while ((read = in.read(buff)) > 0) {
					out.write(buff, 0, read);
				}
			} catch (Exception e) {
				e.printStackTrace();
				new File(strFile).delete();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception ex) {
		}
	}
	@Override
	public void onClick(View view) {

		if (isOnline()) {
			actbeautyCount = loadPreferences("actbeautyCount");
			if (actbeautyCount <= 0) {
				actbeautyCount = actbeautyCount + 1;
				SavePreferences("actbeautyCount", actbeautyCount);
				goingforword(view);
			} else if (actbeautyCount == 1) {
				actbeautyCount = 0;
				SavePreferences("actbeautyCount", actbeautyCount);

				interstitialAd = new InterstitialAd(this, getResources().getString(R.string.face_inter));
				InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
					@Override
					public void onInterstitialDisplayed(Ad ad) {
						// Interstitial ad displayed callback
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
						// Interstitial ad is loaded and ready to be displayed
						Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
						// Shown as soon as it loads, because nothing else triggers display.
						interstitialAd.show();
					}

					@Override
					public void onAdClicked(Ad ad) {
						// Ad clicked callback
						Log.d(TAG, "Interstitial ad clicked!");
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						// Ad impression logged callback
						Log.d(TAG, "Interstitial ad impression logged!");
					}
				};

				interstitialAd.loadAd(
						interstitialAd.buildLoadAdConfig()
								.withAdListener(interstitialAdListener)
								.build());

				// The progress dialog closes after 1500 ms whatever the ad state. The runnable
				// reads the field when it runs, and by then it holds the dialog created below.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				};
				handler.postDelayed(runnable, 1500);

				dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.ads_progress);
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

				LinearLayout linearLayout = dialog.findViewById(R.id.linear1);
				AVLoadingIndicatorView avi = dialog.findViewById(R.id.avi);
				linearLayout.setVisibility(View.VISIBLE);
				avi.smoothToShow();
				dialog.show();
			}
		} else {
			goingforword(view);
		}
	}



	/**
	 * Maps the clicked view to its screen. Lips, blush and foundation share Act_Beauty_Lip and
	 * differ only by the Options extra. Done opens FilterActivity without expecting a result, so
	 * returning from it leaves the image unchanged.
	 */
	public void goingforword(View v) {
		switch (v.getId()) {
			case R.id.linMainColor:
			    Intent intentColor = new Intent(this, Act_Beauty_Lip.class);
			    intentColor.putExtra("imagePath", strBitmapPath);
			    intentColor.putExtra("isBlushChecked", Options.LIPCOLOR);
			    startActivityForResult(intentColor, index200);
			    break;
			case R.id.linMainBlush:
			    Intent intentBlush = new Intent(this, Act_Beauty_Lip.class);
			    intentBlush.putExtra("imagePath", strBitmapPath);
			    intentBlush.putExtra("isBlushChecked", Options.BLUSH);

			    startActivityForResult(intentBlush, index200);
			    break;
				case R.id.linMainFoundation:
					Intent intentFoundation = new Intent(this, Act_Beauty_Lip.class);
					intentFoundation.putExtra("imagePath", strBitmapPath);
					intentFoundation.putExtra("isBlushChecked", Options.FOUNDATION);
					startActivityForResult(intentFoundation, index200);
					break;
			case R.id.linMainEye:
			    Intent intentEye = new Intent(this, Act_Beauty_Eye.class);
			    intentEye.putExtra("imagePath", strBitmapPath);
			    startActivityForResult(intentEye, index100);
			    break;
			case R.id.linMainWhiten:
			Intent intentWhite = new Intent(this, Act_Beauty_White.class);
			intentWhite.putExtra("imagePath", strBitmapPath);
			startActivityForResult(intentWhite, index500);
			break;
		case R.id.linMainBlur1:
			Intent intentBlur = new Intent(this, Act_Beauty_Blur.class);
			intentBlur.putExtra("imagePath", strBitmapPath);
			startActivityForResult(intentBlur, index400);
			break;
		case R.id.linMainDone:
			Intent intent = new Intent(this, FilterActivity.class);
			intent.putExtra("imagePath", strBitmapPath);
			startActivity(intent);
			break;
			default:
				break;
		}
	}
	/**
	 * Online needs an active network that is both connected and available; a null network info
	 * means offline.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
	}

	/**
	 * Each key gets its own preferences file with the same name, so loadPreferences must use one
	 * string for both. commit writes synchronously before navigation continues.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(key, MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * Defaults to 0 when never saved, so the first online click navigates without an ad.
	 */
	private int loadPreferences(String key) {
		SharedPreferences sharedpreferences = getSharedPreferences(key, MODE_PRIVATE);
		return sharedpreferences.getInt(key, 0);
	}

	/**
	 * The spinner is shown on the UI thread before detection and dismissed after it.
	 */
	private class FaceDetectTask extends AsyncTask<Void, Void, Void> {

		AlertDialog dialog = new SpotsDialog.Builder()
				.setContext(myContex)
				.setCancelable(false)
				.setMessage("Detecting Face...")
				.build();

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}


		@Override
		public Void doInBackground(Void... params) {

			try {
				File filesDir = getFilesDir();
				File modelFile;
				// The model is copied only when this file is missing, so later detections reuse
				// the copy.
				strFile = new File(filesDir.getAbsolutePath() + "/shape_detector.dat").toString();
				modelFile = new File(strFile);
				if(!modelFile.exists()) {
					copyDatToFilesDir();
				}
				PeopleDet peopleDet = new PeopleDet();
				List<VisionDetRet> results;


					// Each detected face overwrites the rectangle, so the final box is the last
					// face's, while every face's points are appended to faceLandPoints. For
					// example, two faces with n points each add 2n entries, and the indices
					// restart at 0 for the second face.
					results = peopleDet.detBitmapFace(myBitmaps, strFile);
					for (final VisionDetRet ret : results) {
						mFaceRects[0] = ret.getLeft();
						mFaceRects[1] = ret.getTop();
						mFaceRects[2] = ret.getRight();
						mFaceRects[3] = ret.getBottom();

						mRects.left = mFaceRects[0];
						mRects.top = mFaceRects[1];
						mRects.right = mFaceRects[2];
						mRects.bottom = mFaceRects[3];

						// The shared list is cleared and then replaced by the returned list; the
						// loop reads its coordinates from that returned list.
						FaceLandmark.mLandmarkPoints.clear();
						FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
						for (int i = 0; i != ret.getFaceLandmarks().size(); i++) {
							PointF pointF = new PointF();
							pointF.set(FaceLandmark.mLandmarkPoints.get(i).x, FaceLandmark.mLandmarkPoints.get(i).y);
							faceLandPoints.add(new Landmark(pointF, i));
						}

					}



				// Any exception from the model copy, detection or Face construction lands in the
				// catch below, which reports it on the UI thread.
				Face face = new Face(faceLandPoints, mFaceRects);
				pointLeftEye = face.getLeftEyeLandmarks();
				pointRightEye = face.getRightEyeLandmarks();

				pointSlimLeft = face.getLeftSlimLandmarks();
				pointSlimRight = face.getRightSlimLandmarks();
				mRect = face.getFaceRect();

			} catch (Exception ex) {
				ex.printStackTrace();
				runOnUiThread(new CouldFindFace());
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		/**
		 * Runs through runOnUiThread because toasts and dialogs must be touched on the UI thread.
		 * It dismisses the spinner early; onPostExecute checks isShowing, so the spinner is not
		 * dismissed twice.
		 */
		class CouldFindFace implements Runnable {

			@Override
			public void run() {
				showToast("Could not find face...");
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		}

	}
}
