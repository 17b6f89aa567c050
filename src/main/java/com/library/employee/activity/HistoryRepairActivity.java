/*
 * Shows a pull-to-refresh list of repair records for the signed-in user's organization, in one of
 * three modes picked from the intent action: all repairs, all to-repair records, or only pending
 * ("Init") to-repair records. Every onStart calls queryAllRepair, which refills the shared
 * repairList in place and creates the adapter on the first non-empty result. The inner adapter
 * draws each row and, in the to-repair modes, opens ToRepairActivity on a tap. In the all-repairs
 * mode it offers swipe-delete through deleteRepair and a confirm dialog through confirmReapir,
 * which reloads the whole list when it succeeds.
 */
package com.library.employee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AllRepairBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.AbPullToRefreshView;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.ListItemDelete;
import com.library.employee.view.ReapirDialog;
import com.library.employee.view.SlidelListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryRepairActivity extends BaseActivity {
    private Context mContext;
    private AbPullToRefreshView mId_abPullToRefreshView;
    private SlidelListView listViewAllRepair;
    private LinearLayout no_data_layout;
    private RePairAdapter adapter;
    /**
     * Becomes true only when the action matches neither known action; it adds the
     * repairStatus=Init filter to the query and gives rows the tap-to-open behaviour.
     */
    private boolean isToRepair = false;
    private String action;
    private static final String TAG = HelpRecordActivity.class.getSimpleName();
    private EmployeeProgressDialog dialog;
    /**
     * The adapter holds this same list object, so queryAllRepair clears and refills it in place
     * instead of replacing it, and a notify is enough to redraw.
     */
    private List<AllRepairBean> repairList = new ArrayList<>();

    @Override
    protected void dateLeft(String dateStr) {

    }

    @Override
    protected void dateRight(String dateStr) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        action = getIntent().getAction();
        // The progress dialog is shown once here, and both callbacks of queryAllRepair dismiss it.
        dialog = EmployeeProgressDialog.newInstance("");
        dialog.displayDialog(getSupportFragmentManager());
        // For example, action "com.eling.action.repair.all" gives the all-repairs title and no
        // filter, and a null or unknown action falls to the pending to-repair mode with an "all"
        // button on the right.
        if (TextUtils.equals(action, "com.eling.action.repair.all")) {
            setTitle(getString(R.string.allRepair));
        } else if (TextUtils.equals(action, "com.eling.action.torepair.repairall")) {
            setTitle(getString(R.string.allToRepair));
        } else {
            isToRepair = true;
            setTitle(getString(R.string.to_repair));
            setRightCon(getString(R.string.all));
        }
        setContentView(R.layout.activity_history_repair);
        setStyle();
        initView();
    }

    private void initView() {
        mId_abPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.id_abPullToRefreshView);
        listViewAllRepair = (SlidelListView) findViewById(R.id.listViewAllRepair);
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        // Pulling the header reloads the full list from the server.
        mId_abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                queryAllRepair();
            }
        });
        // The query has no paging, so a footer load has nothing to fetch and ends at once.
        mId_abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                mId_abPullToRefreshView.onFooterLoadFinish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying here as well as at launch reloads the list on every return to the screen, for
        // example after ToRepairActivity closes.
        queryAllRepair();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // The position indexes the adapter's list, which is repairList itself.
        int postion = info.position;
        switch (item.getItemId()) {
            case 0:
                // The row is only removed locally and no request is sent, so the next query shows
                // it again if the server still has it.
                adapter.removeItme(postion);
                adapter.notifyDataSetChanged();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    protected void back() {
        finish();

    }

    @Override
    protected void toRight() {
        // Opens another copy of this screen in the all-to-repair mode, which has no status filter.
        Intent intent = new Intent(mContext, HistoryRepairActivity.class);
        intent.setAction("com.eling.action.torepair.repairall");
        startActivity(intent);
    }

    private void queryAllRepair() {
        // Falls back to -1 when no organization key is stored, which is then sent as the string
        // "-1".
        int organizationId = (Integer) SpUtil.get(this, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> map = new HashMap<>();
        map.put("organization.pkOrganization", String.valueOf(organizationId));
        // Sorts by repair status descending, then newest creation time first.
        map.put("orderString", "repairStatus:desc,createTime:desc");
        if (isToRepair) {
            map.put("repairStatus", "Init");
        }
        // Lists the bean properties the server should fill in, including the nested user and
        // attendant fields the rows read.
        map.put("fetchProperties",
                "pictureUrl,attendant.pkAttendant,attendant.commonUser.name,worker,pkRepair,repairNo,place,content,createTime,repairTime,repairStatus,commonUser.name,commonUser.version,commonUser.pkUser,description,version");
        IResponseParser responseCallback = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "queryAllRepair===" + result);
                dialog.dismiss();
                mId_abPullToRefreshView.onHeaderRefreshFinish();
                // Clearing before parsing means an empty, "[]" or malformed response leaves the
                // list empty rather than showing stale rows.
                if (repairList != null) {
                    repairList.clear();
                }
                try {
                    // An empty body or the literal "[]" is taken as no data. Anything else is
                    // parsed by Gson into a list of AllRepairBean through the TypeToken.
                    if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "[]")) {
                        List<AllRepairBean> list = JsonUtils.getGson().fromJson(result, new TypeToken<List<AllRepairBean>>() {
                        }.getType());
                        repairList.addAll(list);
                        // The adapter is built lazily on the first successful load. Later loads
                        // only notify, because the adapter already wraps repairList.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new RePairAdapter(mContext, repairList);
                            listViewAllRepair.setAdapter(adapter);
                        }
                        no_data_layout.setVisibility(View.GONE);
                    } else {
                        no_data_layout.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        no_data_layout.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new RePairAdapter(mContext, repairList);
                        listViewAllRepair.setAdapter(adapter);
                        no_data_layout.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errrCode) {
                mId_abPullToRefreshView.onHeaderRefreshFinish();
                Log.d(TAG, errrCode + "=======code");
                dialog.dismiss();
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(mContext, BaseConfig.QUERY_ALL_REPAIR(), map,
                HttpRequest.HttpMethod.GET, responseCallback);
    }

    /**
     * Wraps repairList by reference, so changes made through removeItme and by queryAllRepair are
     * the same data.
     */
    private class RePairAdapter extends BaseAdapter {
        private List<AllRepairBean> list;
        private Context context;
        private LayoutInflater inflater;

        public RePairAdapter(Context context, List<AllRepairBean> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public AllRepairBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when a row is removed.
            return position;
        }

        /**
         * Any exception from removing, such as an out-of-range position, is printed and ignored,
         * and the list stays as it was.
         */
        public void removeItme(int postion) {
            try {
                list.remove(postion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ViewHolder {
            private TextView id_tvOrderCode;
            private TextView id_tvStatus;
            private TextView id_tvRepairName;
            private TextView id_tvRepairTime;
            private TextView id_tvRepairAddress;
            private TextView id_tvRepair;
            private LinearLayout btnDelete;
            private ListItemDelete listItmeDelete;
            private LinearLayout linearlayoutRepair;
            private Button id_buttonRepairSuer;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused. The holder is
            // only attached as a tag.
            ViewHolder holdler = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_repair, null);
            holdler.id_tvOrderCode = (TextView) convertView.findViewById(R.id.id_tvOrderCode);
            holdler.id_tvStatus = (TextView) convertView.findViewById(R.id.id_tvStatus);
            holdler.id_tvRepairName = (TextView) convertView.findViewById(R.id.id_tvRepairName);
            holdler.id_tvRepairTime = (TextView) convertView.findViewById(R.id.id_tvRepairTime);
            holdler.id_tvRepair = (TextView) convertView.findViewById(R.id.id_tvRepair);
            holdler.id_tvRepairAddress = (TextView) convertView.findViewById(R.id.id_tvRepairAddress);
            holdler.btnDelete = (LinearLayout) convertView.findViewById(R.id.btnDelete);
            holdler.listItmeDelete = (ListItemDelete) convertView.findViewById(R.id.listItmeDelete);
            holdler.linearlayoutRepair = (LinearLayout) convertView.findViewById(R.id.linearlayoutRepair);
            holdler.id_buttonRepairSuer = (Button) convertView.findViewById(R.id.id_buttonRepairSuer);
            // In both to-repair modes, sliding is switched off with setSlide(false), and tapping
            // the row opens ToRepairActivity with the bean passed as a Serializable extra.
            if (isToRepair) {
                holdler.listItmeDelete.setSlide(false);
                holdler.linearlayoutRepair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, ToRepairActivity.class);
                        intent.putExtra("KEY_TO_REPAIT", (Serializable) list.get(position));
                        startActivity(intent);
                    }
                });
            } else if (TextUtils.equals(action, "com.eling.action.torepair.repairall")) {
                holdler.listItmeDelete.setSlide(false);
                holdler.linearlayoutRepair.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, ToRepairActivity.class);
                        intent.putExtra("KEY_TO_REPAIT", (Serializable) list.get(position));
                        startActivity(intent);
                    }
                });
            }
            convertView.setTag(holdler);
            final AllRepairBean allRepairBean = list.get(position);
            holdler.id_tvOrderCode.setText(allRepairBean.getRepairNo());
            // Status keys map to labels: "Init" keeps the default colour as not repaired,
            // "Confirm" turns gray as confirmed, and any other key turns gray as repaired. Only
            // that last case shows the confirm button, and only in the all-repairs mode.
            if (TextUtils.equals(allRepairBean.getRepairStatus().getKey(), "Init")) {
                holdler.id_tvStatus.setText(getString(R.string.noReapir));
            } else if (TextUtils.equals(allRepairBean.getRepairStatus().getKey(), "Confirm")) {
                holdler.id_tvStatus.setText(getString(R.string.yesSure));
                holdler.id_tvStatus.setTextColor(getResources().getColor(R.color.text_color_gray_d));
            } else {
                holdler.id_tvStatus.setText(getString(R.string.yesReapir));
                holdler.id_tvStatus.setTextColor(getResources().getColor(R.color.text_color_gray_d));
                if (TextUtils.equals(action, "com.eling.action.repair.all")) {
                    holdler.id_buttonRepairSuer.setVisibility(View.VISIBLE);
                }
            }
            // Assumes every bean has a commonUser and a repairStatus, since both are dereferenced
            // without null checks.
            holdler.id_tvRepairName.setText(allRepairBean.getCommonUser().getName());
            holdler.id_tvRepairTime.setText(DateUtil.getMMDate(allRepairBean.getCreateTime()));
            holdler.id_tvRepair.setText(allRepairBean.getContent());
            holdler.id_tvRepairAddress.setText(allRepairBean.getPlace());
            // Deletion is sent only for records still in "Init". Any other status gets a toast
            // saying a finished record can't be deleted.
            holdler.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(allRepairBean.getRepairStatus().getKey(), "Init")) {
                        deleteRepair(position, allRepairBean.getPkRepair());
                    } else {
                        ToastUtils.getInstance().showToast("已完成，不能删除！");
                    }
                }
            });
            // The dialog offers completed and not completed. Both choices call confirmReapir with
            // the matching flag and this record's key.
            holdler.id_buttonRepairSuer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final ReapirDialog dialog = new ReapirDialog(mContext);
                    dialog.show();
                    dialog.setOnRepairClickListener(new ReapirDialog.onRepairClickListener() {

                        @Override
                        public void onNoCompleteClick(View v) {
                            confirmReapir(false, allRepairBean.getPkRepair(), dialog, position);
                        }

                        @Override
                        public void onCompleteClick(View v) {
                            confirmReapir(true, allRepairBean.getPkRepair(), dialog, position);
                        }
                    });

                }
            });
            return convertView;
        }

        /**
         * POSTs the complete flag and repair key. On success the dialog closes and the whole list
         * is reloaded, so the status label updates. On error the dialog only closes.
         */
        private void confirmReapir(boolean isComplete, int pkRepair, final ReapirDialog dialog, final int position) {
            HashMap<String, String> map = new HashMap<>();
            map.put("complete", String.valueOf(isComplete));
            map.put("pkRepair", String.valueOf(pkRepair));
            IResponseParser responseCallback = new IResponseParser() {
                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    queryAllRepair();
                }

                @Override
                public void onError(int errrCode) {
                    dialog.dismiss();
                }
            };
            RequestManager manager = new RequestManager();
            manager.requestXutils(mContext, BaseConfig.CONFIRM_REPAIR(), map,
                    HttpRequest.HttpMethod.POST, responseCallback);
        }
    }

    /**
     * Sends a GET to the delete URL built from pkRepair, with no query parameters.
     */
    private void deleteRepair(final int postion, int pkRepair) {
        IResponseParser responseCallback = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, result);
                // Success is judged only by the "msg" field matching a fixed success text exactly.
                // Any other message, including an empty one, is shown as a toast and the row
                // stays.
                String msg = JsonUtils.getFieldValue(result, "msg");
                if (TextUtils.equals(msg, "删除成功")) {
                    // Removes the row locally by the position captured when the row was drawn,
                    // without reloading from the server.
                    adapter.removeItme(postion);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.getInstance().showToast(msg);
                }
            }

            @Override
            public void onError(int errrCode) {
                // Network failures show the generic delete-failed string, not a server message.
                ToastUtils.getInstance().showToast(getString(R.string.delete_no));
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(mContext, BaseConfig.DELETE_REPAIRNO(pkRepair),
                null, HttpRequest.HttpMethod.GET, responseCallback);

    }

}
