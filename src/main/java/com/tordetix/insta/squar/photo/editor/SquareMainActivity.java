package com.tordetix.insta.squar.photo.editor;

import android.app.Activity;

public class SquareMainActivity extends Activity {
}
