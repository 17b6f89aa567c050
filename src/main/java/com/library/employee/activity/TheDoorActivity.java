/*
 * Shows one day's orders fetched from the server as a list, with a date picker and a member search
 * bar. order() builds the GET parameters from the date text (and the search text when searching),
 * shows a progress dialog and hands the response to a parser callback. The callback turns the JSON
 * into TheDoorBean objects, groups them by status text in three buckets, sorts each by start time,
 * and shows the result or a no-data view. mAllData holds the rows in adapter order and is indexed
 * by onItemClick. mAllDataBs keeps a copy of the rows taken when the search bar opens, so
 * cancelling the search can restore them. order() runs on every onStart, after a date is picked,
 * and when Enter is pressed in the search field.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xsl.corelibrary.utils.L;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.adapter.TheDoorAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.TheDoorBean;
import com.library.employee.db.TheDoorDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TheDoorActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Replaced by a new instance on each order() call and cleared in onStop, so the response
     * callbacks check it for null before dismissing.
     */
    private EmployeeProgressDialog dialog = null;
    private ListView listview_door;
    private TheDoorAdapter adapter;
    private Button btn_rl;
    /**
     * Raw result of the latest parse; the empty-result check reads this list, not the grouped one.
     */
    private List<TheDoorBean> listBean;
    private TextView textview_date;
    private TextView textView_quXiao;
    private LinearLayout mNo_data_layout;
    private TextView mNo_data_text;
    private TheDoorDao theDoorDao;
    private EditText editText_member;
    private ImageView imageView_search;
    private RelativeLayout linearlayout_biaoti_search;
    private ImageView id_back_btn_iv;
    private ImageView image_delete;
    /**
     * Copy of the shown rows taken when the search bar opens and copied back into mAllData on
     * cancel.
     */
    private List<TheDoorBean> mAllDataBs = new ArrayList<>();
    /**
     * Null until the first successful parse; its order must match the adapter rows because
     * onItemClick looks rows up by position.
     */
    private List<TheDoorBean> mAllData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_the_door);
        theDoorDao = new TheDoorDao(this);
        initView();
        // Set after initView because listview_door is only assigned there.
        listview_door.setOnItemClickListener(this);
    }

    private void initView() {
        editText_member = (EditText) findViewById(R.id.editText_member);
        id_back_btn_iv = (ImageView) findViewById(R.id.id_back_btn_iv);
        imageView_search = (ImageView) findViewById(R.id.imageView_search);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        image_delete.setOnClickListener(this);
        linearlayout_biaoti_search = (RelativeLayout) findViewById(R.id.linearlayout_biaoti_search);
        id_back_btn_iv.setOnClickListener(this);
        textview_date = (TextView) findViewById(R.id.textview_date);
        textView_quXiao = (TextView) findViewById(R.id.textView_quXiao);
        textView_quXiao.setOnClickListener(this);
        imageView_search.setOnClickListener(this);
        listview_door = (ListView) findViewById(R.id.listview_door);
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mNo_data_text = (TextView) findViewById(R.id.no_data_text);
        btn_rl = (Button) findViewById(R.id.btn_rl);
        btn_rl.setOnClickListener(this);
        // The date label starts at today's date in yyyy-MM-dd; order() and the date picker both
        // parse this text back, so its format must stay unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        textview_date.setText(str);

        editText_member.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes Enter run one search per key press instead of one
                // each for the down and up events.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empties the currently shown rows and rebinds the adapter before the new
                    // search request goes out.
                    if (mAllData != null) {
                        mAllData.clear();
                        if (adapter != null) {
                            listview_door.setAdapter(adapter);
                        }
                    }
                    try {
                        order(true);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_back_btn_iv) {
            finish();
        } else if (id == R.id.btn_rl) {
            // The label text is turned into millis and split into parts; the month is lowered by
            // one because the picker takes zero-based months, so a label month of 3 is passed as
            // 2.
            long currentTime = DateUtil.getMillsByTimeStr(textview_date.getText().toString().trim(), "yyyy-MM-dd");
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                    DateUtil.getYearNumByMills(currentTime), DateUtil.getMonthNumByMills(currentTime) - 1,
                    DateUtil.getDayNumByMills(currentTime));

            datePickerDialog.setThemeDark(false);
            datePickerDialog.vibrate(false);
            // The dialog closes itself if the activity pauses, instead of lingering over the
            // paused screen.
            datePickerDialog.dismissOnPause(true);
            datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
            datePickerDialog.setAccentColor(getResources().getColor(R.color.main_color));
            datePickerDialog.show(getFragmentManager(), getResources().getString(R.string.choice_date_title));
        } else if (id == R.id.imageView_search) {
            editText_member.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText_member.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            linearlayout_biaoti_search.setVisibility(View.VISIBLE);
            // The copy is refreshed each time the search bar opens, and stays empty if nothing has
            // loaded yet.
            mAllDataBs.clear();
            if (mAllData != null && mAllData.size() > 0) {
                mAllDataBs.addAll(mAllData);
            }
        } else if (id == R.id.textView_quXiao) {
            InputMethodManager imm = (InputMethodManager) TheDoorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            linearlayout_biaoti_search.setVisibility(View.GONE);
            // Cancel puts the pre-search rows back and builds a fresh adapter, but only if a list
            // was loaded and an adapter exists.
            if (mAllData != null) {
                mAllData.clear();
                mAllData.addAll(mAllDataBs);
                if (adapter != null) {
                    listview_door.setVisibility(View.VISIBLE);
                    mNo_data_layout.setVisibility(View.GONE);
                    adapter = new TheDoorAdapter(TheDoorActivity.this, mAllData);
                    listview_door.setAdapter(adapter);
                }
            }
        } else if (id == R.id.image_delete) {
            editText_member.setText("");
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Reloads every time the screen becomes visible, so coming back from the detail screen
            // shows current data for the chosen date.
            order(false);
        } catch (ParseException e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog and drops the reference. The next call to order() creates a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TheDoorContentActivity.class);
        intent.putExtra("Time", textview_date.getText().toString());
        intent.putExtra("position", position);
        // The position indexes mAllData directly, which holds only because the adapter was built
        // from that same list.
        TheDoorBean bean = mAllData.get(position);
        // Passing the bean as an extra requires TheDoorBean to be Serializable or Parcelable.
        intent.putExtra("name", bean);
        L.e("onItemClick:Version" + bean.getVersion());
        startActivity(intent);
    }


    private void order(boolean isSearch) throws ParseException {
        // executePendingTransactions commits the dialog fragment at once, so a dismiss soon after,
        // such as the empty-search return below, acts on a dialog that is already shown.
        dialog = EmployeeProgressDialog.newInstance("数据加载中...");
        dialog.displayDialog(getSupportFragmentManager());
        getSupportFragmentManager().executePendingTransactions();
        // The label date plus midnight is parsed in the device time zone; the resulting millis,
        // sent as a decimal string, is the only date value passed to the server.
        String ds = textview_date.getText().toString() + " 00:00:00";
        String de = textview_date.getText().toString() + " 23:59:59";

        SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ms = dff.parse(ds).getTime();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deliveryTime", "" + ms);
        // Comma-separated dotted paths naming the fields the server should return; orderStatus and
        // startTime are needed for grouping and sorting, and version is logged on item click.
        String fetchProperties = "memberPool.personalInfo.sex.*,preOrder.remark,memberPool.pkMemberPool,memberPool.personalInfo.contactAddresses.addressStatus,memberPool.personalInfo.contactAddresses.deleteFlag,memberPool.personalInfo.contactAddresses.address.fullName,memberPool.personalInfo.contactAddresses.communityData.name,memberPool.personalInfo.contactAddresses.buildingNumber,memberPool.personalInfo.contactAddresses.unitNumber,memberPool.personalInfo.contactAddresses.doorNumber,memberPool.personalInfo.contactAddresses.detailAddress,serviceType.serviceClass.classify,servicePhotos.url,servicePhotos.servicePhotoType,evaluateStatus.value,gpsAddressAfter,gpsAddressBefore,memberPool.personalInfo.phone,startHour,appointTime,orderStatus,memberPool.personalInfo.name,pkOrder,serviceType.name,attendant.personalInfo.name,contactAddress.address.fullName,contactAddress.communityData.name,contactAddress.buildingNumber,contactAddress.unitNumber,contactAddress.doorNumber,contactAddress.detailAddress,startTime,finishTime,version";
        map.put("fetchProperties", fetchProperties);
        if (isSearch) {
            // When searching, "properties" names the member fields to match and "s" carries the
            // typed text.
            map.put("properties", "member.personalInfo.name,member.personalInfo.idNumber,member.card.cardNumber");
            // Empty search text stops before any request; the dialog is dismissed here because no
            // callback will run.
            if (TextUtils.isEmpty(editText_member.getText().toString())) {
                ToastUtils.getInstance().showToast("请输入搜索内容");
                dialog.dismiss();
                return;
            }
            map.put("s", editText_member.getText().toString());
        }
        IResponseParser iResponseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Log.d("TheDoorActivity", result);
                        // Any response containing "html" anywhere is handled as a login page: the
                        // task is cleared and the login screen starts.
                        if (result.contains("html")) {
                            Intent intent = new Intent(TheDoorActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            try {
                                // The TypeToken keeps the generic List element type so Gson builds
                                // TheDoorBean objects rather than maps.
                                listBean = JsonUtils.getGson().fromJson(result, new TypeToken<List<TheDoorBean>>() {
                                }.getType());

                                // Buckets are appended in the order of the first, second and third
                                // status strings. Beans with any other status are left out of
                                // mAllData but still count in listBean; for example, 5 beans with
                                // 2 unmatched statuses give 3 rows.
                                List<TheDoorBean> processingList = getProcessingList(listBean);
                                List<TheDoorBean> unCompletedList = getUnCompletedList(listBean);
                                List<TheDoorBean> completedList = getCompletedList(listBean);
                                mAllData = new ArrayList<TheDoorBean>();
                                mAllData.addAll(processingList);
                                mAllData.addAll(unCompletedList);
                                mAllData.addAll(completedList);

                                // Because this checks listBean, a response whose beans all have
                                // other statuses shows an empty list instead of the no-data view.
                                if (listBean.size() == 0) {
                                    noDataSetup();
                                } else {
                                    listview_door.setVisibility(View.VISIBLE);
                                    mNo_data_layout.setVisibility(View.GONE);
                                    adapter = new TheDoorAdapter(TheDoorActivity.this, mAllData);
                                    listview_door.setAdapter(adapter);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                noDataSetup();
                            }
                        }

                        // Runs after both the redirect and the parse paths, so the dialog closes
                        // either way.
                        if (dialog != null)
                            dialog.dismiss();
                    } else {
                        noDataSetup();
                        if (dialog != null)
                            dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error) {
                // A request failure dismisses the dialog and shows the no-data view, leaving
                // mAllData as it was.
                Log.d("TheDoorActivity", error + "====");
                if (dialog != null)
                    dialog.dismiss();
                noDataSetup();
            }
        };

        // Sends a GET to the configured endpoint with the map as parameters and reports back
        // through iResponseParser.
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this, BaseConfig.THEDOOR(), map,
                HttpRequest.HttpMethod.GET, iResponseParser);
    }


    //获取进行中列表
    public List<TheDoorBean> getProcessingList(List<TheDoorBean> list) {
        List<TheDoorBean> processingList = new ArrayList();
        if (list.size() > 0) {
            for (TheDoorBean theDoorBean : list) {
                // TextUtils.equals compares the status text exactly and accepts null on either
                // side.
                if (TextUtils.equals("进行中", theDoorBean.getOrderStatus().getValue())) {
                    processingList.add(theDoorBean);
                }
            }
        }
        sortByTime(processingList);
        return processingList;
    }

    //获取待执行列表
    public List<TheDoorBean> getUnCompletedList(List<TheDoorBean> list) {
        List<TheDoorBean> unCompletedList = new ArrayList();
        if (list.size() > 0) {
            for (TheDoorBean theDoorBean : list) {
                // Same filter as above, matching the second status string.
                if (TextUtils.equals("待执行", theDoorBean.getOrderStatus().getValue())) {
                    unCompletedList.add(theDoorBean);
                }
            }
        }
        sortByTime(unCompletedList);
        return unCompletedList;
    }

    //获取已完成列表
    public List<TheDoorBean> getCompletedList(List<TheDoorBean> list) {
        List<TheDoorBean> completedList = new ArrayList();
        if (list.size() > 0) {
            for (TheDoorBean theDoorBean : list) {
                // Same filter, matching the third status string.
                if (TextUtils.equals("已完成", theDoorBean.getOrderStatus().getValue())) {
                    completedList.add(theDoorBean);
                }
            }
        }
        sortByTime(completedList);
        return completedList;
    }

    //按时间排序

    public void sortByTime(List<TheDoorBean> list) {
        // Collections.sort is stable, so orders with equal start times keep the order the server
        // sent them in.
        Collections.sort(list, new Comparator<TheDoorBean>() {
            @Override
            public int compare(TheDoorBean left, TheDoorBean right) {
                // A missing start time counts as 0 and sorts first; a non-numeric value throws
                // NumberFormatException, which ends up in onSuccess's outer catch.
                long time_left = left.getStartTime() != null ? Long.parseLong(left.getStartTime()) : 0;
                long time_right = right.getStartTime() != null ? Long.parseLong(right.getStartTime()) : 0;
                // Comparing instead of subtracting keeps long values from overflowing an int
                // result; for example 1000 against 2000 gives -1, so the sort is ascending.
                return time_left < time_right ? -1 : (time_left == time_right ? 0 : 1);

            }
        });
    }

    public void noDataSetup() {
        // Only changes visibility and text; mAllData and the adapter keep their previous contents.
        listview_door.setVisibility(View.GONE);
        mNo_data_layout.setVisibility(View.VISIBLE);
        mNo_data_text.setText("暂无数据哦~亲!");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Zero-pads month and day to rebuild the yyyy-MM-dd label; monthOfYear 2 and dayOfMonth 5
        // give "-03-05" after the year.
        String date = year + "-" + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1) + "")
                + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + ""));
        LogUtil.i("date == " + date);
        textview_date.setText(date);
        try {
            // A new date always reloads without search parameters, even if search text is still
            // entered.
            order(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
