/*
 * Lists the activity rooms of the service point stored in preferences and lets staff add, modify
 * or delete them. queryActivityRoom runs on every onStart, so returning from the edit screen
 * reloads the list. It parses the GET reply with Gson into mRooms and then shows either a new
 * adapter over that list or the no-data layout. The edit button and each row's modify link open
 * EditContentActivity with different actions, and the modify link also passes the row's room bean.
 * Deleting asks for confirmation, calls the delete endpoint for the room key, and removes the row
 * from mRooms only when the reply's msg matches the fixed success text.
 */
package com.library.employee.activity;

import android.content.Context;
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
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.ActivityRoomBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SaveRecordDialog;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

public class EditActivityRoomActivity extends BaseActivity {

    private String TAG = EditActivityRoomActivity.class.getSimpleName();

    private ListView mRoomList;
    private Context mContext;
    /**
     * Progress dialog created and shown once in initView; both query callbacks dismiss it.
     */
    private EmployeeProgressDialog dialog;
    /**
     * Holds the last parsed query result. The adapter built in onSuccess wraps this same list, so
     * a remove in deleteActivityRoom shows up after notifyDataSetChanged.
     */
    private List<ActivityRoomBean> mRooms;
    private Button mButtonEdit;
    private LinearLayout mNo_data_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room);
        mContext = this;
        setTitle(getString(R.string.activityRoom));
        setStyle();
        initView();
    }

    private void initView() {
        // Shown here, before the first query that onStart sends, so the user waits on the initial
        // load.
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());

        mRoomList = (ListView) findViewById(R.id.id_roomList);
        mNo_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        mButtonEdit = (Button) findViewById(R.id.id_buttonEdit);

        // Row taps do nothing; modify and delete are handled by the links inside each row.
        mRoomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mButtonEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditContentActivity.class);
                // No room extra is passed here, unlike the row's modify link, which sets a
                // different action and includes the room bean.
                intent.setAction("com.eling.action.activity.room");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying in onStart rather than onCreate reloads the rooms whenever the page becomes
        // visible again, for example after a room has been edited.
        queryActivityRoom();
    }

    /**
     * 查询所有的活动室
     */
    private void queryActivityRoom() {
        // With no stored service point the request goes out with servicePoint.pkServicePoint "-1".
        int mPkOrganization = (Integer) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> map = new HashMap<>();
        map.put("servicePoint.pkServicePoint", String.valueOf(mPkOrganization));
        // Names the fields the server should return for each room.
        map.put("fetchProperties", "pkActivityRoom,servicePoint.pkServicePoint,room.pkRoom,room.code,galleryful,,name,theme,innerEquipmentId,outerEquipmentId,openingTime,endingTime,circs,version");
        IResponseParser resonseParser = new IResponseParser() {
            @Override
            public void onSuccess(String data) {
                Log.d(TAG, data);
                // Dismissed before parsing, so the dialog closes even if the reply cannot be
                // parsed.
                dialog.dismiss();
                try {
                    // Unchecked cast of Gson's TypeToken parse. A malformed reply throws
                    // JsonSyntaxException, which is only logged, so mRooms and the view stay as
                    // they were.
                    mRooms = (List<ActivityRoomBean>) JsonUtils.getGson().fromJson(data, new TypeToken<List<ActivityRoomBean>>() {
                    }.getType());
                    // A null or empty result shows the no-data layout. Otherwise a new adapter
                    // over mRooms replaces the old one and the no-data layout is hidden.
                    if (mRooms != null && mRooms.size() > 0) {
                        ActivityRoomAdapter adapter = new ActivityRoomAdapter(mRooms);
                        mRoomList.setAdapter(adapter);
                        mNo_data_layout.setVisibility(View.GONE);
                    } else {
                        mNo_data_layout.setVisibility(View.VISIBLE);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                // Errors close the dialog, log the code and show the no-data layout.
                dialog.dismiss();
                Log.d(TAG, errorCode + "===");
                mNo_data_layout.setVisibility(View.VISIBLE);

            }
        };
        RequestManager mManager = new RequestManager();
        mManager.requestXutils(mContext, BaseConfig.ACTIVITY_ROOM_QUERY(), map, HttpRequest.HttpMethod.GET, resonseParser);

    }

    @Override
    protected void dateLeft(String s) {

    }

    @Override
    protected void dateRight(String s) {

    }

    @Override
    protected void toRight() {

    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Renders whatever list it is given. The query passes mRooms, so the adapter and the activity
     * share that list.
     */
    private class ActivityRoomAdapter extends BaseAdapter {

        private List<ActivityRoomBean> mList;
        private LayoutInflater inflater;

        public ActivityRoomAdapter(List<ActivityRoomBean> mList) {
            this.mList = mList;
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



        /**
         * Binds each row: the name, plus the room code when a room is linked, then the theme and
         * the capacity followed by the 人 suffix. It also sets delete and modify handlers tied to
         * this row's bean and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            View view = inflater.inflate(R.layout.adapter_room_edit, null);
            viewHolder.tv_room_name = (TextView) view.findViewById(R.id.tv_room_name);
            viewHolder.tv_room_con = (TextView) view.findViewById(R.id.tv_room_con);
            viewHolder.tv_room_number = (TextView) view.findViewById(R.id.tv_room_number);
            viewHolder.tv_modify = (TextView) view.findViewById(R.id.tv_modify);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(viewHolder);
            final ActivityRoomBean activityRoomBean = mList.get(position);
            // The linked room is optional; without it only the name is shown.
            if (activityRoomBean.getRoom() != null) {
                viewHolder.tv_room_name.setText(activityRoomBean.getName() + " " + activityRoomBean.getRoom().getCode());
            } else {
                viewHolder.tv_room_name.setText(activityRoomBean.getName());
            }
            viewHolder.tv_room_con.setText(activityRoomBean.getTheme());
            viewHolder.tv_room_number.setText(activityRoomBean.getGalleryful() + "人");
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A local confirmation dialog, which hides the activity's progress dialog
                    // field inside this handler.
                    final SaveRecordDialog dialog = new SaveRecordDialog(mContext);
                    dialog.showDialog();
                    dialog.setTitle("您确定删除此活动室吗?");
                    dialog.setOnButtonClickListener(new SaveRecordDialog.onButtonClickListener() {
                        @Override
                        public void onLeftButtonClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onRightButtonClick() {
                            // Starts the delete request with the row's key and position, then
                            // closes the confirmation at once. The result arrives later, in the
                            // request callbacks.
                            deleteActivityRoom(activityRoomBean.getPkActivityRoom(), position);
                            dialog.dismiss();
                        }
                    });
                }
            });
            viewHolder.tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EditContentActivity.class);
                    // Uses a different action from the add button and carries the room bean as an
                    // extra, so the edit screen receives the room being changed.
                    intent.setAction("com.eling.action.activity.room.btn");
                    intent.putExtra("KEY_ROOM_CONTENT", activityRoomBean);
                    startActivity(intent);
                }
            });

            return view;
        }

        /**
         * 删除活动室
         */
        private void deleteActivityRoom(int pkActivityRoom, final int index) {
            // No parameters are sent; the room key travels in the URL path of the GET request.
            HashMap map = new HashMap();
            IResponseParser resonseParser = new IResponseParser() {
                @Override
                public void onSuccess(String data) {
                    Log.d(TAG, data);
                    String value = JsonUtils.getFieldValue(data, "msg");
                    // Only the exact success text removes the row. index is the position captured
                    // when the row was bound, and removing it from mRooms changes this adapter's
                    // list because both refer to the same instance.
                    if (TextUtils.equals(value, "删除成功")) {
                        mRooms.remove(index);
                        notifyDataSetChanged();
                    }
                    // Whatever msg the server returns is shown, whether or not the delete
                    // succeeded.
                    ToastUtils.getInstance().showToast(value);
                }

                @Override
                public void onError(int errorCode) {
                    Log.d(TAG, errorCode + "+=====");
                    // Network or server failures show a fixed failure toast and leave the list
                    // unchanged.
                    ToastUtils.getInstance().showToast("删除失败!");
                }
            };
            RequestManager mManager = new RequestManager();
            // For example, room key 7 requests SERVER_PATH + "api/activityroom/7/delete".
            mManager.requestXutils(mContext, BaseConfig.SERVER_PATH + "api/activityroom/" + pkActivityRoom + "/delete", map, HttpRequest.HttpMethod.GET, resonseParser);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so after a delete they shift for the rows below it.
            return position;
        }


        class ViewHolder {
            TextView tv_room_name;
            TextView tv_room_con;
            TextView tv_room_number;
            TextView tv_modify;
            TextView tv_delete;
        }
    }
}
