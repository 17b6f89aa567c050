/*
 * Scroll view that takes over a touch gesture from its children only when the movement is at least
 * as vertical as it is horizontal; the nested detector decides this from the scroll distances.
 */
package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ElingScrollView extends ScrollView
{
	private GestureDetector mGestureDetector;
	private static double SCROLL_ANGLE = 90;

	public ElingScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetecotr());
		this.setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Both conditions must hold; on a down event the detector's default onDown returns false,
		// so a down is never intercepted and reaches the children.
		return super.onInterceptTouchEvent(ev)
				&& mGestureDetector.onTouchEvent(ev);
	}

	// Return false if we're scrolling in the x direction
	class YScrollDetecotr extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY)
		{
			int direction = distanceY > 0 ? 1 : (distanceY == 0 ? 0 : -1);
			// Example: distanceX 5 and distanceY 12 give true, so vertical scrolling is
			// intercepted; distanceX 12 and distanceY 5 give false, so the child keeps the
			// gesture.
			if (Math.abs(distanceY) >= Math.abs(distanceX))
			{
				System.out.println("distanceX = " + distanceX
						+ " , distanceY = " + distanceY);
				return true;
			}
			return false;
		}
	}

}
