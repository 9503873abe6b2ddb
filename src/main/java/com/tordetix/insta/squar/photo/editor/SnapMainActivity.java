package com.tordetix.insta.squar.photo.editor;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.adapter.SnapAdapter;

/**
 * The photo fills the square and the overlay chosen in the gallery lies over it.
 */
public class SnapMainActivity extends EditorActivity implements OnClickListener,
		OnItemClickListener {

	private ImageView overlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpEditor(R.layout.activity_main_snap);

		((ImageView) findViewById(R.id.image)).setImageBitmap(
				ThumbnailUtils.extractThumbnail(photo, screenSize, screenSize));
		overlay = (ImageView) findViewById(R.id.overlay);

		Gallery overlayGallery = (Gallery) findViewById(R.id.overlayGallery);
		overlayGallery.setAdapter(new SnapAdapter(this));
		overlayGallery.setOnItemClickListener(this);

		findViewById(R.id.btn_overlay).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_overlay_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_overlay:
			showPanel(R.id.overlayLayout);
			break;
		case R.id.btn_overlay_done:
			hidePanel(R.id.overlayLayout);
			break;
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_save:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		overlay.setImageResource(overlayIds[position]);
	}

	// The same drawables as SnapAdapter's private array, in the same order.
	private Integer[] overlayIds = { R.drawable.snap_1, R.drawable.snap_2, R.drawable.snap_3,
			R.drawable.snap_4, R.drawable.snap_5, R.drawable.snap_6, R.drawable.snap_7,
			R.drawable.snap_8, R.drawable.snap_9, R.drawable.snap_10, R.drawable.snap_11,
			R.drawable.snap_12, R.drawable.snap_13, R.drawable.snap_14, R.drawable.snap_15,
			R.drawable.snap_16, };
}
