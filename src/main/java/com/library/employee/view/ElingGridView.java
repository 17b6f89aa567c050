/*
 * Grid view that measures to the full height of all its rows so it can sit inside a scrolling
 * parent.
 */
package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ElingGridView extends GridView
{

	public ElingGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ElingGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ElingGridView(Context context)
	{
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits; AT_MOST with this bound lets the grid take as much height as its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
