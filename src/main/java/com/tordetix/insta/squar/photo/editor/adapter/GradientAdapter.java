/*
 * Supplies 10 gradient thumbnail drawables to a Gallery as new 100x100-pixel ImageViews, with the
 * position standing in for both item and id.
 */
package com.tordetix.insta.squar.photo.editor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tordetix.insta.squar.photo.editor.R;

public final class GradientAdapter extends BaseAdapter
{
  private Context context;  
  /**
   * getItem and getItemId return the index into this array, so reordering it changes what each
   * position means.
   */
  private Integer[] thumbnails =
  { R.drawable.thumb_gradient_1,
    R.drawable.thumb_gradient_2,
    R.drawable.thumb_gradient_3,
    R.drawable.thumb_gradient_4,
    R.drawable.thumb_gradient_5,
    R.drawable.thumb_gradient_6,
    R.drawable.thumb_gradient_7,
    R.drawable.thumb_gradient_8,
    R.drawable.thumb_gradient_9,
    R.drawable.thumb_gradient_10};

  public GradientAdapter(Context c)
  {
    context = c;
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
    // Builds a new view on every call and ignores convertView; valid positions are 0..9.
    ImageView img = new ImageView(this.context);
    img.setImageResource(this.thumbnails[position]);
    img.setLayoutParams(new Gallery.LayoutParams(100, 100));
    // Padding of 5 on each side leaves a 90x90 area, which FIT_XY fills without keeping the aspect
    // ratio.
    img.setPadding(5, 5, 5, 5);
    img.setScaleType(ImageView.ScaleType.FIT_XY);
    return img;
  }
}
