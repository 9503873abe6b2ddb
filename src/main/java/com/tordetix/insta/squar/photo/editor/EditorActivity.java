/*
 * Gives the editors their shared base: a subclass's onCreate calls setUpEditor with its layout
 * before touching mainLayout, photo or screenSize, since all three are only set there. Subclasses
 * then register their own buttons with listen and their galleries with setGallery, so every click
 * and item tap reaches this one activity. A subclass's onClick handles its own ids and passes the
 * rest here. save renders whatever mainLayout currently draws, so every layer a subclass adds to
 * it ends up in the JPEG.
 */
package com.tordetix.insta.squar.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tordetix.insta.squar.photo.editor.util.InterstitialAdManager;
import com.tordetix.insta.squar.photo.editor.util.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the Square, PIP and Snap editors share, after ExposureMainActivity: the square mainLayout
 * as wide as the screen, the photo from "ImageUri", the galleries and their hidden panels, Back
 * and Save.
 */
public abstract class EditorActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	InterstitialAdManager adHelper;
	RelativeLayout mainLayout;
	/**
	 * Screen width in pixels, set by setUpEditor; subclasses size their square bitmaps and views
	 * by it.
	 */
	int screenSize;
	Bitmap photo;
	/**
	 * Null until the first save; after that, the file the latest save wrote, which is also the
	 * path handed to ShareActivity.
	 */
	public File savedFile = null;

	/** Sets the layout, makes its mainLayout a square as wide as the screen and loads the photo. */
	void setUpEditor(int layoutId) {
		setContentView(layoutId);
		adHelper = new InterstitialAdManager(this);

		Point screenPoint = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenPoint);
		screenSize = screenPoint.x;
		mainLayout = findViewById(R.id.mainLayout);
		// Width and height both take the screen width, so on a 1080-pixel-wide screen the editing
		// area is 1080 by 1080, centred in its parent.
		RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(
				screenSize, screenSize);
		mainParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mainLayout.setLayoutParams(mainParam);

		// BitmapFactory.decodeFile returns null when the path is missing or cannot be decoded, and
		// photo is then null.
		photo = BitmapFactory.decodeFile(getIntent().getStringExtra("ImageUri"));
		listen(R.id.btn_back, R.id.btn_save);
	}

	/**
	 * Each id must exist in the current layout; otherwise findViewById returns null and setting
	 * the listener throws.
	 */
	void listen(int... buttonIds) {
		for (int id : buttonIds)
			findViewById(id).setOnClickListener(this);
	}

	/**
	 * Every gallery gets this activity as its item listener, so a subclass with several galleries
	 * has to tell them apart with its own state.
	 */
	void setGallery(int galleryId, BaseAdapter adapter) {
		Gallery gallery = findViewById(galleryId);
		gallery.setAdapter(adapter);
		gallery.setOnItemClickListener(this);
	}

	/** Back and Save; each editor handles its own buttons first. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back)
			back();
		else if (v.getId() == R.id.btn_save)
			save();
	}

	/** Shows a gallery panel in place of the button row. */
	void showPanel(int panelId) {
		findViewById(panelId).setVisibility(View.VISIBLE);
		findViewById(panelId).startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.move));
		findViewById(R.id.allBtnLayout).setVisibility(View.GONE);
	}

	/**
	 * Undoes showPanel: the button row comes back, and the panel's animation is cleared before the
	 * panel is hidden.
	 */
	void hidePanel(int panelId) {
		findViewById(R.id.allBtnLayout).setVisibility(View.VISIBLE);
		findViewById(panelId).clearAnimation();
		findViewById(panelId).setVisibility(View.GONE);
	}

	void back() {
		adHelper.showAd();
		finish();
	}

	/**
	 * As Exposure's Save: counts the save in the preferences, writes mainLayout's drawing cache as
	 * a JPEG in the app's folder, has it scanned and opens ShareActivity on it, or says it could
	 * not.
	 */
	void save() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The count is taken and committed before anything is written, so a failed save still uses
		// up its number; the first save gives count 1 and the file name <app_name>1.jpg.
		int count = settings.getInt("count", 0) + 1;
		settings.edit().putInt("count", count).commit();

		String path = Environment.getExternalStorageDirectory().toString();
		File folder = new File(path + "/" + getString(R.string.app_name));
		// The result of mkdir is ignored; if the folder cannot be made, opening the file below
		// throws and the catch reports it.
		folder.mkdir();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			savedFile = new File(folder, getString(R.string.app_name) + count + ".jpg");
		else
			savedFile = new File(getFilesDir(), "Image_1.jpg");

		// getDrawingCache returns mainLayout's current look only while the cache is enabled, and
		// it is turned off again on both the failure path and the success path.
		mainLayout.setDrawingCacheEnabled(true);
		try (FileOutputStream fos = new FileOutputStream(savedFile)) {
			mainLayout.getDrawingCache(true).compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} catch (IOException e) {
			e.printStackTrace();
			mainLayout.setDrawingCacheEnabled(false);
			Toast.makeText(this, "Could not save to : " + path, Toast.LENGTH_SHORT).show();
			return;
		}
		mainLayout.setDrawingCacheEnabled(false);

		Toast.makeText(this, "Save to : " + path, Toast.LENGTH_SHORT).show();
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { savedFile.getAbsolutePath() }, null, null);

		Intent i = new Intent(getApplicationContext(), ShareActivity.class);
		i.putExtra("ImageUri", savedFile.getAbsolutePath());
		startActivity(i);
		finish();
		adHelper.showAd();
	}
}
