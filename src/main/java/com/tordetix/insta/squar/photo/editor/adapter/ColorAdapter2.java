/*
 * Shows each colour string from the colorArray resource as a plain 50x50-pixel swatch in a
 * Gallery, with the position standing in for both item and id.
 */
package com.tordetix.insta.squar.photo.editor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.R;

public final class ColorAdapter2 extends BaseAdapter
{
  private Context context;
  /**
   * Public so callers can map a selected position back to its colour string; it is loaded once in
   * the constructor and not refreshed.
   */
  public String colors[];

  public ColorAdapter2(Context c)
  {
    this.context = c;
    Resources res = c.getResources();
    colors = res.getStringArray(R.array.colorArray);
  }

  public final int getCount()
  {
    return colors.length;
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
    ImageView img = new ImageView(this.context);
    img.setLayoutParams(new Gallery.LayoutParams(50, 50));
    img.setScaleType(ImageView.ScaleType.FIT_XY);
    // Color.parseColor runs on every call and throws IllegalArgumentException for a string it
    // cannot read, such as a hex value without the leading #.
    img.setBackgroundColor(Color.parseColor(colors[position]));
    return img;
  }
}
