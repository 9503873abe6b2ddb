/*
 * Builds the Snap editor on EditorActivity: the photo is shown as a centre-cropped, screen-sized
 * square under an overlay ImageView, and a tap in the overlay gallery sets that view's drawable by
 * position.
 */
package com.tordetix.insta.squar.photo.editor;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.adapter.SnapAdapter;

/**
 * The photo fills the square and the overlay chosen in the gallery lies over it.
 */
public class SnapMainActivity extends EditorActivity {

	private ImageView overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpEditor(R.layout.activity_main_snap);

		((ImageView) findViewById(R.id.image)).setImageBitmap(
				ThumbnailUtils.extractThumbnail(photo, screenSize, screenSize));
		overlay = findViewById(R.id.overlay);

		setGallery(R.id.overlayGallery, new SnapAdapter(this));
		listen(R.id.btn_overlay, R.id.btn_overlay_done);
	}

	@Override
	public void onClick(View v) {
		// The overlay buttons open and close the panel; Back and Save fall through to
		// EditorActivity.
		switch (v.getId()) {
		case R.id.btn_overlay:
			showPanel(R.id.overlayLayout);
			break;
		case R.id.btn_overlay_done:
			hidePanel(R.id.overlayLayout);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes overlayIds, which must match SnapAdapter's sixteen entries in order.
		overlay.setImageResource(overlayIds[position]);
	}

	// The same drawables as SnapAdapter's private array, in the same order.
	private Integer[] overlayIds = { R.drawable.snap_1, R.drawable.snap_2, R.drawable.snap_3,
			R.drawable.snap_4, R.drawable.snap_5, R.drawable.snap_6, R.drawable.snap_7,
			R.drawable.snap_8, R.drawable.snap_9, R.drawable.snap_10, R.drawable.snap_11,
			R.drawable.snap_12, R.drawable.snap_13, R.drawable.snap_14, R.drawable.snap_15,
			R.drawable.snap_16, };
}
