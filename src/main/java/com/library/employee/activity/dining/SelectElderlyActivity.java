/*
 * Lets staff pick elders for a canteen order from a paged, filterable list, by tapping rows, by
 * select-all or by scanning a QR code. Every query passes the search text, the selected ID numbers
 * and three spinner filters to the presenter. The presenter answers through the back* callbacks,
 * which refill the rows and call sumCount to sync the count text and the select-all icon.
 * Selections live in slist apart from the displayed rows, so refreshes, paging and searches do not
 * clear them. Submitting first checks the canteen status and then hands slist to meal selection.
 */
package com.library.employee.activity.dining;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.mvp.presenter.AlertDialogOnclickListener;
import com.example.xsl.corelibrary.utils.CeleryAlertDialog;
import com.example.xsl.corelibrary.utils.CelerySpUtils;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.utils.L;
import com.example.xsl.corelibrary.widgets.spinner.CenterSpinner;
import com.example.xsl.corelibrary.widgets.spinner.OnCelerySpinnerItemSelectedListener;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.activity.zxing.ScanQrCodeActivity;
import com.library.employee.adapter.SelectElderlyAdapter;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.CanteenBusiness;
import com.library.employee.bean.FoodDataBean;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SubElder;
import com.library.employee.bean.SubsidyType;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.SelectElderlyActivityContract;
import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SelectElderlyActivity extends IceBaseActivity implements SelectElderlyActivityContract.View{

    /**
     * Filled by the members injector, which assigns a presenter from its provider during injection
     * in onCreate.
     */
    @Inject
    public SelectElderlyActivityPresenter activityPresenter;

    @BindView(R.id.select_tv)
    TextView selectTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.count_tv)
    TextView countTv;
    @BindView(R.id.all_tv)
    TextView allTv;

    /**
     * Rows the adapter shows: a refresh replaces them and load-more appends to them.
     */
    private List<SubElder.DataDTO.ListDTO> list = new ArrayList<>();
    /**
     * Chosen elders, matched to rows by pkPersonalInfo; they outlive refreshes and paging, and
     * this is the list sent on to meal selection.
     */
    private List<SubElder.DataDTO.ListDTO> slist = new ArrayList<>();
    //选中的身份证List
    private List<String> strings = new ArrayList<>();

    /**
     * The adapter wraps list directly, so changing list and then calling notifyDataSetChanged is
     * enough to redraw it.
     */
    private SelectElderlyAdapter adapter;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.img_delete)
    ImageView imgDelete;

    @BindView(R.id.subsidy_type_spinner)
    CenterSpinner subsidyTypeSpinner;
    @BindView(R.id.diningMethod_spinner)
    CenterSpinner diningMethodSpinner;
    @BindView(R.id.rusticate_spinner)
    CenterSpinner rusticateSpinner;

    /**
     * 补贴类型名称
     */
    private String subsidyTypeNameDefault = "全部补贴";
    /**
     * 补贴类型code
     */
    private int pkSubsidyType;
    /**
     * 补贴类型集合
     */
    private List<SubsidyType.DataDTO> subsidyTypes = new ArrayList<>();

    /**
     * 中心村code
     */
    private String rusticateCode;
    /**
     * 中心村名称
     */
    private String rusticateNameDefault = "全部村居";
    /**
     * 中心村集合
     */
    private List<RusticateInfo.DataDTO> rusticateTypes = new ArrayList<>();

    /**
     * 就餐方式名称
     */
    private String diningWayNameDefault = "就餐方式";
    /**
     * 就餐方式code
     */
    private int diningWay;

    /**
     * Request code that onActivityResult checks to recognise the scanner's answer.
     */
    private static final int REQUEST_CODE_SCAN = 0x0001;  //扫秒二维码回调标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_elderly);

        // Injection must run before init, because init and its listeners call activityPresenter.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this,this))
                .build()
                .inject(this);

        // Views must be bound before init uses them.
        ButterKnife.bind(this);
        toolBarInit();

        init();
    }

    private void init() {
        navTitleText.setText("选择老人");
        imageAction.setVisibility(View.VISIBLE);
        imageAction2.setVisibility(View.VISIBLE);

        imageAction2.setImageResource(R.drawable.saomiao);
        imageAction2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only if camera and storage are both granted; a denial does
                // nothing.
                new RxPermissions(SelectElderlyActivity.this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isSuccess ->{
                    if(isSuccess){
                        // 是否成功
                        startActivityForResult(new Intent(mContext, ScanQrCodeActivity.class), REQUEST_CODE_SCAN);
                    }
                });
            }
        });

        adapter = new SelectElderlyAdapter(0, true, list);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.line)
                .size(1)
                .build());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // While the rows are shorter than the screen, pull-up load-more stays off.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down refreshes with the keyword, the selected ID numbers and the filter
                // values, all read at the moment of the gesture.
                activityPresenter.getRefreshElderLy(0,searchEdt.getText().toString(),strings.toArray(new String[strings.size()]),pkSubsidyType, diningWay,rusticateCode);
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the same parameters as a refresh, read afresh at the moment of
                // the gesture.
                activityPresenter.getMoreElderLy(0,searchEdt.getText().toString(),strings.toArray(new String[strings.size()]),pkSubsidyType, diningWay,rusticateCode);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SubElder.DataDTO.ListDTO listDTO = list.get(position);
                boolean chooseBtn = !listDTO.isChooseBtn();
                listDTO.setChooseBtn(chooseBtn);
                list.set(position, listDTO);

                // slist is searched by pkPersonalInfo, not by object, so an elder is never held
                // twice. For example, deselecting a row with pk 7 removes the slist entry with pk
                // 7 even when that entry is a different object, such as one added by a scan.
                SubElder.DataDTO.ListDTO listDTO1 = null;
                boolean isContains = false;
                for (SubElder.DataDTO.ListDTO data : slist) {
                    if (data.getPkPersonalInfo() == listDTO.getPkPersonalInfo()) {
                        isContains = true;
                        listDTO1 = data;
                    }
                }
                // A chosen elder joins slist once; a deselected one leaves it.
                if (chooseBtn && !isContains) {
                    slist.add(listDTO);
                } else if (!chooseBtn && isContains) {
                    slist.remove(listDTO1);
                }

                // sumCount must follow every change to slist so that strings, the count and the
                // select-all icon stay in step.
                sumCount(slist);
                SelectElderlyActivity.this.adapter.notifyDataSetChanged();
            }
        });

        //软键盘搜索，点击搜搜调用此监听
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and none actions query, and only here is the keyword trimmed.
                // The keyboard is hidden for any action, and returning false leaves the default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 处理事件
                    String keyword = searchEdt.getText().toString().trim();

                    activityPresenter.getRefreshElderLy(0,keyword,strings.toArray(new String[strings.size()]),pkSubsidyType,diningWay,rusticateCode);
                }

                CeleryToolsUtils.HideKeyboard(searchEdt);
                return false;
            }
        });

        //下拉选择 - 补贴类型
        subsidyTypeSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner parent, View view, int position, long id) {
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                // Position 0 is the default label that backSubsidyType puts first, so item n maps
                // to subsidyTypes n-1. For example, position 2 takes subsidyTypes.get(1), and the
                // label sends 0.
                if(itemAtPosition.equals(subsidyTypeNameDefault)){
                    pkSubsidyType = 0;
                }else {
                    SubsidyType.DataDTO dataDTO = subsidyTypes.get(position - 1);
                    pkSubsidyType = dataDTO.getPkSusidy();
                }
                activityPresenter.getRefreshElderLy(0,searchEdt.getText().toString(),strings.toArray(new String[strings.size()]),pkSubsidyType, diningWay,rusticateCode);
            }
        });
        //下拉选择 - 就餐方式
        diningMethodSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner parent, View view, int position, long id) {
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                // The spinner position itself is sent as the dining way code, and the default
                // label sends 0.
                if(itemAtPosition.equals(diningWayNameDefault)){
                    diningWay = 0;
                }else {
                    diningWay = position;
                }
                activityPresenter.getRefreshElderLy(0,searchEdt.getText().toString(),strings.toArray(new String[strings.size()]),pkSubsidyType, diningWay,rusticateCode);
            }
        });
        //下拉选择 - 中心村
        rusticateSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner parent, View view, int position, long id) {
                String itemAtPosition = (String) parent.getItemAtPosition(position);
                // As with subsidy type, the position is offset by one for the label, and the label
                // sets rusticateCode to null.
                if(itemAtPosition.equals(rusticateNameDefault)){
                    rusticateCode = null;
                }else {
                    RusticateInfo.DataDTO dataDTO = rusticateTypes.get(position - 1);
                    rusticateCode = dataDTO.getCode();
                }
                activityPresenter.getRefreshElderLy(0,searchEdt.getText().toString(),strings.toArray(new String[strings.size()]),pkSubsidyType, diningWay,rusticateCode);
            }
        });

        // This call is issued only after every listener is set.
        activityPresenter.getAllTypeSelect();
    }

    /*统计选择几人在textview显示*/
    private void sumCount(List<SubElder.DataDTO.ListDTO> list){
        // strings is rebuilt from scratch, so it holds just the ID numbers of the flagged entries
        // in the given list.
        strings.clear();
        int count = 0;
        for(SubElder.DataDTO.ListDTO data1 : list){
            if(data1.isChooseBtn()){
                count++;
                strings.add(data1.getIdNumber());
            }
        }
        countTv.setText("(已选" + count + "人)");
        // shown counts the displayed rows that have a flagged match in the given list by
        // pkPersonalInfo. Select-all reads as on only when every row matches. For example, 3 rows
        // with 2 matched give 2 < 3 and tag "0". No rows also gives "0".
        int shown = 0;
        for(SubElder.DataDTO.ListDTO row : this.list){
            for(SubElder.DataDTO.ListDTO data1 : list){
                if(data1.isChooseBtn() && data1.getPkPersonalInfo() == row.getPkPersonalInfo()){
                    shown++;
                    break;
                }
            }
        }
        if(this.list.isEmpty() || shown < this.list.size()){
            allTv.setTag("0");
            // onViewClicked reads this tag to choose between select and clear. The bounds are set
            // because setCompoundDrawables draws a drawable only with explicit bounds.
            Drawable lefrdrble = mContext.getResources().getDrawable(R.drawable.pic_del);
            lefrdrble.setBounds( 0, 0, lefrdrble.getMinimumWidth(), lefrdrble.getMinimumHeight());
            allTv.setCompoundDrawables(lefrdrble, null, null ,null);
        }else{
            allTv.setTag("1");
            Drawable lefrdrble = mContext.getResources().getDrawable(R.drawable.pic_sel);
            lefrdrble.setBounds( 0, 0, lefrdrble.getMinimumWidth(), lefrdrble.getMinimumHeight());
            allTv.setCompoundDrawables(lefrdrble, null, null ,null);
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Lets the presenter bind its streams to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void backFindElderLy(List<SubElder.DataDTO.ListDTO> list) {
        if(list != null && list.size() > 0){
            // A scanned elder is chosen once, marked in slist and in the displayed rows; sumCount
            // then records the ID numbers and redraws the count.
            for (SubElder.DataDTO.ListDTO found : list) {
                boolean had = false;
                for (SubElder.DataDTO.ListDTO data : slist) had |= data.getPkPersonalInfo() == found.getPkPersonalInfo();
                for (SubElder.DataDTO.ListDTO data : this.list) if (data.getPkPersonalInfo() == found.getPkPersonalInfo()) data.setChooseBtn(true);
                found.setChooseBtn(true);
                // The scanned object itself joins slist, so its flag is set first; otherwise
                // sumCount would not count it.
                if (!had) slist.add(found);
            }
            sumCount(slist);
            adapter.notifyDataSetChanged();
        }else {
            // A null or empty answer means the scanned code matched no elder.
            CeleryToast.showShort(mContext,"没有查询到对应长者！");
        }
    }

    @Override
    public void backRefreshElderLy(List<SubElder.DataDTO.ListDTO> list) {
        // Refresh replaces the rows. sumCount runs afterwards so the select-all icon is judged
        // against the new rows.
        this.list.clear();

        if(list!=null && list.size()>0){
            this.list.addAll(list);
            emptyLayout.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
        sumCount(slist);

        // Both are finished so that whichever gesture started the request stops its indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void backMoreElderLy(List<SubElder.DataDTO.ListDTO> list) {
        // An empty page leaves the rows and the empty view as they were.
        if(list!=null && list.size()>0){
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }
        sumCount(slist);

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void backSubsidyType(List<SubsidyType.DataDTO> list) {
        if(list != null){
            subsidyTypes.clear();
            subsidyTypes.addAll(list);

            List<String> denominationList = new ArrayList<>();
            // The default label goes first, which is why the listener subtracts one from the
            // position.
            denominationList.add(subsidyTypeNameDefault);
            for(SubsidyType.DataDTO data : list){
                denominationList.add(data.getSubsidyType());
            }
            subsidyTypeSpinner.attachDataSource(denominationList);
        }
    }

    @Override
    public void backOrderSuccess() {

    }

    @Override
    public void backBookedFood(BookedFood.DataDTO dataDTO) {

    }

    @Override
    public void backCateMenu(List<FoodDataBean.DataDTO> dataDTOList) {

    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> list) {
        if(list != null){
            rusticateTypes.clear();
            rusticateTypes.addAll(list);

            List<String> denominationList = new ArrayList<>();
            // Same layout as the subsidy list: the label sits at position 0 and each village
            // follows, one position up.
            denominationList.add(rusticateNameDefault);
            for(RusticateInfo.DataDTO data : list){
                denominationList.add(data.getName());
            }
            rusticateSpinner.attachDataSource(denominationList);
        }
    }

    @OnClick({R.id.img_delete, R.id.all_tv, R.id.select_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.img_delete) {
            searchEdt.setText("");
            // Clearing the text triggers a refresh with an empty keyword.
            activityPresenter.getRefreshElderLy(0,searchEdt.getText().toString(),strings.toArray(new String[strings.size()]),pkSubsidyType, diningWay,rusticateCode);
        }

        if (id == R.id.all_tv) {
            // Tag "1" means every displayed row is selected, so this click clears all flags and
            // empties slist. Otherwise slist is replaced by the displayed rows, all selected.
            if (allTv.getTag() != null && allTv.getTag().equals("1")) {
                allTv.setTag("0");
                Drawable lefrdrble = mContext.getResources().getDrawable(R.drawable.pic_del);
                lefrdrble.setBounds( 0, 0, lefrdrble.getMinimumWidth(), lefrdrble.getMinimumHeight());
                allTv.setCompoundDrawables(lefrdrble, null, null ,null);

                // Clearing the flags on the displayed rows also clears any slist entries that are
                // the same objects. slist is then emptied, including elders not shown now.
                List<SubElder.DataDTO.ListDTO> list = new ArrayList<>();
                list.addAll(this.list);
                for(SubElder.DataDTO.ListDTO data : list){
                    data.setChooseBtn(false);
                }
                this.list.clear();
                this.list.addAll(list);
                slist.clear();

                adapter.notifyDataSetChanged();

                sumCount(slist);
            } else {
                allTv.setTag("1");
                Drawable lefrdrble = mContext.getResources().getDrawable(R.drawable.pic_sel);
                lefrdrble.setBounds( 0, 0, lefrdrble.getMinimumWidth(), lefrdrble.getMinimumHeight());
                allTv.setCompoundDrawables(lefrdrble, null, null ,null);

                // slist is replaced by the displayed rows, so selections outside them are dropped.
                List<SubElder.DataDTO.ListDTO> list = new ArrayList<>();
                list.addAll(this.list);
                for(SubElder.DataDTO.ListDTO data : list){
                    data.setChooseBtn(true);
                }
                this.list.clear();
                this.list.addAll(list);
                slist.clear();
                slist.addAll(list);

                adapter.notifyDataSetChanged();
                sumCount(slist);
            }
        }
        if (id == R.id.select_layout) {
            // An empty selection stops here. Otherwise the canteen is checked for the organization
            // pk read through CelerySpUtils, and backCanteenBusiness carries on from there.
            if (slist.size() <= 0) {
                CeleryToast.showShort(this, "请选择要下单的长者！");
            } else {
                activityPresenter.checkCanteenBusiness(CelerySpUtils.getInt("sp_login_pk_organization"));
            }
        }
    }


    @Override
    public void backCanteenBusiness(CanteenBusiness data) {
        // Only a value of 1 opens meal selection; any other value shows a notice whose buttons do
        // nothing.
        if (data.getData() == 1) {
            Intent intent = new Intent(mContext, MealSelectionActivity.class);
            // slist is declared as List but built as an ArrayList, which is Serializable, so the
            // cast holds.
            intent.putExtra("elder", (Serializable) slist);
            startActivity(intent);
        } else {
            CeleryAlertDialog.show(mContext, "提示", "该长者饭堂暂未营业，无法进行点餐！", new AlertDialogOnclickListener() {
                @Override
                public void positiveClick(int id, String fromLocalJson) {
                }

                @Override
                public void negativeClick(int id, String fromLocalJson) {
                }
            });
        }
    }

    /**
     * 扫码  回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and results without an intent are ignored.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    // Any exception while reading or parsing the result, such as a null scan
                    // string, shows the error toast and sends no query.
                    try {
                        String res = data.getStringExtra("SCAN_RESULT");
                        L.e("二维码信息：" + res);

                        Map<String,String> params = new HashMap<>();
                        // The part after '?' is split on '&' and then on '='. For example,
                        // "x?encrypt=abc&k" yields {encrypt=abc}, because k has no value. Without
                        // '?', params stays empty and findElderLy gets null.
                        if (res.contains("?")){
                            String[] split = res.split("\\?");
                            String p = split[1];
                            if(p != null && !p.equals("")){
                                String[] split1 = p.split("&");
                                if(split1 != null && !split1.equals("")){
                                    for(String p1:split1){
                                        String[] split2 = p1.split("=");
                                        if(split2.length >= 2) {
                                            params.put(split2[0], split2[1]);
                                        }
                                    }
                                }
                            }
                        }
                        //根据二维码信息填充用户信息！
                        activityPresenter.findElderLy(0,params.get("encrypt"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CeleryToast.showShort(mContext,"二维码信息错误！");
                    }

                    break;
            }
        }
    }

}
