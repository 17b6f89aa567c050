/*
 * Shows the meals booked for one elder, who is passed in the launching Intent under the "data"
 * extra. onCreate binds the views and injects the presenter, then init fills the header with
 * photo, name, phone and address and asks the presenter for the booking by the elder's key. The
 * answer comes back through backBookedFood, which formats the two subsidy text blocks and splits
 * the meals by menu status into breakfast, lunch and dinner lists, one pager tab each. Most other
 * callbacks of the shared View contract are left empty here. getSystemCurrentTime is a separate
 * request for the server clock that reports through a listener.
 */
package com.library.employee.activity.dining;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.widgets.CircleImageView;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.google.gson.JsonSyntaxException;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.adapter.Find_tab_Adapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;
import com.library.employee.bean.SystemCurrentTime;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.SelectElderlyActivityContract;
import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.library.employee.utils.TabLayoutIndicator;
import com.lidroid.xutils.http.client.HttpRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * 已预订餐食列表
 */
public class BookedFoodListActivity extends IceBaseActivity implements SelectElderlyActivityContract.View {


    @BindView(R.id.image_iv)
    CircleImageView imageIv;
    @BindView(R.id.name_tv)//长者姓名
            TextView nameTv;
    @BindView(R.id.tel_tv)
            TextView telTv;
    @BindView(R.id.address_tv)//长者地址
            TextView addressTv;
    @BindView(R.id.preference_type_tv)
            TextView preferenceTypeTv;
    @BindView(R.id.other_subsidies_tv)//其他补贴
            TextView otherSubsidiesTv;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Glide options for the elder photo: crop to fill the circular view, show the placeholder icon
     * both while loading and on error, and skip the fade animation.
     */
    private RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.qingyou_icon)
            .error(R.drawable.qingyou_icon)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .priority(Priority.HIGH);

    /**
     * Set by the Dagger component in onCreate, so it is null until inject has run.
     */
    @Inject
    public SelectElderlyActivityPresenter activityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked_food_list);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before init, which writes to them.
        ButterKnife.bind(this);
        // Injection must happen before init, since init calls activityPresenter.
        DaggerActivityComponent.builder().activityModule(new ActivityModule(this, this)).build().inject(this);
        init();
    }

    private void init() {
        // If the extra is missing, only the toolbar title is set; no header data is shown and no
        // booking is requested.
        SubElder.DataDTO.ListDTO elderData = (SubElder.DataDTO.ListDTO) getIntent().getSerializableExtra("data");

        toolBarInit();
        navTitleText.setText("已预订餐食");

        if (elderData!=null) {
            // The image URL is the server_path string resource followed by the relative path from
            // getOrgImg.
            Glide.with(mContext)
                    .load(mContext.getString(R.string.server_path) + elderData.getOrgImg())
                    .apply(requestOptions)
                    .into(imageIv);
            nameTv.setText(elderData.getName());
            // When CeleryToolsUtils.isEmpty reports the mobile as empty, an empty string is shown
            // instead.
            telTv.setText(CeleryToolsUtils.isEmpty(elderData.getMobile()) ? "" : elderData.getMobile());
            addressTv.setText(elderData.getAddr());

            // The result arrives later through backBookedFood; nothing is drawn in the pager until
            // then.
            activityPresenter.getBookedFood(elderData.getPkPersonalInfo());
        }
    }

    /**
     * Builds one BookedFoodFragment per meal. The local viewPager and tabLayout are looked up
     * again by the same ids and hide the bound fields of the same names.
     */
    private void initViewPager(List<BookedFood.DataDTO.EveryMealDTO> breakFastList, List<BookedFood.DataDTO.EveryMealDTO> lunchList, List<BookedFood.DataDTO.EveryMealDTO> dinnerList) {

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add("早餐");
        titleList.add("午餐");
        titleList.add("晚餐");
        // The loop index picks the list: 0 breakfast, 1 lunch, 2 dinner. fragmentList and
        // titleList are filled in the same order, so each title lines up with its fragment by
        // position.
        for (int i = 0; i < titleList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titleList.get(i)));
            if (i == 0) {
                fragmentList.add(BookedFoodFragment.newInstance(this, breakFastList));
            }
            if (i == 1) {
                fragmentList.add(BookedFoodFragment.newInstance(this, lunchList));
            }
            if (i == 2) {
                fragmentList.add(BookedFoodFragment.newInstance(this, dinnerList));
            }
        }

        // The fragments and titles go to the adapter in matching order; the title list is copied
        // into a String array of size 3.
        Find_tab_Adapter mFragmentAdapter = new Find_tab_Adapter(getSupportFragmentManager(), fragmentList, titleList.toArray(new String[titleList.size()]));

        viewPager.setAdapter(mFragmentAdapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);

        TabLayoutIndicator.setIndicator(this, tabLayout, 10, 10);

        // Opens on index 1, the lunch tab, instead of the first tab.
        viewPager.setCurrentItem(1);

    }

    @Override
    public void backBookedFood(BookedFood.DataDTO data) {

        if (data != null) {
            StringBuffer preferenceStr = new StringBuffer();
            // The loop expects getSubsidyBean to return a list, which is empty when the elder has
            // no subsidies.
            for (BookedFood.DataDTO.SubsidyBeanDTO subsidyBeanDTO : data.getSubsidyBean()) {

                preferenceStr.append(subsidyBeanDTO.getSubsidyType()+"　"+subsidyBeanDTO.getStartTime()+"~"+subsidyBeanDTO.getEndTime()+"\t"
                 +"（早餐\t"+subsidyBeanDTO.getBreakfast()+"元/餐次"
                  +" + 午餐\t"+subsidyBeanDTO.getLunch()+"元/餐次"
                  +" + 晚餐\t"+subsidyBeanDTO.getDinner()+"元/餐次"+"）");

                preferenceStr.append("\n");
            }

            // A length of zero means no subsidy lines were appended, so the view is hidden instead
            // of showing empty text.
            if (preferenceStr.length() > 0) {
               // 删除最后一个换行符
                preferenceStr.deleteCharAt(preferenceStr.length() - 1);
                preferenceTypeTv.setText(preferenceStr.toString());
                preferenceTypeTv.setVisibility(View.VISIBLE);
            } else {
                preferenceTypeTv.setVisibility(View.GONE);
            }

            StringBuffer otherSubStr = new StringBuffer();
            for (BookedFood.DataDTO.OtherSubsidyBeanDTO otherSubsidyBeanDTO : data.getOtherSubsidyBean()) {

                // Same line format as above, except that the fixed label 其他资助 takes the place of
                // the subsidy type.
                otherSubStr.append("其他资助"+"　"+otherSubsidyBeanDTO.getStartTime()+"~"+otherSubsidyBeanDTO.getEndTime()+"\t"
                        +"（早餐\t"+otherSubsidyBeanDTO.getBreakfast()+"元/餐次"
                        +" + 午餐\t"+otherSubsidyBeanDTO.getLunch()+"元/餐次"
                        +" + 晚餐\t"+otherSubsidyBeanDTO.getDinner()+"元/餐次"+"）");
                otherSubStr.append("\n");
            }
            // As above: with no other subsidies the view is hidden.
            if (otherSubStr.length() > 0) {
                // 删除最后一个换行符
                otherSubStr.deleteCharAt(otherSubStr.length() - 1);
                otherSubsidiesTv.setText(otherSubStr.toString());
                otherSubsidiesTv.setVisibility(View.VISIBLE);
            } else {
                otherSubsidiesTv.setVisibility(View.GONE);
            }

            // When getEveryMeal is null, initViewPager is never called and the pager stays empty.
            if (data.getEveryMeal()!=null) {

                List<BookedFood.DataDTO.EveryMealDTO> breakFastList = new ArrayList<>();
                List<BookedFood.DataDTO.EveryMealDTO> lunchList = new ArrayList<>();
                List<BookedFood.DataDTO.EveryMealDTO> dinnerList= new ArrayList<>();

                // Each meal is sorted by an exact, case-sensitive match of menuStatus against
                // BreakFast, Lunch or Dinner. Meals with any other status are dropped, and
                // getMenuStatus must not return null.
                for (BookedFood.DataDTO.EveryMealDTO everyMealDTO : data.getEveryMeal()) {
                    if (everyMealDTO.getMenuStatus().equals("BreakFast")) {
                        breakFastList.add(everyMealDTO);
                    }
                    if (everyMealDTO.getMenuStatus().equals("Lunch")) {
                        lunchList.add(everyMealDTO);
                    }
                    if (everyMealDTO.getMenuStatus().equals("Dinner")) {
                        dinnerList.add(everyMealDTO);
                    }
                }

                initViewPager(breakFastList,lunchList,dinnerList);


            }
        }
    }

    /**
     * The elder-list callbacks of the shared contract do nothing on this screen.
     */
    @Override
    public void backFindElderLy(List<SubElder.DataDTO.ListDTO> list) {
    }

    @Override
    public void backRefreshElderLy(List<SubElder.DataDTO.ListDTO> list) {
    }

    @Override
    public void backMoreElderLy(List<SubElder.DataDTO.ListDTO> list) {
    }

    /**
     * Gives the presenter a transformer that ties its requests to this activity's lifecycle.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void backCanteenBusiness(CanteenBusiness canteenBusiness) {

    }

    @Override
    public void backCateMenu(List<FoodDataBean.DataDTO> dataDTOS) {

    }

    @Override
    public void backSubsidyType(List<SubsidyType.DataDTO> dataDTOS) {

    }

    @Override
    public void backOrderSuccess() {

    }
    /**
     * Receives the server time as a long when the request below succeeds.
     */
    public interface GetSystemCurrentTimeListener {
        void callback(long  systemCurrentTime);
    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> dataDTOS) {
    }

    /**
     * Shows a loading dialog and sends a GET with no parameters. A reply with code "200" passes
     * data to the listener, if one was given; any other code shows msg in a toast. The dialog is
     * dismissed on success, on a non-200 reply, on a JSON parse failure and on a network error.
     */
    public void getSystemCurrentTime(GetSystemCurrentTimeListener getSystemCurrentTimeListener) {

        LoadingDialog.show(this,"正在加载...");
        IResponseParser parser = new IResponseParser() {
            @Override
            public void onSuccess(String result) {
                try {

                    SystemCurrentTime systemCurrentTime = JsonUtils.getGson().fromJson(result, SystemCurrentTime.class);

                    if (systemCurrentTime.getCode().equals("200")) {
                        if (getSystemCurrentTimeListener!=null) {
                            getSystemCurrentTimeListener.callback(systemCurrentTime.getData());
                        }
                    } else {
                        CeleryToast.showShort(BookedFoodListActivity.this, systemCurrentTime.getMsg());

                    }
                    LoadingDialog.dismiss();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A malformed reply only shows a toast; the listener is not called.
                    CeleryToast.showShort(BookedFoodListActivity.this, "数据解析失败");
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(int what) {
                // On a network error only the error code is logged; the listener is not called and
                // no toast is shown.
                Log.d("TheDoorActivity2",what+"===");
                LoadingDialog.dismiss();
            }
        };

        HashMap<String, String> params = new HashMap<>();
        RequestManager mReqManager = new RequestManager();
        mReqManager.requestXutils(this , BaseConfig.GET_SYSTEM_TIME(), params, HttpRequest.HttpMethod.GET, parser);

    }
}
