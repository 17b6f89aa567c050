/*
 * Shows one emergency help record passed in by the launching screen and lets staff mark it
 * handled. onCreate reads the record and two list filters from the intent, then initView wires the
 * buttons and initDate fills in the member and contact text and resolves an address. Once location
 * permission is granted, the address is geocoded; the result starts the location client and opens
 * an info window, and the listener then centers the map on that point. Saving a Finished or
 * ErrorTouch status returns to HelpRecordActivity with the filters. Orientation and navigation-bar
 * hiding depend on tablet size and the pkOrg string.
 */
package com.library.employee.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.HelpRecordBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.SaveRecordDialog;
import com.library.employee.view.SosDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;

/**
 * Lifecycle callbacks forward to mMapView, and each one assumes initView has already found it in
 * onCreate.
 */
public class HelpContentActivity extends Activity{
	private ImageView id_back_btn_sos_con;
	private TextView tv_lx_ren;
	private Button button_cl;
	private TextView home_service_title_sos_con;
	private MapView mMapView;
	private BaiduMap baiduMap;
	public LocationClient mLocationClient = null;
	private GeoCoder geoCoder;
	/**
	 * Stays -1 until a geocode succeeds, and the location client is only started after that, so
	 * into2 never receives these initial values.
	 */
	private double latitude = -1;
	private double longitude = -1;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Lets into2 animate the camera only once; later updates move just the location dot.
	 */
	private boolean isFirstLoc = true;
	/**
	 * Taken from the record's SOS address, or else from the member's default contact address; it
	 * stays null if neither is available.
	 */
	private String address = null;
	private TextView tv_lx_phone;
	private RelativeLayout rl_boom;
	/**
	 * Read from resources. Comparing it with "31" picks portrait even on tablets and skips hiding
	 * the bar.
	 */
	private String mPkOrg;
	/**
	 * Passed back unchanged to HelpRecordActivity after a save so the list keeps its filters.
	 */
	private String strTypeBs = null;
	private String strStatusBs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to be read before the orientation branch below and before onStart, both of which use
		// it.
		mPkOrg = getString(R.string.pkOrg);
		if (isPad(HelpContentActivity.this)) {
			if (TextUtils.equals("31", mPkOrg)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_help_content);
		Intent intent = getIntent();
		if (intent!=null){
			 // Must be set before initView, because initView reads the SOS status at once.
			 helpRecordBean = (HelpRecordBean) intent.getSerializableExtra("HelpRecordBean");
			try {
				strTypeBs = intent.getStringExtra("strTypeBs");
			}catch (NullPointerException e){
				e.printStackTrace();
			}
			try {
				strStatusBs = intent.getStringExtra("strStatusBs");
			}catch (NullPointerException e){
				e.printStackTrace();
			}
		}
		// initView ends by calling initDate, so the views and the record are both ready before map
		// setup starts.
		initView();
	}

	/**
	 * 隐藏虚拟按键
	 */
	public void hideNavigationBar() {
		// LAYOUT_FULLSCREEN | LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE | FULLSCREEN | HIDE_NAVIGATION
		int uiOptions = 0x00000706;
		// On API 19 and above, the sticky immersive flag keeps the bars hidden after a swipe.
		// Older versions only get low profile, which dims the bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			uiOptions |= 0x00001000; // SYSTEM_UI_FLAG_IMMERSIVE_STICKY
		} else {
			uiOptions |= 0x00000001; // SYSTEM_UI_FLAG_LOW_PROFILE
		}
		getWindow().getDecorView().setSystemUiVisibility(uiOptions);
	}

	/**
	 * True for the large and xlarge size buckets, because it masks screenLayout to its size bits
	 * and compares with SCREENLAYOUT_SIZE_LARGE.
	 */
	public static boolean isPad(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	protected void onStart() {
		// The bar is hidden again here and on focus changes because the system can bring it back
		// when the window is shown again.
		if (isPad(HelpContentActivity.this) && !TextUtils.equals("31", mPkOrg)) {
			hideNavigationBar();
		}
		super.onStart();
	}

	private void initView() {
		rl_boom = (RelativeLayout) findViewById(R.id.rl_boom);
		// Sets alpha to 255, which makes the background fully opaque. The 204 below is 80% of 255.
		rl_boom.getBackground().setAlpha(255);
		id_back_btn_sos_con = (ImageView) findViewById(R.id.id_back_btn_sos_con);
		button_cl = (Button) findViewById(R.id.button_cl);
		button_cl.getBackground().setAlpha(204);
		// Any status other than OnGoing leaves the button without a listener, so a record that is
		// already handled cannot be submitted again.
		if (!helpRecordBean.getSosStatus().getKey().equals("OnGoing")){
			if (isPad(HelpContentActivity.this)) {
				button_cl.setBackgroundDrawable(getResources().getDrawable(R.drawable.handle_down));
				button_cl.getBackground().setAlpha(204);
				button_cl.setText("已处理");
			}else {
				button_cl.setBackgroundDrawable(getResources().getDrawable(R.drawable.rescue_icon_already_processed));
			}
		}else {
			button_cl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SosDialog sosDialog = new SosDialog(HelpContentActivity.this);
					sosDialog.show();
					sosDialog.setOnSosClickListener(new SosDialog.onSosClickListener() {
						@Override
						public void onSosClick(View view) {
							String editStr = sosDialog.getEditStr();
							// Handling the record sends only the note, with no status. An empty
							// note does nothing and leaves the dialog open.
							if(!TextUtils.isEmpty(editStr)) {
								saveRecord("", editStr);
								sosDialog.dismiss();
							}
						}

						@Override
						public void onLiftClick(View view) {//点击误报按钮
							String editStr = sosDialog.getEditStr();
							// A false alarm is saved even with an empty note. In that case
							// saveRecord leaves out the content parameter.
							saveRecord("ErrorTouch",editStr);
							sosDialog.dismiss();
						}

						@Override
						public void onRightClick(View view) {//点击处理完毕按钮
							String editStr = sosDialog.getEditStr();
							saveRecord("Finished",editStr);
							sosDialog.dismiss();
						}
					});
				}
			});
		}
		id_back_btn_sos_con.setOnClickListener(new View.OnClickListener() {//上个页面返回
			@Override
			public void onClick(View v) {
				HelpContentActivity.this.finish();
			}
		});
		tv_lx_phone = (TextView) findViewById(R.id.tv_lx_phone);//紧急联系人电话
		tv_lx_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling only happens on phones. The tap also does nothing when the label is
				// empty, though initDate writes "无" there rather than an empty string.
				if (!isPad(HelpContentActivity.this)) {
					if(!TextUtils.isEmpty(tv_lx_phone.getText().toString())) {
						SaveRecordDialog dialog = new SaveRecordDialog(HelpContentActivity.this);
						dialog.showDialog();
						dialog.setTitle("您确定拨打紧急联系人电话\"" + tv_lx_phone.getText().toString() + "\"吗?");
						dialog.setOnButtonClickListener(new SaveRecordDialog.onButtonClickListener() {
							@Override
							public void onLeftButtonClick() {
								dialog.dismiss();
							}

							@Override
							public void onRightButtonClick() {
								try {
									Intent intentPhone = new Intent(Intent.ACTION_CALL,
											Uri.parse("tel:" + tv_lx_phone.getText().toString()));
									startActivity(intentPhone);
								} catch (SecurityException e) {
									com.library.employee.toast.T.showMsg(HelpContentActivity.this, "电话权限未开启");
									e.printStackTrace();
								}
								dialog.dismiss();
							}
						});
					}
				}
			}
		});
		home_service_title_sos_con = (TextView) findViewById(R.id.home_service_title_sos_con);//用户名和年龄
		tv_lx_ren = (TextView) findViewById(R.id.tv_lx_ren);//紧急联系人
		mMapView = (MapView) findViewById(R.id.mapView);
		initDate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (isPad(HelpContentActivity.this) && !TextUtils.equals("31", mPkOrg)) {
			hideNavigationBar();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Sends pkRecord and version as strings. Empty sosStatus or content values are left out
	 * entirely instead of sent blank. For example, saveRecord("", "note") sends just pkRecord,
	 * version and content.
	 */
	private void saveRecord(String sosStatus , String content) {
		HashMap<String, String> params = new HashMap<>();
		params.put("pkRecord", "" + helpRecordBean.getPkRecord());
		params.put("version", "" + helpRecordBean.getVersion());
		if (!TextUtils.isEmpty(sosStatus)) {
			params.put("sosStatus", sosStatus);
		}
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		IResponseParser iResponseParser = new IResponseParser() {
			@Override
			public void onSuccess(String data) {
				Log.d("HelpContentActivity", data);
				try {
					// This local variable shadows the field. It holds the server's copy of the
					// record, and the field is reached below through HelpContentActivity.this.
					HelpRecordBean helpRecordBean = JsonUtils.getGson().fromJson(data, new TypeToken<HelpRecordBean>() {
					}.getType());
					// Only Finished or ErrorTouch close the screen. Any other returned status
					// leaves the UI unchanged and the dialog already dismissed.
					if(helpRecordBean.getSosStatus().getKey().equals("Finished") || helpRecordBean.getSosStatus().getKey().equals("ErrorTouch")) {
						ToastUtils.getInstance().showToast("处理完毕");
						button_cl.setBackgroundDrawable(getResources().getDrawable(R.drawable.rescue_icon_already_processed));
						// Stops further taps from opening the dialog again after the record is
						// closed.
						button_cl.setClickable(false);
						if (isPad(HelpContentActivity.this)) {
							button_cl.setBackgroundDrawable(getResources().getDrawable(R.drawable.handle_down));
							button_cl.setText("已处理");
						}else {
							button_cl.setBackgroundDrawable(getResources().getDrawable(R.drawable.rescue_icon_already_processed));
						}
						// Copies the new status key and value into the record that the activity
						// holds.
						HelpContentActivity.this.helpRecordBean.getSosStatus().setKey(helpRecordBean.getSosStatus().getKey());
						HelpContentActivity.this.helpRecordBean.getSosStatus().setValue(helpRecordBean.getSosStatus().getValue());
						Intent intent = new Intent(HelpContentActivity.this, HelpRecordActivity.class);
						intent.putExtra("bs",1);
						if (strTypeBs!=null){
							intent.putExtra("strTypeBs",strTypeBs);
						}
						if (strStatusBs!=null){
							intent.putExtra("strStatusBs",strStatusBs);
						}
						// CLEAR_TOP, together with finish, brings back an existing
						// HelpRecordActivity instead of stacking a new one. bs=1 and the filters
						// are the extras it receives.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						HelpContentActivity.this.finish();
					} }catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int code) {
				Log.d("HelpContentActivity",code + "===");
			}

		};
		RequestManager requestManager = new RequestManager();
		requestManager.requestXutils(HelpContentActivity.this,BaseConfig.RECORDSAVE(), params, HttpRequest.HttpMethod.GET,iResponseParser);
	}

	/**
	 * Set once in onCreate from the "HelpRecordBean" extra. initView, initDate and saveRecord all
	 * read it.
	 */
	private HelpRecordBean helpRecordBean;
	private void initDate() {
		if (helpRecordBean != null) {
			if (helpRecordBean.getMember()!=null){
				if (helpRecordBean.getMember().getPersonalInfo()!=null){
					// Age is the difference of the two DateUtil values. A difference of 80 shows
					// "Name-80岁", and a negative difference shows the name alone.
					int i = DateUtil.getThisTime() - DateUtil.getTimeYears(helpRecordBean.getMember().getPersonalInfo().getBirthday());
					if(i >=0) {
						home_service_title_sos_con.setText(helpRecordBean.getMember().getPersonalInfo().getName() + "-" + i + "岁");
					}else {
						home_service_title_sos_con.setText(helpRecordBean.getMember().getPersonalInfo().getName());
					}
				}else {
					home_service_title_sos_con.setText("");
				}
				// The contact labels are only written when personal info exists. Otherwise they
				// keep their layout text.
				if (helpRecordBean.getMember().getPersonalInfo()!=null){
					List<HelpRecordBean.MemberBean.ContactsBean> contacts = helpRecordBean.getMember().getContacts();
					if (contacts != null && contacts.size()>0) {
						HelpRecordBean.MemberBean.ContactsBean contactsBean = null;
						// Takes the first contact flagged as the SOS contact, falling back to the
						// first entry. For example, if only index 2 is flagged, index 2 is used;
						// if none is flagged, index 0 is used.
						for (int i = 0; i < contacts.size(); i++) {
							if (contacts.get(i).getContacts() != null && contacts.get(i).getContacts().isSosContact()) {
								contactsBean = contacts.get(i);
								break;
							}
						}
						if (contactsBean == null) {
							contactsBean = contacts.get(0);
						}
						if (contactsBean != null) {
							HelpRecordBean.MemberBean.ContactsBean.ContactsBean1 contacts1 = contactsBean.getContacts();
							if (contacts1 != null) {
								HelpRecordBean.MemberBean.ContactsBean.ContactsBean1.PersonalInfoBean personalInfo = contacts1.getPersonalInfo();
								if (personalInfo != null) {
									String name = personalInfo.getName();
									String mobilePhone = personalInfo.getMobilePhone();
									tv_lx_ren.setText(name);
									tv_lx_phone.setText(TextUtils.isEmpty(mobilePhone) ? "无" : mobilePhone);
								} else {
									tv_lx_ren.setText("无");
									tv_lx_phone.setText("无");
								}
							}else {
								tv_lx_ren.setText("无");
								tv_lx_phone.setText("无");
							}
						}
					}else {
						tv_lx_ren.setText("无");
						tv_lx_phone.setText("无");
					}
				}
			}
			if (helpRecordBean.getSosAddress() != null) {
				address = helpRecordBean.getSosAddress();
			}else {
				// Any exception from the default-address lookup is swallowed, and address stays
				// null.
				if (helpRecordBean.getMember()!= null && helpRecordBean.getMember().getPersonalInfo() != null && helpRecordBean.getMember().getPersonalInfo().getContactAddresses()!=null && helpRecordBean.getMember().getPersonalInfo().getContactAddresses().size()>0){
				try{
					address = HelpRecordActivity.getDefaultDetailAddress(helpRecordBean.getMember().getPersonalInfo().getContactAddresses());
				}catch (Exception e){}
				}
			}
		}
		// Map and geocoding setup run only after both location permissions are granted. If they
		// are refused, baiduMap and mLocationClient stay null, and onDestroy's null check covers
		// the client.
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION)
				.subscribe(aBoolean -> {
					if(aBoolean){
						mMapView.showZoomControls(false);//不显示放大缩小按钮
						baiduMap = mMapView.getMap();
						Log.d("HelpContentActivity",latitude + "===" + longitude + "====2222");
						baiduMap.setMyLocationEnabled(true);//开启定位图层

						//定位初始化
						mLocationClient = new LocationClient(HelpContentActivity.this);

						mLocationClient.registerLocationListener(myListener); //注册监听函数

						//通过locationClientOption设置locationClient相关参数
						LocationClientOption option = new LocationClientOption();
						option.setOpenGps(true); // 打开gps
						option.setCoorType("gcj02"); // 设置坐标类型
						// Asks for a fix every 1000 ms, but into2 stops the client after the first
						// callback it handles.
						option.setScanSpan(1000);

						mLocationClient.setLocOption(option);
						// Has to come after mLocationClient is created, because the geocode
						// callback starts it.
						reverseGeoCode();//geo检索
					}else {
						CeleryToast.showShort(HelpContentActivity.this,"获取位置权限失败，请到设置中手动开启");
					}

				});
	}

	private void into2(double mCurrentLantitude,double mCurrentLongitude) {
		// Guards against location callbacks arriving before permission setup has assigned the map.
		if(baiduMap == null){
			return;
		}
		MyLocationData locData = new MyLocationData.Builder()
				.direction(100).latitude(mCurrentLantitude).longitude(mCurrentLongitude).build();
		baiduMap.setMyLocationData(locData);
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng latLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
			MapStatus.Builder builder = new MapStatus.Builder();
			builder.target(latLng).zoom(18.0f);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
		// Stops after applying the point, so the client does not keep requesting once per second.
		mLocationClient.stop();
	}

	private void showLocation(double mCurrentLantitude,double mCurrentLongitude){
		// The info window is built from a fresh inflated view holding the address text and
		// anchored with zero offset at the geocoded point. It needs baiduMap, which is set before
		// geocoding starts.
		View view = LayoutInflater.from(this).inflate(R.layout.map_item, null);
		TextView my_postion = (TextView) view.findViewById(R.id.my_postion);
		LatLng latLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
		my_postion.setText(address);
		InfoWindow infoWindow = new InfoWindow(view,latLng,0);
		baiduMap.showInfoWindow(infoWindow);
	}

	/**
	 * 一般定位：
	 * 通过地名定位
	 * GeoCoder 类用于具体执行地理编码与反地理编码检索功能。
	 */
	private void reverseGeoCode() {

		// Looks up coordinates from the address text; the reverse-geocode callback is left empty.
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result)  {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					ToastUtils.getInstance().showToast("没有检测到结果");
				} else {
					LatLng latLng = result.getLocation();
					latitude = latLng.latitude;
					longitude = latLng.longitude;
					// The client is started only once real coordinates are stored, so the
					// listener's into2 call draws this point.
					mLocationClient.start();
					showLocation(latitude,longitude);
				}
			}
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			}
		});
		// The first three characters of the address are used as the city. For example, an address
		// "ABCDEFG" sends city "ABC". Addresses shorter than three characters, or null ones, send
		// empty strings.
		if(!TextUtils.isEmpty(address) && address.toString().length()>=3) {
			geoCoder.geocode(new GeoCodeOption().city(address.toString().substring(0, 3)).address(address));
		}else {
			geoCoder.geocode(new GeoCodeOption().city("").address(""));
		}
	}


	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.d("HelpContentActivity",location.getLatitude() + "," +  location.getLongitude());
			// The received fix is only logged. The map is placed at the geocoded coordinates held
			// in the fields, not at the device position.
			into2(latitude,longitude);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only if permission was granted, so this check avoids a null
		// dereference when it was refused.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Orientation is requested again on every resume, and the bar is hidden again on landscape
		// tablets.
		if (isPad(HelpContentActivity.this)) {
			if (TextUtils.equals("31",mPkOrg)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				hideNavigationBar();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
}
