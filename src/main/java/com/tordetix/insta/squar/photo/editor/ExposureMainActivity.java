/*
 * Builds a square, screen-wide editor in which a photo is faded by a gradient mask and laid over a
 * background image that the user can drag, pinch-zoom and rotate. onCreate decodes the photo path
 * passed as the "ImageUri" extra, produces the masked foreground and a background bitmap thinned
 * by the photo's alpha, and wires two galleries whose clicks share one listener; the mode field
 * decides whether a click swaps the gradient or the background. An image picked from the device is
 * copied to tempFile, cropped square by CropImage, and then shown as the movable background.
 * Saving renders the whole square layout from its drawing cache to a numbered JPEG, asks the media
 * scanner to index it and passes its path on to ShareActivity.
 */
package com.tordetix.insta.squar.photo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.tordetix.insta.squar.photo.editor.adapter.BackgroundAdapter;
import com.tordetix.insta.squar.photo.editor.adapter.GradientAdapter2;
import com.tordetix.insta.squar.photo.editor.util.InterstitialAdManager;
import com.tordetix.insta.squar.photo.editor.util.ShareActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExposureMainActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	/**
	 * Shows an interstitial when the user leaves through the back button, after a save, and after
	 * a cropped background is applied.
	 */
	InterstitialAdManager adHelper;
	private RelativeLayout mainLayout;
	/**
	 * Screen width in pixels; it is used both as the side of the square layout and as the target
	 * size of every thumbnail.
	 */
	private int screenSize;
	private Point screenPoint;
	private Display display;

	private Gallery imageGallery, gradientGallery;

	private ImageView imageBg;
	private String imageUri;
	/**
	 * baseBitmap stays fixed after onCreate, gradientBitmap and blendedBitmap are replaced on each
	 * gradient pick, and backgroundBitmap is built once.
	 */
	private Bitmap baseBitmap, gradientBitmap, blendedBitmap, backgroundBitmap;
	/**
	 * Receives the picked image and is handed to the crop screen as its path; the cropped result
	 * is then read back from this same file.
	 */
	private File tempFile;
	private Animation moveAnimation;

	/**
	 * Values for mode, which routes gallery clicks in onItemClick.
	 */
	private static final int UPDATE_GRADIENT = 1, UPDATE_BACKGROUND = 2;

	/**
	 * Snapshot of imageMatrix taken when a gesture starts; each move rebuilds the transform from
	 * it so offsets do not pile up.
	 */
	private Matrix savedMatrix = new Matrix();

	private Matrix imageMatrix = new Matrix();

	public File savedFile = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_exposure);

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);

		adHelper = new InterstitialAdManager(this);

		mainLayout = findViewById(R.id.mainLayout);
		findViewById(R.id.image).setEnabled(false);
		findViewById(R.id.background).setEnabled(false);

		// Getting Screen Size
		display = ((WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenPoint = new Point();
		// Display.getSize needs API 13 or newer; older devices fall back to the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT > 12) {
			display.getSize(screenPoint);
			screenSize = screenPoint.x;
		} else {
			screenSize = display.getWidth();
		}

		// Gives the main layout a width-by-width square centred in its parent, so the saved image
		// comes out square.
		RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(
				screenSize, screenSize);
		mainParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mainLayout.setLayoutParams(mainParam);

		imageUri = getIntent().getStringExtra("ImageUri");

		baseBitmap = BitmapFactory.decodeFile(imageUri);
		// extractThumbnail scales and centre-crops to screenSize square, so the photo, gradient
		// and background share one size, which the blend helpers rely on because they draw both
		// inputs at the origin.
		baseBitmap = ThumbnailUtils.extractThumbnail(baseBitmap, screenSize,
				screenSize);
		// The third gradient is the default until the user picks another.
		gradientBitmap = BitmapFactory.decodeResource(getResources(),
				gradientIds[2]);
		gradientBitmap = ThumbnailUtils.extractThumbnail(gradientBitmap,
				screenSize, screenSize);
		blendedBitmap = blendBitmaps(baseBitmap, gradientBitmap);
		backgroundBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_12);
		backgroundBitmap = ThumbnailUtils.extractThumbnail(backgroundBitmap,
				screenSize, screenSize);
		// The background is the destination and the photo supplies the alpha that is removed from
		// it.
		backgroundBitmap = getTransparentBitmap(backgroundBitmap, baseBitmap);

		findViewById(R.id.background).setBackgroundDrawable(
				new BitmapDrawable(backgroundBitmap));
		findViewById(R.id.image).setBackgroundDrawable(
				new BitmapDrawable(blendedBitmap));

		imageBg = findViewById(R.id.imageBg);
		imageBg.setOnTouchListener(new ImageTouchListener());

		gradientGallery = findViewById(R.id.gradientGallery);
		gradientGallery.setAdapter(new GradientAdapter2(this));
		gradientGallery.setOnItemClickListener(this);

		imageGallery = findViewById(R.id.imageGallery);
		imageGallery.setAdapter(new BackgroundAdapter(this));
		imageGallery.setOnItemClickListener(this);

		findViewById(R.id.btn_templet).setOnClickListener(this);
		findViewById(R.id.btn_bg_image).setOnClickListener(this);
		findViewById(R.id.btn_gradient).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_expo_gradient_done).setOnClickListener(this);
		findViewById(R.id.btn_expo_bg_done).setOnClickListener(this);

		moveAnimation = AnimationUtils.loadAnimation(this, R.anim.move);

		// The temp folder is created under external storage; when that storage is not mounted the
		// temp file goes to app-private storage instead.
		String path = Environment.getExternalStorageDirectory().toString();
		new File(path + "/" + getString(R.string.app_name) + "/temp")
				.mkdirs();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
			tempFile = new File(path + "/" + getString(R.string.app_name)
					+ "/temp/", "Image_1.jpg");
		else
			tempFile = new File(getFilesDir(),
					"Image_1.jpg");
	}

	/**
	 * Draws baseImg, then maskImg with DST_IN, so each result pixel keeps the base colour with its
	 * alpha multiplied by the mask alpha; for example an opaque base pixel under a mask pixel of
	 * alpha 128 ends at about alpha 128. The output takes the mask's size, and base pixels beyond
	 * it are dropped.
	 */
	private static Bitmap blendBitmaps(Bitmap baseImg, Bitmap maskImg) {
		Bitmap blendedImg = Bitmap.createBitmap(maskImg.getWidth(),
				maskImg.getHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(blendedImg);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		c.drawBitmap(baseImg, 0, 0, null);
		c.drawBitmap(maskImg, 0, 0, paint);
		paint.setXfermode(null);
		return blendedImg;
	}
	
	/**
	 * Same as blendBitmaps but with DST_OUT, so result alpha is base alpha times one minus mask
	 * alpha; an opaque mask pixel clears the base there and a fully transparent one leaves it
	 * whole.
	 */
	private static Bitmap getTransparentBitmap(Bitmap baseImg, Bitmap maskImg) {
		Bitmap blendedImg = Bitmap.createBitmap(maskImg.getWidth(),
				maskImg.getHeight(), Config.ARGB_8888);
		Canvas c = new Canvas(blendedImg);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		c.drawBitmap(baseImg, 0, 0, null);
		c.drawBitmap(maskImg, 0, 0, paint);
		paint.setXfermode(null);
		return blendedImg;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Shows the background gallery and switches mode so later gallery clicks change the
		// background.
		case R.id.btn_templet:
			mode = UPDATE_BACKGROUND;
			findViewById(R.id.bgLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.bgLayout).startAnimation(moveAnimation);
			findViewById(R.id.allBtnLayout).setVisibility(View.GONE);
			break;
		case R.id.btn_bg_image:
			// Request code 1 sends the picked image through the copy-and-crop path in
			// onActivityResult.
			Intent imageIntent = new Intent(Intent.ACTION_PICK);
			imageIntent.setType("image/*");
			startActivityForResult(imageIntent, 1);
			break;
		case R.id.btn_gradient:
			mode = UPDATE_GRADIENT;
			findViewById(R.id.gradientLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.gradientLayout).startAnimation(moveAnimation);
			findViewById(R.id.allBtnLayout).setVisibility(View.GONE);
			break;
		case R.id.btn_back:
			adHelper.showAd();
			finish();
			break;
		case R.id.btn_expo_gradient_done:
			findViewById(R.id.allBtnLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.gradientLayout).clearAnimation();
			findViewById(R.id.gradientLayout).setVisibility(View.GONE);
			break;
		case R.id.btn_expo_bg_done:
			findViewById(R.id.allBtnLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.bgLayout).clearAnimation();
			findViewById(R.id.bgLayout).setVisibility(View.GONE);
			break;
		case R.id.btn_save:
			// The save counter is stored before use and incremented first, so the first save reads
			// 0, writes 1 and names the file with 1, e.g. app name followed by "1.jpg".
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(this);
			int count = settings.getInt("count", 0);
			SharedPreferences.Editor editor = settings.edit();
			count += 1;
			editor.putInt("count", count);
			editor.commit();

			String path = Environment.getExternalStorageDirectory().toString();
			new File(path + "/" + getString(R.string.app_name)).mkdir();
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				savedFile = new File(path + "/"
						+ getString(R.string.app_name) + "/"
						+ getString(R.string.app_name) + count + ".jpg");
				// Opening and closing the stream creates the file, empty, before the image bytes
				// are written below.
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(savedFile);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				savedFile = new File(getFilesDir(),
						"Image_1.jpg");
			}

			// Lays the layout out at its measured size at the origin and reads its drawing cache,
			// which holds the background, foreground and any gesture transform as shown on screen.
			mainLayout.setDrawingCacheEnabled(true);
			int width = mainLayout.getMeasuredWidth();
			int height = mainLayout.getMeasuredHeight();
			mainLayout.layout(0, 0, width, height);
			Bitmap saveBitmap = mainLayout.getDrawingCache(true);

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(savedFile);

				saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				fos = null;
			}

			// New params with the captured size and the centre rule ask for a fresh layout pass,
			// moving the square back to the centre after the layout call above placed it at the
			// origin.
			RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(
					saveBitmap.getWidth(), saveBitmap.getHeight());
			mainParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			mainLayout.setLayoutParams(mainParam);

			mainLayout.setDrawingCacheEnabled(false);

			// fos is cleared only in the catch above, so a null here means opening, compressing or
			// closing failed.
			if (fos == null) {
				Toast.makeText(this,
						"Could not save to : " + path, Toast.LENGTH_SHORT).show();
				break;
			}
			Toast.makeText(this,
					"Save to : " + path, Toast.LENGTH_SHORT).show();

			try {
				// Scanning lets gallery apps see the new file; any failure here is ignored and the
				// share step still runs.
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { savedFile.getAbsolutePath() }, null,
						new OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});
			} catch (Exception e) {

			}

			// ShareActivity gets the saved path under the same "ImageUri" key this activity reads
			// on start.
			Intent i = new Intent(getApplicationContext(), ShareActivity.class);
			i.putExtra("ImageUri", savedFile.getAbsolutePath());
			startActivity(i);
			finish();
			adHelper.showAd();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results are ignored completely, including the call to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Both streams are closed by try-with-resources; any failure, such as a missing
				// data URI, is logged and reported by a toast, and no crop starts.
				try (InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							tempFile)) {
					copyStream(inputStream, fileOutputStream);
					startCropImage();
				} catch (Exception e) {
					Log.e("MainActivity", "Error while creating temp file", e);
					Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				// A missing "image-path" extra means no crop result, so nothing changes; the
				// bitmap itself is read back from tempFile.
				String path = data.getStringExtra("image-path");
				if (path == null)
					return;

				Bitmap croppedBitmap = BitmapFactory.decodeFile(tempFile
						.getAbsolutePath());
				croppedBitmap = ThumbnailUtils.extractThumbnail(croppedBitmap, screenSize,
						screenSize);

				imageBg.setImageBitmap(croppedBitmap);
				adHelper.showAd();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Asks CropImage for a 3:3, that is square, crop of tempFile with scaling on; the result comes
	 * back under request code 3.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", tempFile.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		startActivityForResult(intent, 3);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; it does not close either stream, which
	 * stays the caller's job.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;

		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Defaults to background mode, so a gallery click before either mode button changes the
	 * background.
	 */
	private int mode = UPDATE_BACKGROUND;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both galleries share this listener, so mode rather than parent picks the branch;
		// position indexes gradientIds or backgroundIds and must lie within that array.
		if (mode == UPDATE_GRADIENT) {
			gradientBitmap = BitmapFactory.decodeResource(getResources(),
					gradientIds[position]);
			gradientBitmap = ThumbnailUtils.extractThumbnail(gradientBitmap,
					screenSize, screenSize);
			blendedBitmap = blendBitmaps(baseBitmap, gradientBitmap);
			findViewById(R.id.image).setBackgroundDrawable(
					new BitmapDrawable(blendedBitmap));
		} else if (mode == UPDATE_BACKGROUND) {
			imageBg.setImageResource(backgroundIds[position]);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// Frees the pixel memory of the three photo bitmaps; an exception from any of them,
			// such as a null field, is swallowed so destruction still completes.
			baseBitmap.recycle();
			gradientBitmap.recycle();
			blendedBitmap.recycle();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private Integer[] gradientIds = { R.drawable.exposure_gradient_1,
			R.drawable.exposure_gradient_2, R.drawable.exposure_gradient_3,
			R.drawable.exposure_gradient_4, R.drawable.exposure_gradient_5, };
	private Integer[] backgroundIds = {
			R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
			R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8,
			R.drawable.bg_9, R.drawable.bg_10, R.drawable.bg_11,
			R.drawable.bg_12, R.drawable.bg_13, R.drawable.bg_14,
			R.drawable.bg_15, };

	/**
	 * Turns one-finger drags into translation and two-finger gestures into scale plus rotation,
	 * all written into the activity's imageMatrix.
	 */
	final class ImageTouchListener implements OnTouchListener {

		// The three states (events) the image can be in
		private static final int NONE = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		ImageView touchedView;
		float downX, downY;
		float moveX, moveY;
		int touchMode = NONE;

		// these PointF objects are used to record the point(s) the user is
		// touching
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		float oldDistance = 1f;
		private float oldRotation = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			touchedView = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// Each new gesture starts from the current transform and records the touch point
				// that drag offsets are measured from.
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				downX = event.getX();
				downY = event.getY();
				touchMode = DRAG;
				break;

			// A second finger sets the baselines for angle and spacing and the midpoint used as
			// the zoom pivot.
			case MotionEvent.ACTION_POINTER_DOWN:
				oldRotation = rotation(event);
				oldDistance = spacing(event);
				savedMatrix.set(imageMatrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				touchMode = ZOOM;
				break;

			case MotionEvent.ACTION_MOVE:
				moveX = event.getX();
				moveY = event.getY();

				if ((Math.abs(Math.abs(downX) - Math.abs(moveX)) > 10
						|| Math.abs(Math.abs(downY) - Math.abs(moveY)) > 10)) {
				}
				// For example, a touch that starts at (100,100) and moves to (130,90) shifts the
				// saved transform by (30,-10).
				if (touchMode == DRAG) {
					imageMatrix.set(savedMatrix);
					// create the transformation in the matrix of points to
					// translate touchedView
					imageMatrix.postTranslate(event.getX() - startPoint.x,
							event.getY() - startPoint.y);
				} else if (touchMode == ZOOM) {
					float newDistance = spacing(event);

					imageMatrix.set(savedMatrix);
					// Spacing of 10 px or less skips scaling; otherwise, e.g. oldDistance 200 and
					// newDistance 300, the image scales by 1.5 about the first midpoint.
					if (newDistance > 10f) {
						float scale = newDistance / oldDistance;
						imageMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);

					}
					// The rotation is the change in finger angle since the second finger went
					// down, pivoting on the view centre rather than the finger midpoint.
					float rotation = rotation(event) - oldRotation;
					imageMatrix.postRotate(rotation,
							touchedView.getMeasuredWidth() / 2,
							touchedView.getMeasuredHeight() / 2);
				}
				break;

			// Falls through, so lifting any finger ends the gesture; a remaining finger does not
			// drag until it touches down again.
			case MotionEvent.ACTION_UP:

			case MotionEvent.ACTION_POINTER_UP:
				touchMode = NONE;
				break;
			}
			// The matrix is applied on every event, and returning true keeps the following events
			// of the gesture coming to this listener.
			touchedView.setImageMatrix(imageMatrix);
			return true; // indicate event was handled
		}

		/**
		 * Straight-line distance between pointers 0 and 1; a gap of 30 by 40 px gives 50.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * Angle of the line from pointer 1 to pointer 0 in degrees, between -180 and 180; equal
		 * positive deltas give 45.
		 */
		private float rotation(MotionEvent event) {
			float deltaX = event.getX(0) - event.getX(1);
			float deltaY = event.getY(0) - event.getY(1);
			return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
		}

	}

}
