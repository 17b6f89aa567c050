/*
 * Shows one service order stored offline and passed in through the intent. It lets the attendant
 * record start and stop times, attach "before" and "after" photos, submit a satisfaction rating,
 * or delete the order. onCreate reads the order bean and builds the views; every onStart then
 * rebuilds both photo grids from the local photo table. Each action writes to the local order and
 * photo DAOs, or, if the network was available when the screen opened, calls the server through
 * RequestManager or SubmitThread. A successful online stop re-keys the local rows to the server
 * order pk, and later ratings and deletes use that pk.
 */
package com.library.employee.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.bean.OffLinePhotoSqlBean;
import com.library.employee.bean.UpOrderBean;
import com.library.employee.db.OffLineMemberDao;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLinePhotoDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.NetUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.DeleteOrderDialog;
import com.library.employee.view.ElingGridView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.UploadPhotosDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TheDoorContentOffLineActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = TheDoorContentOffLineActivity.class.getSimpleName();
	/**
	 * Sampled once in initSpOrNetData and never refreshed, so the choice between the online and
	 * offline branch follows the network state at the moment the screen opened.
	 */
	private boolean isWifi;
	private Button btn_tijiao;
	private ElingGridView gv1;
	private ElingGridView gv2;
	private Button btn_stop, btn_start;
	private TextView textview_content_name, textview_content_address, textview_content_phone;
	private PhotoAdapter adapterAfter, adapterBefore;
	/**
	 * Rating key from the last tapped option; stays null until one is tapped, and submitting while
	 * null only shows a toast.
	 */
	private String service_pj = null;
	private ImageView id_back_btn_con;
	/**
	 * Shared by reference with adapterAfter; onStart and onActivityResult change this list, and
	 * the grid reflects it after a notify.
	 */
	private List<String> listPathAfter = new ArrayList<String>();// 图片路径的集合
	private List<String> listPathBefore = new ArrayList<String>();// 图片路径的集合
	private RelativeLayout rl_touxiang_content;
	private TextView tv_name;
	private TextView tv_location;
	private TextView tv_location2;
	private TextView textview_date_con;
	/**
	 * Set by onItemClick before the photo dialog opens: true for the before grid, false for the
	 * after grid; onActivityResult reads it to file the returned photo.
	 */
	private boolean isType = false;
	private TextView radio_fcmy, radio_my, radio_yb, radio_ydtg, textView_deleteOrder;
	/**
	 * -1 until the first onStart ends, then 1, so the adapters are only notified on later starts,
	 * after they already exist.
	 */
	private int firstTo = -1;
	/**
	 * Epoch milliseconds, with 0 meaning not yet recorded; loaded from the bean or set by the
	 * start and stop buttons.
	 */
	private long startTime = 0, stopTime = 0;
	private TextView mTextview_service_name, mTextview_service_time;
	private OffLineOrderSqlBean oBean;
	private OffLineOrderDao oDao;
	private OffLinePhotoDao pDao;
	private int pkUser;
	/**
	 * Server order pk returned by an upload in this screen; -1 means no upload yet, and the delete
	 * handler then checks the local isNewAdd flag instead.
	 */
	private int orderPk = -1;
	/**
	 * Same server pk as orderPk; when not -1, the rating request uses it together with
	 * orderVersion instead of the bean's own pk and version.
	 */
	private int pkOrderNew = -1;
	private int orderVersion = -1;
	private EmployeeProgressDialog dialog;
	private int pkAttendant;
	/**
	 * Keeps the permission request in onResume to at most one per activity instance.
	 */
	private boolean cameraAsked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_door_content_two);
		// True on every fresh instance. initSpOrNetData must run before initView because initData
		// reads pkUser and oDao.
		if (firstTo == -1) {
			initSpOrNetData();
			pkAttendant = (int) SpUtil.get(this, "KEY_PK_ATTENDANT", -1);
			Intent intent = getIntent();
			if (intent != null) {
				// The intent must carry the order under this key; initView and onStart both
				// dereference oBean.
				oBean = (OffLineOrderSqlBean) intent.getSerializableExtra("KEY_TO_THEDOORCONTENT");
			}
			initView();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lists are emptied and refilled from the database on each start, so photos added
		// earlier survive only through their stored rows.
		listPathAfter.clear();
		listPathBefore.clear();
		getPhotoPath();
		if (firstTo == 1) {
			adapterAfter.notifyDataSetChanged();
			adapterBefore.notifyDataSetChanged();
		}
		firstTo = 1;
	}

	private void initSpOrNetData() {
		oDao = new OffLineOrderDao(this);
		pDao = new OffLinePhotoDao(this);
		pkUser = (int) SpUtil.get(this, "KEY_USER_PK", -1);
		isWifi = NetUtils.isNetworkAvailable(this);
	}

	private void getPhotoPath() {
		// Uses the current oBean.orderPk, which becomes the server pk after a successful upload in
		// this screen.
		List<OffLinePhotoSqlBean> list = pDao.getAllPhoto(oBean.orderPk);
		Log.d(TAG, list.size() + "  size");
		for (int i = 0; i < list.size(); i++) {
			// Only the exact type "beforephoto" goes to the before list; any other type, such as
			// "afterphoto", goes to the after list.
			if (TextUtils.equals(list.get(i).type, "beforephoto")) {
				listPathBefore.add(list.get(i).photoName);
			} else {
				listPathAfter.add(list.get(i).photoName);
			}
		}
		// New adapters are built on each start and attached before onStart notifies them.
		adapterAfter = new PhotoAdapter(listPathAfter);
		adapterBefore = new PhotoAdapter(listPathBefore);
		gv1.setAdapter(adapterBefore);
		gv2.setAdapter(adapterAfter);
	}

	private void initView() {
		// Both address rows are hidden; this screen does not show a location.
		findViewById(R.id.rl_address2).setVisibility(View.INVISIBLE);
		findViewById(R.id.rl_address).setVisibility(View.INVISIBLE);
		radio_fcmy = (TextView) findViewById(R.id.radio_fcmy);
		textView_deleteOrder = (TextView) findViewById(R.id.textView_deleteOrder);
		textView_deleteOrder.setVisibility(View.VISIBLE);
		radio_my = (TextView) findViewById(R.id.radio_my);
		radio_yb = (TextView) findViewById(R.id.radio_yb);
		radio_ydtg = (TextView) findViewById(R.id.radio_ydtg);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		rl_touxiang_content = (RelativeLayout) findViewById(R.id.rl_touxiang_content);
		tv_name = (TextView) findViewById(R.id.touxiang_view_con);
		textview_date_con = (TextView) findViewById(R.id.textview_date_con);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location2 = (TextView) findViewById(R.id.tv_location2);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_start = (Button) findViewById(R.id.btn_start);
		id_back_btn_con = (ImageView) findViewById(R.id.id_back_btn_con);
		id_back_btn_con.setOnClickListener(this);
		btn_stop.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		radio_fcmy.setOnClickListener(this);
		radio_my.setOnClickListener(this);
		radio_yb.setOnClickListener(this);
		radio_ydtg.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
		textView_deleteOrder.setOnClickListener(this);
		textview_content_name = (TextView) findViewById(R.id.textview_content_name);
		textview_content_address = (TextView) findViewById(R.id.textview_content_address);
		textview_content_phone = (TextView) findViewById(R.id.textview_content_phone);
		mTextview_service_name = (TextView) findViewById(R.id.textview_service_name);
		mTextview_service_time = (TextView) findViewById(R.id.textview_service_time);
		gv1 = (ElingGridView) findViewById(R.id.noScrollgridview);
		gv1.setOnItemClickListener(this);
		gv2 = (ElingGridView) findViewById(R.id.noScrollgridview2);
		gv2.setOnItemClickListener(this);
		// Must run after the views above are looked up, since initData writes to them.
		initData();
	}

	private void initData() {
		if (!TextUtils.isEmpty(oBean.orderName)) {
			// The avatar shows the first character of the order name, for example "Cleaning" gives
			// "C"; an empty or null name leaves it unchanged.
			tv_name.setText(oBean.orderName.substring(0, 1));
		}
		textview_date_con.setText(DateUtil.getDate2(oBean.orderTime));
		mTextview_service_time.setText(DateUtil.getDateHM(oBean.orderTime));
		if (!TextUtils.isEmpty(oBean.orderAddress)) {
			textview_content_address.setText(oBean.orderAddress);
		} else {
			textview_content_address.setText(getString(R.string.noAddress));
		}
		mTextview_service_name.setText(oBean.orderName);
		OffLineMemberDao mDao = OffLineMemberDao.getDbMemberDao(this);
		List<OffLineMemberSqlBean> mmList = null;
		try {
			// Member lookup by user pk and member pk. Only the first match fills the name and
			// phone. Any exception is logged, so the screen still opens with those fields blank.
			mmList = mDao.getPkToMember(pkUser, oBean.pkMember);
			Log.d(TAG, oBean.pkMember + "  pkmember");
			if (mmList.size() > 0) {
				textview_content_name.setText(mmList.get(0).memberName);
				textview_content_phone.setText(mmList.get(0).phone);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The buttons follow the order's progress: with no start time, stop is disabled; with a
		// start time, start is locked and shows that time.
		if (oBean.orderStartTime != 0) {
			startTime = oBean.orderStartTime;
			btn_start.setText(DateUtil.getDate(oBean.orderStartTime));
			btn_start.setEnabled(false);
			btn_start.setTextColor(getResources().getColor(R.color.text_color_gray));
		} else {
			btn_stop.setEnabled(false);
			btn_stop.setTextColor(getResources().getColor(R.color.text_color_gray));
		}

		// Submit stays disabled until a stop time exists; a recorded stop time locks the stop
		// button and shows that time.
		if (oBean.orderStopTime != 0) {
			stopTime = oBean.orderStopTime;
			btn_stop.setText(DateUtil.getDate(oBean.orderStopTime));
			btn_stop.setEnabled(false);
			btn_stop.setTextColor(getResources().getColor(R.color.text_color_gray));
		} else {
			btn_tijiao.setEnabled(false);
			btn_tijiao.setTextColor(getResources().getColor(R.color.text_color_gray));
		}
		// An existing rating locks submit and the four options and highlights the stored choice;
		// any value other than the three known keys highlights the fourth option.
		if (!TextUtils.isEmpty(oBean.evaluateContent)) {
			btn_tijiao.setText("已评价");
			btn_tijiao.setTextColor(getResources().getColor(R.color.text_color_gray));
			btn_tijiao.setEnabled(false);
			radio_fcmy.setClickable(false);
			radio_my.setClickable(false);
			radio_yb.setClickable(false);
			radio_ydtg.setClickable(false);
			if (TextUtils.equals(oBean.evaluateContent, "VerySatisfied")) {
				btnSelecter(R.id.radio_fcmy);
			} else if (TextUtils.equals(oBean.evaluateContent, "Satisfied")) {
				btnSelecter(R.id.radio_my);
			} else if (TextUtils.equals(oBean.evaluateContent, "General")) {
				btnSelecter(R.id.radio_yb);
			} else {
				btnSelecter(R.id.radio_ydtg);
			}
		}
	}

	/**
	 * Builds a 68 by 68 grid thumbnail from a file path: it reads only the bounds first, then
	 * decodes with a sample size and scales to the fixed square.
	 */
	private Bitmap getImage(String imageUi) {
		// 先只读取图片尺寸
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(imageUi, newOpts);
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 68f;
		float ww = 68f;
		// 宽高都不超过68时不采样缩小，否则取宽高比例中较大者作为采样率
		float scaleH = 0f;
		float scaleW;
		if (w <= ww && h <= hh) {
			scaleW = 0f;
		} else {
			scaleW = w / ww;
			scaleH = h / hh;
		}
		newOpts.inJustDecodeBounds = false;
		// Example: a 680 by 340 image gives scaleW 10 and scaleH 5, so the sample size is 10. A 50
		// by 60 image gives 0, which the decoder treats as no subsampling.
		newOpts.inSampleSize = (int) Math.max(scaleW, scaleH);// 设置缩放比例
		Bitmap bitmap = BitmapFactory.decodeFile(imageUi, newOpts);
		WeakReference<Bitmap> WeakBmp = new WeakReference<Bitmap>(bitmap);
		bitmap = WeakBmp.get();
		// Always stretches to 68 by 68, so the aspect ratio is not kept.
		Bitmap bp = Bitmap.createScaledBitmap(bitmap, 68, 68, true);
		return bp;

	}

	private void setHight() {
		// gv1
		if (isType) {
			View listItem = adapterBefore.getView(0, null, gv1);
			listItem.measure(0, 0);
			int totalHeight = listItem.getMeasuredHeight();
			ViewGroup.LayoutParams params = gv1.getLayoutParams();
			params.height = totalHeight * (2);
			gv1.setLayoutParams(params);
		} else {
			// gv2
			View listItem = adapterAfter.getView(0, null, gv2);
			listItem.measure(0, 0);
			int totalHeight = listItem.getMeasuredHeight();
			ViewGroup.LayoutParams params = gv2.getLayoutParams();
			params.height = totalHeight * (2);
			gv2.setLayoutParams(params);
		}
	}

	/**
	 * Gives the clicked background to the given option only and resets the other three; an id
	 * matching none of them changes nothing.
	 */
	private void btnSelecter(int id) {
		if (id == R.id.radio_fcmy) {
			radio_fcmy.setBackgroundResource(R.drawable.style_pingjia_thedoor_click);
			radio_my.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_yb.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_ydtg.setBackgroundResource(R.drawable.style_pingjia_thedoor);
		} else if (id == R.id.radio_my) {
			radio_fcmy.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_my.setBackgroundResource(R.drawable.style_pingjia_thedoor_click);
			radio_yb.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_ydtg.setBackgroundResource(R.drawable.style_pingjia_thedoor);
		} else if (id == R.id.radio_yb) {
			radio_fcmy.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_my.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_yb.setBackgroundResource(R.drawable.style_pingjia_thedoor_click);
			radio_ydtg.setBackgroundResource(R.drawable.style_pingjia_thedoor);
		} else if (id == R.id.radio_ydtg) {
			radio_fcmy.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_my.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_yb.setBackgroundResource(R.drawable.style_pingjia_thedoor);
			radio_ydtg.setBackgroundResource(R.drawable.style_pingjia_thedoor_click);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each grid has one extra trailing cell; its position equals the list size. Tapping it
		// opens the photo dialog, and tapping any other cell opens that photo full size.
		int res = parent.getId();
		if (res == R.id.noScrollgridview) {
			// 点击某个图片
			if (position == listPathBefore.size()) {
				// Must be set before the dialog opens, because onActivityResult uses it to choose
				// the photo type.
				isType = true;
				new UploadPhotosDialog(this, true).showDialog();
			} else {
				Intent intent = new Intent(this, LookBigImageActivity.class);
				intent.putExtra("SqlBigImage", listPathBefore.get(position));
				Log.d(TAG, listPathBefore.get(position));
				startActivity(intent);
			}
		} else if (res == R.id.noScrollgridview2) {
			// 点击某个图片
			if (position == listPathAfter.size()) {
				isType = false;
				new UploadPhotosDialog(this, true).showDialog();
			} else {
				Intent intent = new Intent(this, LookBigImageActivity.class);
				intent.putExtra("SqlBigImage", listPathAfter.get(position));
				Log.d(TAG, listPathAfter.get(position));
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int res = v.getId();
		if (res == R.id.id_back_btn_con) {
			finish();
		} else if (res == R.id.radio_fcmy) {
			btnSelecter(res);
			service_pj = "VerySatisfied";
		} else if (res == R.id.radio_my) {
			btnSelecter(res);
			service_pj = "Satisfied";
		} else if (res == R.id.radio_yb) {
			btnSelecter(res);
			service_pj = "General";
		} else if (res == R.id.radio_ydtg) {
			btnSelecter(res);
			service_pj = "Disappointment";
		} else if (res == R.id.btn_tijiao) {
			// Online, the rating goes to the bean's pk and version unless an upload in this screen
			// produced pkOrderNew and orderVersion.
			if (service_pj != null) {
				if (isWifi) {
					if (pkOrderNew == -1) {
						service_pj(oBean.orderPk, oBean.orderVersion, service_pj);
					} else {
						service_pj(pkOrderNew, orderVersion, service_pj);
					}
				} else {
					// Offline, the rating is stored locally with the local time and flag "yes",
					// and submit is disabled at once, while the online path waits for the
					// response.
					long pingjia = new Date().getTime();
					btn_tijiao.setEnabled(false);
					btn_tijiao.setTextColor(getResources().getColor(R.color.text_color_gray));
					oDao.upDateEvaluate(pkUser, oBean.orderPk, pingjia, service_pj, "yes");
				}
			} else {
				ToastUtils.getInstance().showToast(getString(R.string.xuanzemainyidu));
			}
		} else if (res == R.id.btn_start) {
			// 这里是点击开始按钮所要执行的操作
			startTime = new Date().getTime();
			btn_start.setEnabled(false);
			btn_start.setText(DateUtil.getDate(startTime));
			btn_start.setTextColor(getResources().getColor(R.color.text_color_gray));
			btn_stop.setEnabled(true);
			btn_stop.setTextColor(getResources().getColor(R.color.orangetext));
			if (oBean.isNetUp.equals("yes")) {
				oDao.upDateStart(pkUser, oBean.orderPk, startTime, "yes");
			} else {
				oDao.upDateStart(pkUser, oBean.orderPk, startTime, "no");
			}
		} else if (res == R.id.btn_stop) {
			stopTime = new Date().getTime();
			// Online, the stop button only changes after orderUpLode succeeds; on failure it stays
			// enabled so the stop can be retried.
			if (isWifi) {
				orderUpLode(startTime, stopTime, oBean.pkMember, oBean);
			} else {
				btn_stop.setTextColor(getResources().getColor(R.color.text_color_gray));
				if (oBean.isNetUp.equals("yes")) {
					// When the bean is marked isNetUp "yes", the row is also flagged through
					// upDateIsCabUplode.
					oDao.upDateStop(pkUser, oBean.orderPk, stopTime, "yes");
					oDao.upDateIsCabUplode(pkUser, oBean.orderPk, "yes");
				} else {
					oDao.upDateStop(pkUser, oBean.orderPk, stopTime, "no");
				}
				btn_stop.setEnabled(false);
				btn_stop.setText(DateUtil.getDate(stopTime));
				btn_tijiao.setEnabled(true);
				btn_tijiao.setTextColor(getResources().getColor(R.color.orangetext));
			}
		} else if (res == R.id.textView_deleteOrder) {
			final DeleteOrderDialog dialog = new DeleteOrderDialog(this);
			dialog.show();
			dialog.setTitle(getString(R.string.sureDeleteOrder));
			dialog.setOnSureClickListener(new DeleteOrderDialog.OnSureClickListener() {
				@Override
				public void sureClick(View view) {
					// With no upload in this screen, an order that the local flag marks as new is
					// removed locally only. Otherwise the server must delete it first, so offline
					// nothing happens and the dialog stays open.
					if (orderPk == -1) {
						// 从未上传过工单信息
						if (oDao.getIsNewAdd(pkUser, oBean.pkMember, oBean.orderPk).equals("yes")) {
							if (oDao.deleteAOrder(pkUser, oBean.pkMember, oBean.orderPk)) {
								ToastUtils.getInstance().showToast(getString(R.string.deleteSuccess));
								finish();
								dialog.dismiss();
							}
						} else {
							if (isWifi) {
								deleteOrder(oBean.orderPk, oBean, dialog);
							}
						}
					} else if (isWifi) {
						deleteOrder(orderPk, oBean, dialog);
					}

				}
			});
		}
	}

	/**
	 * Sends a GET to the delete URL with the pk before "/deleteflag", for example pk 57 gives
	 * "…57/deleteflag"; the params map is empty.
	 */
	private void deleteOrder(final int orderPk, final OffLineOrderSqlBean bean, final DeleteOrderDialog dialog) {
		HashMap<String, String> params = new HashMap<String, String>();
		IResponseParser requestListener = new IResponseParser() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, result);
				String flag = JsonUtils.getFieldValue(result, "deleteFlag");
				Log.d(TAG, flag);
				// The local row is removed, and the screen closes, only when deleteFlag is "true";
				// any other value leaves everything as it was.
				if (flag.equals("true")) {
					if (oDao.deleteAOrder(pkUser, bean.pkMember, orderPk)) {
						ToastUtils.getInstance().showToast(getString(R.string.deleteSuccess));
						finish();
						dialog.dismiss();
					}
				}
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, error + "====");
				// An error only logs and closes the confirm dialog; the order is kept.
				dialog.dismiss();
			}
		};
		new RequestManager().requestXutils(this, BaseConfig.DELETEORDER() + orderPk + "/deleteflag", params, HttpRequest.HttpMethod.GET, requestListener);
	}

	/**
	 * Grid adapter over a path list held by reference, plus one trailing "add photo" cell.
	 */
	private class PhotoAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private List<String> list;

		public PhotoAdapter(List<String> list) {
			this.list = list;
			layoutInflater = LayoutInflater.from(TheDoorContentOffLineActivity.this);
		}

		@Override
		public int getCount() {
			// Example: three photos give four cells, and position 3 is the add cell.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_published_grida, parent, false);
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position < list.size()) {
				// Decodes a thumbnail from the file on every getView call for that position.
				Bitmap btp = getImage(list.get(position));
				holder.image.setImageBitmap(btp);// 这里也有解析图片，比较耗资源
			} else {

				// With six or more photos the add cell is hidden, so the grid offers no further
				// add.
				if (list.size() >= 6) {
					convertView.setVisibility(View.GONE);
				} else {
					holder.image.setImageResource(R.drawable.photograph_add_to_ash);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on the first resume of this screen while the camera is not granted. The
		// storage permissions are requested alongside it but are not checked on their own.
		if (!cameraAsked && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			cameraAsked = true;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	/**
	 * Posts the order with its start and finish times while a progress dialog shows. Service point
	 * and organization come from stored preferences, defaulting to "-1" and -1. A rating is sent
	 * only if the bean already has one.
	 */
	private void orderUpLode(final long mStartTime, final long mEndTime, final int pkMember, final OffLineOrderSqlBean bean) {
		final EmployeeProgressDialog dialog = EmployeeProgressDialog.newInstance("工单上传中...");
		dialog.displayDialog(getSupportFragmentManager());
		String servicePoint = (String) SpUtils.getSp(this, "KEY_SERVICE_INFO", "KEY_SERVICE_POINT", "-1");
		int organization = (int) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("member", "" + pkMember);
		params.put("serviceType", bean.orderTypePk + "");
		params.put("businessType", "2");
		params.put("emptionType", "ServiceType");
		params.put("price", "" + bean.peice);
		params.put("orderTime", bean.orderTime + "");
		params.put("organization", organization + "");
		params.put("servicePoint", servicePoint + "");
		params.put("attendant", pkAttendant + "");
		params.put("startTime", mStartTime + "");
		params.put("finishTime", mEndTime + "");
		if (bean.evaluateContent != null) {
			params.put("memberEvaluation", bean.evaluateContent);
		}
		IResponseParser requestListener = new IResponseParser() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "===orderUpLode+++" + result);
				if (dialog != null) {
					dialog.dismiss();
				}
				// An empty response, or a pk of 0, dismisses the dialog and changes nothing else,
				// leaving stop enabled.
				if (!TextUtils.isEmpty(result)) {
					UpOrderBean upBean = JsonUtils.getGson().fromJson(result, new TypeToken<UpOrderBean>() {
					}.getType());
					if (upBean != null && upBean.getPkOrder() != 0) {
						Log.d(TAG, upBean.getPkOrder() + "=====pk");
						orderPk = upBean.getPkOrder();
						btn_stop.setTextColor(getResources().getColor(R.color.text_color_gray));
						// bean is the same object as oBean here, so these updates still use the
						// local pk; they must run before oBean.orderPk is reassigned below.
						oDao.upDateStop(pkUser, oBean.orderPk, mEndTime, "no");
						oDao.upDateIsNewAdd(pkUser, bean.orderPk, "no", "yes");
						oDao.upDateIsCabUplode(pkUser, bean.orderPk, "no");
						oDao.upDatePkOrder(pkUser, bean.orderPk, upBean.getPkOrder());
						pDao.upDateIsModify(bean.orderPk, upBean.getPkOrder());
						pkOrderNew = upBean.getPkOrder();
						// Later ratings and photos of this screen go to the re-keyed row.
						oBean.orderPk = pkOrderNew;
						btn_stop.setEnabled(false);
						btn_stop.setText(DateUtil.getDate(mEndTime));
						btn_tijiao.setEnabled(true);
						btn_tijiao.setTextColor(getResources().getColor(R.color.orangetext));
						// Saved for the rating request, which the server receives together with
						// pkOrderNew.
						orderVersion = upBean.getVersion();
						// Photos are now read under the new server pk; only rows flagged isNewAdd
						// "yes" are uploaded. Each carries its index in the full list, including
						// skipped rows.
						List<OffLinePhotoSqlBean> alList = pDao.getAfterPhoto(upBean.getPkOrder());
						for (int j = 0; j < alList.size(); j++) {
							if (alList.get(j).isNewAdd.equals("yes")) {
								afterPhoto(alList.get(j).id, upBean.getPkOrder(), alList.get(j).photoName, j);
							}
						}
						List<OffLinePhotoSqlBean> blList = pDao.getBeforePhoto(upBean.getPkOrder());
						for (int j = 0; j < blList.size(); j++) {
							if (blList.get(j).isNewAdd.equals("yes")) {
								beforePhoto(blList.get(j).id, upBean.getPkOrder(), blList.get(j).photoName, j);
							}
						}
					}
				}
			}

			@Override
			public void onError(int error) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.getInstance().showToast("工单上传失败!");
				Log.d(TAG, "===orderUpLode+++" + error);
			}
		};
		new RequestManager().requestXutils(this, BaseConfig.ORDEROFFLINE(), params, HttpRequest.HttpMethod.POST, requestListener);
	}

	/**
	 * Uploads one file as the multipart part "file" on a SubmitThread. The first photo's URL ends
	 * in the pk, and later ones add "_" and the index plus one, for example index 2 gives pk +
	 * "_3".
	 */
	private void beforePhoto(final int id, int orderPk, String path, int postion) {
		HashMap<String, File> files = new HashMap<String, File>();
		HashMap<String, String> text = new HashMap<String, String>();
		files.put("file", new File(path));
		IResponseParser iResponseParser = new IResponseParser() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, result);
				String msg = JsonUtils.getFieldValue(result, "msg");
				// Only this exact success message clears the row's modified flag by id; an error
				// is only logged, and the flag stays set.
				if (msg.equals("上传成功")) {
					pDao.upDateIsModify(id, "no");
				}
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, error + " beforePhoto");
			}
		};
		if (postion == 0) {
			String url = BaseConfig.BEFOREPHOTO2() + orderPk;
			new SubmitThread(this, url, text, files, iResponseParser).start();
		} else {
			String url = BaseConfig.BEFOREPHOTO2() + orderPk + "_" + ((postion) + 1);
			new SubmitThread(this, url, text, files, iResponseParser).start();
		}
	}

	/**
	 * Same as beforePhoto, but for after photos and their upload URL.
	 */
	private void afterPhoto(final int id, int orderPk, String path, int postion) {
		HashMap<String, File> files = new HashMap<String, File>();
		HashMap<String, String> text = new HashMap<String, String>();
		files.put("file", new File(path));
		IResponseParser iResponseParser = new IResponseParser() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, result);
				String msg = JsonUtils.getFieldValue(result, "msg");
				if (msg.equals("上传成功")) {
					pDao.upDateIsModify(id, "no");
				}
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, error + " afterPhoto");
			}
		};
		if (postion == 0) {
			String url = BaseConfig.AFTERPHOTO2() + orderPk;
			new SubmitThread(this, url, text, files, iResponseParser).start();
		} else {
			String url = BaseConfig.AFTERPHOTO2() + orderPk + "_" + ((postion) + 1);
			new SubmitThread(this, url, text, files, iResponseParser).start();
		}
	}

	/**
	 * Posts the pk, version, app=true and the rating key. Any non-empty response counts as
	 * success: it locks submit and stores the rating locally with flag "no".
	 */
	private void service_pj(int pkOrder, int version, final String pj) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pkOrder", pkOrder + "");
		params.put("version", version + "");
		params.put("app", "true");
		params.put("memberEvaluation", pj);
		IResponseParser iResponseParser = new IResponseParser() {

			@Override
			public void onSuccess(String result) {
				Log.d(TAG, result);
				if (!TextUtils.isEmpty(result)) {
					long pingjia = new Date().getTime();
					btn_tijiao.setEnabled(false);
					btn_tijiao.setTextColor(getResources().getColor(R.color.text_color_gray));
					// Stores the rating that was sent, stamped with the local time.
					oDao.upDateEvaluate(pkUser, oBean.orderPk, pingjia, pj, "no");
					ToastUtils.getInstance().showToast("评价成功!");
				}
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, error + " pingjia==");
				ToastUtils.getInstance().showToast("评价失败!");
			}
		};
		new RequestManager().requestXutils(this, BaseConfig.SERVICEPINGJIA(), params, HttpRequest.HttpMethod.POST, iResponseParser);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is the camera, returning one path under "PATH". Before photos also mark
		// the order modified; after photos only add a photo row.
		if (requestCode == 10) {// 返回照相
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("PATH");
				Log.d(TAG, path + "======path");
				try {
					if (isType) {
						// Rows are stored with isNewAdd "yes", so a later successful upload in
						// orderUpLode sends them.
						pDao.insertPhoto(oBean.orderPk, path, "yes", "beforephoto");
						oDao.upDateIsModify(pkUser, oBean.orderPk, "yes");
						listPathBefore.add(path);
						adapterBefore.notifyDataSetChanged();
						Log.d(TAG, "============" + listPathBefore.size());
					} else {
						pDao.insertPhoto(oBean.orderPk, path, "yes", "afterphoto");
						listPathAfter.add(path);
						adapterAfter.notifyDataSetChanged();
						Log.d(TAG, "============" + listPathAfter.size());
					}
				} catch (Exception e) {
					Log.e("error", e.getMessage());
				}
			}
		} else if (requestCode == 2) {// 返回多选相册
			if (resultCode == RESULT_OK) {
				List<String> pathList = data.getStringArrayListExtra("select_result");
				String imageUi = pathList.get(0);
				BitmapFactory.decodeFile(imageUi);
				if (isType) {
					pDao.insertPhoto(oBean.orderPk, imageUi, "yes", "beforephoto");
					oDao.upDateIsModify(pkUser, oBean.orderPk, "yes");
					listPathBefore.add(imageUi);
					adapterBefore.notifyDataSetChanged();
					Log.d(TAG, "============" + listPathBefore.size());
				} else {
					pDao.insertPhoto(oBean.orderPk, imageUi, "yes", "afterphoto");
					listPathAfter.add(imageUi);
					adapterAfter.notifyDataSetChanged();
					Log.d(TAG, "============" + listPathAfter.size());
				}
			}
		}
	}

}
