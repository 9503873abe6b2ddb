/*
 * Builds the picture-in-picture editor on EditorActivity: onCreate crops the photo to a
 * screen-sized square, shows it behind the frame and again at half size in the centre, and a tap
 * in the frame gallery swaps the frame drawable by position.
 */
package com.tordetix.insta.squar.photo.editor;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tordetix.insta.squar.photo.editor.adapter.GiddyAdapter;

/**
 * The photo fills the square, a frame lies over it and the photo again, half the size, sits in
 * the frame's centre.
 */
public class PIPMainActivity extends EditorActivity {

	private ImageView frame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpEditor(R.layout.activity_main_pip);

		// extractThumbnail scales and centre-crops to screenSize by screenSize, and the field is
		// replaced, so both views share this one square bitmap.
		photo = ThumbnailUtils.extractThumbnail(photo, screenSize, screenSize);
		((ImageView) findViewById(R.id.image)).setImageBitmap(photo);
		frame = findViewById(R.id.frame);
		ImageView pipImage = findViewById(R.id.pipImage);
		// Half the square each way: on a 1080-pixel screen the inset is 540 by 540, centred over
		// the frame.
		RelativeLayout.LayoutParams pipParam = new RelativeLayout.LayoutParams(
				screenSize / 2, screenSize / 2);
		pipParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		pipImage.setLayoutParams(pipParam);
		pipImage.setImageBitmap(photo);

		setGallery(R.id.frameGallery, new GiddyAdapter(this));
		listen(R.id.btn_frame, R.id.btn_frame_done);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_frame:
			showPanel(R.id.frameLayout);
			break;
		case R.id.btn_frame_done:
			hidePanel(R.id.frameLayout);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes frameIds, so this array must list GiddyAdapter's drawables in the same
		// order and number.
		frame.setImageResource(frameIds[position]);
	}

	// The same drawables as GiddyAdapter's private array, in the same order.
	private Integer[] frameIds = { R.drawable.giddy_1, R.drawable.giddy_2, R.drawable.giddy_3,
			R.drawable.giddy_4, R.drawable.giddy_5, R.drawable.giddy_6, R.drawable.giddy_7,
			R.drawable.giddy_8, R.drawable.giddy_9, R.drawable.giddy_10, R.drawable.giddy_11,
			R.drawable.giddy_12, R.drawable.giddy_13, R.drawable.giddy_14, R.drawable.giddy_15, };
}
