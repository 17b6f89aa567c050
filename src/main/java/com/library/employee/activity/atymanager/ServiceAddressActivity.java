/*
 * Collects a service address in steps and returns it to the calling screen as an activity result.
 * The region picker fills the province-city-district text and districtCode. Tapping the town field
 * asks the injected presenter for towns under districtCode, and tapping the shequ field asks for
 * entries under the chosen townCode. The presenter answers through backPositionData, which opens a
 * list dialog; the item picked there writes its name, code and id into that level's fields.
 * Picking a new region or town clears the text of the levels below it, and confirm returns only
 * once the region, town and shequ text are all filled.
 */
package com.library.employee.activity.atymanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.library.employee.R;
import com.library.employee.adapter.CityTownAdapter;
import com.library.employee.bean.CityTownData;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.ServiceAddressActivityContract;
import com.library.employee.mvp.presenter.ServiceAddressActivityPresenter;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import javax.inject.Inject;

/**
 * 选择服务地址activity
 */

public class ServiceAddressActivity extends IceBaseActivity implements ServiceAddressActivityContract.View {

    @BindView(R.id.city_tv)
    TextView cityTv;
    @BindView(R.id.guanlichu_tv)
    TextView guanlichuTv;
    @BindView(R.id.shequ_tv)
    TextView shequTv;
    @BindView(R.id.address_tv)
    EditText addressTv;
    @BindView(R.id.town_tv)
    TextView townTv;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    /**
     * Set only from a district the picker returns, so it keeps its old value if a selection
     * arrives without one; it is the parent code sent when towns are requested.
     */
    private String districtCode;
    /**
     * Filled when a town is picked from the type 0 list, and sent as the parent code for the shequ
     * request.
     */
    private String townCode;
    private String guanlichuCode;
    private String shequCode;
    /**
     * townId and shequId stay 0 until an item is picked; confirm returns them as the "townId" and
     * "shequId" extras.
     */
    private int townId;
    private int shequId;

    @Inject
    ServiceAddressActivityPresenter activityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind looks up views in it, and injection runs
        // before any click can reach activityPresenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address);
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this, this))
                .build()
                .inject(this);
        ButterKnife.bind(this);
        toolBarInit();
        init();
        initCityPickerView();
    }

    private void init() {
        navTitleText.setText("户籍地址");

    }

    /**
     * Created with the activity; init(this), the default config and the selection listener are
     * applied in initCityPickerView, called from onCreate.
     */
    CityPickerView mPicker=new CityPickerView();
    private void initCityPickerView() {

        mPicker.init(this);
//添加默认的配置
        CityConfig cityConfig = new CityConfig.Builder().build();
        mPicker.setConfig(cityConfig);

//监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                //返回结果
                //ProvinceBean 省份信息
                //CityBean 城市信息
                //DistrictBean 区县信息
                StringBuffer sb = new StringBuffer("");
                // Names are joined with no separator, so province "A", city "B" and district "C"
                // give "ABC"; a null level is simply skipped.
                if (province != null) {
                    sb.append(province.getName());
                }
                if (city != null) {
                    sb.append(city.getName());
                }
                if (district != null) {
                    sb.append(district.getName());
                    districtCode = district.getId();
                }
                // A different region clears the town and community picked for the previous one.
                if (!sb.toString().equals(cityTv.getText().toString())) {
                    townTv.setText("");
                    guanlichuTv.setText("");
                    shequTv.setText("");
                }
                // Set after the comparison so that the check sees the old region text. Only the
                // text below is cleared; the stored town and shequ codes and ids remain until new
                // items are picked.
                cityTv.setText(sb.toString());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Gives the View contract an RxLifecycle transformer from the base activity, so work
        // started for this screen can be tied to its lifecycle.
        return bindToLifecycle();
    }


    @OnClick({R.id.city_tv, R.id.town_tv, R.id.guanlichu_tv, R.id.shequ_tv, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.city_tv:
                mPicker.showCityPicker();
                break;
            case R.id.town_tv:
                // The loading dialog stays up until backPositionData dismisses it; type 0 marks
                // the answer as a town list.
                LoadingDialog.show(mContext, "正在加载数据...");
                activityPresenter.getPostionData(districtCode, 0);
                break;
            case R.id.guanlichu_tv:

                break;
            case R.id.shequ_tv:
                LoadingDialog.show(mContext, "正在加载数据...");
                // Type 1 makes the answer fill the shequ field, looked up under the town picked
                // last.
                activityPresenter.getPostionData(townCode, 1);
                break;
            case R.id.confirm_btn:
                if (checkWrite()) {
                    Intent intent = new Intent();
                    intent.putExtra("townId", townId);
                    intent.putExtra("shequId", shequId);
                    // Joins the region, town, guanlichu and shequ text with the typed detail,
                    // again without separators; the shequ and the typed detail are also sent on
                    // their own.
                    intent.putExtra("address", cityTv.getText().toString() + townTv.getText().toString()
                            + guanlichuTv.getText().toString() + shequTv.getText().toString() + addressTv.getText().toString());
                    intent.putExtra("shequ", shequTv.getText().toString());
                    intent.putExtra("addressDetail", addressTv.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first empty field with a toast. The typed address detail
     * is not checked, so it may be empty.
     */
    private boolean checkWrite() {
        if (TextUtils.isEmpty(cityTv.getText().toString())) {
            CeleryToast.showShort(mContext, "请选择省-市-区");
            return false;
        }

        if (TextUtils.isEmpty(townTv.getText().toString())) {
            CeleryToast.showShort(mContext, "请选择镇");
            return false;
        }
        if (TextUtils.isEmpty(shequTv.getText().toString())) {
            CeleryToast.showShort(mContext, "请选择社区");
            return false;
        }
        return true;
    }

    @Override
    public void backPositionData(List<CityTownData> mList, int type) {
        // Dismissed first so the loading dialog closes whether a list or a toast follows. Only a
        // null list gives the toast chosen by type; an empty list still opens the dialog with no
        // rows.
        LoadingDialog.dismiss();
        if (mList != null) showListDialog(mContext, mList, type);
        else
            switch (type) {
                case 0:
                    CeleryToast.showShort(mContext, "当前省-市-区无镇数据");
                    break;
                case 1:
                    CeleryToast.showShort(mContext, "当前镇无管理处数据");
                    break;
                case 2:
                    CeleryToast.showShort(mContext, "当前管理处无社区数据");
                    break;
            }
    }

    /**
     * Builds a dialog around a list of the returned items, as wide as the screen and as tall as
     * its content. Each row tap is handled according to the type the request was made with, and
     * then the dialog closes.
     */
    private void showListDialog(Context context, final List<CityTownData> list, final int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.city_town_layout, null);
        ListView listView = (ListView) v.findViewById(R.id.listView);
        CityTownAdapter adapter = new CityTownAdapter(context, list);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Set on the dialog's window so the list spans the full width instead of the default
        // dialog width.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (type) {
                    case 0:
                        townTv.setText(list.get(position).getName());
                        townCode = list.get(position).getCode();
                        townId = list.get(position).getId();
                        // A new town invalidates anything chosen beneath it, so that text is
                        // cleared and checkWrite will demand a new shequ.
                        guanlichuTv.setText("");
                        shequTv.setText("");
                        break;
                    case 1:
                        // Types 1 and 2 both store the picked item as the shequ, with its code and
                        // id.
                        shequTv.setText(list.get(position).getName());
                        shequCode = list.get(position).getCode();
                        shequId = list.get(position).getId();
                        break;
                    case 2:
                        shequTv.setText(list.get(position).getName());
                        shequCode = list.get(position).getCode();
                        shequId = list.get(position).getId();
                        break;
                }
                dialog.dismiss();
            }
        });
        listView.setAdapter(adapter);
        dialog.show();
    }
}
