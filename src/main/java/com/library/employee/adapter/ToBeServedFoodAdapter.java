/*
 * Binds meal-delivery records into rows for one of two lists chosen by index: 0 for meals still to
 * be delivered, 1 for meals already delivered. Each row shows the date with a meal label, the
 * recipient, address, phone and food, and wires three taps. The address tries to open a navigation
 * dialog from the stored coordinates, and the phone asks for confirmation and the CALL_PHONE
 * permission before dialing. The action button opens either the delivery screen or the delivery
 * details, depending on index.
 */
package com.library.employee.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xsl.corelibrary.mvp.presenter.AlertDialogOnclickListener;
import com.example.xsl.corelibrary.utils.CeleryAlertDialog;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.library.employee.R;
import com.library.employee.activity.dining.FoodArriveActivity;
import com.library.employee.activity.dining.FoodArriveDetailActivity;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.utils.NavigationDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 餐饮服务-待送达餐-已送达餐
 */
public class ToBeServedFoodAdapter extends BaseQuickAdapter<DeliveredFood.DataDTO.ListDTO, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime; it chooses both the button label and which screen the
     * button opens.
     */
    private int index;//0：待送达餐，1：已送达餐
    public ToBeServedFoodAdapter(int layoutResId, int index, @Nullable List<DeliveredFood.DataDTO.ListDTO> data) {
        // The row layout is always fragment_to_be_served_food_item, whatever layoutResId is
        // passed.
        super(R.layout.fragment_to_be_served_food_item, data);
        this.index = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveredFood.DataDTO.ListDTO item) {
        View bottomLine = helper.getView(R.id.bottom_line);
        TextView date_tv = helper.getView(R.id.date_tv);
        // Maps the menu status to a meal label. "BreakFast" and "Lunch" must match exactly; every
        // other value, including different casing, is shown as dinner.
        helper.setText(R.id.date_tv, item.getDate() + "　" + (item.getMenuStatus().equals("BreakFast") ? "早餐"
                : item.getMenuStatus().equals("Lunch") ? "午餐" : "晚餐"));
        // isFirst marks the first record of a group, which gets the visible date header and no
        // separator line. Rows are recycled, so both branches set both views.
        if (item.isFirst()) {
            date_tv.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
        } else {
            date_tv.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.name_tv, item.getName());
        helper.setText(R.id.address_tv, item.getDetailedAddress());//地址
        // A blank mobile still shows the label, with nothing after it.
        helper.setText(R.id.tel_tv, "联系电话：" + (CeleryToolsUtils.isEmpty(item.getMobile()) ? "" : item.getMobile()));
        helper.setText(R.id.food_tv, "预订餐食：" + item.getFood());
        //地址
        helper.getView(R.id.address_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or non-numeric coordinates end the tap silently. Only a positive latitude
                // and a positive longitude reach the dialog, so a value of 0 or a negative value
                // stops here as well.
                if (TextUtils.isEmpty(item.getLatitude()) || TextUtils.isEmpty(item.getLongitude())) {
                    return;
                }
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(item.getLatitude());
                    lng = Double.parseDouble(item.getLongitude());
                } catch (NumberFormatException e) {
                    return;
                }
                if (lat>0 && lng>0){
                    NavigationDialog dialog = new NavigationDialog(mContext, item.getDetailedAddress(), lat, lng);
                }
            }
        });
        //电话
        helper.getView(R.id.tel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number stops with a toast before any dialog or permission request.
                if (TextUtils.isEmpty(item.getMobile())) {
                    CeleryToast.showShort(mContext, "号码为空！");
                    return;
                }
                CeleryAlertDialog.show(mContext, "提示", "拨号：" + item.getMobile(), new AlertDialogOnclickListener() {
                    @Override
                    public void positiveClick(int theId, String others) {
                        // RxPermissions is built from an Activity, so the adapter's context must
                        // be one for this cast to succeed.
                        new RxPermissions((Activity) mContext)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            // ACTION_CALL places the call directly instead of
                                            // opening the dialer, which is why CALL_PHONE is
                                            // requested first.
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getMobile()));
                                            mContext.startActivity(intent);
                                        } else {
                                            CeleryToast.showShort(mContext, "拨打电话权限请求失败,无法拨打电话！");
                                        }
                                    }
                                });
                    }

                    @Override
                    public void negativeClick(int theId, String others) {

                    }
                });
            }
        });
        //送达
        TextView confirm_tv = helper.getView(R.id.confirm_tv);
        // Only index 0 and 1 set a label; any other index leaves whatever text the layout or an
        // earlier binding put there.
        if (index == 0) {
            confirm_tv.setText("送达");
        }
        if (index == 1) {
            confirm_tv.setText("送达详情");
        }
        helper.getView(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (index == 0) {//送达
                    Intent intent = new Intent(mContext, FoodArriveActivity.class);
                    // getAdapterPosition is read at click time, so the opened screen gets the
                    // row's current place even if items moved after binding.
                    intent.putExtra("position", helper.getAdapterPosition());
                    intent.putExtra("pkMealRecord", item.getPkMealRecord());
                    mContext.startActivity(intent);
                }
                if (index == 1) {//送达详情
                    Intent intent = new Intent(mContext, FoodArriveDetailActivity.class);
                    // Passes the whole record as an extra, so the list item type must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    intent.putExtra("data", item);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
