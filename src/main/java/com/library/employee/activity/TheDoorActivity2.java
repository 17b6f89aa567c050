/*
 * Hosts three DoorListFragment pages in a tabbed ViewPager, all filtered by the same date, keyword
 * and date range. The pages are built only after the server-time request succeeds.
 * getSystemCurrentTime shows a loading dialog, parses a SystemCurrentTime and hands its
 * millisecond value to a listener, and initViewPager's listener uses that value to create the
 * fragments for that day. Keyboard searches, cancelling the search bar, ranges returned by
 * SelectServiceTimeActivity and RxBus update events all go through searchContent. searchContent
 * pushes the same arguments to all three fragments. The activity registers with RxBus in init and
 * unregisters in onDestroy.
 */
package com.library.employee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xsl.corelibrary.bus.EventBase;
import com.example.xsl.corelibrary.bus.RxBus;
import com.example.xsl.corelibrary.bus.RxBusEvent;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.google.gson.JsonSyntaxException;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.adapter.Find_tab_Adapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.SystemCurrentTime;
import com.library.employee.framgment.DoorListFragment;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.utils.TabLayoutIndicator;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TheDoorActivity2 extends IceBaseActivity {

    private ImageView id_back_btn_iv, imageView_search, image_delete;
    private Button btn_rl;
    private RelativeLayout biaoti_search;
    private EditText editText_member;
    private TextView textView_quXiao;
    
    /**
     * These stay null until the server time arrives, and they are set together in one callback.
     */
    private DoorListFragment WaitingExecutedFragment;
    private DoorListFragment OngoingFragment;
    private DoorListFragment CompletedFragment;

    /**
     * appointTimeDate is the server date fixed when the pager is built. startDate and endDate hold
     * the range picked in SelectServiceTimeActivity and stay empty until one is returned.
     */
    private String appointTimeDate = "";
    private String startDate = "";
    private String endDate = "";

    /**
     * onActivityResult reacts only when this request code comes back with result code 1.
     */
    public static final int SX_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_door2);

        init();

        // Tabs appear at once, but the pager gets its adapter only when the server-time request
        // succeeds.
        initViewPager();
    }
    
    private void init() {
        // Lets onEvent receive bus events until the matching unRegister in onDestroy.
        RxBus.getInstance().register(this);

        id_back_btn_iv = (ImageView) findViewById(R.id.id_back_btn_iv);
        imageView_search = (ImageView) findViewById(R.id.imageView_search);
        btn_rl = (Button) findViewById(R.id.btn_rl);
        biaoti_search = (RelativeLayout) findViewById(R.id.biaoti_search);
        editText_member = (EditText) findViewById(R.id.editText_member);
        image_delete = (ImageView) findViewById(R.id.image_delete);
        textView_quXiao = (TextView) findViewById(R.id.textView_quXiao);

        id_back_btn_iv.setOnClickListener(onClickListener);
        imageView_search.setOnClickListener(onClickListener);
        btn_rl.setOnClickListener(onClickListener);
        image_delete.setOnClickListener(onClickListener);
        textView_quXiao.setOnClickListener(onClickListener);
        
        editText_member.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME action NONE or SEARCH counts as a submit. Empty text shows a toast instead
                // of searching. A search passes "" as date, start and end, not null, so neither
                // appointTimeDate nor the picked range is substituted.
                if (actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchData = editText_member.getText().toString();

                    if (!searchData.equals("")) {
                        searchContent("", searchData, "", "");
                    }else {
                        CeleryToast.showShort(mContext, "搜索内容不能为空！");
                    }
                }
                // The keyboard is hidden for any editor action. Returning false leaves the default
                // IME handling in place.
                CeleryToolsUtils.HideKeyboard(editText_member);

                return false;
            }
        });
    }
    
    /**
     * Sends one GET to BaseConfig.GET_SYSTEM_TIME with no parameters. The listener runs only when
     * the response code is "200". Any other code shows the server's msg as a toast.
     */
    private void getSystemCurrentTime(final GetSystemCurrentTimeListener getSystemCurrentTimeListener) {
        LoadingDialog.show(this, "正在加载...");

        HashMap<String, String> parsm = new HashMap<>();
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String s) {
                try {
                    SystemCurrentTime systemCurrentTime = JsonUtils.getGson().fromJson(s, SystemCurrentTime.class);

                    if (systemCurrentTime.getCode().equals("200")) {
                        if (getSystemCurrentTimeListener != null) {
                            getSystemCurrentTimeListener.callback(systemCurrentTime.getData());
                        }
                    }else {
                        CeleryToast.showShort(TheDoorActivity2.this, systemCurrentTime.getMsg());
                    }

                    // The dialog is closed on every path: success, non-200 code, parse failure and
                    // onError.
                    LoadingDialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CeleryToast.showShort(TheDoorActivity2.this, "数据解析失败");
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(int i) {
                // onError only logs the status and closes the dialog, so the listener is not
                // called. For initViewPager, this means no fragments are created.
                Log.d("TheDoorActivity2", i + "===");
                LoadingDialog.dismiss();
            }
        };
        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(this ,BaseConfig.GET_SYSTEM_TIME(),parsm, HttpRequest.HttpMethod.GET,responseParser);
    }
    
    public interface GetSystemCurrentTimeListener {
        /**
         * Receives the server time in milliseconds.
         */
        void callback(long timeMillis);
    }

    private void initViewPager() {
        final ViewPager mPager = (ViewPager) findViewById(R.id.viewPager);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        final ArrayList<Fragment> fragmentList = new ArrayList<>();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //这里的数据可以自己写
        final List<String> tab_titles = Arrays.asList("待执行", "服务中", "已完成");
        // TabLayout.setupWithViewPager later removes these tabs and rebuilds them from the
        // adapter's pages.
        for (String tab_title: tab_titles) {
            tabLayout.addTab(tabLayout.newTab().setText(tab_title));
        }

        getSystemCurrentTime(new GetSystemCurrentTimeListener() {
            @Override
            public void callback(long timeMillis) {
                String startTime = CeleryToolsUtils.getDateToString(timeMillis,"yyy-MM-dd");

                // The same formatted string becomes the fallback date for later searches and the
                // initial date of every fragment.
                appointTimeDate = startTime;

                // Each fragment gets its own type key, the same start date and an empty third
                // argument.
                WaitingExecutedFragment = DoorListFragment.newInstance("WaitingExecuted", startTime, "");
                OngoingFragment = DoorListFragment.newInstance("Ongoing", startTime, "");
                CompletedFragment = DoorListFragment.newInstance("Completed", startTime, "");

                // The add order matches tab_titles, so page 0 pairs with the first title.
                fragmentList.add(WaitingExecutedFragment);
                fragmentList.add(OngoingFragment);
                fragmentList.add(CompletedFragment);

                Find_tab_Adapter adapter = new Find_tab_Adapter(getSupportFragmentManager(), fragmentList,
                        tab_titles.toArray(new String[tab_titles.size()]));

                // With three pages, a limit of 2 keeps every page alive whichever one is showing.
                mPager.setOffscreenPageLimit(2);
                mPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(mPager);
                //TabLayout指示器添加间距
                TabLayoutIndicator.setIndicator(mContext, tabLayout, 10, 10);
            }
        });
    }

    /**
     * 刷新三个列表；date 为 null 时使用 appointTimeDate，
     * startTime / endTime 为 null 时使用已选择的时间段
     */
    private void searchContent(String date, String member, String startTime, String endTime) {
        if (date == null) {
            date = appointTimeDate;
        }

        // The three fragments are created together, so checking one covers all. Calls made before
        // the server time arrives do nothing.
        if (WaitingExecutedFragment == null) {
            return;
        }

        // The keyword is read from editText_member at call time, and all three lists get identical
        // arguments. For example, after a range has been picked, passing null start and end reuses
        // startDate and endDate.
        WaitingExecutedFragment.searchInfo(date, editText_member.getText().toString(), startTime != null ? startTime : startDate, endTime != null ? endTime : endDate);
        OngoingFragment.searchInfo(date, editText_member.getText().toString(), startTime != null ? startTime : startDate, endTime != null ? endTime : endDate);
        CompletedFragment.searchInfo(date, editText_member.getText().toString(), startTime != null ? startTime : startDate, endTime != null ? endTime : endDate);
    }

    @RxBusEvent("")
    public void onEvent(EventBase eventBase) {
        // Only this tag triggers a refresh. With no range picked, the list is refreshed for
        // appointTimeDate. Once a range exists, the date is "" and startDate and endDate are sent.
        if (eventBase.getTag().equals("RXBUS_THE_DOOR_LIST_UPDATE")) {
            searchContent(CeleryToolsUtils.isEmpty(startDate) ? appointTimeDate : "", editText_member.getText().toString(), startDate, endDate);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 is checked literally. Activity.RESULT_OK is -1, so a RESULT_OK reply is
        // ignored here.
        if (requestCode == SX_REQUEST_CODE && resultCode == 1) {
            // A missing extra yields -1, which is formatted the same way as any other millisecond
            // value.
            long selectStartTime = data.getLongExtra("KEY_SELECT_START_TIME", -1);
            long selectEndTime = data.getLongExtra("KEY_SELECT_END_TIME", -1);

            startDate = CeleryToolsUtils.getDateToString(selectStartTime, "yyy-MM-dd");
            endDate = CeleryToolsUtils.getDateToString(selectEndTime, "yyy-MM-dd");

            // The date is "" here, so the picked range drives the query instead of a single day.
            searchContent("", "", startDate, endDate);
        }
    }

    /**
     * 点击事件的集合
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.id_back_btn_iv) {
                finish();
            } else if (id == R.id.imageView_search) {
                // Only opens the search bar and keyboard. The query is sent from the editor-action
                // listener.
                biaoti_search.setVisibility(View.VISIBLE);
                CeleryToolsUtils.ShowKeyboard(editText_member);
            } else if (id == R.id.btn_rl) {
                //获取系统时间 毫秒值
                getSystemCurrentTime(new GetSystemCurrentTimeListener() {
                    @Override
                    public void callback(long timeMillis) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(timeMillis);

                        cal.add(Calendar.MONTH, 0);

                        // Moves the calendar to day 1 at 00:00:00 of the same month. For example,
                        // a server time on the 15th at 14:30:10 becomes the 1st at 00:00:00.
                        cal.set(Calendar.DAY_OF_MONTH, 1);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);

                        Intent intent = new Intent(mContext, SelectServiceTimeActivity.class);
                        // The picker receives the month start and the current server time, and its
                        // choice comes back through onActivityResult under SX_REQUEST_CODE.
                        intent.putExtra("KEY_SERVICE_APPOINT_TIME", cal.getTimeInMillis());//当前月开始时间
                        intent.putExtra("KEY_SERVICE_APPOINT_END_TIME", timeMillis);//当前系统时间
                        startActivityForResult(intent, SX_REQUEST_CODE);
                    }
                });
            } else if (id == R.id.image_delete) {//删除搜索关键字
                // Clearing the text does not refresh the lists. Only cancel or a submit does.
                editText_member.setText("");
            } else if (id == R.id.textView_quXiao) {//取消搜索操作
                biaoti_search.setVisibility(View.GONE);
                editText_member.setText("");
                // The field was just cleared, so the keyword is "". Null date and range fall back
                // to appointTimeDate and any previously picked range.
                searchContent(null, editText_member.getText().toString(), null, null);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CeleryToolsUtils.HideKeyboard(editText_member);
        RxBus.getInstance().unRegister(this);
    }
}
