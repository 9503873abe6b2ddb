/*
 * Shows the bitmap decoded from the path in "ImageUri" and, when the share button is pressed,
 * offers that same file to other apps through a chooser of ACTION_SEND targets.
 */
package com.tordetix.insta.squar.photo.editor.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.R;

import java.io.File;

/**
 * Shows the saved picture whose file path comes as "ImageUri", and shares that file.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

    private String imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // A plain file path, as EditorActivity.save passes it, kept for the share click.
        imageUri = getIntent().getStringExtra("ImageUri");
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(imageUri));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUri)));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
