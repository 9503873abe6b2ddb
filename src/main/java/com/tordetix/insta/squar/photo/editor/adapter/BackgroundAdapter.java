/*
 * Feeds a fixed list of 15 background thumbnail drawables to a Gallery-style widget. The widget
 * asks getCount for the size and getView for each cell, and each cell is a new 80x80-pixel
 * ImageView. getItem and getItemId hand back only the position, so a selection has to be turned
 * back into an image through this array's order.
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

public final class BackgroundAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Array order sets each thumbnail's position, so inserting or removing an entry shifts every
   * later position.
   */
  private Integer[] thumbnails =
  {
    R.drawable.thumb_bg_1, R.drawable.thumb_bg_2,
    R.drawable.thumb_bg_3, R.drawable.thumb_bg_4,
    R.drawable.thumb_bg_5, R.drawable.thumb_bg_6,
    R.drawable.thumb_bg_7, R.drawable.thumb_bg_8,
    R.drawable.thumb_bg_9, R.drawable.thumb_bg_10,
    R.drawable.thumb_bg_11, R.drawable.thumb_bg_12,
    R.drawable.thumb_bg_13,R.drawable.thumb_bg_14,
    R.drawable.thumb_bg_15,
  };

  public BackgroundAdapter(Context c)
  {
    this.context = c;
  }

  public final int getCount()
  {
    return this.thumbnails.length;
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
    // convertView is ignored, so each call builds a new view; position must lie in 0..14 or the
    // array read throws ArrayIndexOutOfBoundsException.
    ImageView img = new ImageView(this.context);
    img.setImageResource(this.thumbnails[position]);
    img.setLayoutParams(new Gallery.LayoutParams(80, 80));
    // The light system colour shows only through transparent parts of the thumbnail, because
    // FIT_XY below stretches the image over the full 80x80 cell without keeping its aspect ratio.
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
