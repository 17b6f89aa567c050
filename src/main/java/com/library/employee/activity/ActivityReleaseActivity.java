/*
 * Lists the activities of one service point, fetched from the server, in one of two modes chosen
 * by the launching intent's action. In browse mode, tapping a row opens its content, and the right
 * title button relaunches this screen in edit mode. In edit mode, the service point picker is
 * hidden and an add button is shown. onStart fetches the service point list to label the picker
 * and queries activities for pkServicePoint, which starts as the stored organization key and
 * changes when the popup picks a point. Every activity response replaces the adapter with a fresh
 * one, and pull-to-refresh and picker selection reuse the same query. A delete removes the
 * matching row only when the server's message equals the success text.
 */
package com.library.employee.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ActivityBean;
import com.library.employee.bean.ServicePointBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.LogUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SaveRecordDialog;
import com.library.employee.view.SelectServicePointActivityPopupWindow;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityReleaseActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private AbPullToRefreshView mRefresh_activity;
    private TextView mTv_servicePoint;
    private RelativeLayout mRl_servicePoint;
    private ListView mRoomList;
    private ActivityReleaseAdapter mAdapter;
    /**
     * Service point sent with every activity query. It starts from the stored organization key, or
     * -1 when none is stored, and is overwritten by a popup selection. Later refreshes and onStart
     * reuse it, so the choice holds for the life of this instance.
     */
    private int pkServicePoint;
    private Activity mContext;
    /**
     * Stays null until the first service point response parses, and the picker click does nothing
     * while it is null.
     */
    private List<ServicePointBean> mServicePointBeanList;
    private SelectServicePointActivityPopupWindow mPopupWindow;
    private Button mButtonEdit;
    /**
     * Set only in onCreate from the intent action. It decides the layout, whether row taps open
     * content, and whether status layouts are swapped in rows.
     */
    private boolean isEdit = false;
    private String TAG = ActivityReleaseActivity.class.getSimpleName();
    /**
     * Shown once in initView and dismissed by both callbacks of every activity query.
     */
    private EmployeeProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        mContext = this;
        // A new instance always starts here, so an edit-mode screen queries the stored
        // organization key, not a point picked in the browse screen.
        pkServicePoint = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        Intent intent = getIntent();
        if (intent != null ) {
            // This action is the one toRight sets, so edit mode is reached from the browse
            // screen's right title button.
            if (TextUtils.equals(intent.getAction(),"com.eling.action.activity.release")) {
                isEdit = true;
            }
        }

        setStyle();
        setTitle(getString(R.string.activityRelease));
        initView();
    }
    /**
     * Builds the views and wires every listener once. The progress dialog is shown first and is
     * only closed by a queryActivity callback.
     */
    private void initView() {
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        mRefresh_activity = (AbPullToRefreshView) findViewById(R.id.id_refresh_activity);
        mTv_servicePoint = (TextView) findViewById(R.id.id_tv_servicePoint);
        mRl_servicePoint = (RelativeLayout) findViewById(R.id.id_rl_servicePoint);
        mRoomList = (ListView) findViewById(R.id.id_roomList);
        mButtonEdit = (Button) findViewById(R.id.id_buttonEdit);
        // Browse mode offers the right title button. Edit mode shows the add button and hides the
        // picker, so its service point cannot change.
        if (!isEdit) {
            setRightCon(getString(R.string.edit));
        } else {
            mButtonEdit.setVisibility(View.VISIBLE);
            mRl_servicePoint.setVisibility(View.GONE);
        }

        mRoomList.setOnItemClickListener(this);
        mButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ActivityNewAddActivity.class);
                startActivity(intent);
            }
        });
        // Each query returns the whole list and replaces the adapter, so there is nothing to page
        // in.
        mRefresh_activity.setLoadMoreEnable(false);//不允许上拉加载更多
        //下拉刷新
        mRefresh_activity.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Re-queries with the current pkServicePoint; both query callbacks end the refresh
                // animation.
                queryActivity(pkServicePoint);
            }
        });
        mRl_servicePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mServicePointBeanList != null) {
                    // A new popup is built on each click from the current list, so it reflects the
                    // latest service point response.
                    mPopupWindow = new SelectServicePointActivityPopupWindow(mContext,mServicePointBeanList);
                    mPopupWindow.showPopupWindow(mRl_servicePoint);
                    //点击事件回调方法
                    mPopupWindow.setOnPopupWindowItemClickListener(new SelectServicePointActivityPopupWindow.onPopupWindowItemClickListener() {
                        @Override
                        public void onPopupItemClick(int currentPosition) {
                            // The popup's position indexes straight into mServicePointBeanList,
                            // which relies on the popup listing the points in the same order.
                            ServicePointBean servicePointBean = mServicePointBeanList.get(currentPosition);
                            if (servicePointBean != null) {
                                String servicePointName = servicePointBean.getName();
                                mTv_servicePoint.setText(servicePointName);
                                // Storing the pick keeps later pull-to-refresh and onStart queries
                                // on this point.
                                pkServicePoint = servicePointBean.getPkServicePoint();
                                queryActivity(pkServicePoint);

                            }
                        }
                    });
                }

            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on first display and on every return to this screen, for example after adding or
        // modifying an activity, so both lists are reloaded. The two requests are independent and
        // may complete in either order.
        getServicePoint();
        queryActivity(pkServicePoint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode row taps are ignored; modify and delete are handled by the row's own views.
        if (!isEdit) {
            Intent intent = new Intent(mContext,ActivityContentActivity.class);
            // A row can only be tapped after an adapter has been set, so mAdapter is non-null
            // here.
            ActivityBean item = (ActivityBean) mAdapter.getItem(position);
            intent.putExtra("KEY_ACTIVITY_RELEASE_CONTENT",item);
            startActivity(intent);
        }

    }

    /**
     * 网络请求获取服务点列表
     */
    private void getServicePoint() {
        // Parses the response into mServicePointBeanList and sets the picker label from it. An
        // empty response leaves both untouched.
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                // 服务器返回的json格式
                LogUtil.i(result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                         mServicePointBeanList = JsonUtils.getGson().fromJson(result, new TypeToken<List<ServicePointBean>>() {
                        }.getType());
                        // The label shows the selected point's name, defaulting to the first
                        // returned point's name.
                        if (mServicePointBeanList.size()>0) {
                            String name = mServicePointBeanList.get(0).getName();
                            for (ServicePointBean bean : mServicePointBeanList) {
                                // Example: with stored key 12 and points [5, 12], the label
                                // becomes the second point's name; with no match it keeps the
                                // first point's name.
                                if (bean != null && bean.getPkServicePoint() == pkServicePoint) {
                                    name = bean.getName();
                                    break;
                                }
                            }
                            mTv_servicePoint.setText(name);
                        }
                    } catch (JsonSyntaxException e) {
                        // A parse failure keeps the previous list and label.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int statusCode) {
                // Errors are only logged; if no list ever arrives, the picker stays inert.
                LogUtil.i("访问错误 == " + statusCode);
            }
        };
        RequestManager mRequestManager = new RequestManager();
        mRequestManager.requestXutils(mContext, BaseConfig.GET_SERVICE_POINT(), null, HttpRequest.HttpMethod.GET, responseParser);
    }


    /**
     * 通过网络请求查询活动信息
     * @param pkServicePoint 服务点
     */
    private void queryActivity(int pkServicePoint) {
        // The parameter shadows the field, so the query uses exactly the value passed in.
        HashMap<String, String> params = new HashMap<>();
        params.put("servicePoint", String.valueOf(pkServicePoint));
        // The build-time organization string picks the nested properties the server returns. "899"
        // asks for volunteerServices; any other value asks for activityMemVolunteers, the
        // registration times and activityRoom.room.code.
        if (TextUtils.equals(getString(R.string.pkOrg), "899")) {
            params.put("fetchProperties", "volunteerServices.version,volunteerServices.pkVolunteerService,volunteerServices.volunteer.personalInfo.idNumber,"
                    + "volunteerServices.volunteer.personalInfo.sex,volunteerServices.volunteer.personalInfo.birthday,"
                    + "volunteerServices.volunteer.personalInfo.phone,volunteerServices.volunteer.personalInfo.mobilePhone,"
                    + "volunteerServices.volunteer.personalInfo.name,volunteerServices.volunteer.pkVolunteer,volunteerServices.volunteer.version,"
                    + "volunteerServices.description,volunteerServices.volunteer.*,pkActivity,theme,description,startTime,endTime,servicePoint.pkServicePoint,servicePoint.name,"
                    + "place,attendant.pkAttendant,attendant.commonUser.name,activityType.*,mostActivityNumber,mostLineNumber,phone,recordTime,activityStatus.*,activityNumber,"
                    + "lineNumber,activityRoom.pkActivityRoom,activityRoom.name,scope,version,activityCharges.pkActivityCharge,activityCharges.activityPersonType,"
                    + "activityCharges.price,activityCharges.activityPriceUnit,activityCharges.remark,activityCharges.version");
        } else {
            params.put("fetchProperties", "activityCharges.version,activityCharges.remark,activityCharges.activityPriceUnit,activityCharges.price,activityCharges.activityPersonType,"
                    + "activityCharges.pkActivityCharge,activityMemVolunteers.version,activityMemVolunteers.pkActivityMemVolunteer,"
                    + "activityMemVolunteers.memberVolunteer.personalInfo.idNumber,activityMemVolunteers.memberVolunteer.personalInfo.sex,"
                    + "activityMemVolunteers.memberVolunteer.personalInfo.birthday,activityMemVolunteers.memberVolunteer.personalInfo.phone,"
                    + "activityMemVolunteers.memberVolunteer.personalInfo.mobilePhone,activityMemVolunteers.memberVolunteer.personalInfo.name,"
                    + "activityMemVolunteers.memberVolunteer.pkMemberVolunteer,activityMemVolunteers.memberVolunteer.version,"
                    + "pkActivity,theme,description,startTime,endTime,servicePoint.pkServicePoint,servicePoint.name,place,attendant.pkAttendant,"
                    + "attendant.commonUser.name,activityType.*,mostActivityNumber,mostLineNumber,phone,registrationStartTime,registrationEndTime,"
                    + "recordTime,activityStatus.*,activityNumber,lineNumber,activityRoom.pkActivityRoom,activityRoom.name,activityRoom.room.code,scope,version");
        }
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                // Both success and error end the refresh and close the dialog, so neither spinner
                // is left running after a failed request.
                mRefresh_activity.onHeaderRefreshFinish();
                dialog.dismiss();
                LogUtil.i(result);
                try {
                    List<ActivityBean> list = JsonUtils.getGson().fromJson(result, new TypeToken<List<ActivityBean>>() {
                    }.getType());
                    // A null or empty result clears the list shown.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // A fresh adapter wraps the new list; rows removed by deletes on the old
                    // adapter do not matter because this list comes from the server.
                    mAdapter = new ActivityReleaseAdapter(list);
                    mRoomList.setAdapter(mAdapter);
                } catch (JsonSyntaxException e) {
                    // On a parse failure the previous adapter stays on screen; the spinners were
                    // already closed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int statusCode) {
                mRefresh_activity.onHeaderRefreshFinish();
                dialog.dismiss();
                Log.d(TAG, statusCode + "=====");
            }
        };
        RequestManager mRequestManager = new RequestManager();
        mRequestManager.requestXutils(mContext, BaseConfig.QUERY_ACTIVITY(), params, HttpRequest.HttpMethod.GET, responseParser);
    }

    /**
     * Owns the list it is given: rows read from it, and deleteActivity removes entries from the
     * same list before refreshing the view.
     */
    private class ActivityReleaseAdapter extends BaseAdapter {
        private List<ActivityBean> mList;
        private LayoutInflater inflater;
        public ActivityReleaseAdapter(List<ActivityBean> list) {
            this.mList = list;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView. Because
            // ll_status is only changed for non-OnGoing activities, a reused row could otherwise
            // keep a stale layout.
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_release, null);
            holder.tv_activity_name = (TextView) convertView.findViewById(R.id.tv_activity_name);
            holder.tv_activity_con = (TextView) convertView.findViewById(R.id.tv_activity_con);
            holder.tv_activity_status = (TextView) convertView.findViewById(R.id.tv_activity_status);
            holder.tv_open_time = (TextView) convertView.findViewById(R.id.tv_open_time_two);
            holder.tv_close_time = (TextView) convertView.findViewById(R.id.tv_close_time_two);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tv_modify = (TextView) convertView.findViewById(R.id.tv_modify);
            holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
            holder.ll_status_two = (LinearLayout) convertView.findViewById(R.id.ll_status_two);
            convertView.setTag(holder);
            final ActivityBean activityBean = mList.get(position);
            // The layouts are swapped only in edit mode, and only when the status is present and
            // its key is not "OnGoing"; every other row keeps its inflated default.
            if (isEdit) {
                if (activityBean.getActivityStatus() != null) {
                    if (!TextUtils.equals(activityBean.getActivityStatus().getKey(), "OnGoing")) {//不是进行状态的活动
                        holder.ll_status.setVisibility(View.VISIBLE);
                        holder.ll_status_two.setVisibility(View.GONE);
                    }

                }
            }

            holder.tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same organization check as the query picks which editor opens. The bean
                    // is passed under KEY_ACTIVITY_RELEASE.
                    if (TextUtils.equals(getString(R.string.pkOrg), "899")) {
                        Intent intent = new Intent(mContext, ActivityNewAddLFActivity.class);
                        intent.putExtra("KEY_ACTIVITY_RELEASE", activityBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ActivityNewAddActivity.class);
                        intent.putExtra("KEY_ACTIVITY_RELEASE", activityBean);
                        startActivity(intent);
                    }
                }
            });
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first: the left button only closes the dialog, and the
                    // right button deletes.
                    final SaveRecordDialog saveRecordDialog = new SaveRecordDialog(mContext);
                    saveRecordDialog.showDialog();
                    saveRecordDialog.setTitle("您确定删除此活动吗?");
                    saveRecordDialog.setOnButtonClickListener(new SaveRecordDialog.onButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            saveRecordDialog.dismiss();
                        }

                        @Override
                        public void onRightButtonClick() {
                            // position is the row index at the time the row was bound;
                            // deleteActivity() removes the row with this pkActivity from mList
                            // once the server confirms.
                            deleteActivity(position,activityBean.getPkActivity());
                            saveRecordDialog.dismiss();
                        }
                    });
                }
            });

            holder.tv_activity_name.setText(activityBean.getTheme());
            //判断该活动的状态
            long startTime = activityBean.getStartTime();
            long endTime = activityBean.getEndTime();
            long currentTime = System.currentTimeMillis();
            if (currentTime < startTime) {//未开始
                holder.tv_activity_status.setText("未开始");
            } else if (currentTime > endTime) {//已结束
                holder.tv_activity_status.setText("已结束");
            } else {//进行中
                holder.tv_activity_status.setText("进行中");
            }
            // Builds "scope|place room" from whichever parts exist. Example: scope "A", place
            // "Hall" and room code "101" give "A|Hall 101". A scope with an activityRoom but no
            // room falls to the last branch and shows only the place.
            if (activityBean.getScope() != null && activityBean.getActivityRoom() != null && activityBean.getActivityRoom().getRoom() != null) {
                holder.tv_activity_con.setText(activityBean.getScope().getValue() + "|" + activityBean.getPlace() + " " +  activityBean.getActivityRoom().getRoom().getCode());
            } else if (activityBean.getScope() != null && activityBean.getActivityRoom() == null) {
                holder.tv_activity_con.setText(activityBean.getScope().getValue() + "|" + activityBean.getPlace());
            } else if (activityBean.getScope() == null && activityBean.getActivityRoom() != null) {
                if (activityBean.getActivityRoom().getRoom() != null) {
                    holder.tv_activity_con.setText(activityBean.getPlace() + " " + activityBean.getActivityRoom().getRoom().getCode());
                } else {
                    holder.tv_activity_con.setText(activityBean.getPlace());
                }
            } else {
                holder.tv_activity_con.setText(activityBean.getPlace());
            }
            // Both bounds are passed as milliseconds to the same formatter.
            holder.tv_open_time.setText(DateUtil.getMMDate(activityBean.getStartTime()));
            holder.tv_close_time.setText(DateUtil.getMMDate(activityBean.getEndTime()));
            return convertView;
        }

        /**
         * 删除活动
         */
        private void deleteActivity(final int position, final int pkActivity) {
            IResponseParser responseParser = new IResponseParser() {
                @Override
                public void onSuccess(String result) {
                    String massage = JsonUtils.getFieldValue(result, "msg");
                    if (massage.equals("删除成功")) {
                        // Searching by pkActivity rather than trusting position removes the right
                        // row even if the list changed after this row was bound. Only the first
                        // match is removed.
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getPkActivity() == pkActivity) {
                                mList.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                    // The server's message is shown whether or not it matched the success text.
                    ToastUtils.getInstance().showToast(massage);
                }

                @Override
                public void onError(int statusCode) {
                    // A network error leaves the list unchanged and shows a fixed failure message.
                    ToastUtils.getInstance().showToast("删除失败");
                }
            };
            RequestManager mRequestManager = new RequestManager();
            mRequestManager.requestXutils(mContext, BaseConfig.DELETE_ACTIVITY(pkActivity), null, HttpRequest.HttpMethod.GET, responseParser);
        }

         /**
          * Holds the row's views while one getView call binds them.
          */
         class ViewHolder {
          TextView tv_activity_name,tv_activity_con,tv_activity_status,tv_open_time,tv_close_time,tv_delete,tv_modify;
            LinearLayout ll_status,ll_status_two;
        }
    }


    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void toRight() {
        Intent intent = new Intent(mContext,ActivityReleaseActivity.class);
        intent.setAction("com.eling.action.activity.release");
        startActivity(intent);
    }

    /**
     * Required by BaseActivity; this screen does nothing with either date value.
     */
    @Override
    protected void dateLeft(String mTv_date_left) {

    }

    @Override
    protected void dateRight(String mTv_date_right) {

    }

}
