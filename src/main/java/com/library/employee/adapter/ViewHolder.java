/*
 * Wraps one inflated row view for list adapters. It stores itself as the view's tag, so a recycled
 * row hands back the same holder, and it caches child views by id. get builds a holder for a new
 * row or recovers it from a recycled one and updates its position; the setters then find children
 * through getView and return the holder for chaining.
 */
package com.library.employee.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder
{
	private static final String TAG = "ViewHolder";
	/**
	 * Per-row cache from view id to child view. A lookup that found nothing stores null, so the
	 * next call for that id searches the row again.
	 */
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position)
	{
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// Inflated against the parent so layout params apply, but not attached; the list view
		// attaches the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder(context, parent, layoutId, position);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
			// A recycled view whose tag is not a holder yields null, and get returns that null.
			if(holder != null) {
				holder.mPosition = position;
			}
		}
		return holder;
	}

	public View getConvertView()
	{
		return mConvertView;
	}

	public <T extends View> T getView(int viewId)
	{
		View view = mViews.get(viewId);
		if (view == null)
		{
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// Unchecked cast: the type the caller expects must match the real child type, or a
		// ClassCastException occurs where the result is assigned.
		return (T) view;

	}

	/**
	 * 为TextView设置字符串
	 * 
	 * @param viewId
	 * @param text
	 * @return
	 */
	public ViewHolder setText(int viewId, String text)
	{
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId)
	{
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bm)
	{
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	public int getPosition()
	{
		return mPosition;
	}
}
