/*
 * Shows the logged-in user's push messages from PushInfoDao after syncing new ones from the
 * server. onStart registers the receiver if needed and calls getMessageData, which shows a
 * progress dialog and asks for messages newer than the newest stored alert time. It inserts
 * whatever parses and then calls getAllMessage on both success and error. getAllMessage rebuilds
 * allMessageList from the database, keeping entries with both time and content, and installs a new
 * adapter, or shows the empty layout when none remain. A tap opens MessageContentActivity and
 * updates the row's read flag, a swipe button deletes the item, and the push broadcast reloads
 * from the database only.
 */
package com.library.employee.framgment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.EmployeeApplication;
import com.library.employee.R;
import com.library.employee.activity.MessageContentActivity;
import com.library.employee.activity.MsgAlertActivity;
import com.library.employee.adapter.MessageAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.MessageNewBean;
import com.library.employee.db.PushInfoDao;
import com.library.employee.db.PushMessageBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SwipeListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgAlertFragment extends Fragment implements AdapterView.OnItemClickListener{

    private View mContentView;
    private SwipeListView mSwipeListView;
    private RelativeLayout mNoMessage;
    private PushInfoDao mDao;
    /**
     * User key read once in onCreate, -1 when none is stored; every insert, query and update of
     * messages is scoped by it.
     */
    private int mPkUser;
    private MessageReceiver mReceiver;
    private List<PushMessageBean> mPushMessageList;
    /**
     * The one list instance handed to each adapter; getAllMessage clears and refills it rather
     * than replacing it, and both click handlers index into it by position.
     */
    private List<PushMessageBean> allMessageList=new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Static and shared by all instances; set true in onResume and false in onPause.
     */
    public static boolean isForeground;
    private String TAG=MsgAlertActivity.class.getSimpleName();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDao = new PushInfoDao(getActivity());
        mPkUser = (int) SpUtil.get(getActivity(), "KEY_USER_PK", -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_msg_alert, null);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiverMessage();
    }

    /**
     * 注册消息广播接收器
     */
    private void registerReceiverMessage() {
        mReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eling.employee.push");
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void initView(View view) {
        mSwipeListView = (SwipeListView) view.findViewById(R.id.listView_msg);
        // The fragment itself handles row taps through onItemClick.
        mSwipeListView.setOnItemClickListener(this);

        // 屏幕高度
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 设置划开后按钮的宽度为屏幕高度的1/7
        mSwipeListView.setRightViewWidth(screenHeight / 7);

        // Reveal width follows the same rule as the list width: screen height / 7 with integer
        // division.
        mNoMessage=(RelativeLayout)view.findViewById(R.id.no_data_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mReceiver == null) {
            registerReceiverMessage();
        }
        getMessageData();
    }

    private void getMessageData() {
        final EmployeeProgressDialog dialog=EmployeeProgressDialog.newInstance("");
        // Shown before the request and dismissed in both onSuccess and onError.
        dialog.displayDialog(getActivity().getSupportFragmentManager());
        int orgPk= (int) SpUtil.get(getActivity(),"KEY_USER_ORGANIZATION_PK", -1);
        // Missing preferences are sent as the text "-1" for both pkOrg and destination.
        String userCode= (String) SpUtil.get(EmployeeApplication.mContext,"KEY_USER_CODE","-1");
        // An empty store is signalled by 0, in which case only pkOrg and destination are sent.
        long maxMessageAlertTime = mDao.getMaxMessageAlertTime(mPkUser);
        LogUtil.i("maxMessageAlertTime == " + maxMessageAlertTime);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pkOrg",orgPk+"");
        hashMap.put("destination",userCode);
        if (maxMessageAlertTime != 0) {
            // With a stored maximum of 5000, the request asks for sendTime 6000 up to the current
            // time.
            hashMap.put("sendTime", String.valueOf(maxMessageAlertTime+1000));
            hashMap.put("sendTimeEnd",String.valueOf(System.currentTimeMillis()));
        }

        IResponseParser responseParser = new IResponseParser() {

            @Override
            public void onSuccess(String response) {
                dialog.dismiss();
                Log.d(TAG,response);
                try{
                    List<MessageNewBean> messageNewBeanList = JsonUtils.getGson().fromJson(response, new TypeToken<List<MessageNewBean>>() {
                    }.getType());
                    if (messageNewBeanList != null && messageNewBeanList.size()>0){

                        for (int i=0;i<messageNewBeanList.size();i++){
                            // Inserts run on the callback thread, one row per returned message,
                            // with sendTime stored as its decimal string.
                            mDao.insertMessage(mPkUser, messageNewBeanList.get(i).getTitle(), messageNewBeanList.get(i).getContent(), 1,messageNewBeanList.get(i).getSendTime()+"");
                        }
                    }

                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }
                // Runs whether the parse succeeded or threw, so the screen always reflects the
                // database after a response.
                getAllMessage();
            }

            @Override
            public void onError(int errorCode) {
                dialog.dismiss();
                Log.d(TAG,errorCode+"");
                // A failed request still shows the stored messages.
                getAllMessage();

            }

        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutilsHaveFailure(getActivity(), BaseConfig.MESSAGE(), hashMap, HttpRequest.HttpMethod.GET, responseParser);
    }
    public void getAllMessage(){
        // Reads the database on the calling thread, which is the request callback or the receiver.
        mPushMessageList = mDao.queryAllMessage(mPkUser);
        allMessageList.clear();
        for (PushMessageBean childMessageBean : mPushMessageList){
            // Rows missing either time or content are left out of the list, although they remain
            // in the database.
            if (!CeleryToolsUtils.isEmpty(childMessageBean.time)&&!CeleryToolsUtils.isEmpty(childMessageBean.content)){
                allMessageList.add(childMessageBean);
            }
        }
        // allMessageList is never null here, so only its size decides between the empty layout and
        // the list.
        if (allMessageList == null || allMessageList.size() == 0) {
            mNoMessage.setVisibility(View.VISIBLE);
            mSwipeListView.setVisibility(View.GONE);
        } else {
            mNoMessage.setVisibility(View.GONE);
            mSwipeListView.setVisibility(View.VISIBLE);

            // A new adapter is built on each reload and replaces the previous one, so its listener
            // below is bound to this adapter.
            adapter = new MessageAdapter(getActivity(), allMessageList, mSwipeListView.getRightViewWidth());
            mSwipeListView.setAdapter(adapter);

            adapter.setOnRightItemClickListener(new MessageAdapter.onRightItemClickListener() {
                @Override
                public void onRightItemClick(View v, int position) {
                    // Fetched before removal so the database delete targets the tapped row; no
                    // header rows are used, so position indexes allMessageList directly.
                    final PushMessageBean messageBean= (PushMessageBean) adapter.getItem(position);
                    // Converts the adapter position to a visible child index; position 5 with
                    // first visible position 3 gives child 2.
                    mSwipeListView.deleteItem(mSwipeListView.getChildAt(position - mSwipeListView.getFirstVisiblePosition()));
                    allMessageList.remove(position);
                    adapter.notifyDataSetChanged();
                    // The row is deleted by id and owning user after the on-screen list has
                    // already been updated.
                    mDao.deleteMessage(messageBean.id,messageBean.pkUser);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position is used as an index into allMessageList, which matches the adapter's
        // data.
        PushMessageBean messageBean = allMessageList.get(i);
        Intent intent = new Intent(getActivity(), MessageContentActivity.class);
        // putExtra with an object compiles only for a Serializable or Parcelable type; the
        // receiving activity must read it under the same key "MessadeBean".
        intent.putExtra("MessadeBean", messageBean);
        startActivity(intent);
        // Runs after the activity is started; the shown list is not reloaded, so the updated flag
        // appears on the next getAllMessage.
        mDao.updataMessageIsRead(messageBean.id, messageBean.pkUser, 0);
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistered on every stop and registered again in onStart, so pushes refresh the list
        // only while the fragment is started.
        unRegisterReceiver();
    }

    /**
     * 销毁Receiver
     */
    private void unRegisterReceiver() {
        // Nulling the field after unregistering makes the second call from onDestroyView a no-op.
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
    }

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only from the database; no server request is made for the broadcast.
            getAllMessage();
        }
    }
}
