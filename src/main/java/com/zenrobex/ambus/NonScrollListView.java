/*
 * A GridView that always measures to the full height of its items and stores that height in its
 * layout params, so it shows every item without scrolling inside a scrolling parent.
 */
package com.zenrobex.ambus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class NonScrollListView
        extends GridView
{
  public NonScrollListView(Context context)
  {
    super(context);
  }

  public NonScrollListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public NonScrollListView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Largest size a MeasureSpec can hold, so all items are measured
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    // This needs layout params, so the view should be measured only after it has been added to a
    // parent.
    getLayoutParams().height = getMeasuredHeight();
  }
}
