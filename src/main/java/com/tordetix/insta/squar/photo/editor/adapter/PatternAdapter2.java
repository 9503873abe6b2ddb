/*
 * Lists 16 background pattern drawables in a Gallery as 50x50-pixel ImageViews on a light
 * background. getCount returns the array length and getView builds a new view for each position.
 * getItem and getItemId both return the position, which is the only handle on a pattern.
 */
package com.tordetix.insta.squar.photo.editor.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.R;

public final class PatternAdapter2 extends BaseAdapter
{
  private Context context;
  /**
   * Array order fixes each pattern's position, and the sixteen entries give valid positions 0..15.
   */
  private Integer[] patterns =
  {  R.drawable.bg_pattern_01,R.drawable.bg_pattern_02, R.drawable.bg_pattern_03, R.drawable.bg_pattern_04,
     R.drawable.bg_pattern_05, R.drawable.bg_pattern_06, R.drawable.bg_pattern_07, R.drawable.bg_pattern_08,
     R.drawable.bg_pattern_09, R.drawable.bg_pattern_010,R.drawable.bg_pattern_011,R.drawable.bg_pattern_012,
     R.drawable.bg_pattern_013,R.drawable.bg_pattern_014,R.drawable.bg_pattern_015,R.drawable.bg_pattern_016};

  public PatternAdapter2(Context c)
  {
    context = c;
  }

  public final int getCount()
  {
    return patterns.length;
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
    // convertView is never reused, so scrolling creates a new ImageView for each cell shown.
    ImageView img = new ImageView(this.context);
    img.setImageResource(this.patterns[position]);
    img.setLayoutParams(new Gallery.LayoutParams(50, 50));
    // With no padding, the light background shows only where the pattern drawable is transparent,
    // since FIT_XY stretches it over the whole 50x50 cell.
    img.setBackgroundColor(this.context.getResources().getColor(android.R.color.background_light));
    img.setScaleType(ImageView.ScaleType.FIT_XY);
    return img;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent)
  {
    return null;
  }

  @Override
  public int getItemViewType(int position)
  {
    return 0;
  }

  @Override
  public int getViewTypeCount()
  {
    return 0;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public boolean isEmpty()
  {
    return false;
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer)
  {
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
  }
}
