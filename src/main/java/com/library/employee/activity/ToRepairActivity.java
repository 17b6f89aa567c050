/*
 * Shows one repair order, passed in through the intent extra "KEY_TO_REPAIT", and lets the worker
 * complete it only while its status key is "Init". In that state the time label, the worker label
 * and the complete button get click listeners, and the screen fills in the current time and the
 * logged-in attendant as defaults. Any other status makes the screen read-only. Two network calls,
 * a staff list fetch and the final save, both report back to this activity as the same
 * IResponseParser, so the shared field mIdentification records which call was made last and
 * decides how onSuccess and onError treat the reply.
 */
package com.library.employee.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.AllRepairBean;
import com.library.employee.bean.StaffBean;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.JsonUtils;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.DateChooseWheelViewDialog;
import com.library.employee.view.EmployeeProgressDialog;
import com.library.employee.view.SelectAttendantDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 * @package_name com.library.employee.activity
 * @desc 维修详情
 * </pre>
 */
public class ToRepairActivity extends BaseActivity implements IResponseParser {

    /**
     * Repair order read from the intent in onCreate; initData and saveRepair dereference it
     * without a null check.
     */
    private AllRepairBean allRepairBean;
    private Context mContext;
    private TextView id_tvOrderCode;// 报修单号
    private TextView id_tvStatus;//维修状态
    private TextView id_tvRepairName;//报修人
    private TextView id_tvRepairTime;//报修时间
    private TextView id_tvRepairAddress;//报修地点
    private TextView id_tvRepair;//报修内容
    private TextView id_tvOperatingTime;//维修操作时间
    private TextView id_tvMaintenanceWorker;//维修工
    private EditText id_etRepairContent;//维修内容
    private Button id_completeMaintenance;//维修完成

    /**
     * Tag for the request in flight: 1 for the save, 2 for the staff fetch. Each request sets it
     * just before it starts, so only the most recently started request's reply is handled as
     * intended.
     */
    private int mIdentification;
    private ImageView mImage_photo;
    /**
     * One progress dialog shared by both requests; each callback dismisses it.
     */
    private EmployeeProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is read before initView runs, because initView ends by calling initData, which
        // uses it.
        allRepairBean = (AllRepairBean) getIntent().getSerializableExtra("KEY_TO_REPAIT");
        mContext = this;
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_torepair);
        dialog = EmployeeProgressDialog.newInstance("");
        //设置标题
        setTitle(getString(R.string.to_repair));
        //设置样式
        setStyle();
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        id_tvOrderCode = (TextView) findViewById(R.id.id_tvOrderCode);
        id_tvStatus = (TextView) findViewById(R.id.id_tvStatus);
        id_tvRepairName = (TextView) findViewById(R.id.id_tvRepairName);
        id_tvRepairTime = (TextView) findViewById(R.id.id_tvRepairTime);
        id_tvRepair = (TextView) findViewById(R.id.id_tvRepair);
        id_tvRepairAddress = (TextView) findViewById(R.id.id_tvRepairAddress);
        id_tvOperatingTime = (TextView) findViewById(R.id.id_tvOperatingTime);
        id_tvMaintenanceWorker = (TextView) findViewById(R.id.id_tvMaintenanceWorker);
        id_etRepairContent = (EditText) findViewById(R.id.id_etRepairContent);
        id_completeMaintenance = (Button) findViewById(R.id.id_completeMaintenance);
        mImage_photo = (ImageView) findViewById(R.id.image_photo);
        // Filling the views is chained here, so it runs only after every field above has been
        // assigned.
        initData();
    }

    /**
     * 获取intent传过来的数据设置填入控件
     */
    private int workerPkUser;
    private void initData() {
        // Listeners are attached only in this branch, so in the read-only state onClick never
        // fires for these three views.
        if (TextUtils.equals(allRepairBean.getRepairStatus().getKey(), "Init")) {
            id_completeMaintenance.setOnClickListener(this);
            id_tvMaintenanceWorker.setOnClickListener(this);
            id_tvOperatingTime.setOnClickListener(this);
            // The default time goes into the label through the same text that saveRepair later
            // parses, so it must use a format that getMMTime accepts.
            id_tvOperatingTime.setText(DateUtil.getMMDate(System.currentTimeMillis()));
            // When no logged-in attendant is cached, both the worker label and workerPkUser stay
            // unset until a staff entry is picked.
            if (MainActivity.bean != null) {
                id_tvMaintenanceWorker.setText(MainActivity.bean.getPersonalInfo().getName());
                workerPkUser = MainActivity.bean.getPkAttendant();
            }
        } else {
            // For a finished order, the label shows the recorded repair time and the content box
            // shows the saved description, locked against edits.
            id_tvOperatingTime.setText(DateUtil.getMMDate(allRepairBean.getRepairTime()));
            if (allRepairBean.getAttendant() != null) {
                if (allRepairBean.getAttendant().getCommonUser() != null)
                    id_tvMaintenanceWorker.setText(allRepairBean.getAttendant().getCommonUser().getName());
            }
            id_completeMaintenance.setVisibility(View.GONE);
            id_etRepairContent.setText(allRepairBean.getDescription());
            id_etRepairContent.setEnabled(false);
        }
        // The picture path from the order is appended to the configured photo base URL.
        String photoUrl = BaseConfig.REPAIR_PHOTO() + allRepairBean.getPictureUrl();
        ImageLoader.getInstance().displayImage(photoUrl, mImage_photo);
        id_tvOrderCode.setText(allRepairBean.getRepairNo());
        // The status text is chosen on the same "Init" test as above. Only the finished case
        // changes the text colour to grey.
        if (TextUtils.equals(allRepairBean.getRepairStatus().getKey(), "Init")) {
            id_tvStatus.setText(getString(R.string.noReapir));
        } else {
            id_tvStatus.setText(getString(R.string.yesReapir));
            id_tvStatus.setTextColor(getResources().getColor(R.color.text_color_gray_d));
        }
        id_tvRepairName.setText(allRepairBean.getCommonUser().getName());
        id_tvRepairTime.setText(DateUtil.getMMDate(allRepairBean.getCreateTime()));
        id_tvRepair.setText(allRepairBean.getContent());
        id_tvRepairAddress.setText(allRepairBean.getPlace());
        // In addition to being hidden in the earlier branch, the button is made non-clickable for
        // any status other than "Init".
        if (!TextUtils.equals(allRepairBean.getRepairStatus().getKey(), "Init")) {
            id_completeMaintenance.setClickable(false);
        }
    }

    /**
     * 返回
     */
    @Override
    protected void back() {
        finish();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The base class handles the click before the id dispatch below.
        super.onClick(v);
        // 完成维修
        if (v.getId() == R.id.id_completeMaintenance) {
            saveRepair();
        // 维修工
        } else if (v.getId() == R.id.id_tvMaintenanceWorker) {
            getStaffData();
        // 维修操作时间
        } else if (v.getId() == R.id.id_tvOperatingTime) {
            // The picked time replaces the label text as given. The longTimes flag is not used.
            DateChooseWheelViewDialog dateChooseDialog = new DateChooseWheelViewDialog(mContext, new DateChooseWheelViewDialog.DateChooseInterface() {
                @Override
                public void getDateTime(String time, boolean longTimes) {
                    id_tvOperatingTime.setText(time);
                }
            });
            dateChooseDialog.setDateDialogTitle("开始时间");
            dateChooseDialog.showDateChooseDialog();
        }
    }

    /**
     * Left empty; this screen has no left date control.
     */
    @Override
    protected void dateLeft(String getStr) {

    }

    /**
     * Left empty; this screen has no right action.
     */
    @Override
    protected void toRight() {

    }

    /**
     * Left empty; this screen has no right date control.
     */
    @Override
    protected void dateRight(String getStr) {

    }

    /**
     * 提交数据
     */
    private void saveRepair() {
        // The fields are checked in a fixed order: time, then worker, then content. The first
        // empty one shows its own toast and stops the save before the dialog or request starts.
        String repairTime = id_tvOperatingTime.getText().toString();
        if (TextUtils.isEmpty(repairTime)) {
            ToastUtils.getInstance().showToast(getString(R.string.selectTime));
            return;
        }
        // Only the worker label text is checked here. The value sent is workerPkUser, not this
        // text.
        String repairPkAttendant = id_tvMaintenanceWorker.getText().toString();
        if (TextUtils.isEmpty(repairPkAttendant)) {
            ToastUtils.getInstance().showToast(getString(R.string.selectEorke));
            return;
        }
        String repairConetnt = id_etRepairContent.getText().toString();
        if (TextUtils.isEmpty(repairConetnt)) {
            ToastUtils.getInstance().showToast(getString(R.string.inputRepairContent));
            return;
        }
        dialog.displayDialog(getSupportFragmentManager());
        // Set before the request so that onSuccess and onError treat the reply as the save.
        mIdentification = 1;
        HashMap<String, String> body = new HashMap<String, String>();
        body.put("pkRepair", allRepairBean.getPkRepair() + "");
        // The time is read back from the label text and converted here. Both the default time from
        // getMMDate and the time picked in the dialog end up in that text, so its format has to be
        // one DateUtil.getMMTime can parse.
        body.put("repairTime", DateUtil.getMMTime(id_tvOperatingTime.getText().toString()) + "");
        // The status sent is always "Finish"; the server decides the outcome using the order's
        // version.
        body.put("repairStatus", "Finish");
        body.put("description", id_etRepairContent.getText().toString() + "");
        body.put("version", allRepairBean.getVersion() + "");
        body.put("attendant", workerPkUser + "");
        RequestManager manager = new RequestManager();
        // The save uses requestXutils, while the staff fetch uses requestXutilsHaveFailure.
        manager.requestXutils(mContext, BaseConfig.SAVE_REPAIRNO(), body, HttpRequest.HttpMethod.GET, this);
    }

    /**
     * 获取员工数据
     */
    private void getStaffData() {
        mIdentification = 2;
        dialog.displayDialog(getSupportFragmentManager());
        // -1 is the default when no organization pk is stored. In that case the service-point
        // filter is left out and the staff query is not narrowed.
        int userOrganization = (int) SpUtil.get2(mContext, "KEY_USER_ORGANIZATION_PK", -1);
        HashMap<String, String> paramers = new HashMap<String, String>();
        if (userOrganization != -1) {
            paramers.put("servicePoint.pkServicePointIn", userOrganization + "");
        }
        // Asks the server to return only these attendant, user and personal-info fields. The
        // dialog and the click handler below read personalInfo.name and pkAttendant from them.
        paramers.put("fetchProperties", "pkAttendant,version," + "servicePoint.pkServicePoint,homeRoles.pkHomeRole,homeRoles.name," +
                "commonUser.pkUser,commonUser.seal,commonUser.code,commonUser.status.*,commonUser.createTime,commonUser.operator.pkUser," +
                "commonUser.operator.name,commonUser.organization.pkOrganization,commonUser.organization.name,commonUser.enableTime," +
                "commonUser.disableTime,commonUser.version,personalInfo.pkPersonalInfo,personalInfo.name,personalInfo.sex.*,personalInfo.phone," +
                "personalInfo.mobilePhone,personalInfo.version");
        RequestManager manager = new RequestManager();
        manager.requestXutilsHaveFailure(mContext, BaseConfig.STAFF_DATA_URL(), paramers, HttpRequest.HttpMethod.GET, this);
    }

    @Override
    public void onSuccess(String process) {
        dialog.dismiss();
        if (mIdentification == 2) {
            // An empty body or an empty JSON array both count as no maintenance staff.
            if (TextUtils.isEmpty(process) || process.equals("[]")) {
                ToastUtils.getInstance().showToast(getString(R.string.no_maintenance_personnel));
            } else {
                try {
                    // The parsed list is kept in a field so that the click listener can look up
                    // the tapped entry by position.
                    staffBean = JsonUtils.getGson().fromJson(process, new TypeToken<List<StaffBean>>() {
                    }.getType());
                    SelectAttendantDialog attendantDialog = new SelectAttendantDialog(mContext, staffBean, true);
                    attendantDialog.showDialog();
                    attendantDialog.setonAttendantClickListener(new SelectAttendantDialog.onAttendantClickListener() {
                        @Override
                        public void onAttendantItemClick(int position) {
                            // An entry without a commonUser or personalInfo is ignored when tapped.
                            // The name shown comes from personalInfo.
                            if (staffBean.get(position).getCommonUser() != null && staffBean.get(position).getPersonalInfo() != null) {
                                String workerName = staffBean.get(position).getPersonalInfo().getName();
                                id_tvMaintenanceWorker.setText(workerName);
                                workerPkUser = staffBean.get(position).getPkAttendant();
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    // A malformed reply is only logged: the user gets no toast, and no dialog
                    // opens.
                    e.printStackTrace();
                }
            }
        } else if (mIdentification == 1) {
            // After a successful save the screen closes. The caller sees no result data from this
            // activity.
            ToastUtils.getInstance().showToast(getString(R.string.toRepairSuccess));
            finish();
        }
    }

    /**
     * Staff list from the latest successful staff fetch. Each new fetch replaces it.
     */
    private List<StaffBean> staffBean;

    @Override
    public void onError(int error) {
        dialog.dismiss();
        // Only a failed save gets a toast here and closes the screen. A failed staff
        // fetch gets no message from this method.
        if (mIdentification == 1) {
            ToastUtils.getInstance().showToast(getString(R.string.toRepairFail));
            finish();
        }
    }
}
