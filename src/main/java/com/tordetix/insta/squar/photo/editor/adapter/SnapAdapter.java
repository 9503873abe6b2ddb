/*
 * Supplies 16 fixed image drawables to a Gallery, each as a new 80x80-pixel ImageView; the
 * position doubles as item and id.
 */
package com.tordetix.insta.squar.photo.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.R;

public final class SnapAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Array order sets the positions 0..15 that getItem and getItemId report.
   */
  private Integer[] images =
  { R.drawable.snap_1,
    R.drawable.snap_2,
    R.drawable.snap_3,
    R.drawable.snap_4,
    R.drawable.snap_5,
    R.drawable.snap_6,
    R.drawable.snap_7,
    R.drawable.snap_8,
    R.drawable.snap_9,
    R.drawable.snap_10,
    R.drawable.snap_11,
    R.drawable.snap_12,
    R.drawable.snap_13,
    R.drawable.snap_14,
    R.drawable.snap_15,
    R.drawable.snap_16};
  
  public SnapAdapter(Context c)
  {
    this.context = c;
  }

  public final int getCount()
  {
    return images.length;
  }

  public final Object getItem(int position)
  {
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Builds a new view per call and ignores convertView; a position outside 0..15 throws
    // ArrayIndexOutOfBoundsException.
    ImageView img = new ImageView(this.context);
    img.setImageResource(this.images[position]);
    img.setLayoutParams(new Gallery.LayoutParams(80, 80));
    // The padding shrinks the drawn area to 70x70 inside the 80x80 cell, and FIT_XY stretches the
    // image to fill it.
    img.setPadding(5, 5, 5, 5);
    img.setScaleType(ImageView.ScaleType.FIT_XY);
    return img;
  }
}
