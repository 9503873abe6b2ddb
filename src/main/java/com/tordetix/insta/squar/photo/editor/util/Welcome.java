/*
 * Start screen of the app. Each of four buttons sets editorMode, picks a temp file location and
 * opens the gallery. onActivityResult copies the chosen picture into tempImageFile, then starts
 * the matching editor, or for the exposure mode first a crop screen whose result starts the
 * editor. editorMode and tempImageFile are the state shared between the click and the result, and
 * they are saved and restored across recreation. onCreate also loads a native ad and, on Android
 * 6.0 and later, may ask for storage and camera permissions.
 */
package com.tordetix.insta.squar.photo.editor.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.tordetix.insta.squar.photo.editor.ExposureMainActivity;
import com.tordetix.insta.squar.photo.editor.PIPMainActivity;
import com.tordetix.insta.squar.photo.editor.R;
import com.tordetix.insta.squar.photo.editor.SnapMainActivity;
import com.tordetix.insta.squar.photo.editor.SquareMainActivity;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Welcome extends Activity implements View.OnClickListener {

    private Intent pickIntent;
    public File tempImageFile;
    public File fallbackFile = null;
    /**
     * 1 = PIP, 2 = Square, 3 = Snap, 4 = crop then Exposure. It is read back in onActivityResult
     * to pick the target screen, so it and tempImageFile outlive a recreation of this screen.
     */
    private int editorMode = 1;
    /**
     * Created in onCreate; showAd is called just after an editor screen is started.
     */
    InterstitialAdManager adManager;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // The activity can be recreated while the gallery is open; restoring both values lets the
        // later result write to the same file and open the right editor. A missing key gives mode
        // 1 and a null file.
        if (savedInstanceState != null) {
            editorMode = savedInstanceState.getInt("editorMode", 1);
            tempImageFile = (File) savedInstanceState.getSerializable("tempImageFile");
        }

        LinearLayout adLayout = findViewById(R.id.ad);
        NativeExpressAdView adView = new NativeExpressAdView(Welcome.this);
        // Full screen width and 250 dp high.
        AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250);
        adView.setAdSize(adSize);
        adView.setAdUnitId(getString(R.string.ADMOB_NATIVE_LARGE_ADUNIT_ID));
        adLayout.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);


        adManager = new InterstitialAdManager(this);

        findViewById(R.id.btn_pip).setOnClickListener(this);
        findViewById(R.id.btn_square).setOnClickListener(this);
        findViewById(R.id.btn_snap).setOnClickListener(this);
        findViewById(R.id.btn_exposure).setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck1 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);

            // The prompt appears only while the permission is not granted and no rationale is
            // called for; shouldShowRequestPermissionRationale is false on the first request, so a
            // first launch asks.
            if (permissionCheck1 != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                        112);
            }
        }
        // The camera permission is handled the same way, with its own request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck2 = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            if (permissionCheck2 != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.CAMERA },
                        113);
            }
        }

    }

    /**
     * With external storage mounted the picture goes to <external storage>/<app
     * name>/temp/Image_1.jpg, otherwise to Image_1.jpg in the internal files directory. mkdirs
     * runs before the mount check and its result is not checked.
     */
    private void resolveTempFile() {
        String path = Environment.getExternalStorageDirectory().toString();
        File folder = new File(path + "/"+getString(R.string.app_name)+"/temp");
        folder.mkdirs();
        // do we have SD card?
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempImageFile = new File (path + "/"+getString(R.string.app_name)+"/temp/", "Image_1.jpg");
        } else {
            tempImageFile = new File (getFilesDir(), "Image_1.jpg");
        }
    }

    @Override
    public void onClick(View view) {
        // Each case differs only in the mode value, and all use request code 1, so
        // onActivityResult tells them apart by editorMode alone. The temp path is resolved at
        // every click, so a change in storage state affects only new picks.
        switch (view.getId()) {
            case R.id.btn_pip:
                editorMode = 1;
                resolveTempFile();
                pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
                break;

            case R.id.btn_square:
                editorMode = 2;
                resolveTempFile();
                pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
                break;

            case R.id.btn_snap:
                editorMode = 3;
                resolveTempFile();
                pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
                break;

            case R.id.btn_exposure:
                editorMode = 4;
                resolveTempFile();
                pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop does nothing here, and super.onActivityResult is not called.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The FileOutputStream overwrites any earlier Image_1.jpg; both streams are
                    // closed when the try block exits.
                    try (InputStream in = getContentResolver().openInputStream(data.getData());
                         OutputStream out = new FileOutputStream(tempImageFile )) {
                        copyStream(in, out);

                        Intent intent = null;
                        if(editorMode==1){
                            intent = new Intent(getApplicationContext(), PIPMainActivity.class);
                        }else if(editorMode==2){
                            intent = new Intent(getApplicationContext(), SquareMainActivity.class);
                        }else if(editorMode==3){
                            intent = new Intent(getApplicationContext(), SnapMainActivity.class);
                        }else if(editorMode==4){
                            intent = new Intent(this, CropImage.class);
                            intent.putExtra("image-path", tempImageFile.getPath());
                            intent.putExtra("scale", true);
                            intent.putExtra("aspectX", 3);
                            intent.putExtra("aspectY", 3);
                            startActivityForResult(intent, 3);
                        }

                        // Modes 1 to 3 pass the absolute file path under the "ImageUri" key. A
                        // mode outside 1 to 4 leaves intent null, so putExtra throws and the catch
                        // below shows the toast.
                        if(editorMode!=4){
                            intent.putExtra("ImageUri",tempImageFile.getAbsolutePath());
                            startActivity(intent);
                            adManager.showAd();
                        }
                    } catch(Exception e) {
                        // Any failure, such as a null data intent or a copy error, is logged and
                        // shown, and the user stays on this screen.
                        Log.e("MainActivity", "Error while creating temp file", e);
                        Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 3:
                    // Result of the crop screen
                    Intent intent = new Intent(getApplicationContext(), ExposureMainActivity.class);
                    // The editor gets the same temp path that was handed to the crop screen, not a
                    // path read from the crop result.
                    intent.putExtra("ImageUri",tempImageFile.getAbsolutePath());
                    startActivity(intent);
                    adManager.showAd();
                    // The editor has already been started, so this check only decides whether
                    // super.onActivityResult runs; a null "image-path" returns before it.
                    if (data.getStringExtra("image-path") == null) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes read; for
     * a 2500-byte image that is 1024, 1024, then 452. Neither stream is closed here; the caller's
     * try block does that.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("editorMode", editorMode);
        outState.putSerializable("tempImageFile", tempImageFile);
    }

    /**
     * This and the lifecycle overrides below only call the superclass and add no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    protected void onDestroy() {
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

}
