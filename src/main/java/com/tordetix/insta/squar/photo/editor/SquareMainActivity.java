/*
 * Builds the Square editor on EditorActivity: onCreate shows the photo over a background view,
 * attaches five galleries and registers each panel's open button and Done button. Opening a panel
 * sets mode, and the single onItemClick reads mode to choose which array the tapped position
 * indexes. Only one panel shows at a time, because showPanel hides the button row. The text button
 * edits the line of text through a dialog, and the filter button shows a filtered copy of photo.
 * Stickers become children of mainLayout, so Save captures them with everything else.
 */
package com.tordetix.insta.squar.photo.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordetix.insta.squar.photo.editor.adapter.ColorAdapter2;
import com.tordetix.insta.squar.photo.editor.adapter.FontAdapter;
import com.tordetix.insta.squar.photo.editor.adapter.GradientAdapter;
import com.tordetix.insta.squar.photo.editor.adapter.PatternAdapter2;
import com.tordetix.insta.squar.photo.editor.adapter.StickerAdapter;
import com.tordetix.insta.squar.photo.editor.filter.EarlyBirdFilter;

/**
 * The photo shown whole in the square, over a colour, pattern or gradient background, with
 * stickers and a line of text on it.
 */
public class SquareMainActivity extends EditorActivity {

	/**
	 * These are the values of mode; only their being distinct matters.
	 */
	private static final int UPDATE_COLOR = 1, UPDATE_PATTERN = 2, UPDATE_GRADIENT = 3,
			ADD_STICKER = 4, UPDATE_FONT = 5;

	/** Set by the panel opened last; decides which array the tapped position indexes. */
	private int mode = UPDATE_COLOR;

	private ColorAdapter2 colorAdapter;
	private View background;
	private ImageView image;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpEditor(R.layout.activity_main_square);

		background = findViewById(R.id.background);
		image = findViewById(R.id.image);
		image.setImageBitmap(photo);
		text = findViewById(R.id.text);

		// Kept in a field because onItemClick reads its colors array to turn a position into a
		// colour.
		colorAdapter = new ColorAdapter2(this);
		setGallery(R.id.colorGallery, colorAdapter);
		setGallery(R.id.patternGallery, new PatternAdapter2(this));
		setGallery(R.id.gradientGallery, new GradientAdapter(this));
		setGallery(R.id.stickerGallery, new StickerAdapter(this));
		setGallery(R.id.fontGallery, new FontAdapter(this));

		listen(R.id.btn_color, R.id.btn_pattern, R.id.btn_gradient, R.id.btn_sticker,
				R.id.btn_text, R.id.btn_font, R.id.btn_filter, R.id.btn_color_done,
				R.id.btn_pattern_done, R.id.btn_gradient_done, R.id.btn_sticker_done,
				R.id.btn_font_done);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_color:
			mode = UPDATE_COLOR;
			showPanel(R.id.colorLayout);
			break;
		case R.id.btn_pattern:
			mode = UPDATE_PATTERN;
			showPanel(R.id.patternLayout);
			break;
		case R.id.btn_gradient:
			mode = UPDATE_GRADIENT;
			showPanel(R.id.gradientLayout);
			break;
		case R.id.btn_sticker:
			mode = ADD_STICKER;
			showPanel(R.id.stickerLayout);
			break;
		case R.id.btn_font:
			mode = UPDATE_FONT;
			showPanel(R.id.fontLayout);
			break;
		case R.id.btn_text:
			// Declared final so the dialog's listener can read it; the text changes only when Done
			// is pressed, and dismissing the dialog leaves it as it was.
			final EditText input = new EditText(this);
			new AlertDialog.Builder(this).setView(input)
					.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							text.setText(input.getText());
						}
					}).show();
			break;
		case R.id.btn_filter:
			// The filter always starts from photo, not from what the view shows, so tapping again
			// gives the same image instead of filtering it twice.
			image.setImageBitmap(new EarlyBirdFilter(this).apply(photo));
			break;
		case R.id.btn_color_done:
			hidePanel(R.id.colorLayout);
			break;
		case R.id.btn_pattern_done:
			hidePanel(R.id.patternLayout);
			break;
		case R.id.btn_gradient_done:
			hidePanel(R.id.gradientLayout);
			break;
		case R.id.btn_sticker_done:
			hidePanel(R.id.stickerLayout);
			break;
		case R.id.btn_font_done:
			hidePanel(R.id.fontLayout);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mode == UPDATE_COLOR) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// every entry of colors must be a colour string.
			background.setBackgroundColor(Color.parseColor(colorAdapter.colors[position]));
		} else if (mode == UPDATE_PATTERN) {
			BitmapDrawable tile = new BitmapDrawable(getResources(),
					BitmapFactory.decodeResource(getResources(), patternIds[position]));
			// REPEAT on both axes tiles the pattern over the whole background instead of
			// stretching one copy.
			tile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			background.setBackgroundDrawable(tile);
		} else if (mode == UPDATE_GRADIENT) {
			background.setBackgroundResource(gradientIds[position]);
		} else if (mode == ADD_STICKER) {
			// Each tap adds a new sticker view, centred at its own size; because it is added last,
			// it draws above mainLayout's earlier children, including earlier stickers.
			ImageView sticker = new ImageView(this);
			sticker.setImageResource(stickerIds[position]);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mainLayout.addView(sticker, params);
		} else if (mode == UPDATE_FONT) {
			// fontFamilies holds asset paths in the font gallery's order; createFromAsset throws
			// if a path is not among the assets.
			text.setTypeface(Typeface.createFromAsset(getAssets(),
					FontAdapter.fontFamilies[position]));
		}
	}

	// The same drawables as the adapters' private arrays, in the same order.
	private Integer[] patternIds = { R.drawable.bg_pattern_01, R.drawable.bg_pattern_02,
			R.drawable.bg_pattern_03, R.drawable.bg_pattern_04, R.drawable.bg_pattern_05,
			R.drawable.bg_pattern_06, R.drawable.bg_pattern_07, R.drawable.bg_pattern_08,
			R.drawable.bg_pattern_09, R.drawable.bg_pattern_010, R.drawable.bg_pattern_011,
			R.drawable.bg_pattern_012, R.drawable.bg_pattern_013, R.drawable.bg_pattern_014,
			R.drawable.bg_pattern_015, R.drawable.bg_pattern_016, };
	/**
	 * Indexed by the gradient gallery's position; setBackgroundResource stretches the drawable
	 * over the background view.
	 */
	private Integer[] gradientIds = { R.drawable.thumb_gradient_1, R.drawable.thumb_gradient_2,
			R.drawable.thumb_gradient_3, R.drawable.thumb_gradient_4, R.drawable.thumb_gradient_5,
			R.drawable.thumb_gradient_6, R.drawable.thumb_gradient_7, R.drawable.thumb_gradient_8,
			R.drawable.thumb_gradient_9, R.drawable.thumb_gradient_10, };
	/**
	 * Twenty-eight entries, matched to the sticker gallery's positions.
	 */
	private Integer[] stickerIds = { R.drawable.stickers_1, R.drawable.stickers_2,
			R.drawable.stickers_3, R.drawable.stickers_4, R.drawable.stickers_5,
			R.drawable.stickers_6, R.drawable.stickers_7, R.drawable.stickers_8,
			R.drawable.stickers_9, R.drawable.stickers_10, R.drawable.stickers_11,
			R.drawable.stickers_12, R.drawable.stickers_13, R.drawable.stickers_14,
			R.drawable.stickers_15, R.drawable.stickers_16, R.drawable.stickers_17,
			R.drawable.stickers_18, R.drawable.stickers_19, R.drawable.stickers_20,
			R.drawable.stickers_21, R.drawable.stickers_22, R.drawable.stickers_23,
			R.drawable.stickers_24, R.drawable.stickers_25, R.drawable.stickers_26,
			R.drawable.stickers_27, R.drawable.stickers_28, };
}
