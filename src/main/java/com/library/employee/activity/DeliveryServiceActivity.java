/*
 * Shows a grid of rooms with their meal delivery data for one building, one day and one meal type,
 * and lets staff change each of these through popups and a date picker. onCreate sets the day to
 * the start of today. initView picks a meal type from the current hour. getBuilding then loads the
 * building list and requests the first building's rooms. Building or meal changes, date picks,
 * pull-down refreshes and returns to the screen all call getRoomDate with the fields
 * mCurrentPkBuilding, mCurrentTimeMills and mCurrentCan, which refill mDeliveryMealBeanList and
 * rebind the grid. Tapping a room that has member meals opens the detail screen.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.DeliveryMealAdapter;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.DeliveryMealBean;
import com.library.employee.bean.FloorsBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.FloorsPopupWindow;
import com.library.employee.view.MealPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryServiceActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
	private TextView mBuilding_tv;
	private TextView mCan_tv;
	private ImageView mCan_iv;
	private GridView mId_gridView;
	private Activity mContext;
	private FloorsPopupWindow popupWindowFloors;
	private MealPopupWindow mMealPopupWindow;
	private EmployeeProgressDialog mDialog;
	private List<FloorsBean> floorsBeanList;
	private LinearLayout mNo_data_layout;
	private AbPullToRefreshView mPtr_fl;

	/**
	 * The grid click listener reads this by position, so it is cleared and refilled in place
	 * rather than replaced, keeping its positions in line with the adapter built from it.
	 */
	private List<DeliveryMealBean> mDeliveryMealBeanList = new ArrayList<DeliveryMealBean>();
	/**
	 * Stays 0 until the building list arrives; onStart uses 0 to mean nothing has been loaded yet.
	 */
	private int mCurrentPkBuilding;
	/**
	 * Start of the selected day in milliseconds, sent as the "date" parameter and passed to the
	 * detail screen.
	 */
	private long mCurrentTimeMills;
	/**
	 * The request code taken from mCan_eng_type, not the label shown in mCan_tv; it is first set
	 * by setDefaultCanType.
	 */
	private String mCurrentCan;
	/**
	 * Display labels, parallel to mCan_eng_type: the same index gives the label and its request
	 * code. setDefaultCanType reads index 2, so both arrays need at least three entries.
	 */
	private String[] mCan_type;
	private String[] mCan_eng_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mCan_type = getApplicationContext().getResources().getStringArray(R.array.can_type);
		mCan_eng_type = getApplicationContext().getResources().getStringArray(R.array.can_eng_type);
		// Formatting to "yyyy-MM-dd" and parsing back drops the time of day, so 14:35 today
		// becomes 00:00 today.
		mCurrentTimeMills = DateUtil.getMillsByTimeStr(DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
		setStyle();
		setTitle(getApplicationContext().getResources().getString(R.string.deliveryService));
		setContentView(R.layout.activity_delivery_service);
		// initView must run before getBuilding, because the building callback writes mBuilding_tv
		// and getRoomDate uses the dialog, the grid and mCan-related fields set up there.
		initView();
		getBuilding();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// On the first start the building request is still pending, so this is skipped. Later
		// starts, such as returning from the detail screen, reload the current selection.
		if (mCurrentPkBuilding != 0) {
			getRoomDate(mCurrentPkBuilding, mCurrentTimeMills, mCurrentCan);
		}
	}

	// 设置右上角按钮
	@Override
	protected void setRightTitleImg() {
		// Acts only when the icon exists and is still hidden, so repeated calls do not reset it.
		if (mIv_right == null || mIv_right.getVisibility() != View.GONE) {
			return;
		}
		mIv_right.setVisibility(View.VISIBLE);
		mIv_right.setBackgroundResource(R.drawable.nursing_icon_calendar);
	}

	// 获取分区列表
	private void getBuilding() {
		// The organization key comes from saved preferences. If it is missing, -1 is sent as the
		// "servicePoint" value.
		int servicePointPK = (Integer) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("servicePoint", servicePointPK + "");
		paraMap.put("fetchProperties", "pkOrgBuilding,name,floors");
		IResponseParser responseParser = new IResponseParser() {

			@Override
			public void onSuccess(String string) {
				LogUtil.i(string);
				try {
					// An empty body and "[]" are treated alike: there is no building to default
					// to, so only the error toast is shown.
					if (!TextUtils.isEmpty(string) && !TextUtils.equals(string, "[]")) {
						floorsBeanList = JsonUtils.getGson().fromJson(string, new TypeToken<List<FloorsBean>>() {
						}.getType());
						// Defaults to the first building in the response and loads its rooms
						// straight away.
						mBuilding_tv.setText(floorsBeanList.get(0).getName());
						mCurrentPkBuilding = floorsBeanList.get(0).getPkOrgBuilding();
						getRoomDate(mCurrentPkBuilding, mCurrentTimeMills, mCurrentCan);
					} else {
						ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
					}

				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
				}
			}

			@Override
			public void onError(int errorNo) {
				LogUtil.d("ErrorCode == " + errorNo);
				ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_floor_error));
			}
		};

		new RequestManager().requestXutils(mContext, BaseConfig.QUERY_FLOOR(), paraMap, HttpRequest.HttpMethod.GET, responseParser);
	}

	/**
	 * The parameters shadow the fields of the same names, and the request uses the passed values.
	 * Every caller passes the current fields.
	 */
	private void getRoomDate(int currentPkBuilding, long mCurrentTimeMills, String mCurrentCan) {

		LogUtil.i("date == " + mCurrentTimeMills);
		// The progress dialog is shown here and dismissed in both callbacks, so the success and
		// error paths each need the dismiss call.
		if (mDialog != null) {
			mDialog.displayDialog(getSupportFragmentManager());
		}
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("pkBuilding", String.valueOf(currentPkBuilding));
		paraMap.put("type", mCurrentCan);
		paraMap.put("date", String.valueOf(mCurrentTimeMills));
		IResponseParser responseParser = new IResponseParser() {

			@Override
			public void onSuccess(String string) {
				LogUtil.i("string == " + string);
				if (mDialog != null) {
					mDialog.dismissAllowingStateLoss();
				}
				// Ends the pull-down animation whether or not this load came from a pull.
				if (mPtr_fl != null) {
					mPtr_fl.onHeaderRefreshFinish();
				}
				if (!TextUtils.isEmpty(string) && !TextUtils.equals(string, "[]")) {
					try {
						List<DeliveryMealBean> deliveryList = JsonUtils.getGson().fromJson(string, new TypeToken<List<DeliveryMealBean>>() {
						}.getType());
						// Clearing and refilling, instead of assigning a new list, keeps this
						// object the one the click listener indexes.
						mDeliveryMealBeanList.clear();
						mDeliveryMealBeanList.addAll(deliveryList);
						// A well-formed but empty array still falls back to the no-data layout.
						if (mDeliveryMealBeanList.size() == 0) {
							handError();
						} else {
							mId_gridView.setVisibility(View.VISIBLE);
							mNo_data_layout.setVisibility(View.GONE);
							DeliveryMealAdapter deliveryMealAdapter = new DeliveryMealAdapter(mContext, mDeliveryMealBeanList);
							mId_gridView.setAdapter(deliveryMealAdapter);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						handError();
						ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_room_meal_error));
					}
				} else {
					// An empty body or "[]" shows the no-data layout together with the error
					// toast.
					handError();
					ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_room_meal_error));
				}
			}

			@Override
			public void onError(int errorNo) {
				if (mDialog != null) {
					mDialog.dismissAllowingStateLoss();
				}
				if (mPtr_fl != null) {
					mPtr_fl.onHeaderRefreshFinish();
				}
				handError();
				ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_room_meal_error));
			}
		};
		new RequestManager().requestXutils(mContext, BaseConfig.GET_ROOM_MEAL_URL(), paraMap, HttpRequest.HttpMethod.GET, responseParser);
	}

	private void initView() {
		// Created before any request, because getRoomDate shows it when it is not null.
		mDialog = EmployeeProgressDialog.newInstance("");
		popupWindowFloors = new FloorsPopupWindow(mContext);
		mMealPopupWindow = new MealPopupWindow(mContext);
		mBuilding_tv = (TextView) findViewById(R.id.building_tv);
		mCan_tv = (TextView) findViewById(R.id.can_tv);
		mCan_iv = (ImageView) findViewById(R.id.can_iv);
		mId_gridView = (GridView) findViewById(R.id.id_gridView);
		mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		mPtr_fl = (AbPullToRefreshView) findViewById(R.id.ptr_fl);
		// Only pull-down refresh is used; there is no paging.
		mPtr_fl.setLoadMoreEnable(false);
		mPtr_fl.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				getRoomDate(mCurrentPkBuilding, mCurrentTimeMills, mCurrentCan);
			}
		});
		// The building bar is the anchor for both popups and is final so the click listeners can
		// capture it.
		final LinearLayout building_rl = (LinearLayout) findViewById(R.id.building_rl);
		LinearLayout building_choice_rl = (LinearLayout) findViewById(R.id.building_choice_rl);
		RelativeLayout can_choice_rl = (RelativeLayout) findViewById(R.id.can_choice_rl);

		building_choice_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until the building list has loaded.
				if (floorsBeanList != null && floorsBeanList.size() > 0) {
					// Highlights the building label while the popup is open; its dismiss listener
					// restores the normal style.
					setTextStyle(mBuilding_tv, R.drawable.rescue_btn_drop_dwon, R.color.orangetext);
					popupWindowFloors.setData(floorsBeanList, mBuilding_tv.getText().toString());
					popupWindowFloors.showPopupWindow(building_rl);
				}
			}
		});

		can_choice_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCan_type.length > 0) {
					mCan_tv.setTextColor(mContext.getResources().getColor(R.color.orangetext));
					mCan_iv.setBackgroundResource(R.drawable.rescue_btn_drop_dwon);
					mMealPopupWindow.setData(mCan_type, mCan_tv.getText().toString());
					mMealPopupWindow.showPopupWindow(building_rl);
				}
			}
		});

		popupWindowFloors.setOnPopupWindowItemClickListener(new FloorsPopupWindow.onPopupWindowItemClickListener() {
			@Override
			public void onPopupItemClick(int index) {
				// The index refers to floorsBeanList, the same list that was handed to the popup.
				FloorsBean currentFloorsBean = floorsBeanList.get(index);
				if (currentFloorsBean != null) {
					mBuilding_tv.setText(currentFloorsBean.getName());
					mCurrentPkBuilding = currentFloorsBean.getPkOrgBuilding();
					getRoomDate(mCurrentPkBuilding, mCurrentTimeMills, mCurrentCan);
				}
			}
		});

		popupWindowFloors.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setTextStyle(mBuilding_tv, R.drawable.rescue_btn_drop_nor, R.color.black_transparent);
			}
		});

		mMealPopupWindow.setOnPopupWindowItemClickListener(new MealPopupWindow.onPopupWindowItemClickListener() {
			@Override
			public void onPopupItemClick(int index) {
				// The same index picks the visible label from mCan_type and the request code from
				// mCan_eng_type.
				if (mCan_type.length > 0) {
					String string = mCan_type[index];
					mCan_tv.setText(string);
					mCurrentCan = mCan_eng_type[index];
					getRoomDate(mCurrentPkBuilding, mCurrentTimeMills, mCurrentCan);
				}
			}
		});

		mMealPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCan_tv.setTextColor(getResources().getColor(R.color.black_transparent));
				mCan_iv.setBackgroundResource(R.drawable.rescue_btn_drop_nor);
			}
		});
		// Must run after mCan_tv is looked up, and before the first getRoomDate, so the first
		// request carries a meal type.
		setDefaultCanType();

		mId_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DeliveryMealBean deliveryMealBean = mDeliveryMealBeanList.get(position);
				if (deliveryMealBean != null) {
					List<DeliveryMealBean.MemberMealListBean> memberMealListBeen = deliveryMealBean.getMemberMealList();
					// A room with a null or empty member meal list only shows a toast and does not
					// open the detail screen.
					if (memberMealListBeen == null || (memberMealListBeen != null && memberMealListBeen.size() == 0)) {
						ToastUtils.getInstance().showToast(getApplicationContext().getResources().getString(R.string.get_room_meal_no_data));
						return;
					}
					Intent intent = new Intent(DeliveryServiceActivity.this, DeliveryServiceDetailActivity.class);
					// Passes the selected day so the detail screen works on the same date as this
					// grid.
					intent.putExtra("KEY_CURRENT_TIME_MILLS", mCurrentTimeMills);
					intent.putExtra("KEY_ROOM_MEAL", deliveryMealBean);
					startActivity(intent);
				}
			}
		});
	}

	private void setDefaultCanType() {
		int currentHourInDay = DateUtil.getCurrentHourInDay(System.currentTimeMillis());
		int currentCanIndex = 0;
		// Hours 0–9 give index 0, 10–14 give index 1, and 15 onward give index 2. For example,
		// 14:59 is hour 14, which gives 1, and 15:00 gives 2.
		if (currentHourInDay <10) {
			currentCanIndex = 0;
		} else if(currentHourInDay < 15){
			currentCanIndex = 1;
		}else{
			currentCanIndex = 2;
		}
		mCan_tv.setText(mCan_type[currentCanIndex]);
		mCurrentCan = mCan_eng_type[currentCanIndex];
	}

	@Override
	protected void back() {
		finish();
	}

	/**
	 * No action on this screen for these base hooks.
	 */
	@Override
	protected void toRight() {

	}

	@Override
	protected void dateLeft(String dateStr) {

	}

	@Override
	protected void dateRight(String dateStr) {

	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// The picker's month is zero-based. For example, monthOfYear 2 and dayOfMonth 5 become
		// "03" and "05", and then the start of that day is stored.
		int newMonth = monthOfYear + 1;

		String month = newMonth < 10 ? "0" + newMonth : String.valueOf(newMonth);
		String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
		String timeStr = year + "-" + month + "-" + day;
		mCurrentTimeMills = DateUtil.getMillsByTimeStr(timeStr, "yyyy-MM-dd");
		getRoomDate(mCurrentPkBuilding, mCurrentTimeMills, mCurrentCan);
	}

	@Override
	protected void rightImgClick() {
		// The stored month is one-based, so 1 is subtracted to match the picker's zero-based
		// month.
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, DateUtil.getYearNumByMills(mCurrentTimeMills),
				DateUtil.getMonthNumByMills(mCurrentTimeMills) - 1, DateUtil.getDayNumByMills(mCurrentTimeMills));
		datePickerDialog.setThemeDark(false);
		datePickerDialog.vibrate(false);
		datePickerDialog.dismissOnPause(true);
		datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
		datePickerDialog.setAccentColor(getResources().getColor(R.color.main_color));
		// The picker is shown through the framework fragment manager, unlike the progress dialog,
		// which uses the support manager.
		datePickerDialog.show(getFragmentManager(), getResources().getString(R.string.choice_date_title));
	}

	@Override
	public void setStyle() {
		// Gives the shared title bar the orange scheme of this screen.
		linearlayout_title.setBackgroundColor(getResources().getColor(R.color.orangetext));
		ll_title_layuot.setBackgroundColor(getResources().getColor(R.color.orangetext));
		id_back_btn.setImageDrawable(getResources().getDrawable(R.drawable.back_btn));
		id_title.setTextColor(getResources().getColor(R.color.white));
		id_right.setTextColor(getResources().getColor(R.color.white));
	}

	private void setTextStyle(TextView view, int drawable, int colorId) {
		Drawable drawableNor = getResources().getDrawable(drawable);
		// setCompoundDrawables draws nothing unless bounds are set, so the drawable's own minimum
		// size is applied first.
		drawableNor.setBounds(0, 0, drawableNor.getMinimumWidth(), drawableNor.getMinimumHeight());
		view.setCompoundDrawables(null, null, drawableNor, null);
		view.setTextColor(getResources().getColor(colorId));
	}

	// 数据为空的时候 显示的UI
	private void handError() {
		// Shared by the empty-result, parse-failure and network-error paths: the grid is hidden
		// and the no-data layout is shown.
		mId_gridView.setVisibility(View.GONE);
		mNo_data_layout.setVisibility(View.VISIBLE);
	}
}
