/*
 * Shows help (SOS) records fetched from the server and lets the user filter them by help type and
 * status through one shared popup. onCreate reads any filter keys passed in the Intent, then fires
 * three independent asynchronous requests: one for the records, one for the type options and one
 * for the status options. The unfiltered result is kept in hList. The displayed list is rebuilt
 * from it by matching each record's sosType and sosStatus keys against strTypeBs and strStatusBs,
 * both in the records callback and in clPopupWindow after a popup selection. Tapping a row opens
 * HelpContentActivity with that record and the current filter keys.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.HelpRecordBean;
import com.library.employee.bean.HelpTypeOrStatusBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SosHelpPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpRecordActivity extends FragmentActivity implements AdapterView.OnItemClickListener ,View.OnClickListener{
	private ImageView id_back_btn_sos;
	/**
	 * Filtered subset currently shown. Every adapter is built on this same object, so clearing and
	 * refilling it, then calling notifyDataSetChanged, updates whichever adapter is attached.
	 */
	private List<HelpRecordBean> list;
	private HelpRecordAdapter adapter;
	/**
	 * Unfiltered result of the last non-empty records response. It is null until one arrives, and
	 * in that case clPopupWindow only shows the empty state.
	 */
	private List<HelpRecordBean> hList;
	private ListView listView_sos;

	private TextView textView_onGoing_nor,textView_onGoing_dwon,textView_nor,
			textView_dwon;
	private AbPullToRefreshView abPullToRefreshView_Sos;
	/**
	 * Index 0 is an "all" entry added in the callbacks before the server entries, so popup
	 * position i maps directly to index i here, and position 0 means the filter is cleared.
	 */
	private List<HelpTypeOrStatusBean> statusList=new ArrayList<HelpTypeOrStatusBean>();;
	private List<HelpTypeOrStatusBean> typeList =new ArrayList<HelpTypeOrStatusBean>();;
	private SosHelpPopupWindow popupWindow;
	/**
	 * Selected status and type keys; null means no filter on that field.
	 */
	private String strStatusBs=null;
	private String strTypeBs=null;
	/**
	 * It is 0 on first load unless the Intent passes another value; with no filters, 0 shows only
	 * OnGoing records. The pull-down refresh sets it to 1 so an unfiltered refresh shows every
	 * record.
	 */
	private int bs=0;
	private String mPkOrg;
	private LinearLayout no_data_layout;
	private RelativeLayout rl_sos_all,rl_sos_onGoing;
	private EmployeeProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.list = new ArrayList<HelpRecordBean>();
		mPkOrg = getString(R.string.pkOrg);
		// Orientation is requested before super.onCreate. Large screens go landscape unless the
		// pkOrg string resource equals "31"; other devices stay portrait.
		if(isPad(HelpRecordActivity.this)){
			if(TextUtils.equals("31", mPkOrg)){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_record);
		bs=0;
		Intent intent = getIntent();

		// Filter keys from the starting Intent are restored so the list opens already filtered;
		// missing extras leave them null.
		if (intent != null) {
			bs=intent.getIntExtra("bs", 0);
			try {
				strTypeBs=intent.getStringExtra("strTypeBs");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			try{
				strStatusBs=intent.getStringExtra("strStatusBs");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		// initView must run first because the three request callbacks write into the views it
		// looks up, and the callbacks can complete in any order.
		initView();
		getData();
		getType();
		getStatus();

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Redraws the rows when the screen becomes visible again.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	/**
	 * 获取状态
	 */
	private void getStatus(){
		IResponseParser ip = new IResponseParser() {
			@Override
			public void onSuccess(String s) {
				Log.d("HelpRecordActivity",s);
				try {
					List<HelpTypeOrStatusBean> gList=JsonUtils.getGson().fromJson(s, new TypeToken<List<HelpTypeOrStatusBean>>(){}.getType());
					// The "all" entry is added only after parsing succeeds. Each successful
					// response appends to statusList, so positions stay aligned with the popup
					// only for a single response.
					statusList.add(new HelpTypeOrStatusBean("全部状态"));
					statusList.addAll(gList);
					// With no status key passed in and bs 0, the status filter defaults to
					// OnGoing, matching what getData shows on first load, and the label shows
					// OnGoing's server value. Otherwise the label shows the "all" entry or the
					// value whose key matches the passed key.
					if(strStatusBs==null){
						if(bs==0){
							strStatusBs="OnGoing";
							for(int i=0;i<gList.size();i++){
								if(gList.get(i).getKey().equals("OnGoing")){
									textView_onGoing_nor.setText(gList.get(i).getValue());
									textView_onGoing_dwon.setText(gList.get(i).getValue());
								}
							}
						}else{
							textView_onGoing_nor.setText(statusList.get(0).getValue());
							textView_onGoing_dwon.setText(statusList.get(0).getValue());
						}
					}else{
						for(int i=0;i<gList.size();i++){
							if(gList.get(i).getKey().equals(strStatusBs)){
								textView_onGoing_nor.setText(gList.get(i).getValue());
								textView_onGoing_dwon.setText(gList.get(i).getValue());
							}
						}

					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int i) {
				Log.d("HelpRecordActivity",i+"==");
			}
		};
		new RequestManager().requestXutils(HelpRecordActivity.this,BaseConfig.SOSSTATUS(),new HashMap<String, String>(), HttpRequest.HttpMethod.GET,ip);
	}

	/**
	 * 获取求助类型
	 */
	private void getType(){
		IResponseParser ip = new IResponseParser() {
			@Override
			public void onSuccess(String s) {
				Log.d("HelpRecordActivity",s);
				try {
					List<HelpTypeOrStatusBean> gList=JsonUtils.getGson().fromJson(s, new TypeToken<List<HelpTypeOrStatusBean>>(){}.getType());
					typeList.add(new HelpTypeOrStatusBean("全部类型"));
					typeList.addAll(gList);
					// The label shows the "all" entry when no type key was passed, otherwise the
					// server value whose key matches strTypeBs. An unmatched key leaves the label
					// as laid out.
					if(strTypeBs==null){
						textView_nor.setText(typeList.get(0).getValue());
						textView_dwon.setText(typeList.get(0).getValue());
					}else{
						for(int i=0;i<gList.size();i++){
							if(gList.get(i).getKey().equals(strTypeBs)){
								textView_nor.setText(gList.get(i).getValue());
								textView_dwon.setText(gList.get(i).getValue());
							}
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int i) {
				Log.d("HelpRecordActivity",i+"==");				
			}
		};
		new RequestManager().requestXutils(HelpRecordActivity.this,BaseConfig.SOSTYPE(),new HashMap<String, String>(), HttpRequest.HttpMethod.GET,ip);

	}
	/**
	 * 隐藏底部导航栏
	 */
	public void hideNavigationBar() {    
		// Hides the navigation and status bars and lets content lay out beneath them. On KitKat
		// and later, IMMERSIVE_STICKY keeps them hidden after a user swipe reveals them briefly.
		int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   
			uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;   
		}   
		getWindow().getDecorView().setSystemUiVisibility(uiFlags);    
	}   
	private void initView() {
		popupWindow=new SosHelpPopupWindow(HelpRecordActivity.this);
		id_back_btn_sos=(ImageView) findViewById(R.id.id_back_btn_sos);
		abPullToRefreshView_Sos=(AbPullToRefreshView) findViewById(R.id.abPullToRefreshView_Sos);
		// Each selector has a normal label and a "down" label. onClick swaps which one is visible
		// while the popup is open, so both must be set whenever the text changes.
		textView_nor=(TextView)findViewById(R.id.textView_nor);
		textView_dwon=(TextView)findViewById(R.id.textView_dwon);
		textView_onGoing_nor=(TextView)findViewById(R.id.textView_onGoing_nor);
		textView_onGoing_dwon=(TextView)findViewById(R.id.textView_onGoing_dwon);
		rl_sos_all = (RelativeLayout) findViewById(R.id.rl_sos_all);
		rl_sos_onGoing=(RelativeLayout) findViewById(R.id.rl_sos_onGoing);
		rl_sos_all.setOnClickListener(this);
		rl_sos_onGoing.setOnClickListener(this);
		id_back_btn_sos=(ImageView) findViewById(R.id.id_back_btn_sos);
		no_data_layout=(LinearLayout) findViewById(R.id.no_data_layout);
		id_back_btn_sos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HelpRecordActivity.this.finish();
			}
		});
		listView_sos = (ListView) findViewById(R.id.listView_sos);
		listView_sos.setOnItemClickListener(this);

		// Dismissing the popup restores both selectors to their normal label, undoing the swap
		// made in onClick.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textView_nor.setVisibility(View.VISIBLE);
				textView_dwon.setVisibility(View.INVISIBLE);
				textView_onGoing_nor.setVisibility(View.VISIBLE);
				textView_onGoing_dwon.setVisibility(View.INVISIBLE);
			}
		});
		popupWindow.setOnPopupWindowItemClickListener(new SosHelpPopupWindow.onPopupWindowItemClickListener() {
			@Override
			public void onPopupItemClick(int i) {
				clPopupWindow(i);
			}
		});
		abPullToRefreshView_Sos.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
				// A pull-down refresh sets bs to 1, so with no filters every record is shown
				// instead of only OnGoing ones.
				bs=1;
				getData();
			}
		});
		abPullToRefreshView_Sos.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
				// There is no paging: a footer pull finishes at once without loading anything.
				abPullToRefreshView_Sos.onFooterLoadFinish();
			}
		});
	}

	/**
	 * 按弹窗中选中的类型或状态筛选记录
	 * @param i 选中项的位置，0 表示全部
	 */
	private void clPopupWindow(int i) {
		// Filtering only works once records have loaded; before that, the empty view is shown.
		if(hList!=null){
			list.clear();
			no_data_layout.setVisibility(View.GONE);
			// getType() reports which list onClick filled the popup with: true for types, false
			// for statuses.
			if(popupWindow.getType()){
				textView_nor.setText(typeList.get(i).getValue());
				textView_dwon.setText(typeList.get(i).getValue());
				// Position 0 clears the type filter and keeps only the status filter. Example:
				// with strStatusBs "OnGoing", choosing position 0 shows every OnGoing record of
				// any type.
				if(i==0){
					strTypeBs=null;
					for(int j=0;j<hList.size();j++){
						if(strStatusBs!=null){
							if(hList.get(j).getSosStatus().getKey().equals(strStatusBs)){
								list.add(hList.get(j));
							}
						}else{
							list.add(hList.get(j));
						}
					}
					// When matches exist, a fresh adapter is attached. When there are none, the
					// existing adapter is notified of the now-empty list and the empty view is
					// shown.
					if(list.size()>0){
						adapter = new HelpRecordAdapter(list);
						listView_sos.setAdapter(adapter);						
					}else{
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						no_data_layout.setVisibility(View.VISIBLE);
					}	
				}else{
					// A specific type keeps records matching that type key and, if a status is
					// set, that status key too.
					strTypeBs=typeList.get(i).getKey();
					for(int j=0;j<hList.size();j++){
						if(hList.get(j).getSosType().getKey().equals(typeList.get(i).getKey())){
							if(strStatusBs!=null){
								if(hList.get(j).getSosStatus().getKey().equals(strStatusBs)){
									list.add(hList.get(j));
								}
							}else{
								list.add(hList.get(j));
							}
						}
					}
					if(list.size()>0){
						adapter = new HelpRecordAdapter(list);
						listView_sos.setAdapter(adapter);						
					}else{
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						no_data_layout.setVisibility(View.VISIBLE);
					}	
				}
			}else{
				// Status selection mirrors the type branch, with the roles of the two keys
				// swapped.
				textView_onGoing_nor.setText(statusList.get(i).getValue());
				textView_onGoing_dwon.setText(statusList.get(i).getValue());
				if(i==0){
					strStatusBs=null;
					for(int j=0;j<hList.size();j++){
						if(strTypeBs!=null){
							if(hList.get(j).getSosType().getKey().equals(strTypeBs))
								list.add(hList.get(j));
						}else{
							list.add(hList.get(j));
						}
					}
					if(list.size()>0){
						adapter = new HelpRecordAdapter(list);
						listView_sos.setAdapter(adapter);						
					}else{
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						no_data_layout.setVisibility(View.VISIBLE);
					}	
				}else{
					// Example: selecting a status while strTypeBs is null keeps every record with
					// that status, whatever its type.
					strStatusBs=statusList.get(i).getKey();
					for(int j=0;j<hList.size();j++){
						if(hList.get(j).getSosStatus().getKey().equals(statusList.get(i).getKey())){
							if(strTypeBs!=null){
								if(hList.get(j).getSosType().getKey().equals(strTypeBs))
									list.add(hList.get(j));
							}else{
								list.add(hList.get(j));
							}
						}
					}
					if(list.size()>0){
						adapter = new HelpRecordAdapter(list);
						listView_sos.setAdapter(adapter);						
					}else{
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						no_data_layout.setVisibility(View.VISIBLE);
					}	
				}						
			}			
		}else{
			no_data_layout.setVisibility(View.VISIBLE);
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onClick(View view) {
		// Each popup opens with the current label text, which SosHelpPopupWindow receives along
		// with the list.
		if (view.getId() == R.id.rl_sos_all) {
			if(typeList!=null){
				popupWindow.setData(typeList,true,textView_nor.getText().toString());
				popupWindow.showPopupWindow(rl_sos_all);
				textView_nor.setVisibility(View.INVISIBLE);
				textView_dwon.setVisibility(View.VISIBLE);
			}
		} else if (view.getId() == R.id.rl_sos_onGoing && statusList!=null) {
			// The status popup is anchored to rl_sos_all too, so both popups open at the same
			// position.
			popupWindow.setData(statusList,false,textView_onGoing_nor.getText().toString());
			popupWindow.showPopupWindow(rl_sos_all);
			textView_onGoing_nor.setVisibility(View.INVISIBLE);
			textView_onGoing_dwon.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the landscape request on resume for large screens, except when pkOrg is "31".
		if(isPad(HelpRecordActivity.this) && !TextUtils.equals("31", mPkOrg)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	// 检查当前设备是否为平板
	public static boolean isPad(Context context)
	{
		// Masks the screen-size bits of screenLayout. Large and xlarge count as pads; small and
		// normal screens return false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	private class HelpRecordAdapter extends BaseAdapter {

		private List<HelpRecordBean> list;
		private LayoutInflater layoutInflater;

		public HelpRecordAdapter(List<HelpRecordBean> list) {
			this.list = list;
			layoutInflater = LayoutInflater.from(HelpRecordActivity.this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Row views are looked up only when a row is first inflated. Recycled rows reuse them
			// through the holder stored in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.adapter_help_record, null);
				holder.tv_sos_name = (TextView) convertView
						.findViewById(R.id.tv_sos_name);
				holder.tv_sos_address = (TextView) convertView
						.findViewById(R.id.tv_sos_address);
				holder.tv_sos_time = (TextView) convertView
						.findViewById(R.id.tv_sos_time);
				holder.textView_ongoing=(TextView)convertView
						.findViewById(R.id.textView_ongoing);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			HelpRecordBean bean = list.get(i);
			// The title is the type value plus a help suffix, with the member's name in
			// parentheses when present. It shows "--" when there is no type.
			if (bean.getSosType()!=null)
			{
				if(null!=bean.getMember()&&bean.getMember().getPersonalInfo()!=null&&!TextUtils.isEmpty(bean.getMember().getPersonalInfo().getName())){
					holder.tv_sos_name.setText(bean.getSosType().getValue() + "求助"+" ("+bean.getMember().getPersonalInfo().getName()+")");
				}else {
					holder.tv_sos_name.setText(bean.getSosType().getValue() + "求助");
				}
			}else {
				holder.tv_sos_name.setText("--");
			}

			// OnGoing records are coloured orangetext; every other status is coloured setup_wifi.
			if(!bean.getSosStatus().getKey().equals("OnGoing")){
				holder.textView_ongoing.setText(bean.getSosStatus().getValue());
				holder.textView_ongoing.setTextColor(getResources().getColor(R.color.setup_wifi));
			}else{
				holder.textView_ongoing.setText(bean.getSosStatus().getValue());
				holder.textView_ongoing.setTextColor(getResources().getColor(R.color.orangetext));
			}

			// The record's own address is preferred. Otherwise the member's default contact
			// address comes from getDefaultDetailAddress, and "--" is shown when that data is
			// missing or any access throws.
			if(!TextUtils.isEmpty(bean.getSosAddress())){
				holder.tv_sos_address.setText(bean.getSosAddress());
			}else{
				try {
					if(bean.getMember().getPersonalInfo()!=null&&bean.getMember().getPersonalInfo().getContactAddresses()!=null&&bean.getMember().getPersonalInfo().getContactAddresses().size()>0){
						try {
							String defaultDetailAddress = getDefaultDetailAddress(bean.getMember().getPersonalInfo().getContactAddresses());
							holder.tv_sos_address.setText(defaultDetailAddress);
						}catch (NullPointerException e){
							holder.tv_sos_address.setText("--");
						}
					}else {
						holder.tv_sos_address.setText("--");
					}
				}catch (Exception e){
					holder.tv_sos_address.setText("--");
					e.printStackTrace();
				}

			}


			// Three cases set the time text. When DateUtil.getDate2 of the time equals
			// DateUtil.getThisYear(), it shows the trday string plus hours and minutes. When it
			// equals DateUtil.getYesTerday(), it shows the yesTerday string plus hours and
			// minutes. Otherwise it shows the full format from getTime.
			if(DateUtil.getDate2(bean.getSosTime()).equals(DateUtil.getThisYear())){
				holder.tv_sos_time.setText(getString(R.string.trday)+" "+DateUtil.getDateHM(bean.getSosTime()));	
			}else{
				if(DateUtil.getYesTerday().equals(DateUtil.getDate2(bean.getSosTime()))){
					holder.tv_sos_time.setText(getString(R.string.yesTerday)+" "+DateUtil.getDateHM(bean.getSosTime()));
				}else{
					holder.tv_sos_time.setText(getTime(bean.getSosTime()));
				}	
			}	
			return convertView;
		}

		class ViewHolder {
			public TextView tv_sos_name;
			public TextView tv_sos_address;
			public TextView tv_sos_time;
			public TextView textView_ongoing;
		}
	}

	/**
	 * 获取接口数据
	 */
	private void getData() {

		// The progress dialog is created and shown only while the field is null. It is never
		// reset, so later refreshes rely on the pull-to-refresh header instead.
		if (dialog == null) {
			dialog = EmployeeProgressDialog.newInstance("数据加载中...");
			dialog.displayDialog(getSupportFragmentManager());
		}
		HashMap<String ,String> params=new HashMap<>();
		// fetchProperties lists the nested fields the server should return, covering member,
		// contacts, addresses, type, status, time and address. orderString sorts the records
		// newest first by sosTime.
		params.put("fetchProperties", "member.contacts.contacts.pkContacts,member.contacts.contacts.sosContact," +
				"version,pkRecord,sosType,sosStatus,member.personalInfo.name,member.personalInfo.birthday,member.contacts.relation," +
				"member.contacts.contacts.personalInfo.name,member.contacts.contacts.personalInfo.mobilePhone," +
				"member.contacts.contacts.personalInfo.phone,sosTime,sosAddress,member.personalInfo.contactAddresses.address.name," +
				"member.personalInfo.contactAddresses.address.fullName,member.personalInfo.contactAddresses.communityData.name," +
				"member.personalInfo.contactAddresses.buildingNumber,member.personalInfo.contactAddresses.unitNumber," +
				"member.personalInfo.contactAddresses.doorNumber,member.personalInfo.contactAddresses.addressStatus");
		params.put("orderString","sosTime:desc");
		IResponseParser ip = new IResponseParser() {
			@Override
			public void onSuccess(String s) {
				// Both success and error close the refresh header and the dialog first, so loading
				// indicators end either way.
				abPullToRefreshView_Sos.onHeaderRefreshFinish();
				Log.d("HelpRecordActiviry", s);
				if (dialog != null) {
					dialog.dismiss();
				}
				try {
					list.clear();
					// An empty body or an empty JSON array shows the empty state without parsing,
					// and hList keeps its previous value.
					if (TextUtils.isEmpty(s) || s.equals("[]")) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						no_data_layout.setVisibility(View.VISIBLE);
					} else {
						hList = JsonUtils.getGson().fromJson(s, new TypeToken<List<HelpRecordBean>>() {
						}.getType());
						LogUtil.wtf("hList.size()" + hList.size());
						// With no filters, the first load (bs 0) keeps only OnGoing records and a
						// refresh keeps all of them. Otherwise each record must match every
						// non-null key. Example: with strTypeBs null and strStatusBs "OnGoing",
						// only OnGoing records of any type are kept.
						if (strTypeBs == null && strStatusBs == null) {
							if (bs == 0) {
								for (int i = 0; i < hList.size(); i++) {
									if (hList.get(i).getSosStatus().getKey().equals("OnGoing")) {
										list.add(hList.get(i));
									}
								}
							} else {
								list.addAll(hList);
							}
						} else {
							for (int i = 0; i < hList.size(); i++) {
								if (strTypeBs == null) {
									if (hList.get(i).getSosStatus().getKey().equals(strStatusBs)) {
										list.add(hList.get(i));
									}
								} else if (strStatusBs == null) {
									if (hList.get(i).getSosType().getKey().equals(strTypeBs)) {
										list.add(hList.get(i));
									}
								} else {
									if (hList.get(i).getSosStatus().getKey().equals(strStatusBs)
											&& hList.get(i).getSosType().getKey().equals(strTypeBs)) {
										list.add(hList.get(i));
									}
								}
							}
						}
						if (list.size() > 0) {
							no_data_layout.setVisibility(View.GONE);
							adapter = new HelpRecordAdapter(list);
							listView_sos.setAdapter(adapter);
						} else {
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							no_data_layout.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					no_data_layout.setVisibility(View.VISIBLE);
					ToastUtils.getInstance().showToast("服务器错误");
				}
			}

			@Override
			public void onError(int i) {
				abPullToRefreshView_Sos.onHeaderRefreshFinish();
				if (dialog != null) {
					dialog.dismiss();
				}
				no_data_layout.setVisibility(View.VISIBLE);
				Log.d("HelpRecordActiviry", i + "");

			}
		};
		new RequestManager().requestXutils(HelpRecordActivity.this, BaseConfig.HELPSOS(),params, HttpRequest.HttpMethod.GET,ip);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Sends the clicked record from the filtered list, which matches the row shown, plus any
		// active filter keys.
		Intent intent = new Intent(this, HelpContentActivity.class);
		intent.putExtra("HelpRecordBean", list.get(i));
		if(strTypeBs!=null){
			intent.putExtra("strTypeBs", strTypeBs);
		}
		if(strStatusBs!=null){
			intent.putExtra("strStatusBs", strStatusBs);
		}
		startActivity(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Large screens other than pkOrg "31" hide the system bars again on every window focus
		// change.
		if(isPad(HelpRecordActivity.this) && !TextUtils.equals("31", mPkOrg)){
			hideNavigationBar();
		}
		super.onWindowFocusChanged(hasFocus);
	}


	/**
	 * Formats an epoch-millisecond time as "yyyy-MM-dd HH:mm" in the default time zone.
	 */
	private String getTime(long user_time){   
		String re_StrTime = null;   
		Date date=new Date(user_time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");   
		re_StrTime = sdf.format(date);   
		return re_StrTime;   
	}



	/**
	 * Builds the member's default address from the first non-null entry whose addressStatus key is
	 * "DefaultAddress". It joins the full address name, community name, building, unit and door
	 * numbers with no separators, skipping empty parts. It returns "" when no entry qualifies.
	 * Example: fullName "A", community "B", building "3", unit "2" and door "101" give "AB32101".
	 */
	public static String getDefaultDetailAddress(List<HelpRecordBean.MemberBean.PersonalInfoBean.ContactAddressesBean> contactAddresses){

		StringBuilder stringBuilder=new StringBuilder();
		if(contactAddresses!=null&&contactAddresses.size()>0){
			for (HelpRecordBean.MemberBean.PersonalInfoBean.ContactAddressesBean contactAddressesBean:contactAddresses) {
				if(contactAddressesBean!=null){
					HelpRecordBean.MemberBean.PersonalInfoBean.ContactAddressesBean.AddressStatusBean addressStatus = contactAddressesBean.getAddressStatus();
					if(addressStatus!=null&& TextUtils.equals("DefaultAddress",addressStatus.getKey())){
						HelpRecordBean.MemberBean.PersonalInfoBean.ContactAddressesBean.AddressBean address = contactAddressesBean.getAddress();
						if(address!=null){
							String fullName = address.getFullName();
							if(!TextUtils.isEmpty(fullName)){
								stringBuilder.append(fullName);
							}
						}

						HelpRecordBean.MemberBean.PersonalInfoBean.ContactAddressesBean.CommunityDataBean communityData = contactAddressesBean.getCommunityData();

						if(communityData!=null){
							String name = communityData.getName();
							if(!TextUtils.isEmpty(name)){
								stringBuilder.append(name);
							}
						}

						String buildingNumber = contactAddressesBean.getBuildingNumber();
						if(!TextUtils.isEmpty(buildingNumber)){
							stringBuilder.append(buildingNumber);
						}

						String unitNumber = contactAddressesBean.getUnitNumber();
						if(!TextUtils.isEmpty(unitNumber)){
							stringBuilder.append(unitNumber);
						}

						String doorNumber = contactAddressesBean.getDoorNumber();
						if(!TextUtils.isEmpty(doorNumber)){
							stringBuilder.append(doorNumber);
						}
						// Stops at the first default entry, so any later default entries are
						// ignored.
						break;
					}

				}

			}


		}


		return stringBuilder.toString();
	}


}
