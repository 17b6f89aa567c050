/*
 * Displays a full-width drop-down list of strings, marks the entry equal to a given text, and
 * reports which row the user taps. setData stores the array and the marked text, inflates the
 * layout and attaches the adapter and touch handling. It must run before showPopupWindow, because
 * the content view is only set there. The inner adapter reads the same list and text fields on
 * every getView, and a tapped row goes to the registered listener before the popup closes.
 */
package com.library.employee.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.employee.EmployeeApplication;
import com.library.employee.R;

public class MealPopupWindow extends PopupWindow{

	private String [] list;
	private Activity context;
	
	public interface onPopupWindowItemClickListener{
		void onPopupItemClick(int position);
	}
	
	private onPopupWindowItemClickListener mListener;


	/**
	 * The width is read from the current display and the height matches the parent, so the popup
	 * spans the screen below its anchor.
	 */
	public MealPopupWindow(Activity context) {
		super();
		this.context = context;
		setWidth(context.getWindowManager().getDefaultDisplay().getWidth());  
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
	}
	
	private String text;
	public void setData(String [] list,String a){
		this.text = a;
		this.list =list;
		View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_select_service_point,null);
		setContentView(view);
		ListView listView = (ListView) view.findViewById(R.id.point_list);
		listView.setAdapter(new PointAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener registered, a tap neither reports nor dismisses; with one, the
				// listener runs first and then the popup closes.
				if(mListener!=null){
					mListener.onPopupItemClick(position);
					dismiss();
				}
			}
		});
		View mPopupll = view.findViewById(R.id.popup_ll);
		mPopupll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Any touch on the outer container closes the popup, and returning false leaves
				// the event unconsumed for other handlers.
				dismiss();
				return false;
			}
		});
		
	}
	
	class PointAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return list.length;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(EmployeeApplication.mContext, R.layout.itme_sos_popup, null);
				holder.service_point_name_tv = (TextView) convertView.findViewById(R.id.service_point_name_tv);
				holder.imageView_yes = (ImageView) convertView.findViewById(R.id.imageView_yes);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			String name = list[position];
			// text must not be null here. For text "B" and list {"A","B"}, only row 1 gets the
			// check icon and the highlight colour. Both branches set both icon and colour, because
			// recycled rows keep the look of the row they showed before.
			if(text.equals(name)){
				holder.imageView_yes.setVisibility(View.VISIBLE);
				holder.service_point_name_tv.setTextColor(context.getResources().getColor(R.color.orangetext));
			}else{
				holder.service_point_name_tv.setTextColor(context.getResources().getColor(R.color.content_color));
				holder.imageView_yes.setVisibility(View.INVISIBLE);
			}
			holder.service_point_name_tv.setText(name);
			return convertView;
		}
		
		class ViewHolder{
			TextView service_point_name_tv;
			ImageView imageView_yes;
		}
	}
	
	
	/**
	 * Acts as a toggle: if hidden, it shows directly below v with no offset; if already showing,
	 * it closes.
	 */
	public void showPopupWindow(View v){
		if(!this.isShowing()){
			showAsDropDown(v, 0, 0);
		}else{
			dismiss();
		}
	}

	public void setOnPopupWindowItemClickListener(onPopupWindowItemClickListener lis){
		this.mListener = lis;
	}
}
