package com.tordetix.insta.squar.photo.editor.filter;

import android.content.Context;

public class ShaderFilter {
	public ShaderFilter(Context context, String fragmentShader) {
	}

	protected void addTexture(int drawableId) {
	}
}
