/*
 * Shows the dishes chosen for a group of elders, lets the user pick a dining way and submits them
 * as one food order. init reads the elder list and the dish cart from the intent extras, tags each
 * dish with a meal code, sorts the cart and flags the first dish of each run of equal menu dates.
 * The three dining-way buttons share the dinnerType field, which onClick sets. The book button
 * builds a FoodOrder that groups adjacent dishes with the same meal key and date into OrderList
 * entries with a summed price, and passes it to the injected presenter. The presenter answers
 * through backOrderSuccess, which opens the success screen; the other contract callbacks do
 * nothing here.
 */
package com.library.employee.activity.dining;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.google.gson.Gson;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.adapter.ConfirmFoodOrderAdapter;
import com.library.employee.adapter.SelectElderlyAdapter;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.FoodOrder;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.SelectElderlyActivityContract;
import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ConfirmFoodOrderActivity extends IceBaseActivity implements SelectElderlyActivityContract.View {

    /**
     * Elders the order is placed for, taken from the "elder" extra; each gets one entry in the
     * order's idNumberList.
     */
    private List<SubElder.DataDTO.ListDTO> elderList;
    /**
     * Cart dishes from the "data" extra; init sorts it in place, and the same list backs the
     * adapter and the order built on booking.
     */
    private List<FoodDataBean.DataDTO.DishesDTO> cartList;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.ts_tv)
    TextView tsTv;
    @BindView(R.id.wd_tv)
    TextView wdTv;
    @BindView(R.id.ws_tv)
    TextView wsTv;
    private ConfirmFoodOrderAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.book_tv)
    TextView bookTv;
    /**
     * Read both when booking (setDiningWay) and when naming the way on the success screen, so the
     * default of 1 holds until another button is tapped.
     */
    private int dinnerType = 1;// 1 堂食 2外带 3外送
    @Inject
    public SelectElderlyActivityPresenter activityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_food_order);
        toolBarInit();
        // Binding must follow setContentView, since the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        // Fills activityPresenter; the book button calls it, so this must run before any click can
        // reach onClick.
        DaggerActivityComponent.builder().activityModule(new ActivityModule(this, this)).build().inject(this);
        init();
    }

    private void init() {
        navTitleText.setText("选择餐品");
        // Both extras are required: a missing "elder" or "data" extra leaves a null list, and the
        // size() call and the loop below then throw.
        elderList = (List<SubElder.DataDTO.ListDTO>) getIntent().getSerializableExtra("elder");
        cartList = (List<FoodDataBean.DataDTO.DishesDTO>) getIntent().getSerializableExtra("data");
        L.json(new Gson().toJson(cartList));
        countTv.setText("已选人数：" + elderList.size() + "人");
        // Maps the three meal keys to hCode B, C and D; a dish with any other key keeps its
        // existing hCode, and a dish with a null key throws here.
        for (FoodDataBean.DataDTO.DishesDTO d : cartList) {
            if (d.getKey().equals("BreakFast")) {
                d.sethCode("B");
            }
            if (d.getKey().equals("Lunch")) {
                d.sethCode("C");
            }
            if (d.getKey().equals("Dinner")) {
                d.sethCode("D");
            }
        }
        // Ordering comes from DishesDTO's own compareTo. Booking only merges dishes that sit next
        // to each other with the same key and date, so any same-meal dishes this sort leaves apart
        // become separate order entries.
        Collections.sort(cartList);
        // time starts at 0, so the first dish is flagged unless its menuDate is 0. For example,
        // dates 5, 5, 6 give the flags true, false, true.
        long time = 0;
        for (FoodDataBean.DataDTO.DishesDTO d : cartList) {
            if (d.getMenuDate() == time) {
                d.setFirst(false);
            } else {
                d.setFirst(true);
            }
            time = d.getMenuDate();
        }
        adapter = new ConfirmFoodOrderAdapter(0, cartList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line).size(1).build());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void backOrderSuccess() {
        Intent intent = new Intent(mContext, BookFoodSucessActivity.class);
        intent.putExtra("count", elderList.size());
        // Turns the code into the label the success screen shows: 1 is dine-in, 2 is take-away and
        // every other value is delivery.
        intent.putExtra("dinnerType", dinnerType == 1 ? "堂食" : dinnerType == 2 ? "外带" : "外送");
        startActivity(intent);
        finish();
    }

    @Override
    public void backFindElderLy(List<SubElder.DataDTO.ListDTO> elderBeans) {

    }

    @Override
    public void backSubsidyType(List<SubsidyType.DataDTO> dataDTOList) {

    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> dataDTOList) {

    }

    @Override
    public void backCanteenBusiness(CanteenBusiness canteenBusiness) {

    }

    @Override
    public void backCateMenu(List<FoodDataBean.DataDTO> dataList) {

    }

    @Override
    public void backBookedFood(BookedFood.DataDTO dataDTOS) {

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void backRefreshElderLy(List<SubElder.DataDTO.ListDTO> elderBeans) {

    }

    @Override
    public void backMoreElderLy(List<SubElder.DataDTO.ListDTO> elderBeans) {

    }

    @OnClick({R.id.count_tv, R.id.ts_tv, R.id.wd_tv, R.id.ws_tv, R.id.book_tv})
    public void onClick(View view) {
        if (view.getId() == R.id.count_tv) {
            // The count text opens a bottom dialog that lists the chosen elders.
            showElder(mContext, elderList);
        } else if (view.getId() == R.id.ts_tv) {
            // Each dining-way branch fills the tapped button with the primary background and white
            // text, greys the other two, then stores its code.
            tsTv.setBackgroundResource(R.drawable.drawable_tv_color_primary_radius_90_bg);
            tsTv.setTextColor(Color.parseColor("#ffffff"));
            wdTv.setBackgroundResource(R.drawable.drawable_tv_grey_stroke_radius_90_bg);
            wdTv.setTextColor(Color.parseColor("#7B7B7C"));
            wsTv.setBackgroundResource(R.drawable.drawable_tv_grey_stroke_radius_90_bg);
            wsTv.setTextColor(Color.parseColor("#7B7B7C"));
            dinnerType = 1;
        } else if (view.getId() == R.id.wd_tv) {
            tsTv.setBackgroundResource(R.drawable.drawable_tv_grey_stroke_radius_90_bg);
            tsTv.setTextColor(Color.parseColor("#7B7B7C"));
            wdTv.setBackgroundResource(R.drawable.drawable_tv_color_primary_radius_90_bg);
            wdTv.setTextColor(Color.parseColor("#ffffff"));
            wsTv.setBackgroundResource(R.drawable.drawable_tv_grey_stroke_radius_90_bg);
            wsTv.setTextColor(Color.parseColor("#7B7B7C"));
            dinnerType = 2;
        } else if (view.getId() == R.id.ws_tv) {
            tsTv.setBackgroundResource(R.drawable.drawable_tv_grey_stroke_radius_90_bg);
            tsTv.setTextColor(Color.parseColor("#7B7B7C"));
            wdTv.setBackgroundResource(R.drawable.drawable_tv_grey_stroke_radius_90_bg);
            wdTv.setTextColor(Color.parseColor("#7B7B7C"));
            wsTv.setBackgroundResource(R.drawable.drawable_tv_color_primary_radius_90_bg);
            wsTv.setTextColor(Color.parseColor("#ffffff"));
            dinnerType = 3;
        } else if (view.getId() == R.id.book_tv) {
            // 生成订单信息
            FoodOrder foodOrder = new FoodOrder();
            // Sent as the string "1", "2" or "3".
            foodOrder.setDiningWay(dinnerType + "");
            List<FoodOrder.idNumberInfo> idNumberList = new ArrayList<>();
            // One entry per elder with ID number, mobile and address. The dish groups below are
            // shared by the whole order, not built per elder.
            for (SubElder.DataDTO.ListDTO elder : elderList) {
                FoodOrder.idNumberInfo idNumberInfo = new FoodOrder.idNumberInfo();
                idNumberInfo.setIdNumber(elder.getIdNumber());
                idNumberInfo.setPhone(elder.getMobile());
                idNumberInfo.setDetailedAddress(elder.getAddr());
                idNumberList.add(idNumberInfo);
            }
            foodOrder.setIdNumberList(idNumberList);
            List<FoodOrder.OrderList> orderLists = new ArrayList<>();
            FoodOrder.OrderList orderList = null;
            List<FoodOrder.OrderList.Dishes> dishesList = null;
            // time, status and sum track the group that is open. status starts empty, so the first
            // dish with a real key always opens a new group.
            long time = 0;
            double sum = 0;
            String status = "";
            // Worked case: Lunch date d with qty 2 at 10, Lunch d with qty 1 at 5, then Dinner d
            // with qty 1 at 8. The first dish opens a Lunch group with sum 20 and the second joins
            // it, making 25. The Dinner dish closes the Lunch group at 25 and opens a Dinner group
            // at 8, which the last-item check closes.
            for (int i = 0; i < cartList.size(); i++) {
                FoodDataBean.DataDTO.DishesDTO dish = cartList.get(i);
                // Same key and same date as the previous dish, so the dish is added to the open
                // group.
                if (dish.getKey().equals(status) && dish.getMenuDate() == time) {
                    if (orderList != null) {
                        FoodOrder.OrderList.Dishes dishes = new FoodOrder.OrderList.Dishes();
                        dishes.setName(dish.getName());
                        dishes.setPkDish(dish.getPkDish());
                        dishes.setNumber(dish.getQuantity());
                        dishes.setPrice(dish.getPrice() + "");
                        dishesList.add(dishes);
                        sum += dish.getQuantity() * dish.getPrice();
                    }
                } else {
                    // A change of key or date closes the previous group, resets sum and opens a
                    // new group with this dish as its first line.
                    if (orderList != null) {
                        orderList.setSumMoney(CeleryToolsUtils.decimalFormat(sum, 2));
                        orderList.setDishes(dishesList);
                        orderLists.add(orderList);
                        sum = 0;
                    }
                    orderList = new FoodOrder.OrderList();
                    orderList.setMenuDate(dish.getMenuDate());
                    orderList.setMenuStatus(dish.getKey());
                    dishesList = new ArrayList<>();
                    FoodOrder.OrderList.Dishes dishes = new FoodOrder.OrderList.Dishes();
                    dishes.setName(dish.getName());
                    dishes.setPkDish(dish.getPkDish());
                    dishes.setNumber(dish.getQuantity());
                    dishes.setPrice(dish.getPrice() + "");
                    dishesList.add(dishes);
                    sum += dish.getQuantity() * dish.getPrice();
                }
                status = dish.getKey();
                time = dish.getMenuDate();
                // Groups are otherwise closed only when the next one starts, so the group that
                // holds the last dish must be closed here. An empty cart skips the loop and sends
                // no groups.
                if (orderList != null && i == cartList.size() - 1) {
                    orderList.setSumMoney(CeleryToolsUtils.decimalFormat(sum, 2));
                    orderList.setDishes(dishesList);
                    orderLists.add(orderList);
                }
            }
            foodOrder.setOrderLists(orderLists);
            // The button is disabled before the request so another tap cannot send a second order;
            // the presenter is also given the button.
            bookTv.setEnabled(false);
            activityPresenter.createFoodOrder(foodOrder, bookTv);
        }
    }

    /**
     * Builds and shows a bottom-anchored, full-width dialog that lists the given elders; its
     * confirm text only dismisses it.
     */
    private void showElder(Activity context, List<SubElder.DataDTO.ListDTO> datas) {
        View outerView = LayoutInflater.from(context).inflate(R.layout.activity_confirm_food_order_elder_item, null);
        RecyclerView recyclerView = (RecyclerView) outerView.findViewById(R.id.recyclerView);
        Dialog dueDialog = new Dialog(context, R.style.bottomDialog);
        dueDialog.setContentView(outerView);
        // 点击对话框外，隐藏
        dueDialog.setCanceledOnTouchOutside(true);
        //设置对话框可关闭
        dueDialog.setCancelable(true);
        Window window = dueDialog.getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.mystyle);

        SelectElderlyAdapter adapter = new SelectElderlyAdapter(0, false, datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.line).size(1).build());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.confirm_tv) {
                    dueDialog.dismiss();
                }
            }
        };
        outerView.findViewById(R.id.confirm_tv).setOnClickListener(onClickListener);
        dueDialog.show();
    }
}
