/*
 * Records a care service for one item. `init` reads a `CareServicesBean` and `pkUser` from the
 * launching Intent, fills the time with the current date and fills the personnel field with the
 * stored user name. Tapping the time opens a date-time picker, and its `onDateSet` callback
 * overwrites that text. Tapping submit checks that the explanation is not empty, then `submit`
 * sends a GET request and closes the screen only when the response body is exactly "1".
 */
package com.library.employee.activity.careservices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.utils.L;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.library.employee.R;
import com.library.employee.base.BaseActivity;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.CareServicesBean;
import com.library.employee.mvp.contract.CareServicesSubmitActivityContract;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.DateUtil;
import com.library.employee.util.SpUtil;
import com.library.employee.util.ToastUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.HashMap;

public class CareServicesSubmitActivity extends BaseActivity implements CareServicesSubmitActivityContract.View,OnDateSetListener {
    @BindView(R.id.serviceTime)
    TextView serviceTime;
    @BindView(R.id.servicePersonal)
    TextView servicePersonal;
    @BindView(R.id.serviceExplain)
    EditText serviceExplain;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Read from the extra "careServicesBean" in `init`; `onViewClicked` dereferences it on submit,
     * so the launching Intent has to carry it.
     */
    CareServicesBean careServicesBean;
    /**
     * Read from the extra "pkUser"; `submit` sends this value under the key "servicePersonal",
     * whatever personnel value it is handed.
     */
    String pkUser;
    /**
     * Configured once in `init`; each tap on the time field builds and shows a new dialog from it.
     */
    private TimePickerDialog.Builder mDialogStartTimeBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_services_submit);
        // Binding has to follow `setContentView`, so the views exist, and precede `init`, which
        // writes to `serviceTime` and `servicePersonal`.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void back() {
        finish();
    }

    public void init() {
        careServicesBean= (CareServicesBean) getIntent().getSerializableExtra("careServicesBean");
        pkUser=getIntent().getStringExtra("pkUser");
        setStyle();
        setTitle("服务");
       serviceTime.setText(DateUtil.getCurrentDate());
        // When no name has been stored, the default "" leaves the personnel field blank.
        String name = (String) SpUtil.get(CareServicesSubmitActivity.this, "KEY_USER_NAME", "");
        servicePersonal.setText(name);

            // `setCallBack(this)` routes the confirmed selection to `onDateSet`; `Type.ALL` shows
            // wheels down to the minute, and the cyclic setting lets them wrap around.
            mDialogStartTimeBuilder = new TimePickerDialog.Builder()
                    .setCallBack(this)
                    .setCancelStringId("取消")
                    .setSureStringId("确定")
                    .setTitleStringId("开始时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(true)
                    .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                    .setType(Type.ALL)
                    .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                    .setWheelItemTextSize(12);
        }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            serviceTime.setText(DateUtil.getDate(millseconds));
    }
    /**
     * The `servicePersonal` argument never reaches the request, because the map takes the field
     * `pkUser` under that key; the other three arguments are sent as given.
     */
    public void submit(String serviceTime,String id,String serviceExplain,String servicePersonal){
        HashMap<String,String> map=new HashMap<>();
        map.put("serviceTime",serviceTime);
        map.put("id",id);
        map.put("serviceExplain",serviceExplain);
        map.put("servicePersonal",pkUser);
        new RequestManager().requestXutils(this, BaseConfig.careServicesSubmit(), map, HttpRequest.HttpMethod.GET, new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                L.e(result);
                // Only the exact body "1" counts as success. Any other body, including an empty
                // one, shows the failure toast and keeps the screen open for another try.
                // `onError` below does nothing, so a failed request shows no message.
                if ("1".equals(result)){
                    ToastUtils.getInstance().showToast("提交成功");
                    finish();
                }else{
                    ToastUtils.getInstance().showToast("提交失败");
                }
            }

            @Override
            public void onError(int status) {

            }
        });
    }
    @OnClick({R.id.serviceTime, R.id.submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The minimum and the starting value are both reset to the moment of the tap, so the
        // picker offers no time earlier than that moment.
        if (id == R.id.serviceTime) {
                mDialogStartTimeBuilder.setMinMillseconds(System
                        .currentTimeMillis())
                        .setCurrentMillseconds(System.currentTimeMillis()).build()
                        .show(getSupportFragmentManager(), "all");
        } else if (id == R.id.submit) {
                String time=serviceTime.getText().toString();
                String explain=serviceExplain.getText().toString();
                // Only the explanation is checked; the time text is always set, either by `init`
                // or by the picker.
                if (TextUtils.isEmpty(explain)){
                    ToastUtils.getInstance().showToast("说明内容不能为空");
                }else{
                    // The numeric id is sent as its decimal string, for example 42 becomes "42";
                    // the bean's personnel value is passed along but replaced by `pkUser` inside
                    // `submit`.
                    submit(time,String.valueOf(careServicesBean.getId()),explain,careServicesBean.getServicePersonal());
                }
        }
    }

    @Override
    protected void dateLeft(String s) {

    }

    @Override
    protected void toRight() {

    }

    @Override
    protected void dateRight(String s) {

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return null;
    }
}
