/*
 * Previews each font asset named in the FontFamily resource array as a 50x50 "Aa" TextView.
 * getView reuses convertView when it is given one, and it loads the typeface from assets on every
 * call.
 */
package com.tordetix.insta.squar.photo.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetix.insta.squar.photo.editor.R;

public final class FontAdapter extends BaseAdapter
{
  Context context;
  /**
   * Static, so each new FontAdapter replaces the list for every instance and for any other code
   * that reads FontAdapter.fontFamilies.
   */
  public static String[] fontFamilies;
  /**
   * This field and typeface hold only the view and typeface from the latest getView call, and each
   * call overwrites them.
   */
  public TextView textView;
  public Typeface typeface;

  public FontAdapter(Context c)
  {
    context = c;
    fontFamilies = context.getResources().getStringArray(R.array.FontFamily);
  }

  public final int getCount()
  {
    return fontFamilies.length;
  }

  /**
   * No item or id is derived from the position, so a font has to be looked up by position in
   * fontFamilies.
   */
  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return 0;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      textView = new TextView(context);
    }

    else
    {
      textView = (TextView) convertView;
    }
    // createFromAsset throws if the path does not name an asset file, and a new Typeface is built
    // each time a cell is bound, even for a reused view.
    typeface = Typeface.createFromAsset(context.getAssets(),
                                        fontFamilies[position]);
    textView.setTypeface(typeface);
    textView.setText("Aa");
    textView.setPadding(6, 6, 6, 6);
    textView.setTextColor(Color.BLACK);
    textView.setBackgroundColor(Color.WHITE);
    textView.setGravity(Gravity.CENTER);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
    textView.setWidth(50);
    textView.setHeight(50);
    return textView;
  }
}
