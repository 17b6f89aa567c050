/*
 * Keeps a local store of leave-bed messages for the attendant saved in SharedPreferences, and
 * shows them grouped as today, yesterday and older. onStart asks the server for LeaveBed messages
 * newer than a per-attendant timestamp. A non-empty reply is written into LeaveBedMsgDao on a
 * worker thread, and mHandler then triggers loadLocalData; an empty reply, an error reply or a
 * failed list parse calls loadLocalData directly. loadLocalData queries the three groups off the
 * main thread and posts the list or empty-state update back through mHandler. A runtime receiver
 * re-registered in onStart and removed in onStop or onDestroyView reloads only the local data.
 */
package com.library.employee.framgment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.adapter.LeaveBedAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.LeaveBedContentBean;
import com.library.employee.bean.LeaveBedLocalBean;
import com.library.employee.bean.LeaveBedMsgBean;
import com.library.employee.db.LeaveBedMsgDao;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.view.SwipeListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

public class LeaveBedFragment extends Fragment {

    private View mContentView;
    private SwipeListView mSwipeListView;
    private RelativeLayout mNoMessage;
    private TextView mNo_msg_tv;
    private LeaveBedMsgDao mDao;
    /**
     * Attendant key read once in onCreate, -1 when none is stored; it is used both as the suffix
     * of the sync-timestamp preference key and as the owner filter for every DAO insert, query and
     * delete.
     */
    private int mPkAttendant;
    /**
     * Non-null exactly while registered with the activity; onStart and unRegisterLeaveBedReceiver
     * use this null test to avoid registering twice or unregistering a receiver that is not
     * registered.
     */
    private LeaveBedReceiver mReceiver;
    /**
     * Static, so it is shared by all instances: onResume sets it true and onPause sets it false,
     * leaving the value of whichever instance changed it last.
     */
    public static boolean isForeground;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDao = new LeaveBedMsgDao(getActivity());
        // The stored value is cast to int, so it must have been saved as an Integer; with the -1
        // default a missing key gives messages stored and queried under attendant -1.
        mPkAttendant = (int) SpUtil.get(EmployeeApplication.getAppContext(), "KEY_PK_ATTENDANT", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root LayoutParams from XML are not applied,
        // and the view is returned unattached for the framework to add.
        mContentView = inflater.inflate(R.layout.fragment_leave_bed, null);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated and onStart, so the list and empty-state
        // views are bound before getLeaveBedMsg or the receiver can reach loadLocalData.
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The first registration happens here; since onStart follows and finds mReceiver set, it
        // does not register again, but after onStop has unregistered, the next onStart
        // re-registers.
        super.onActivityCreated(savedInstanceState);

        // 注册离床广播接收器
        registerLeaveBedReceiver();
    }

    /**
     * 注册离床消息广播接收器
     */
    private void registerLeaveBedReceiver() {
        mReceiver = new LeaveBedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eling.employee.leave.bed");
        // Registered on the hosting activity, so unRegisterLeaveBedReceiver must unregister
        // through getActivity() as well, while the fragment is still attached.
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void initView(View view) {
        // The reveal width is derived from screen height with integer division; for example a 1920
        // px height gives 1920 / 7 = 274 px, and the adapter later receives it via
        // getRightViewWidth().
        mSwipeListView = (SwipeListView) view.findViewById(R.id.listView_msg);

        // 屏幕高度
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 设置划开后按钮的宽度为屏幕高度的1/7
        mSwipeListView.setRightViewWidth(screenHeight / 7);

        mNoMessage = (RelativeLayout) view.findViewById(R.id.no_data_layout);
        mNo_msg_tv = (TextView) view.findViewById(R.id.no_msg_tv);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a return to the started state after onStop has unregistered and nulled the
        // receiver.
        if (mReceiver == null) {
            registerLeaveBedReceiver();
        }
        // Each start runs a server sync, which then refreshes the list from the local database.
        getLeaveBedMsg();
    }

    /**
     * 获取服务器离床消息
     */
    public void getLeaveBedMsg() {

        // Holds the newest sendTime of the last sync that returned at least one message, plus 1 ms
        // as the server's filter includes its bound, kept per attendant. 0 means no such sync yet, and then the request carries only msgType.
        long latelySendTime = (long) SpUtil.get(getActivity(), "KEY_LAST_SEND_TIME_" + mPkAttendant, 0l);
        // With a stored value of 3001 the request carries msgType=LeaveBed and sendTime=3001; with
        // 0 it carries msgType alone.
        LogUtil.i("latelySendTime == " + latelySendTime);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("msgType", "LeaveBed");
        // 本地存在离床消息,传递sendTime
        if (latelySendTime != 0) {
            hashMap.put("sendTime", String.valueOf(latelySendTime));
        }

        // Success, error and outer-parse-failure paths all reach loadLocalData; a non-empty list
        // reaches it through mHandler once the insert thread has finished.
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                LogUtil.i("onSuccess == " + response);

                // 有响应数据并且不包含错误信息,则把服务器消息同步
                if (!TextUtils.isEmpty(response) && !response.contains("stackTrace")) {
                    try {
                        // 服务器消息解析
                        final List<LeaveBedMsgBean> leaveBedMsgBeanList = JsonUtils.getGson().fromJson(response, new TypeToken<List<LeaveBedMsgBean>>() {
                        }.getType());

                        // 有服务器离床消息,插入数据库
                        if (leaveBedMsgBeanList != null && leaveBedMsgBeanList.size() > 0) {

                            // 记录服务器离床同步消息的时间戳
                            long lastSendTime = 0;
                            // Picks the largest sendTime, whatever order the list comes in; for
                            // sendTimes 1000, 3000 and 2000 it yields 3000, and 3001 is then
                            // stored.
                            for (LeaveBedMsgBean msgBean : leaveBedMsgBeanList) {
                                lastSendTime = Math.max(lastSendTime, msgBean.getSendTime());
                            }
                            // Written on the callback thread before the insert thread starts, so
                            // the next sync request already uses the new bound.
                            SpUtil.put(getActivity(), "KEY_LAST_SEND_TIME_" + mPkAttendant, lastSendTime + 1);

                            // 数据插入耗时,开子线程
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();

                                    // The sync timestamp was saved above as the newest
                                    // message's sendTime, before any row is written.
                                    for (LeaveBedMsgBean leaveBedMsgBean : leaveBedMsgBeanList) {
                                        // The timestamp stored per row comes from the outer
                                        // message, not from the parsed content.
                                        long sendTime = leaveBedMsgBean.getSendTime();
                                        String contentStr = leaveBedMsgBean.getContent();
                                        LogUtil.i("contentStr == " + contentStr);
                                        // The content field is itself a JSON string and is parsed
                                        // a second time into the row fields; this parse runs on
                                        // the worker thread, outside the try block of onSuccess.
                                        LeaveBedContentBean leaveBedContentBean = JsonUtils.getGson().fromJson(contentStr, LeaveBedContentBean.class);

                                        // Gson yields null for null or empty content, so such
                                        // messages add no row, though their sendTime already
                                        // counted toward the stored sync bound.
                                        if (leaveBedContentBean != null) {
                                            // Every row is tagged with mPkAttendant, so rows
                                            // inserted under one attendant are queried and deleted
                                            // only under that same value.
                                            mDao.insertMessage(leaveBedContentBean.getType(), leaveBedContentBean.getTitle(),
                                                    leaveBedContentBean.getOrganization(), leaveBedContentBean.getPkMember(),
                                                    leaveBedContentBean.getMemName(), leaveBedContentBean.getCareClassify(),
                                                    leaveBedContentBean.getConfirmCareClassify(), leaveBedContentBean.getCreateDate(),
                                                    sendTime, leaveBedContentBean.getBed(), mPkAttendant);
                                        }
                                    }

                                    // 数据库插入完毕,获取本地消息
                                    mHandler.sendEmptyMessage(0);
                                }
                            }.start();
                        } else {
                            // 获取本地消息
                            loadLocalData();
                        }
                    } catch (JsonSyntaxException e) {
                        // Raised only by the outer list parse; the local data is still shown.
                        e.printStackTrace();
                        // 获取本地消息
                        loadLocalData();
                    }
                } else {
                    // 获取本地消息
                    loadLocalData();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Any network or server failure leaves the stored messages visible.
                LogUtil.i("onError == " + errorCode);
                // 获取本地消息
                loadLocalData();
            }
        };

        RequestManager requestManager = new RequestManager();
        // A new RequestManager is used for each sync; the parameters travel with a GET request to
        // the leave-bed message URL.
        requestManager.requestXutils(getActivity(), BaseConfig.GET_LEVAE_BED_MSG_URL(), hashMap, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * 数据插入完毕后加载本地数据
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so handleMessage and the Runnables posted in loadLocalData run there, where the views
        // are touched.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 0 is sent only by the insert thread after its loop, so this reload sees the
            // newly inserted rows.
            if (msg.what == 0) {
                LogUtil.i("数据插入表中完毕");
                loadLocalData();
            }
        }
    };

    /**
     * 加载本地数据
     */
    public void loadLocalData() {

        // 今天
        String todayStr = DateUtil.getStrByMills(System.currentTimeMillis(), "yyyy-MM-dd");
        // Day windows come from formatting the date and parsing it back with fixed times 00:00:00
        // less 1 ms and 23:59:59 plus 1000 ms, as the queries exclude their bounds. They follow
        // whatever timezone DateUtil uses.
        final long todayStartTime = DateUtil.getMillsByTimeStr(todayStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss") - 1;
        // If today's midnight parses to M, the window runs from M - 1 to M + 86,399,000 + 1000 = M
        // + 86,400,000, which is the next midnight.
        final long todayEndTime = DateUtil.getMillsByTimeStr(todayStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss") + 1000;
        LogUtil.i("todayStartTime == " + todayStartTime + "todayEndTime == " + todayEndTime);

        // 昨天
        String yesStr = DateUtil.getStrByMills(System.currentTimeMillis() - 60 * 60 * 24 * 1000, "yyyy-MM-dd");
        // Yesterday's date comes from now minus 86,400,000 ms and is windowed the same way, so
        // yesEndTime equals todayStartTime + 1.
        final long yesStartTime = DateUtil.getMillsByTimeStr(yesStr + " 00:00:00", "yyyy-MM-dd HH:mm:ss") - 1;
        final long yesEndTime = DateUtil.getMillsByTimeStr(yesStr + " 23:59:59", "yyyy-MM-dd HH:mm:ss") + 1000;
        LogUtil.i("yesStartTime == " + yesStartTime + "yesEndTime == " + yesEndTime);

        // 数据查询耗时,放在子线程中去查
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Both day queries and the history query run on this worker thread; only the
                // Runnable posted below touches views.
                final List<LeaveBedLocalBean> todayLeaveBedMsgs = mDao.getOneDayLeaveBedMsgs(todayStartTime, todayEndTime, mPkAttendant);
                LogUtil.i("oneDayLeaveBedMsgs.size() == " + todayLeaveBedMsgs.size());

                final List<LeaveBedLocalBean> yesLeaveBedMsgs = mDao.getOneDayLeaveBedMsgs(yesStartTime, yesEndTime, mPkAttendant);
                LogUtil.i("yesLeaveBedMsgs.size() == " + yesLeaveBedMsgs.size());

                // Older messages are those before yesterday's midnight, where the yesterday
                // window begins.
                final List<LeaveBedLocalBean> historyLeaveBedMsgs = mDao.getHistoryLeaveBedMsgs(yesStartTime + 1, mPkAttendant);
                // The history bound yesStartTime + 1 is exactly yesterday's midnight.
                LogUtil.i("historyLeaveBedMsgs.size() == " + historyLeaveBedMsgs.size());

                // Posting through mHandler moves the visibility and adapter changes back to the
                // handler's thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int todaySize = todayLeaveBedMsgs.size();
                        int yesSize = yesLeaveBedMsgs.size();
                        int historySize = historyLeaveBedMsgs.size();
                        int totalSzie = todaySize + yesSize + historySize;

                        // 如果无消息显示暂无消息UI,有消息去掉该UI
                        if (totalSzie == 0) {
                            mSwipeListView.setVisibility(View.GONE);
                            mNoMessage.setVisibility(View.VISIBLE);
                            // getActivity() is null once the fragment is detached; the resulting
                            // exception is caught and printed, and the text is then left
                            // unchanged.
                            try {
                                mNo_msg_tv.setText(getActivity().getResources().getString(R.string.leave_bed_no_message_text));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mNoMessage.setVisibility(View.GONE);
                            mSwipeListView.setVisibility(View.VISIBLE);

                            // The adapter receives the same three list objects, so removals in the
                            // delete listener change its data before notifyDataSetChanged.
                            final LeaveBedAdapter adapter = new LeaveBedAdapter(getActivity(), todayLeaveBedMsgs, yesLeaveBedMsgs, historyLeaveBedMsgs, mSwipeListView.getRightViewWidth());
                            mSwipeListView.setAdapter(adapter);

                            adapter.setOnDeleteButtonClickListener(new LeaveBedAdapter.OnDeleteButtonClickListener() {

                                @Override
                                public void onDeleteButtonClick(View view, int position) {
                                    LogUtil.i("position == " + position);

                                    // 将原创建的item赋值给该局部变量,以便删除数据库
                                    final LeaveBedLocalBean leaveBedLocalBean = (LeaveBedLocalBean) adapter.getItem(position);

                                    // Converts an adapter position into an index among the visible
                                    // children; for example position 12 with first visible
                                    // position 10 gives child 2.
                                    mSwipeListView.deleteItem(mSwipeListView.getChildAt(position - mSwipeListView.getFirstVisiblePosition()));

                                    // 只有今天消息
                                    if (todayLeaveBedMsgs.size() != 0 && yesLeaveBedMsgs.size() == 0 && historyLeaveBedMsgs.size() == 0) {
                                        // 头部占用一个位置
                                        if (position != 0) {
                                            // With only today's group, row 0 is its header and row
                                            // p holds today[p - 1]; a tap on the header changes no
                                            // list.
                                            todayLeaveBedMsgs.remove(position - 1);
                                        }
                                    }
                                    // 有今天和历史消息
                                    else if (todayLeaveBedMsgs.size() != 0 && yesLeaveBedMsgs.size() == 0 && historyLeaveBedMsgs.size() != 0) {
                                        // 点击今天消息
                                        if (position > 0 && position < todayLeaveBedMsgs.size() + 1) {
                                            // Today occupies rows 1 to T; T = today's size.
                                            todayLeaveBedMsgs.remove(position - 1);
                                        }
                                        // 点击历史消息
                                        else if (position > todayLeaveBedMsgs.size() + 1) {
                                            // The history header sits at row T + 1, so history
                                            // starts at row T + 2; with T = 3, row 6 removes
                                            // history[1].
                                            historyLeaveBedMsgs.remove(position - todayLeaveBedMsgs.size() - 2);
                                        }
                                    }
                                    // 有今天和昨天消息
                                    else if (todayLeaveBedMsgs.size() != 0 && yesLeaveBedMsgs.size() != 0 && historyLeaveBedMsgs.size() == 0) {
                                        // 点击今天消息
                                        if (position > 0 && position < todayLeaveBedMsgs.size() + 1) {
                                            // Same row ranges as the today-plus-history case, with
                                            // yesterday taking the second group.
                                            todayLeaveBedMsgs.remove(position - 1);
                                        }
                                        // 点击昨天
                                        else if (position > todayLeaveBedMsgs.size() + 1) {
                                            // Yesterday's header is at row T + 1; with T = 2, row
                                            // 4 removes yesterday[0].
                                            yesLeaveBedMsgs.remove(position - todayLeaveBedMsgs.size() - 2);
                                        }
                                    }
                                    // 有三种消息
                                    else if (todayLeaveBedMsgs.size() != 0 && yesLeaveBedMsgs.size() != 0 && historyLeaveBedMsgs.size() != 0) {
                                        // 点击今天消息
                                        if (position > 0 && position < todayLeaveBedMsgs.size() + 1) {
                                            // All three groups are present, so three headers sit
                                            // at rows 0, T + 1 and T + Y + 2; Y = yesterday's
                                            // size.
                                            todayLeaveBedMsgs.remove(position - 1);
                                        }
                                        // 点击昨天消息
                                        else if (position > todayLeaveBedMsgs.size() + 1 && position < todayLeaveBedMsgs.size() + 1 + yesLeaveBedMsgs.size() + 1) {
                                            // Yesterday's items fill rows T + 2 to T + Y + 1; the
                                            // upper check keeps the third header and the history
                                            // rows out of this branch.
                                            yesLeaveBedMsgs.remove(position - todayLeaveBedMsgs.size() - 2);
                                        }
                                        // 点击历史消息
                                        else if (position > todayLeaveBedMsgs.size() + 1 + yesLeaveBedMsgs.size() + 1) {
                                            // History starts at row T + Y + 3; with T = 2 and Y =
                                            // 1, row 7 gives 7 - 1 - 2 - 1 - 1 - 1 = 1, so
                                            // history[1] is removed.
                                            historyLeaveBedMsgs.remove(position - 1 - todayLeaveBedMsgs.size() - 1 - yesLeaveBedMsgs.size() - 1);
                                        }
                                    }
                                    // 只有历史消息
                                    else if (todayLeaveBedMsgs.size() == 0 && yesLeaveBedMsgs.size() == 0 && historyLeaveBedMsgs.size() != 0) {
                                        if (position != 0) {
                                            // With only history, row 0 is the header and row p
                                            // holds history[p - 1].
                                            historyLeaveBedMsgs.remove(position - 1);
                                        }
                                    }
                                    // 只有昨天消息
                                    else if (todayLeaveBedMsgs.size() == 0 && yesLeaveBedMsgs.size() != 0 && historyLeaveBedMsgs.size() == 0) {
                                        if (position != 0) {
                                            // Same header offset as the single-group cases above.
                                            yesLeaveBedMsgs.remove(position - 1);
                                        }
                                    }
                                    // 有昨天和历史消息
                                    else if (todayLeaveBedMsgs.size() == 0 && yesLeaveBedMsgs.size() != 0 && historyLeaveBedMsgs.size() != 0) {
                                        // 点击昨天消息
                                        if (position > 0 && position < yesLeaveBedMsgs.size() + 1) {
                                            // Without today's group, yesterday has rows 1 to Y and
                                            // its header at row 0.
                                            yesLeaveBedMsgs.remove(position - 1);
                                        }
                                        // 点击历史消息
                                        else if (position > yesLeaveBedMsgs.size() + 1) {
                                            // The history header is at row Y + 1; with Y = 2, row
                                            // 4 removes history[4 - 1 - 2 - 1] = history[0].
                                            historyLeaveBedMsgs.remove(position - 1 - yesLeaveBedMsgs.size() - 1);
                                        }
                                    }

                                    // Sizes are read again after the removal; the branch tests
                                    // above used the sizes from before it.
                                    int countTodaySize = todayLeaveBedMsgs.size();
                                    int countYesSize = yesLeaveBedMsgs.size();
                                    int countHistorySize = historyLeaveBedMsgs.size();
                                    int countTotalSzie = countTodaySize + countYesSize + countHistorySize;
                                    // When the last message is removed, the list switches to the
                                    // empty-state layout instead of being refreshed.
                                    if (countTotalSzie == 0) {
                                        mSwipeListView.setVisibility(View.GONE);
                                        mNoMessage.setVisibility(View.VISIBLE);
                                        try {
                                            mNo_msg_tv.setText(getActivity().getResources().getString(R.string.leave_bed_no_message_text));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The adapter holds the same lists, so this redraw shows
                                        // the removal; the database row is deleted afterwards by
                                        // id, sendTime, bed and attendant.
                                        adapter.notifyDataSetChanged();
                                    }

                                    // 同时删除表中数据
                                    mDao.deleteLeaveMsg(leaveBedLocalBean.getId(), leaveBedLocalBean.getSendTime(), leaveBedLocalBean.getBed(), mPkAttendant);
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onPause() {
        // Cleared before the superclass call, so the flag is already false while onPause proceeds.
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Set before the superclass call, so the flag is already true while onResume proceeds.
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered on every stop; onStart registers again, so broadcasts are handled only
        // while the fragment is started.
        unRegisterLeaveBedReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Repeats the unregister for the case where the view is torn down without onStop having
        // removed the receiver; the null check makes the second call do nothing.
        unRegisterLeaveBedReceiver();
    }

    /**
     * 取消注册离床广播接收器
     */
    private void unRegisterLeaveBedReceiver() {
        // Setting mReceiver to null after unregistering makes repeat calls no-ops.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Any broadcast with action com.eling.employee.leave.bed reloads only the local data and makes
     * no server request.
     */
    class LeaveBedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.wtf("接收到--离床消息");
            // onReceive runs on the main thread for a receiver registered this way, and
            // loadLocalData still moves its queries to a worker thread.
            loadLocalData();
        }
    }
}
