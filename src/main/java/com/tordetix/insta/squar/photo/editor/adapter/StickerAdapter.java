/*
 * Offers 28 sticker drawables to a Gallery, each shown as a new 80x80-pixel ImageView over the
 * light system background. getCount reports the array length and getView maps a position straight
 * to a drawable ID. getItem and getItemId return the position, so the array order is what gives
 * each position its meaning.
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

public final class StickerAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Twenty-eight entries give positions 0..27; the trailing comma in the initializer adds no
   * element.
   */
  private Integer[] stickers =
  {  R.drawable.stickers_1,R.drawable.stickers_2, R.drawable.stickers_3, R.drawable.stickers_4,
     R.drawable.stickers_5, R.drawable.stickers_6, R.drawable.stickers_7, R.drawable.stickers_8,
     R.drawable.stickers_9, R.drawable.stickers_10,R.drawable.stickers_11,R.drawable.stickers_12,
     R.drawable.stickers_13,R.drawable.stickers_14,R.drawable.stickers_15,R.drawable.stickers_16,
     R.drawable.stickers_17,R.drawable.stickers_18,R.drawable.stickers_19,R.drawable.stickers_20,
     R.drawable.stickers_21,R.drawable.stickers_22,R.drawable.stickers_23,R.drawable.stickers_24,
     R.drawable.stickers_25,R.drawable.stickers_26,R.drawable.stickers_27,R.drawable.stickers_28,};

  public StickerAdapter(Context c)
  {
    context = c;
  }

  public final int getCount()
  {
    return stickers.length;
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
    // Each call allocates a fresh ImageView and ignores convertView; a position past 27 throws
    // ArrayIndexOutOfBoundsException.
    ImageView img = new ImageView(this.context);
    img.setImageResource(this.stickers[position]);
    img.setLayoutParams(new Gallery.LayoutParams(80, 80));
    // There is no padding here, so the sticker fills the whole 80x80 cell and the light colour
    // shows only through its transparent areas.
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
