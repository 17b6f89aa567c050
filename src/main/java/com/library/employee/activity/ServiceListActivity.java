/*
 * Shows one member's finished service orders for the signed-in attendant, keeping a local database
 * in step with the server so the list also works offline. On the first start with a network,
 * getServiceList fetches orders, stores the new ones through insertData and queues a Task per
 * photo to download it to storage. Every path then ends in dbInitListView, which rebuilds
 * adapterData from the database. Deleting an order removes it on the server when online, or only
 * flags it in the database when offline. The list view, the adapter and the delete callbacks all
 * share adapterData and the two DAOs.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.OffLineMemberSqlBean;
import com.library.employee.bean.OffLineOrderSqlBean;
import com.library.employee.bean.WaitDeliveryBean;
import com.library.employee.db.OffLineOrderDao;
import com.library.employee.db.OffLinePhotoDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.NetUtils;
import com.library.employee.util.ShareImpel;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.DeleteOrderDialog;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ServiceListActivity extends FragmentActivity implements AdapterView.OnItemClickListener
{
	private String TAG = ServiceListActivity.class.getSimpleName();
	private ImageView id_back_service_btn;

	private ListView listView_serviceList;

	private LinearLayout no_data_layout;
	/**
	 * Attendant key read from shared preferences in onCreate, -1 when absent; sent as the
	 * "attendant" query parameter.
	 */
	private int pkAttendant;
	/**
	 * The same list object is handed to ServiceListAdapter, so removing an item here and then
	 * calling notifyDataSetChanged updates the visible rows without a new adapter.
	 */
	private List<OffLineOrderSqlBean> adapterData = new ArrayList<OffLineOrderSqlBean>();;
	private ServiceListAdapter adapter;
	private OffLineOrderDao oDao;
	private OffLinePhotoDao pDao;
	/**
	 * User key from preferences (-1 when absent); every DAO read and write is scoped by it.
	 */
	private int pkUser;

	private EmployeeProgressDialog dialog;
	// 离线
	private OffLineMemberSqlBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);
		// Preferences are read before the DAOs are built, and mBean must be set before onStart
		// runs, because onStart immediately uses both.
		pkAttendant = (Integer) SpUtil.get(ServiceListActivity.this, "KEY_PK_ATTENDANT", -1);
		oDao = new OffLineOrderDao(this);
		pDao = new OffLinePhotoDao(this);
		pkUser = (Integer) SpUtil.get(ServiceListActivity.this, "KEY_USER_PK", -1);
		mBean = (OffLineMemberSqlBean) getIntent().getSerializableExtra("KEY_OFFLINE_SQLBEAN2");
		Log.d(TAG, mBean.pkMember + "========pkmember");
		// The progress dialog stays up until dbInitListView dismisses it, which happens on every
		// success, parse-error and network-error path.
		dialog = EmployeeProgressDialog.newInstance("数据加载中...");
		dialog.displayDialog(getSupportFragmentManager());
		initView();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// adapter is still null until dbInitListView has found at least one row, so the server is
		// queried on each start until the list is non-empty; after that, starts (for example,
		// returning from the detail screen) only reload from the database.
		if (adapter == null)
		{
			if (NetUtils.isNetworkAvailable(this))
			{
				getServiceList();
			}
			else
			{
				dbInitListView();
			}
		}
		else
		{
			dbInitListView();
		}
	}

	private void initView()
	{
		listView_serviceList = (ListView) findViewById(R.id.listView_serviceList);
		id_back_service_btn = (ImageView) findViewById(R.id.id_back_service_btn);
		no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
		listView_serviceList.setOnItemClickListener(this);
		id_back_service_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * 从数据库获取数据和初始化ListView
	 */
	private void dbInitListView()
	{
		// Rebuilds the visible list from the database: clears adapterData, keeps only rows with a
		// non-zero orderStopTime whose isDelete is "no", and sets a fresh adapter when anything is
		// left, or otherwise shows the empty-state layout.
		if (dialog != null)
		{
			dialog.dismiss();
		}
		adapterData.clear();
		List<OffLineOrderSqlBean> allData = oDao.getAllData(pkUser, mBean.pkMember);
		for (int i = 0; i < allData.size(); i++)
		{
			// Rows flagged "yes" by an offline delete are hidden here even though they stay in the
			// table.
			if (allData.get(i).orderStopTime != 0 && allData.get(i).isDelete.equals("no"))
			{
				adapterData.add(allData.get(i));
			}
		}
		if (adapterData != null && adapterData.size() > 0)
		{
			adapter = new ServiceListAdapter(adapterData);
			listView_serviceList.setAdapter(adapter);
		}
		else
		{
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Requests the member's orders for this service point and attendant, newest appointment first,
	 * asking only for the fields listed in fetchProperties; the response is handled asynchronously
	 * by the parser below.
	 */
	private void getServiceList()
	{
		int orgPk = (Integer) SpUtil.get2(ServiceListActivity.this, "KEY_USER_ORGANIZATION_PK", -1);
		HashMap<String, String> nowParams = new HashMap<String, String>();
		nowParams.put("orderString", "appointTime:desc");
		nowParams.put("servicePoint.pkServicePoint", String.valueOf(orgPk));
		nowParams.put(
				"fetchProperties",
				"servicePhotos.url,servicePhotos.servicePhotoType,evaluateTime,memberEvaluation.key,memberEvaluation.value,memberEvaluation.props,pkOrder,orderCode,appointTime,serviceType.serviceClass.name,serviceType.pkServiceType,serviceType.name,member.personalInfo.pkMember,member.personalInfo.name,member.personalInfo.phone,member.personalInfo.mobilePhone,orderContext,attendant.pkAttendant,attendant.commonUser.name,attendant.personalInfo.name,attendant.personalInfo.birthday,attendant.personalInfo.phone,attendant.personalInfo.sex.*,deliveryTime,orderStatus,organization.pkOrganization,organization.name,serviceToOrg.pkOrganization,serviceToOrg.name,orderTime,startTime,endHour,finishTime,implementation,serviceEvaluation,visitTime,visitSituation,visitStatus.value,version,startHour,preOrder.orderContents.cycle.*,preOrder.pkPreOrder,preOrder.emptionType.*,contactAddress.address.fullName,contactAddress.communityData.name,contactAddress.buildingNumber,contactAddress.unitNumber,contactAddress.doorNumber,contactAddress.detailAddress,servicePoint.pkServicePoint,servicePoint.version");
		nowParams.put("member", "" + mBean.pkMember);
		nowParams.put("attendant", "" + pkAttendant);

		IResponseParser parser = new IResponseParser()
		{
			@Override
			public void onSuccess(String json)
			{
				Log.d(TAG, json);
				try
				{
					List<WaitDeliveryBean> fromJson = JsonUtils.getGson().fromJson(json,
							new TypeToken<List<WaitDeliveryBean>>()
							{
							}.getType());
					// Clears the DAO rows matching the two "no" flags before merging, so rows
					// written by insertData, which also passes "no" for its flags, are refreshed
					// from this response.
					oDao.deleteDataForIsNewAdd(pkUser, mBean.pkMember, "no", "no");
					Log.d(TAG, (fromJson == null ? 0 : fromJson.size()) + "=====");
					if (fromJson != null && fromJson.size() > 0)
					{
						List<OffLineOrderSqlBean> allData = oDao.getAllData(pkUser, mBean.pkMember);
						// Drops every server order whose key already has a row in the database, so
						// only new orders are inserted.
						for (int i = 0; i < fromJson.size(); i++)
						{
							for (int j = 0; j < allData.size(); j++)
							{
								if (allData.get(j).orderPk == fromJson.get(i).getPkOrder())
								{
									fromJson.remove(i);
									// 移除后重新检查当前位置的元素
									i--;
									break;
								}
							}
						}
						Log.d(TAG, fromJson.size() + "=====22");
						for (int i = 0; i < fromJson.size(); i++)
						{
							WaitDeliveryBean waitDeliveryBean = fromJson.get(i);
							insertData(waitDeliveryBean);
						}
					}
					// Runs after all inserts so the list reflects the merged table; the photo
					// Tasks started by insertData are still running in the background at this
					// point.
					dbInitListView();
				}
				catch (JsonSyntaxException e)
				{
					// On unparseable JSON the table is left as it was and the cached rows are
					// shown.
					dbInitListView();
				}
			}

			@Override
			public void onError(int errorNo)
			{
				dbInitListView();
				LogUtil.i("返回错误 == " + errorNo);
			}

		};
		RequestManager nowHttp = new RequestManager();
		nowHttp.requestXutils(ServiceListActivity.this, BaseConfig.GET_SERVICE_DISPATCH_URL(), nowParams,
				HttpRequest.HttpMethod.GET, parser);
	}

	/**
	 * Flattens one server order into a database row and starts a photo download for each of its
	 * service photos; orders without a finish time are skipped entirely.
	 */
	private void insertData(final WaitDeliveryBean waitDeliveryBean)
	{
		if (waitDeliveryBean == null)
		{
			return;
		}
		long orderTime = waitDeliveryBean.getOrderTime();
		int version = waitDeliveryBean.getVersion();
		long evaluateTime = 0;
		// Any exception from this getter leaves the default 0; the same pattern covers startTime
		// and finishTime below.
		try
		{
			evaluateTime = waitDeliveryBean.getEvaluateTime();
		}
		catch (Exception e1)
		{
		}
		String memberEvaluationKey = null;
		if (waitDeliveryBean.getMemberEvaluation() != null)
		{
			memberEvaluationKey = waitDeliveryBean.getMemberEvaluation().getKey();
		}
		long startTime = 0;
		try
		{
			startTime = waitDeliveryBean.getStartTime();
		}
		catch (Exception e1)
		{
		}
		long finishTime = 0;
		try
		{
			finishTime = waitDeliveryBean.getFinishTime();
		}
		catch (Exception e1)
		{
		}
		int pkPreOrder = -1;
		if (waitDeliveryBean.getPreOrder() != null)
		{
			pkPreOrder = waitDeliveryBean.getPreOrder().getPkPreOrder();
		}

		// 地址
		String orderAddress = null;
		// The address is built only when both the contact address and its address part exist. A
		// detail address wins; otherwise the community name, building, unit and door are appended
		// in that order, stopping at the first null. Example: full name "X", community "Y",
		// building "3", unit null gives "XY3".
		if (waitDeliveryBean.getContactAddress() != null && waitDeliveryBean.getContactAddress().getAddress() != null)
		{
			if (waitDeliveryBean.getContactAddress().getDetailAddress() != null)
			{
				orderAddress = waitDeliveryBean.getContactAddress().getAddress().getFullName()
						+ waitDeliveryBean.getContactAddress().getDetailAddress();
			}
			else if (waitDeliveryBean.getContactAddress().getCommunityData() != null
					&& waitDeliveryBean.getContactAddress().getCommunityData().getName() != null)
			{
				if (waitDeliveryBean.getContactAddress().getBuildingNumber() != null)
				{
					if (waitDeliveryBean.getContactAddress().getUnitNumber() != null)
					{
						if (waitDeliveryBean.getContactAddress().getDoorNumber() != null)
						{
							orderAddress = waitDeliveryBean.getContactAddress().getAddress().getFullName()
									+ waitDeliveryBean.getContactAddress().getCommunityData().getName()
									+ waitDeliveryBean.getContactAddress().getBuildingNumber()
									+ waitDeliveryBean.getContactAddress().getUnitNumber()
									+ waitDeliveryBean.getContactAddress().getDoorNumber();
						}
						else
						{
							orderAddress = waitDeliveryBean.getContactAddress().getAddress().getFullName()
									+ waitDeliveryBean.getContactAddress().getCommunityData().getName()
									+ waitDeliveryBean.getContactAddress().getBuildingNumber()
									+ waitDeliveryBean.getContactAddress().getUnitNumber();
						}
					}
					else
					{
						orderAddress = waitDeliveryBean.getContactAddress().getAddress().getFullName()
								+ waitDeliveryBean.getContactAddress().getCommunityData().getName()
								+ waitDeliveryBean.getContactAddress().getBuildingNumber();
					}
				}
				else
				{
					orderAddress = waitDeliveryBean.getContactAddress().getAddress().getFullName()
							+ waitDeliveryBean.getContactAddress().getCommunityData().getName();
				}
			}
			else
			{
				orderAddress = waitDeliveryBean.getContactAddress().getAddress().getFullName();
			}
		}
		// 订单状态
		String orderName = null;
		if (waitDeliveryBean.getOrderStatus() != null)
		{
			orderName = waitDeliveryBean.getOrderStatus().getValue();
		}
		// 服务产品
		String sName = null;
		int pkServiceType = -1;
		if (waitDeliveryBean.getServiceType() != null)
		{
			pkServiceType = waitDeliveryBean.getServiceType().getPkServiceType();
			sName = waitDeliveryBean.getServiceType().getName();
		}
		// 服务人员
		String perPName = null;
		String servicePersonalPhone = null;
		if (waitDeliveryBean.getAttendant() != null && waitDeliveryBean.getAttendant().getPersonalInfo() != null)
		{
			perPName = waitDeliveryBean.getAttendant().getPersonalInfo().getName();
			servicePersonalPhone = waitDeliveryBean.getAttendant().getPersonalInfo().getPhone();
		}
		// A finish time of 0 means the getter failed or the order is not finished, and then
		// nothing is stored, matching the orderStopTime filter in dbInitListView.
		if (finishTime != 0)
		{
			oDao.insertData(pkUser, waitDeliveryBean.getPkOrder(), pkPreOrder, orderTime, version, orderAddress,
					orderName, pkServiceType, sName, perPName, startTime, finishTime, mBean.pkMember,
					servicePersonalPhone, "no", evaluateTime, memberEvaluationKey, "no", 0.00, "no", "yes");
			// Old photo rows for this order are removed before new Tasks re-insert them, so a
			// refetch does not duplicate photos.
			pDao.deletePhotoForNewadd(waitDeliveryBean.getPkOrder(), "no");
			Log.d(TAG, waitDeliveryBean.getServicePhotos().size() + "=====");
			for (int i = 0; i < waitDeliveryBean.getServicePhotos().size(); i++)
			{
				// Each Task gets the full photo URL, the order key as a string and the photo type
				// key, read in that order as params[0..2].
				Task task = new Task();
				task.execute(BaseConfig.GETPHOTO() + waitDeliveryBean.getServicePhotos().get(i).getUrl(),
						waitDeliveryBean.getPkOrder() + "", waitDeliveryBean.getServicePhotos().get(i)
								.getServicePhotoType().getKey());
			}
		}

	}

	// ---------------------------------------测试网速----------------------------

	public static String getNetSpeedBytes()
	{
		// Sums the received-bytes column of every mobile (rmnet), ethernet (eth) and wifi (wlan)
		// interface in /proc/net/dev and returns the total as a string, or "-1" when the file
		// cannot be read.
		BufferedReader bReader = null;
		try
		{
			int nRcvdSum = 0;
			int nTmp = 0;
			String[] aTmp = null;
			bReader = new BufferedReader(new FileReader("/proc/net/dev"), 500); // 建立BufferedReader对象，并设置其缓冲区为500个字节
			String sLine = "";
			while ((sLine = bReader.readLine()) != null)
			{
				sLine = sLine.trim();
				if (sLine.startsWith("rmnet") || sLine.startsWith("eth") || sLine.startsWith("wlan"))
				{
					// The text after the colon is split on single spaces, so runs of spaces give
					// empty tokens; these fail to parse, and the loop adds the first token that
					// does parse, which is the received-bytes count.
					aTmp = sLine.split(":")[1].split(" ");
					// 只累加每行第一个有效数值（接收字节数）
					for (String s : aTmp)
					{
						boolean bValid = true;
						try
						{
							nTmp = Integer.parseInt(s);
						}
						catch (Exception e)
						{
							bValid = false;
						}
						if (bValid)
						{
							nRcvdSum += nTmp;
							break;
						}
					}
				}
			}
			bReader.close();
			return nRcvdSum + "";
		}
		catch (IOException e)
		{
			return "-1";
		}
	}

	/**
	 * Downloads one photo in the background, waits a delay picked from the byte counter, saves the
	 * image to storage and records its path for the order.
	 */
	class Task extends AsyncTask<String, Void, Bitmap>
	{

		@Override
		protected Bitmap doInBackground(String... params)
		{
			// The image is loaded synchronously through the shared ImageLoader, which blocks this
			// worker thread until it completes.
			Bitmap bmp = ImageLoader.getInstance().loadImageSync(params[0]);
			String netSpeedBytes = getNetSpeedBytes();
			Log.d(TAG, netSpeedBytes + "=====");
			int pkOrder = Integer.parseInt(params[1]);

			// The delay depends only on how many characters the byte total has: more than 7
			// characters (10,000,000 bytes or more) waits 700 ms, 6 or 7 characters wait 1200 ms,
			// and anything shorter, including "-1", waits 3000 ms.
			if (netSpeedBytes.length() > 7)
			{
				try
				{
					Thread.sleep(700);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else if (netSpeedBytes.length() > 5 && netSpeedBytes.length() <= 7)
			{
				try
				{
					Thread.sleep(1200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					Thread.sleep(3000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			String SavaImage = SavaImage(bmp);
			if (SavaImage != null)
			{
				// A photo row is written only when saving produced a file path, so a failed
				// download or write leaves no row.
				pDao.insertPhoto(pkOrder, SavaImage, "no", params[2]);
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
		}
	}

	public boolean isEquals(Bitmap bitmap, Bitmap bm2)
	{
		// Bitmaps of different sizes are unequal; same-size bitmaps are compared pixel by pixel
		// and the first difference returns false.
		if (bitmap.getWidth() == bm2.getWidth() && bitmap.getHeight() == bm2.getHeight())
		{
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			for (int i = 0; i < w; i++)
			{
				for (int j = 0; j < h; j++)
				{
					if (bitmap.getPixel(i, j) != bm2.getPixel(i, j))
						return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Fetches an image over HTTP with the app's session cookie and a 6-second connect timeout,
	 * returning null if any step fails; synchronized, so calls on one activity run one at a time.
	 */
	public synchronized Bitmap GetImageInputStream(String imageurl) throws IOException
	{
		URL url;
		HttpURLConnection connection = null;
		Bitmap bitmap = null;
		try
		{
			url = new URL(imageurl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(6000); // 设置超时为6秒
			connection.setDoInput(true);
			// 设置使用同一session,统一sessionID
			connection.setRequestProperty("Cookie", "JSESSIONID=" + ShareImpel.getCookie(EmployeeApplication.getAppContext()));
			connection.setUseCaches(false); // 不缓存
			InputStream inputStream = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream); // 把流转化为Bitmap图片
			inputStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}

	public String SavaImage(Bitmap paramBitmap)
	{
		// mkdir creates only the last directory level, so the parent folder must already exist for
		// the save below to succeed.
		File localFile = new File("/sdcard/eling/Image");
		if (!localFile.exists())
			localFile.mkdir();
		// The name joins a second-resolution timestamp with System.nanoTime, so saves within the
		// same second still get distinct names.
		String str = DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)) + "_" + System.nanoTime() + ".jpg";
		try
		{
			FileOutputStream localFileOutputStream = new FileOutputStream("/sdcard/eling/Image/" + str);
			try
			{
				paramBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localFileOutputStream);
			}
			finally
			{
				localFileOutputStream.close();
			}
			// Returns the full path that Task stores in the photo table, or null after any
			// failure, including a null bitmap.
			return "/sdcard/eling/Image/" + str;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		Intent intent = new Intent(this, TheDoorContentOffLineActivity.class);
		// The clicked order row is passed whole to the detail screen under KEY_TO_THEDOORCONTENT.
		intent.putExtra("KEY_TO_THEDOORCONTENT", adapter.getItem(position));
		startActivity(intent);
	}

	/**
	 * Binds each order row to its product name, attendant name and stop time, and wires its delete
	 * button.
	 */
	private class ServiceListAdapter extends BaseAdapter
	{
		private List<OffLineOrderSqlBean> list;
		private LayoutInflater inflater;

		public ServiceListAdapter(List<OffLineOrderSqlBean> datas)
		{
			this.list = datas;
			inflater = LayoutInflater.from(ServiceListActivity.this);
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public OffLineOrderSqlBean getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = new ViewHolder();
			// A new row view is inflated on every call and the passed convertView is not reused.
			convertView = inflater.inflate(R.layout.itme_service_list, null);
			holder.textView_sName = (TextView) convertView.findViewById(R.id.textView_sName);
			holder.tv_fwry_name = (TextView) convertView.findViewById(R.id.tv_fwry_name);
			holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			holder.textView_delete = (ImageView) convertView.findViewById(R.id.textView_delete);

			convertView.setTag(holder);
			final OffLineOrderSqlBean bean = list.get(position);
			holder.textView_sName.setText(bean.orderName);
			// 服务人员
			holder.tv_fwry_name.setText(getString(R.string.servicePersonalName) + bean.orderPersonalName);
			holder.textView_time.setText(DateUtil.getMMDate(bean.orderStopTime));
			holder.textView_delete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					final DeleteOrderDialog dialog = new DeleteOrderDialog(ServiceListActivity.this);
					dialog.show();
					dialog.setTitle(getString(R.string.sureDeleteOrder2));
					dialog.setOnSureClickListener(new DeleteOrderDialog.OnSureClickListener()
					{

						@Override
						public void sureClick(View v)
						{
							// Online, the server decides and the row is removed only after it
							// confirms; offline, the row is flagged "yes" in the database and
							// removed from the list right away, which keeps dbInitListView from
							// showing it again.
							if (NetUtils.isNetworkAvailable(ServiceListActivity.this))
							{
								deleteOrder(bean.orderPk, bean);
							}
							else
							{
								if (oDao.upDateIsDelete(pkUser, bean.orderPk, "yes"))
								{
									adapterData.remove(bean);
									adapter.notifyDataSetChanged();
								}
							}
							dialog.dismiss();
						}
					});
				}
			});
			return convertView;
		}

		class ViewHolder
		{
			public TextView tv_fwry_name;
			public TextView textView_time;
			public TextView textView_sName;
			public ImageView textView_delete;
		}
	}

	/**
	 * Asks the server to delete one order through a GET to the order's deleteflag URL with no
	 * parameters, and removes it from the list and the database only when the response's
	 * deleteFlag is "true".
	 */
	private void deleteOrder(int orderId, final OffLineOrderSqlBean bean)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		IResponseParser parser = new IResponseParser()
		{
			@Override
			public void onSuccess(String json)
			{
				Log.d(TAG, json);
				String fieldValue = JsonUtils.getFieldValue(json, "deleteFlag");
				Log.d(TAG, fieldValue);
				if (fieldValue.equals("true"))
				{
					adapterData.remove(bean);
					adapter.notifyDataSetChanged();
					// The list row is removed first; the success toast appears only if the local
					// delete also succeeds.
					if (oDao.deleteAOrder(pkUser, bean.pkMember, bean.orderPk))
					{
						ToastUtils.getInstance().showToast(getString(R.string.deleteSuccess));
					}
				}
			}

			@Override
			public void onError(int errorNo)
			{
				// A failed request is only logged, so the order stays both in the list and in the
				// database.
				Log.d(TAG, errorNo + "====");

			}
		};
		RequestManager deleteHttp = new RequestManager();
		String url = BaseConfig.DELETEORDER() + orderId + "/deleteflag";
		deleteHttp.requestXutils(this, url, params, HttpRequest.HttpMethod.GET, parser);
	}
}
