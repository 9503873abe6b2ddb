/*
 * Feeds a Gallery one thumbnail per exposure gradient: getCount sizes the gallery by the array,
 * and getView builds a fresh ImageView for the drawable at each position.
 */
package com.tordetix.insta.squar.photo.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.R;

/**
 * Gallery adapter over the five exposure gradients, in the order of ExposureMainActivity's
 * gradientIds, so a position indexes that array too.
 */
public final class GradientAdapter2 extends BaseAdapter
{
  private Context context;
  private Integer[] thumbnails =
  { R.drawable.exposure_gradient_1,
    R.drawable.exposure_gradient_2,
    R.drawable.exposure_gradient_3,
    R.drawable.exposure_gradient_4,
    R.drawable.exposure_gradient_5};

  public GradientAdapter2(Context c)
  {
    context = c;
  }

  public final int getCount()
  {
    return this.thumbnails.length;
  }

  public final Object getItem(int position)
  {
    // Returns the position itself, not the drawable id; callers map positions to drawables with
    // their own arrays.
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is never reused, so every call makes a new view. It is 100 by 100 pixels with 5
    // pixels of padding on each side, which leaves a 90-pixel square that FIT_XY fills.
    ImageView img = new ImageView(this.context);
    img.setImageResource(this.thumbnails[position]);
    img.setLayoutParams(new Gallery.LayoutParams(100, 100));
    img.setPadding(5, 5, 5, 5);
    img.setScaleType(ImageView.ScaleType.FIT_XY);
    return img;
  }
}
