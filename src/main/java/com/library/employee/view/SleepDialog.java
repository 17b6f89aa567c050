/*
 * Pops up a titled list of choices and reports the tapped item to a listener before closing. The
 * isOffLine mode passed to the constructor picks, alike in getView and in the click handler, the
 * bean class each element is cast to, the field shown and the callback fired: 0 for
 * OffLineMemberTypeBean, 1 for MemberTypeBean, 3 for AttendantTypeBean, and any other value for
 * OffLineAddressSqlBean. Callers must fill the list with that class and register a listener
 * through setOnItmeTypeClickListener before any row is tapped.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.bean.AttendantTypeBean;
import com.library.employee.bean.MemberTypeBean;
import com.library.employee.bean.OffLineAddressSqlBean;
import com.library.employee.bean.OffLineMemberTypeBean;
import com.library.employee.util.SpUtil;

import java.util.List;

public class SleepDialog extends Dialog{

	private Window window = null;
	private ListView listView_lc;
	private Context context;
	private List<?> list;
	private int isOffLine;
	
	private ItmeTypeClickListener listener = null;
	
	public SleepDialog(Context context,List<?> list,int isOffLine) {
		super(context);
		// This call has to come before setContentView in onCreate, because window features cannot
		// be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.context = context;
		this.list = list;
		this.isOffLine = isOffLine;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sleep_dialog);
		
		setCanceledOnTouchOutside(true);
		window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		listView_lc = (ListView) findViewById(R.id.listView_lc);
		TextView textView_ci = (TextView) findViewById(R.id.textView_ci);
		// With a null list no adapter is attached and the dialog shows an empty list; SleepAdapter
		// relies on list being non-null.
		if(list!=null){
			SleepAdapter sleepAdapter = new SleepAdapter(); 
			listView_lc.setAdapter(sleepAdapter);
		}

		// Modes 0 and 1 change the layout's title only when the stored KEY_USER_ORGANIZATION_PK is
		// 611 (a missing value reads as 0). Every other mode first gets select_community, and mode
		// 2 then overwrites it, so mode 3 ends up with select_community.
		if(isOffLine==0||isOffLine==1){
			if((int)SpUtil.get(context,"KEY_USER_ORGANIZATION_PK",0)==611){
				textView_ci.setText("请选择社员类型");
			}
		}else{
			textView_ci.setText(context.getString(R.string.select_community));
		}

		if(isOffLine==2){
			textView_ci.setText(context.getString(R.string.select_staff_type));
		}

		listView_lc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if(isOffLine==0){
					listener.itmeTypeOffLine((OffLineMemberTypeBean) list.get(position));
				}else if(isOffLine==1){
					listener.itmeType((MemberTypeBean) list.get(position));
				}else if(isOffLine==3){
					listener.itmeAttendantOffLine((AttendantTypeBean) list.get(position));
				}else {
					listener.itmeAddressOffLine((OffLineAddressSqlBean) list.get(position));
				}
				dismiss();
			}
		});
	}
	
	private class SleepAdapter extends BaseAdapter{

		private LayoutInflater inflater;   
		
		public SleepAdapter() {
			this.inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain list positions and do not identify the beans.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled: a row is inflated only when convertView is null, and its
			// ViewHolder is kept in the tag so reused rows skip findViewById.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.itme_memeber_layout, null);
				viewHolder.textView_type = (TextView) convertView.findViewById(R.id.textView_type);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			if(isOffLine==1){
				MemberTypeBean memberType = (MemberTypeBean) list.get(position);
				viewHolder.textView_type.setText(memberType.getName());
			}else if(isOffLine==0){
				OffLineMemberTypeBean offLineMemberType = (OffLineMemberTypeBean) list.get(position);
				viewHolder.textView_type.setText(offLineMemberType.typeName);
			}else if (isOffLine == 3) {
				AttendantTypeBean attendantTypeBean = (AttendantTypeBean) list.get(position);
				viewHolder.textView_type.setText(attendantTypeBean.getName());
			}else {
				OffLineAddressSqlBean offLineMemberType = (OffLineAddressSqlBean) list.get(position);
				viewHolder.textView_type.setText(offLineMemberType.street);
			}
			
			return convertView;
		}
		
		class ViewHolder{
			private TextView textView_type;
		}

	}
	
	public interface ItmeTypeClickListener{
		void itmeType(MemberTypeBean memberType);
		void itmeTypeOffLine(OffLineMemberTypeBean offLineMemberTypeBean);
		void itmeAddressOffLine(OffLineAddressSqlBean offLineMemberTypeBean);
		void itmeAttendantOffLine(AttendantTypeBean attendantTypeBean);
	}

	public void setOnItmeTypeClickListener(ItmeTypeClickListener listener){
		this.listener = listener;
	}
}
