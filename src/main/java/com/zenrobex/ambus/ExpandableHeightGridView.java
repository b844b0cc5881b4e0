/*
 * A ListView that, while expanded, measures itself tall enough for all its rows and fixes that
 * height in its layout params, so it does not scroll inside a scrolling parent. Expanded is on by
 * default; with it off, the view measures as a normal ListView.
 */
package com.zenrobex.ambus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandableHeightGridView
        extends ListView
{
  boolean expanded = true;

  public ExpandableHeightGridView(Context context)
  {
    super(context);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  public boolean isExpanded()
  {
    return this.expanded;
  }

  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (isExpanded())
    {
      // Largest size a MeasureSpec can hold, so all rows are measured
      super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
      // Writes the full height into the layout params so the parent lays the view out at that
      // size; the params must already exist, as they do once the view has a parent.
      getLayoutParams().height = getMeasuredHeight();
      return;
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }
}
