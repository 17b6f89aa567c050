package com.library.employee.activity.dining;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.selectlibrary.utils.SelectLibrary;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.adapter.FoodArriveDetailAdapter;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.FoodArriveActivityContract;
import com.library.employee.mvp.presenter.FoodArriveActivityPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Read-only details of a delivered record. The upload and arrival callbacks from the shared
 * contract are left empty here.
 */
public class FoodArriveDetailActivity extends IceBaseActivity implements FoodArriveActivityContract.View{
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.tel_tv)
    TextView telTv;
    @BindView(R.id.person_tv)
    TextView personTv;
    @BindView(R.id.date_tv)
    TextView dateTv;

    private FoodArriveDetailAdapter adapter;

    private List<String> list = new ArrayList<>();
    private ArrayList arrayList = new ArrayList<>();

    @Inject
    FoodArriveActivityPresenter activityPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_arrive_detail);
        toolBarInit();
        // Binding must happen after setContentView and before init, because init writes to the
        // bound views.
        ButterKnife.bind(this);
        DaggerActivityComponent.builder().activityModule(new ActivityModule(this, this)).build().inject(this);
        init();
    }

    private void init() {

        navTitleText.setText("送达详情");
        // When no item is passed, the labels keep their layout text and the grid stays empty.
        DeliveredFood.DataDTO.ListDTO item = (DeliveredFood.DataDTO.ListDTO) getIntent().getSerializableExtra("data");
        if (item != null) {
            addressTv.setText("配送地址：" + item.getDetailedAddress());
            // An empty mobile number shows only the label.
            telTv.setText("联系电话：" + (CeleryToolsUtils.isEmpty(item.getMobile())? "":item.getMobile()));
            personTv.setText("配送人：" + item.getSendPersonalName());
            dateTv.setText("送达日期：" + item.getTakeOutTime());
            if (!CeleryToolsUtils.isEmpty(item.getImagName())){
                // imagName is a comma-separated list. A name without an http(s) prefix becomes
                // server_path + "api/attachment/hmealRecord/<pkMealRecord>/<name>". No separator
                // is added before "api", so server_path must end with a slash.
                String[] imgArr = item.getImagName().split(",");
                for (String imgUrl : imgArr){
                    if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")){
                        imgUrl = mContext.getResources().getString(R.string.server_path) +"api/attachment/hmealRecord/"+item.getPkMealRecord()+"/"+imgUrl;
                    }
                    list.add(imgUrl);
                }
            }
            // Same URLs in the same order as list, so the tapped grid position matches the index
            // in the preview.
            arrayList.addAll(list);
        }

        adapter = new FoodArriveDetailAdapter(0, list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               // The same URL list serves as both thumbnails and full images.
               SelectLibrary.openScan(FoodArriveDetailActivity.this)
                        .withView(view) // 动画效果所依赖的View
                        .position(position) // 打开图片的位置
                        .numColumns(4) // 每行显示的图片数量
                        .horizontalSpacing(SelectLibrary.dp2px(FoodArriveDetailActivity.this, 1.0F))//图片间的水平间距
                        .verticalSpacing(SelectLibrary.dp2px(FoodArriveDetailActivity.this, 1.0F))//图片间的竖直间距
                        .thumbImgs(arrayList)//缩略图片组,用于显示网格图片
                        .normalImgs(arrayList) //普通图片组,用于打开时放大显示的图片
                        .start();//开始打开预览界面

            }
        });
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void backUpLoadImages(int backIndex, String imgUrl) {

    }

    @Override
    public void backArriveSuccess() {

    }
}
