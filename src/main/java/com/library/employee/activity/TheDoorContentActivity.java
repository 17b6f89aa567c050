/*
 * onCreate takes the order from the "name" extra and draws it at once, then loadOrder() replaces
 * it with the server's copy. Start, finish, undo, rate and photo delete all go through send().
 * send() posts the request, takes the new version from the reply, applies the action's Runnable to
 * bean, counts it in edits and redraws without rebuilding the photo lists. Photos are uploaded on
 * a SubmitThread and appended with their local file URI. A reload that was sent before any later
 * edit is dropped, so it cannot roll the screen back.
 */
package com.library.employee.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.net.SubmitThread;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.SpUtils;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.DeleteOrderDialog;
import com.library.employee.view.ElingGridView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.OrderEndValidationDialog;
import com.library.employee.view.UploadPhotosDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one online door-service order: start (or undo the start), finish (with the validation
 * dialog when the homesvc_servicedata setting is on), before and after photos, and the rating.
 * Every action goes to the server; any change sets RESULT_OK so the order lists reload.
 */
public class TheDoorContentActivity extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = TheDoorContentActivity.class.getSimpleName();
	/**
	 * The fields requested by loadOrder(); showOrder(), person(), address() and stopOrder() read
	 * them. A field removed here comes back null or zero in the reloaded bean, and its view goes
	 * blank.
	 */
	private static final String FETCH = "pkOrder,version,appointTime,startHour,startMinute,endHour,endMinute,startTime,finishTime,"
			+ "gpsAddressBefore,gpsAddressAfter,orderStatus,memberEvaluation,evaluateContent,serviceType.name,"
			+ "serviceType.serviceClass.classify,member.pkMember,memberPool.pkMemberPool,memberPool.personalInfo.name,"
			+ "memberPool.personalInfo.phone,contactAddress.address.fullName,contactAddress.communityData.name,"
			+ "contactAddress.buildingNumber,contactAddress.unitNumber,contactAddress.doorNumber,contactAddress.detailAddress,"
			+ "servicePhotos.url,servicePhotos.servicePhotoType";
	/**
	 * Index i receives the i-th value of the array built in stopOrder(), so the two orders must
	 * stay aligned.
	 */
	private static final String[] HEALTH_KEYS = { "systolicPressure", "diastolicPressure", "bloodSugar", "bloodOxygen", "weight", "height" };
	/**
	 * The order on screen. loadOrder() replaces it whole, and the Runnables passed to send()
	 * change it in place after a successful reply.
	 */
	private TheDoorBean bean;
	/**
	 * -1 when no user is stored. It serves as the key for the SysParameter2 lookup in stopOrder().
	 */
	private int pkUser;
	/**
	 * The rating picked on screen but not yet sent. It stays null until one of the four choices is
	 * tapped, and while null, submit only shows a toast.
	 */
	private String service_pj = null;
	private boolean isType = false;// true: the photo being added is a before photo
	private Button btn_start, btn_stop, btn_tijiao;
	private TextView textView_undo, textview_status, tv_name, textview_date_con, tv_location, tv_location2;
	private TextView textview_content_name, textview_content_address, textview_content_phone;
	private TextView mTextview_service_name, mTextview_service_time;
	private TextView radio_fcmy, radio_my, radio_yb, radio_ydtg;
	private final List<Photo> listBefore = new ArrayList<Photo>();
	private final List<Photo> listAfter = new ArrayList<Photo>();
	private PhotoAdapter adapterBefore, adapterAfter;
	private EmployeeProgressDialog dialog;
	private int edits;// changes saved from this screen, so an older reload does not overwrite them
	/**
	 * Makes onResume ask for the permissions at most once per activity instance; the permission
	 * prompt pauses and resumes the activity.
	 */
	private boolean askedCamera;

	/** One item of api/orgparameter/query, read by MainActivity. */
	public static class ParamValueBean {
		private SysParamValueBean sysParamValue;

		public SysParamValueBean getSysParamValue() {
			return sysParamValue;
		}

		public static class SysParamValueBean {
			private String value;
			private String display;

			public String getValue() {
				return value;
			}
		}
	}

	private static class Photo {
		final String name;// last path segment: <pkOrder> or <pkOrder>_<n>
		final String uri;

		Photo(String name, String uri) {
			this.name = name;
			this.uri = uri;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_the_door_content);
		bean = (TheDoorBean) getIntent().getSerializableExtra("name");
		// The return stops initView() and the loads from running without an order.
		if (bean == null) {
			finish();
			return;
		}
		pkUser = (int) SpUtil.get(this, "KEY_USER_PK", -1);
		initView();
		// Draws the caller's copy first, so the screen is filled while loadOrder() is in flight.
		showOrder(true);
		loadOrder();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.touxiang_view_con);
		textview_date_con = (TextView) findViewById(R.id.textview_date_con);
		textview_status = (TextView) findViewById(R.id.textview_status);
		mTextview_service_name = (TextView) findViewById(R.id.textview_service_name);
		mTextview_service_time = (TextView) findViewById(R.id.textview_service_time);
		textview_content_name = (TextView) findViewById(R.id.textview_content_name);
		textview_content_address = (TextView) findViewById(R.id.textview_content_address);
		textview_content_phone = (TextView) findViewById(R.id.textview_content_phone);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_location2 = (TextView) findViewById(R.id.tv_location2);
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_stop = (Button) findViewById(R.id.btn_stop);
		btn_tijiao = (Button) findViewById(R.id.btn_tijiao);
		textView_undo = (TextView) findViewById(R.id.textView_undo);
		radio_fcmy = (TextView) findViewById(R.id.radio_fcmy);
		radio_my = (TextView) findViewById(R.id.radio_my);
		radio_yb = (TextView) findViewById(R.id.radio_yb);
		radio_ydtg = (TextView) findViewById(R.id.radio_ydtg);
		View[] clickable = { findViewById(R.id.id_back_btn_con), btn_start, btn_stop, btn_tijiao, textView_undo, radio_fcmy, radio_my, radio_yb, radio_ydtg };
		for (View v : clickable) {
			v.setOnClickListener(this);
		}
		ElingGridView gv1 = (ElingGridView) findViewById(R.id.noScrollgridview);
		ElingGridView gv2 = (ElingGridView) findViewById(R.id.noScrollgridview2);
		adapterBefore = new PhotoAdapter(listBefore);
		adapterAfter = new PhotoAdapter(listAfter);
		gv1.setAdapter(adapterBefore);
		gv2.setAdapter(adapterAfter);
		gv1.setOnItemClickListener(this);
		gv2.setOnItemClickListener(this);
	}

	/**
	 * Start and finish times are epoch milliseconds held as strings. Blank or non-numeric text
	 * gives 0, which the callers read as "not set". For example, " 12345 " gives 12345 and "abc"
	 * gives 0.
	 */
	private static long toMs(String time) {
		if (TextUtils.isEmpty(time)) {
			return 0;
		}
		try {
			return Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Zero-pads each part to two digits, for example (9, 5) gives "09:05" and (14, 30) gives
	 * "14:30".
	 */
	private static String hm(int h, int m) {
		return (h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m);
	}

	private String statusKey() {
		return bean.getOrderStatus() == null ? "" : bean.getOrderStatus().getKey();
	}

	private boolean isStarted() {
		// Also true for a finished order, so a completed order with no start time still counts as
		// started.
		return toMs(bean.getStartTime()) != 0 || "Ongoing".equals(statusKey()) || isFinished();
	}

	private boolean isFinished() {
		return toMs(bean.getFinishTime()) != 0 || "Completed".equals(statusKey());
	}

	/**
	 * The memberEvaluation key wins, and evaluateContent is the fallback. An empty result means
	 * the order is unrated.
	 */
	private String evaluation() {
		if (bean.getMemberEvaluation() != null && !TextUtils.isEmpty(bean.getMemberEvaluation().getKey())) {
			return bean.getMemberEvaluation().getKey();
		}
		return bean.getEvaluateContent();
	}

	/**
	 * Prefers the member pool's personal info over the member's. Returns null when neither is
	 * present.
	 */
	private TheDoorBean.PersonalInfoBean person() {
		if (bean.getMemberPool() != null && bean.getMemberPool().getPersonalInfo() != null) {
			return bean.getMemberPool().getPersonalInfo();
		}
		return bean.getMember() == null ? null : bean.getMember().getPersonalInfo();
	}

	/**
	 * Joins the non-empty parts with no separator. For example, full name "A", building "3" and
	 * door "101" give "A3101". With nothing set, the noAddress string is shown.
	 */
	private String address() {
		StringBuilder sb = new StringBuilder();
		TheDoorBean.ContactAddressBean a = bean.getContactAddress();
		if (a != null) {
			String[] parts = { a.getAddress() == null ? null : a.getAddress().getFullName(),
					a.getCommunityData() == null ? null : a.getCommunityData().getName(), a.getBuildingNumber(), a.getUnitNumber(),
					a.getDoorNumber(), a.getDetailAddress() };
			for (String p : parts) {
				if (!TextUtils.isEmpty(p)) {
					sb.append(p);
				}
			}
		}
		return sb.length() > 0 ? sb.toString() : getString(R.string.noAddress);
	}

	private String serviceName() {
		return bean.getServiceType() == null || bean.getServiceType().getName() == null ? "" : bean.getServiceType().getName();
	}

	/** Fills every view from bean; the buttons follow the order's state. The photo lists are rebuilt only with photos. */
	private void showOrder(boolean photos) {
		// The badge gets only the first character, and an empty service name leaves the badge's
		// earlier text.
		String service = serviceName();
		if (!TextUtils.isEmpty(service)) {
			tv_name.setText(service.substring(0, 1));
		}
		mTextview_service_name.setText(service);
		// An appointment time of 0 falls back to the "Time" extra passed by the caller.
		textview_date_con.setText(bean.getAppointTime() != 0 ? DateUtil.getDate2(bean.getAppointTime()) : getIntent().getStringExtra("Time"));
		mTextview_service_time.setText(hm(bean.getStartHour(), bean.getStartMinute()) + "至" + hm(bean.getEndHour(), bean.getEndMinute()));
		textview_status.setText(bean.getOrderStatus() == null ? "" : bean.getOrderStatus().getValue());
		TheDoorBean.PersonalInfoBean p = person();
		textview_content_name.setText(p == null || p.getName() == null ? "" : p.getName().trim());
		textview_content_phone.setText(p == null ? "" : p.getPhone());
		textview_content_address.setText(address());
		showLocation(R.id.rl_address, tv_location, bean.getGpsAddressBefore());
		showLocation(R.id.rl_address2, tv_location2, bean.getGpsAddressAfter());

		// Start is enabled only before the order starts, stop only between start and finish, and
		// undo is visible only between them. Each button shows the recorded time once its step is
		// done, or a fixed label when only the status says so.
		boolean started = isStarted();
		boolean finished = isFinished();
		long start = toMs(bean.getStartTime());
		long stop = toMs(bean.getFinishTime());
		btn_start.setText(started ? (start != 0 ? DateUtil.getDate(start) : "已开始") : "开始服务");
		setButton(btn_start, !started);
		btn_stop.setText(finished ? (stop != 0 ? DateUtil.getDate(stop) : "已结束") : "结束服务");
		setButton(btn_stop, started && !finished);
		textView_undo.setVisibility(started && !finished ? View.VISIBLE : View.GONE);

		// A stored rating locks the four choices and highlights the stored one. Any key other than
		// the first three highlights the last choice. Submit is enabled only for a finished,
		// unrated order.
		String pj = evaluation();
		boolean rated = !TextUtils.isEmpty(pj);
		radio_fcmy.setClickable(!rated);
		radio_my.setClickable(!rated);
		radio_yb.setClickable(!rated);
		radio_ydtg.setClickable(!rated);
		if (rated) {
			btn_tijiao.setText("已评价");
			btnSelecter("VerySatisfied".equals(pj) ? R.id.radio_fcmy : "Satisfied".equals(pj) ? R.id.radio_my
					: "General".equals(pj) ? R.id.radio_yb : R.id.radio_ydtg);
		}
		setButton(btn_tijiao, finished && !rated);

		if (photos && bean.getServicePhotos() != null) {
			listBefore.clear();
			listAfter.clear();
			for (TheDoorBean.ServicePhotosBean photo : bean.getServicePhotos()) {
				if (TextUtils.isEmpty(photo.getUrl())) {
					continue;
				}
				// The part after the last '/', so a URL ending in /123_2 gives the name 123_2.
				String name = photo.getUrl().substring(photo.getUrl().lastIndexOf('/') + 1);
				// As in the offline screen, every photo that is not a before photo is an after photo.
				if (photo.getServicePhotoType() != null && "beforephoto".equals(photo.getServicePhotoType().getKey())) {
					listBefore.add(new Photo(name, BaseConfig.BEFOREPHOTO() + name));
				} else {
					listAfter.add(new Photo(name, BaseConfig.AFTERPHOTO() + name));
				}
			}
		}
		// Always notified, because a deletion applied through send() changes a list without a
		// rebuild.
		adapterBefore.notifyDataSetChanged();
		adapterAfter.notifyDataSetChanged();
	}

	private void showLocation(int rowId, TextView tv, String location) {
		// Hides the whole row when no GPS address was recorded.
		findViewById(rowId).setVisibility(TextUtils.isEmpty(location) ? View.GONE : View.VISIBLE);
		tv.setText(location);
	}

	private void setButton(Button button, boolean enabled) {
		button.setEnabled(enabled);
		// The text color follows the enabled state: orange when enabled, gray when not.
		button.setTextColor(getResources().getColor(enabled ? R.color.orangetext : R.color.text_color_gray));
	}

	private void btnSelecter(int id) {
		TextView[] all = { radio_fcmy, radio_my, radio_yb, radio_ydtg };
		for (TextView tv : all) {
			// Highlights only the view whose id matches. Every other choice goes back to the plain
			// background.
			tv.setBackgroundResource(tv.getId() == id ? R.drawable.style_pingjia_thedoor_click : R.drawable.style_pingjia_thedoor);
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
			if (service_pj != null) {
				rate(service_pj);
			} else {
				ToastUtils.getInstance().showToast(getString(R.string.xuanzemainyidu));
			}
		} else if (res == R.id.btn_start) {
			HashMap<String, String> params = new HashMap<String, String>();
			// Taken once, so the start time sent and the one applied to bean are the same value.
			final long now = new Date().getTime();
			params.put("startTime", now + "");
			params.put("orderStatus", "Ongoing");
			save(params, "开始失败!", new Runnable() {
				@Override
				public void run() {
					bean.setStartTime(now + "");
					bean.setOrderStatus(new TheDoorBean.KeyValueBean("Ongoing", "进行中"));
				}
			});
		} else if (res == R.id.btn_stop) {
			stopOrder();
		} else if (res == R.id.textView_undo) {
			// Undoing the start needs a confirmation first.
			final DeleteOrderDialog sure = new DeleteOrderDialog(this);
			sure.show();
			sure.setTitle("确定撤销开始吗？");
			sure.setOnSureClickListener(new DeleteOrderDialog.OnSureClickListener() {
				@Override
				public void sureClick(View view) {
					sure.dismiss();
					undoStart();
				}
			});
		}
	}

	/** Finishes the order; with the SysParameter2 setting on, the validation dialog comes first. */
	private void stopOrder() {
		// Read per user, keyed by pkUser. When it is unset, the order is finished with no extra
		// data.
		boolean validate = (boolean) SpUtils.getSp(this, "SysParameter2", pkUser + "", false);
		if (!validate) {
			finishOrder(new HashMap<String, String>());
			return;
		}
		TheDoorBean.ServiceTypeBean type = bean.getServiceType();
		// A health service class asks for the six measurements, any other for the amount and a remark.
		final boolean amount = type == null || type.getServiceClass() == null || type.getServiceClass().getClassify() == null
				|| !"Health".equals(type.getServiceClass().getClassify().getKey());
		final OrderEndValidationDialog check = new OrderEndValidationDialog(this, amount);
		check.show();
		TheDoorBean.PersonalInfoBean p = person();
		check.setTextAll(serviceName(), p == null ? "" : p.getName(), p == null ? "" : p.getPhone(), address());
		check.setOnOrderSureClickListener(new OrderEndValidationDialog.onOrderSureClickListener() {
			@Override
			public void onSureClick(View v) {
				// The amount must parse as a double. For example, "12.5" passes, while "" or "abc"
				// shows a toast and keeps the dialog open. The remark is sent only when it is not
				// blank.
				if (amount) {
					String je = check.getTextJE().trim();
					try {
						Double.parseDouble(je);
					} catch (NumberFormatException e) {
						ToastUtils.getInstance().showToast("请输入正确的金额");
						return;
					}
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("price", je);
					if (!TextUtils.isEmpty(check.getTextBZ().trim())) {
						params.put("remark", check.getTextBZ().trim());
					}
					check.dismiss();
					finishOrder(params);
				} else {
					// Blank measurements are left out. At least one is required, and the order is
					// finished only after addExamData() succeeds.
					String[] values = { check.getTextShou(), check.getTextShu(), check.getTextXT(), check.getTextXY(), check.getTextTZ(), check.getTextSG() };
					HashMap<String, String> params = new HashMap<String, String>();
					for (int i = 0; i < values.length; i++) {
						if (!TextUtils.isEmpty(values[i].trim())) {
							params.put(HEALTH_KEYS[i], values[i].trim());
						}
					}
					if (params.isEmpty()) {
						ToastUtils.getInstance().showToast("请至少填写一项体检数据");
						return;
					}
					check.dismiss();
					addExamData(params);
				}
			}
		});
	}

	private void addExamData(HashMap<String, String> params) {
		// The member and member-pool keys are added only when present. pkOrder and the current
		// time are always added.
		if (bean.getMember() != null) {
			params.put("member", bean.getMember().getPkMember() + "");
		}
		if (bean.getMemberPool() != null) {
			params.put("memberPool", bean.getMemberPool().getPkMemberPool() + "");
		}
		params.put("pkOrder", bean.getPkOrder() + "");
		params.put("examTime", new Date().getTime() + "");
		showProgress("数据上传中...");
		new RequestManager().requestXutils(this, BaseConfig.ADD_HEALTH_DATA_URL(), params, HttpRequest.HttpMethod.POST, new IResponseParser() {
			@Override
			public void onSuccess(String result) {
				Log.d(TAG, "examdata " + result);
				dismissProgress();
				// finishOrder() runs only for a non-empty, non-html reply. Any other reply leaves
				// the order unfinished.
				if (!TextUtils.isEmpty(result) && !result.contains("html")) {
					finishOrder(new HashMap<String, String>());
				}
			}

			@Override
			public void onError(int error) {
				dismissProgress();
				ToastUtils.getInstance().showToast("体检数据上传失败!");
			}
		});
	}

	private void finishOrder(HashMap<String, String> params) {
		// Adds the finish time and status to whatever params the caller built, which are either
		// the price and remark or empty.
		final long now = new Date().getTime();
		params.put("finishTime", now + "");
		params.put("orderStatus", "Completed");
		save(params, "结束失败!", new Runnable() {
			@Override
			public void run() {
				bean.setFinishTime(now + "");
				bean.setOrderStatus(new TheDoorBean.KeyValueBean("Completed", "已完成"));
			}
		});
	}

	/**
	 * The locally stored rating has a null display value. evaluation() reads only the key, which
	 * is enough to lock the choices.
	 */
	private void rate(final String pj) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberEvaluation", pj);
		save(params, "评价失败!", new Runnable() {
			@Override
			public void run() {
				bean.setMemberEvaluation(new TheDoorBean.KeyValueBean(pj, null));
				bean.setEvaluateTime(new Date().getTime());
				ToastUtils.getInstance().showToast("评价成功!");
			}
		});
	}

	/** Sends pkOrder, version and app with params to api/order/save; on a reply applies done and redraws. */
	private void save(HashMap<String, String> params, String failMsg, Runnable done) {
		// The version comes from bean, which send() updates from each reply, so the next save
		// carries the newer version.
		params.put("pkOrder", bean.getPkOrder() + "");
		params.put("version", bean.getVersion() + "");
		params.put("app", "true");
		send(BaseConfig.SAVE(), params, failMsg, done);
	}

	/**
	 * Sends only pkOrder and version to the undo URL. On success it clears the start time and
	 * resets the status to WaitingExecuted, which re-enables start.
	 */
	private void undoStart() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pkOrder", bean.getPkOrder() + "");
		params.put("version", bean.getVersion() + "");
		send(BaseConfig.UNDOSTART(), params, "撤销失败!", new Runnable() {
			@Override
			public void run() {
				bean.setStartTime(null);
				bean.setOrderStatus(new TheDoorBean.KeyValueBean("WaitingExecuted", "待执行"));
			}
		});
	}

	/**
	 * Shared by every order action. An empty or html reply closes the progress dialog and applies
	 * nothing, with no toast. A transport error shows failMsg.
	 */
	private void send(String url, HashMap<String, String> params, final String failMsg, final Runnable done) {
		showProgress("数据提交中...");
		new RequestManager().requestXutils(this, url, params, HttpRequest.HttpMethod.POST, new IResponseParser() {
			@Override
			public void onSuccess(String result) {
				Log.d(TAG, result);
				dismissProgress();
				// Any non-empty reply counts as success, as in the offline screen; a login page does not.
				if (TextUtils.isEmpty(result) || result.contains("html")) {
					return;
				}
				// Updated only when the reply has a numeric version field. Otherwise the old
				// version is kept and logged.
				String version = JsonUtils.getFieldValue(result, "version");
				if (!TextUtils.isEmpty(version)) {
					try {
						bean.setVersion(Integer.parseInt(version));
					} catch (NumberFormatException e) {
						Log.d(TAG, "version " + version);
					}
				}
				done.run();
				// Counted after the change is applied, so any loadOrder() reply still in flight
				// sees a different edits value and is ignored.
				edits++;
				setResult(RESULT_OK);
				// Redraws without rebuilding the photo lists, which keeps local photos and shows
				// deletions.
				showOrder(false);
			}

			@Override
			public void onError(int error) {
				dismissProgress();
				ToastUtils.getInstance().showToast(failMsg);
			}
		});
	}

	/** Reloads the order from the server; until it answers, the row's copy is shown. */
	private void loadOrder() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pkOrder", bean.getPkOrder() + "");
		params.put("fetchProperties", FETCH);
		// Records how many edits existed when the request left.
		final int seen = edits;
		new RequestManager().requestXutils(this, BaseConfig.GET_ORDER_INFO(), params, HttpRequest.HttpMethod.GET, new IResponseParser() {
			@Override
			public void onSuccess(String result) {
				// The reply is dropped if the activity is closing or an edit was saved since the
				// request left. A reply for a different pkOrder is dropped below.
				if (TextUtils.isEmpty(result) || result.contains("html") || isFinishing() || seen != edits) {
					return;
				}
				try {
					TheDoorBean order = JsonUtils.getGson().fromJson(result, TheDoorBean.class);
					if (order != null && order.getPkOrder() == bean.getPkOrder()) {
						bean = order;
						showOrder(true);
					}
				} catch (JsonSyntaxException e) {
					Log.d(TAG, "getOrderInfo " + result);
				}
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, "getOrderInfo " + error);
			}
		});
	}

	/**
	 * Closes any earlier dialog first, so dialog always refers to the only one open.
	 */
	private void showProgress(String msg) {
		dismissProgress();
		dialog = EmployeeProgressDialog.newInstance(msg);
		dialog.displayDialog(getSupportFragmentManager());
		// Attached at once, so a reply that comes back at once (no network) can still dismiss it.
		getSupportFragmentManager().executePendingTransactions();
	}

	private void dismissProgress() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/** The first free photo name of the list: <pkOrder>, then <pkOrder>_2 ... as the offline upload names them. */
	private String nextName(List<Photo> list) {
		// Tries n = 1, 2, … in turn. For example, with "88" and "88_3" already in the list, n = 1
		// is taken and n = 2 gives "88_2". The loop always ends, because the list is finite.
		for (int n = 1;; n++) {
			String name = n == 1 ? bean.getPkOrder() + "" : bean.getPkOrder() + "_" + n;
			boolean used = false;
			for (Photo p : list) {
				used |= p.name.equals(name);
			}
			if (!used) {
				return name;
			}
		}
	}

	private void uploadPhoto(final String path) {
		// isType and the target name are fixed before the upload starts, so a later tap on the
		// other grid cannot redirect this result.
		final boolean before = isType;
		final List<Photo> list = before ? listBefore : listAfter;
		final String name = nextName(list);
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file", new File(path));
		showProgress("图片上传中...");
		IResponseParser parser = new IResponseParser() {
			@Override
			public void onSuccess(final String result) {
				// The callbacks are posted to the UI thread because they change views and the
				// adapters.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						// Only a "msg" field equal to the literal success text counts as success.
						// The photo is then shown from its local file until a reload brings the
						// server URL.
						if ("上传成功".equals(JsonUtils.getFieldValue(result, "msg"))) {
							list.add(new Photo(name, "file://" + path));
							(before ? adapterBefore : adapterAfter).notifyDataSetChanged();
							setResult(RESULT_OK);
						} else {
							ToastUtils.getInstance().showToast("图片上传失败!");
						}
					}
				});
			}

			@Override
			public void onError(int error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						ToastUtils.getInstance().showToast("图片上传失败!");
					}
				});
			}
		};
		// The server stores the file under name, and deletePhoto() later uses the same name in its
		// URL.
		String url = (before ? BaseConfig.BEFOREPHOTO2() : BaseConfig.AFTERPHOTO2()) + name;
		new SubmitThread(this, url, new HashMap<String, String>(), files, parser).start();
	}

	/**
	 * Asks for confirmation, then posts with no parameters. On success the photo is removed from
	 * its list, and showOrder(false) in send() refreshes the grid.
	 */
	private void deletePhoto(final List<Photo> list, final Photo photo, final boolean before) {
		final DeleteOrderDialog sure = new DeleteOrderDialog(this);
		sure.show();
		sure.setTitle("确定删除该图片吗？");
		sure.setOnSureClickListener(new DeleteOrderDialog.OnSureClickListener() {
			@Override
			public void sureClick(View view) {
				sure.dismiss();
				// Mirrors the upload path: api/order/photoupload/<beforephoto|afterphoto>/<name>/delete.
				String url = BaseConfig.DELETEPHOTO() + "/" + (before ? "beforephoto" : "afterphoto") + "/" + photo.name + "/delete";
				send(url, new HashMap<String, String>(), "删除失败!", new Runnable() {
					@Override
					public void run() {
						list.remove(photo);
					}
				});
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid id decides which list is meant. The slot at list.size() is the add tile, and
		// any other slot asks to delete that photo.
		boolean before = parent.getId() == R.id.noScrollgridview;
		List<Photo> list = before ? listBefore : listAfter;
		if (position == list.size()) {
			// Set before the picker opens, so the upload in onActivityResult goes to the grid that
			// was tapped.
			isType = before;
			new UploadPhotosDialog(this, true).showDialog();
		} else {
			deletePhoto(list, list.get(position), before);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored. Request code 10 reads a single
		// "PATH"; code 2 reads the "select_result" list and uploads only its first entry.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 10) {// 返回照相
			String path = data.getStringExtra("PATH");
			if (!TextUtils.isEmpty(path)) {
				uploadPhoto(path);
			}
		} else if (requestCode == 2) {// 返回相册，只用第一张
			List<String> pathList = data.getStringArrayListExtra("select_result");
			if (pathList != null && !pathList.isEmpty()) {
				uploadPhoto(pathList.get(0));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks only while the camera permission is missing. The request also covers storage read
		// and write.
		if (!askedCamera && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			askedCamera = true;
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
		}
	}

	/**
	 * Holds the same list object as the activity, so it shows changes after
	 * notifyDataSetChanged().
	 */
	private class PhotoAdapter extends BaseAdapter {
		private final List<Photo> list;

		PhotoAdapter(List<Photo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// The last slot is the add tile, hidden once six photos are there.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the add tile.
			return position < list.size() ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TheDoorContentActivity.this).inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			// Reset each time because a recycled view may have been hidden as the add tile.
			convertView.setVisibility(View.VISIBLE);
			if (position < list.size()) {
				ImageLoader.getInstance().displayImage(list.get(position).uri, image);
			} else {
				// Cancels any image load still pending for a recycled view, so it cannot replace
				// the add icon.
				ImageLoader.getInstance().cancelDisplayTask(image);
				image.setImageResource(R.drawable.photograph_add_to_ash);
				if (list.size() >= 6) {
					convertView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
}
