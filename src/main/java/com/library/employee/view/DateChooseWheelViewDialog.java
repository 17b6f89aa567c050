/*
 * Presents a year, month-day, hour and minute wheel picker and returns the choice as text through
 * a DateChooseInterface callback. The constructor inflates the layout into a separate inner
 * Dialog, fills four string lists, gives each wheel a CalendarTextAdapter and then attaches the
 * listeners. Change listeners keep mYearStr, mDateStr, mHourStr and mMinuteStr in step with the
 * wheels and restyle the centred item. Finishing a year scroll, or releasing a touch on the year
 * wheel, rebuilds the month-day list so that February fits that year. The confirm button formats
 * the stored strings, with or without the time depending on setTimePickerGone, and passes them to
 * the callback with the long-term flag.
 */
package com.library.employee.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.employee.R;
import com.library.employee.view.wheelview.AbstractWheelTextAdapter2;
import com.library.employee.view.wheelview.OnWheelChangedListener;
import com.library.employee.view.wheelview.OnWheelScrollListener;
import com.library.employee.view.wheelview.WheelView1;

import java.util.ArrayList;
import java.util.Calendar;

public class DateChooseWheelViewDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	private TextView mTitleTextView;
	private Button mSureButton;
	private Button mCloseDialog;
	private LinearLayout mLongTermLayout;
	private TextView mLongTermTextView;

	private WheelView1 mYearWheelView;
	private WheelView1 mDateWheelView;
	private WheelView1 mHourWheelView;
	private WheelView1 mMinuteWheelView;

	private CalendarTextAdapter mYearAdapter;
	private CalendarTextAdapter mDateAdapter;
	private CalendarTextAdapter mHourAdapter;
	private CalendarTextAdapter mMinuteAdapter;

	private ArrayList<String> arry_date = new ArrayList<String>();
	private ArrayList<String> arry_hour = new ArrayList<String>();
	private ArrayList<String> arry_minute = new ArrayList<String>();
	private ArrayList<String> arry_year = new ArrayList<String>();
	private String mDateStr;
	private String mHourStr;
	private String mMinuteStr;
	private String mYearStr;
	/**
	 * This inner dialog holds the inflated layout and is the one shown by showDateChooseDialog.
	 * The outer dialog is only dismissed alongside it.
	 */
	private Dialog mDialog;
	/**
	 * Each now…Id is the list index that starts selected. nowDateId is also reused every time the
	 * month-day list is rebuilt.
	 */
	private int nowDateId = 0;
	private int nowHourId = 0;
	private int nowMinuteId = 0;
	private int nowYearId = 0;
	private boolean mBlnBeLongTerm = false;
	/**
	 * Set by setTimePickerGone. When true, onClick returns the date without the time part.
	 */
	private boolean mBlnTimePickerGone = false;
	private DateChooseInterface dateChooseInterface;

	// 选中项与未选中项的字体大小
	private final int MAX_TEXT_SIZE = 18;
	private final int MIN_TEXT_SIZE = 16;

	public DateChooseWheelViewDialog(Context context,DateChooseInterface dateChooseInterface) {
		super(context);
		this.mContext = context;
		this.dateChooseInterface=dateChooseInterface;
		// initView must run before initData because every init method writes to the wheel views it
		// finds.
		mDialog = new Dialog(context, R.style.dialog);
		initView();
		initData();
	}

	private void initData() {
		initYear();
		initDate();
		initHour();
		initMinute();
		// Listeners are attached last, so the initial setCurrentItem calls do not go through them.
		// Each init method therefore sets its string and style directly.
		initListener();
	}

	private void initListener() {
		mYearWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				// 改变TextView的大小和颜色
				String currentText = (String) mYearAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mYearAdapter);

				// Year items keep their 年 suffix here. It is stripped later, when the list is
				// rebuilt or the result is formatted.
				mYearStr = "" + arry_year.get(wheel.getCurrentItem());
			}
		});
		mYearWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView1 wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView1 wheel) {
				// 当滚轮滚动时，再次对TextView的样式进行更改
				String currentText = (String) mYearAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mYearAdapter);
				// Rebuild the month-day list for the year the wheel settled on.
				String strYear = arry_year.get(wheel.getCurrentItem()).substring(0, 4);
				arry_date.clear();
				setDate(Integer.parseInt(strYear));
				setnotifyDatasetChanged();
			}
		});

		mDateWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				String currentText = (String) mDateAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mDateAdapter);

				// mDateStr holds text such as 3月5日, which strTimeToDateFormat later turns into
				// 3-5.
				mDateStr = arry_date.get(wheel.getCurrentItem());
			}
		});
		mDateWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView1 wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView1 wheel) {
				String currentText = (String) mDateAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mDateAdapter);
			}
		});

		mHourWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				String currentText = (String) mHourAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mHourAdapter);

				mHourStr = "" + arry_hour.get(wheel.getCurrentItem());
			}
		});
		mHourWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView1 wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView1 wheel) {
				String currentText = (String) mHourAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mHourAdapter);
			}
		});

		mMinuteWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView1 wheel, int oldValue, int newValue) {
				String currentText = (String) mMinuteAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mMinuteAdapter);

				mMinuteStr = "" + arry_minute.get(wheel.getCurrentItem());
			}
		});
		mMinuteWheelView.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView1 wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView1 wheel) {
				String currentText = (String) mMinuteAdapter.getItemText(wheel
						.getCurrentItem());
				setTextViewStyle(currentText, mMinuteAdapter);
			}
		});
	}

	private void initMinute() {
		int CurrentMinute = Calendar.getInstance().get(Calendar.MINUTE);
		arry_minute.clear();
		// Minutes are stored without padding, from "0" to "59", so minute 7 is returned as "7",
		// not "07".
		for (int i = 0; i <= 59; i++) {
			arry_minute.add(i + "");

			if (CurrentMinute == i) {
				// Because the list starts at 0, the index equals the minute. For example, minute
				// 42 gives nowMinuteId 42.
				nowMinuteId = arry_minute.size() - 1;
			}
		}
		mMinuteAdapter = new CalendarTextAdapter(mContext, arry_minute,
				nowMinuteId, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		mMinuteWheelView.setVisibleItems(5);
		mMinuteWheelView.setViewAdapter(mMinuteAdapter);
		mMinuteWheelView.setCurrentItem(nowMinuteId);
		mMinuteStr = "" + arry_minute.get(nowMinuteId);
		setTextViewStyle(mMinuteStr, mMinuteAdapter);

	}

	private void initHour() {
		int CurrentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		arry_hour.clear();
		// Hours run from "0" to "23" in 24-hour form, and as with minutes the index equals the
		// hour.
		for (int i = 0; i <= 23; i++) {
			arry_hour.add(i + "");

			if (CurrentHour == i) {
				nowHourId = arry_hour.size() - 1;
			}
		}
		mHourAdapter = new CalendarTextAdapter(mContext, arry_hour, nowHourId,
				MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		mHourWheelView.setVisibleItems(5);
		mHourWheelView.setViewAdapter(mHourAdapter);
		mHourWheelView.setCurrentItem(nowHourId);
		mHourStr = "" + arry_hour.get(nowHourId);
		setTextViewStyle(mHourStr, mHourAdapter);

	}

	private void initYear() {
		int CurrentYear = Calendar.getInstance().get(Calendar.YEAR);
		arry_year.clear();
		// The list covers 30 years back and 69 years ahead of the current year, so the current
		// year always lands at index 30.
		for (int i = 0; i <= 99; i++) {// 年份列表：从当前年份前30年起，共100年
			arry_year.add((CurrentYear - 30 + i) + "年");
			if (CurrentYear == (CurrentYear - 30 + i)) {
				nowYearId = arry_year.size() - 1;
			}
		}
		mYearAdapter = new CalendarTextAdapter(mContext, arry_year, nowYearId,
				MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		mYearWheelView.setVisibleItems(5);
		mYearWheelView.setViewAdapter(mYearAdapter);
		mYearWheelView.setCurrentItem(nowYearId);
		mYearStr = arry_year.get(nowYearId);
		mYearWheelView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View pV, MotionEvent pEvent) {
				// On release, the list is rebuilt from mYearStr, the year last recorded by the
				// change listener. Returning false leaves the event to the wheel so that scrolling
				// still works.
				if (pEvent.getAction() == MotionEvent.ACTION_UP) {
					String strYear = mYearStr.substring(0, 4);
					arry_date.clear();
					setDate(Integer.parseInt(strYear));
					setnotifyDatasetChanged();
				}
				return false;
			}
		});

	}

	private void initView() {

		// The layout goes into mDialog, not into this Dialog, so all view lookups go through that
		// layout.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.dialog_date_choose, null);
		mDialog.setContentView(layout);

		mYearWheelView = (WheelView1) layout.findViewById(R.id.year_wv);
		mDateWheelView = (WheelView1) layout.findViewById(R.id.date_wv);
		mHourWheelView = (WheelView1) layout.findViewById(R.id.hour_wv);
		mMinuteWheelView = (WheelView1) layout.findViewById(R.id.minute_wv);

		mTitleTextView = (TextView) layout.findViewById(R.id.title_tv);
		mSureButton = (Button) layout.findViewById(R.id.sure_btn);
		mCloseDialog = (Button) layout.findViewById(R.id.date_choose_close_btn);

		mLongTermLayout = (LinearLayout) layout
				.findViewById(R.id.long_term_layout);
		mLongTermTextView = (TextView) layout.findViewById(R.id.long_term_tv);

		mSureButton.setOnClickListener(this);
		mCloseDialog.setOnClickListener(this);
		mLongTermTextView.setOnClickListener(this);
	}

	// 设置月份
	private void initDate() {
		int CurrentYear = Calendar.getInstance().get(Calendar.YEAR);
		arry_date.clear();
		// setDate marks today's month and day in nowDateId before the adapter is built from it.
		setDate(CurrentYear);
		setnotifyDatasetChanged();
	}

	private void setnotifyDatasetChanged() {
		// A new adapter is created on each rebuild, not a notify on the old one, so the wheel
		// picks up the changed list length. nowDateId must be a valid index into arry_date or the
		// get below throws.
		mDateAdapter = new CalendarTextAdapter(mContext, arry_date, nowDateId,
				MAX_TEXT_SIZE, MIN_TEXT_SIZE);
		mDateWheelView.setVisibleItems(5);
		mDateWheelView.setViewAdapter(mDateAdapter);
		mDateWheelView.setCurrentItem(nowDateId);
		mDateStr = arry_date.get(nowDateId);
		setTextViewStyle(mDateStr, mDateAdapter);
	}

	/**
	 * 设置对话框的标题
	 * 
	 * @param Title
	 */
	public void setDateDialogTitle(String Title) {
		mTitleTextView.setText(Title);
	}

	/**
	 * 设置时间Picker的显示与否，如果为true，表示隐藏时间，false相反
	 * 
	 * @param blnTimePickerGone
	 */
	public void setTimePickerGone(boolean blnTimePickerGone) {
		this.mBlnTimePickerGone = blnTimePickerGone;
		if (blnTimePickerGone) {
			LinearLayout.LayoutParams YearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// This margin is in pixels, because LayoutParams margins are pixel values. Replacing
			// the wheels' params also resets them to WRAP_CONTENT.
			YearParams.rightMargin = 22;
			LinearLayout.LayoutParams DateParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			mYearWheelView.setLayoutParams(YearParams);
			mDateWheelView.setLayoutParams(DateParams);
			// GONE removes the time wheels from the layout instead of leaving empty space. The
			// flag stored above makes onClick drop the time from the result.
			mHourWheelView.setVisibility(View.GONE);
			mMinuteWheelView.setVisibility(View.GONE);
		} else {
			mHourWheelView.setVisibility(View.VISIBLE);
			mMinuteWheelView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示对话框的“长期”栏目
	 * 
	 * @param blnIsShowLongTerm
	 */
	public void showLongTerm(boolean blnIsShowLongTerm) {
		if (blnIsShowLongTerm) {
			mLongTermLayout.setVisibility(View.VISIBLE);
		} else {
			mLongTermLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置月份数据改变时，添加的内容
	 * 
	 * @param year
	 */
	private void setDate(int year) {
		// Appends one entry per day of the year to arry_date, 365 entries or 366 in a leap year,
		// in the form M月D日. Callers must clear the list first.
		int DayNum = 31;
		boolean isRun = isRunNian(year);
		Calendar currentCal = Calendar.getInstance();
		// Calendar.MONTH is 0-based, so 1 is added to compare against the 1-based loop month i.
		int currentMonth = currentCal.get(Calendar.MONTH) + 1;
		int currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
		for (int i = 1; i <= 12; i++) {
			switch (i) {
			case 1:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						// The index is updated only where month and day both match today. If
						// nothing matches, nowDateId keeps its earlier value.
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 2:
				// February gets 29 days only when isRunNian is true for the year on the wheel, not
				// for the current year.
				if (isRun) {
					DayNum = 29;
					for (int j = 1; j <= DayNum; j++) {
						arry_date.add(i + "月" + j + "日");
						if (i == currentMonth && j == currentDay) {
							nowDateId = arry_date.size() - 1;
						}
					}
				} else {
					DayNum = 28;
					for (int j = 1; j <= DayNum; j++) {
						arry_date.add(i + "月" + j + "日");
						if (i == currentMonth && j == currentDay) {
							nowDateId = arry_date.size() - 1;
						}
					}
				}
				break;
			case 3:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 4:
				DayNum = 30;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 5:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 6:
				DayNum = 30;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 7:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 8:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 9:
				DayNum = 30;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 10:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 11:
				DayNum = 30;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			case 12:
				DayNum = 31;
				for (int j = 1; j <= DayNum; j++) {
					arry_date.add(i + "月" + j + "日");
					if (i == currentMonth && j == currentDay) {
						nowDateId = arry_date.size() - 1;
					}
				}
				break;
			}
		}
	}

	/**
	 * 闰年的计算
	 * 
	 * @param year
	 * @return
	 */
	private boolean isRunNian(int year) {
		// Gregorian leap-year rule: a year divisible by 4 is a leap year unless it is divisible by
		// 100, and then only if it is also divisible by 400. So 2000 is a leap year and 1900 is
		// not.
		if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
			return true;
		return false;
	}

	/**
	 * 设置字体大小和颜色
	 * 
	 * @param curriteItemText
	 * @param adapter
	 */
	public void setTextViewStyle(String curriteItemText,
			CalendarTextAdapter adapter) {
		// Items are matched by their text, so the centred item gets the large size and the text_10
		// colour while every other view the adapter reports gets the small size and text_11.
		ArrayList<View> arrayList = adapter.getTestViews();
		int size = arrayList.size();
		TextView textView;
		for (int i = 0; i < size; i++) {
			textView = (TextView) arrayList.get(i);
			if (curriteItemText.equals(textView.getText().toString())) {
				textView.setTextSize(MAX_TEXT_SIZE);
				textView.setTextColor(mContext.getResources().getColor(
						R.color.text_10));
			} else {
				textView.setTextSize(MIN_TEXT_SIZE);
				textView.setTextColor(mContext.getResources().getColor(
						R.color.text_11));
			}
		}
	}

	/**
	 * 日期显示设置
	 * 
	 */
	private class CalendarTextAdapter extends AbstractWheelTextAdapter2 {
		/**
		 * This is the same list object the dialog fills, so clearing and refilling it changes what
		 * the adapter reports.
		 */
		ArrayList<String> list;

		protected CalendarTextAdapter(Context context,
				ArrayList<String> listDatas, int currentItem, int maxsize,
				int minsize) {
			super(context, R.layout.item_birth_year, R.id.tempValue,
					currentItem, maxsize, minsize);
			this.list = listDatas;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Appending an empty string turns the stored item into the CharSequence the wheel base
			// class expects.
			return list.get(index) + "";
		}

	}

	public interface DateChooseInterface {
		/**
		 * 获得选中日期的时间
		 * 
		 * @param time
		 */
		abstract void getDateTime(String time, boolean longTerm);
	}

	// 显示对话框，供调用者直接使用
	public void showDateChooseDialog() {
		// Calls made from a thread other than the main thread return without showing anything.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		// mContext is cast to Activity, so the dialog must be built with an Activity context or
		// the cast throws.
		if (mContext != null && !((Activity) mContext).isFinishing()) {
			if (mDialog != null) {
				mDialog.show();
			} else if (mDialog == null) {
				return;
			} else {
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
			}
		}
	}

	private void dismissDialog() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			return;
		}
		// Both the inner mDialog, which holds the layout, and this outer dialog are dismissed, but
		// only while mDialog is showing and the activity is not finishing.
		if (mDialog != null && mDialog.isShowing() && mContext != null
				&& !((Activity) mContext).isFinishing()) {
			mDialog.dismiss();
			dismiss();
		} else {
			return;
		}
	}

	private String strTimeToDateFormat(String strYear, String strMonth,
			String strDate, String strHour) { // 点击完成返回时间，格式为yyyy-M-d H:m
		// The parameters are fed year, date, hour and minute in that order. For example, 3月5日,
		// hour 9 and minute 7 give the year, then -3-5 9:7. The space comes from replacing 日.
		String returnTime = strYear.replace("年", "-");
		returnTime += (strMonth.replace("月", "-").replace("日", " "));
		returnTime += strDate;
		returnTime += ":";
		returnTime += strHour;
		return returnTime;
	}

	private String strTimeToDateFormat(String strYear, String strMonth) { // 点击完成返回时间，格式为yyyy-M-d
		String returnTime = strYear.replace("年", "-");
		// Here 日 is removed instead of becoming a space, so 3月5日 gives the year followed by -3-5.
		returnTime += (strMonth.replace("月", "-").replace("日", ""));
		return returnTime;
	}

	@Override
	public void onClick(View pV) {
		int id = pV.getId();
		if (id == R.id.sure_btn) {
			if (mBlnTimePickerGone) {
				// The callback from the constructor is called without a null check, so a null
				// interface would throw here.
				dateChooseInterface.getDateTime(
						strTimeToDateFormat(mYearStr, mDateStr), mBlnBeLongTerm);
			} else {
				dateChooseInterface.getDateTime(strTimeToDateFormat(mYearStr,
						mDateStr, mHourStr, mMinuteStr), mBlnBeLongTerm);
			}

			dismissDialog();
		} else if (id == R.id.date_choose_close_btn) {
			dismissDialog();
		} else if (id == R.id.long_term_tv) {
			// Each tap on the long-term text toggles the flag that is passed with the next
			// confirmed result.
			if (!mBlnBeLongTerm) {
				mBlnBeLongTerm = true;
			} else {
				mBlnBeLongTerm = false;
			}
		}
	}
}
