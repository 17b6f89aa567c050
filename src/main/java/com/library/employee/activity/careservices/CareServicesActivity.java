/*
 * Lists the care services of the signed-in staff member for one month and lets the user narrow the
 * list by building, room, bed, a typed name, month and a scanned code. Every filtered search goes
 * through queryList, which sends the current filter fields to the presenter; results arrive in
 * backRefreshData and replace the shown list. Building, room and bed choices come from presenter
 * calls whose replies fill one shared popup, and the popup's click handler stores the choice and
 * queries again. The filters cascade: a room needs a building and a bed needs a room, and choosing
 * a building clears room, bed and name.
 */
package com.library.employee.activity.careservices;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.utils.L;
import com.hyphenate.util.DensityUtil;
import com.library.employee.R;
import com.library.employee.activity.atymanager.IceBaseActivity;
import com.library.employee.activity.zxing.ScanQrCodeActivity;
import com.library.employee.adapter.CareServicesActivityAdapter;
import com.library.employee.bean.CareServicesBean;
import com.library.employee.bean.CareServicesPopupBean;
import com.library.employee.bean.OrgBuildingQuery;
import com.library.employee.bean.RoomView;
import com.library.employee.bean.UserInfoBean;
import com.library.employee.di.component.DaggerActivityComponent;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.mvp.contract.CareServicesActivityContract;
import com.library.employee.mvp.presenter.CareServicesActivityPresenter;
import com.library.employee.util.DateUtil;
import com.library.employee.util.ToastUtils;
import com.library.employee.view.CareServicesPopupWindow;
import com.library.employee.view.wheel.WheelView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implementing the contract view lets the presenter deliver list, building, room and bed results
 * through the back methods below.
 */
public class CareServicesActivity extends IceBaseActivity implements CareServicesActivityContract.View{

    @BindView(R.id.home_service_title_msg)
    TextView homeServiceTitleMsg;
    @BindView(R.id.imageView_search_bs)
    ImageView imageViewSearchBs;
    @BindView(R.id.edit_text_member)
     EditText editTextMember;
    @BindView(R.id.image_delete)
    ImageView imageDelete;
    @BindView(R.id.linearlayout_biaoti_search)
    RelativeLayout linearlayoutBiaotiSearch;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.linearlayout_biaoti_msg)
    RelativeLayout linearlayoutBiaotiMsg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Taken from the login bean; used as the waiter id in every list query and passed on to the
     * details screen.
     */
    private int pkUser;
    private int pkOrganization;
    private UserInfoBean bean;

    CareServicesActivityAdapter adapter = null;

    private List<CareServicesBean> list = new ArrayList<>();

    private CareServicesPopupWindow careServicesPopupWindow;

    /**
     * Filter state shared by the popup, the search box, the month dialog and queryList; an empty
     * string is the cleared value.
     */
    private String signBuilding = "";
    private String oldName = "";

    /**
     * Matched in onActivityResult to recognise the scanner's reply.
     */
    public static final int REQUEST_CODE_SCAN = 1;

    private String idNumber , signBed = "",signRoom = "", waiterId ="",startTime = "",endTime = "";

    private long pkPersonalInfo;

    @Inject
    CareServicesActivityPresenter careServicesActivityPresenter;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.id_back_btn_iv)
    ImageView idBackBtnIv;
    @BindView(R.id.rl_date)
    LinearLayout rlDate;
    @BindView(R.id.btn_rl)
    Button btnRl;
    @BindView(R.id.building)
    LinearLayout building;
    @BindView(R.id.room)
    LinearLayout room;
    @BindView(R.id.bedNumber)
    LinearLayout bedNumber;
    Dialog monthmSelectDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_services);
        // Injection runs before init, because init's listeners and the autoRefresh call the
        // injected presenter.
        DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this, this))
                .build()
                .inject(this);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // The login bean must be in the "KEY_LOGIN_MAIN" extra; the user, organization and
        // personal info keys are read from it without checks.
        bean = (UserInfoBean) getIntent().getSerializableExtra("KEY_LOGIN_MAIN");
        pkUser = bean.getCommonUser().getPkUser();
        pkOrganization = bean.getOrganization().getPkOrganization();
        idNumber = bean.getPersonalInfo().getIdNumber();
        pkPersonalInfo = bean.getPersonalInfo().getPkPersonalInfo();
        createMonthmSelectDialog();
        adapter = new CareServicesActivityAdapter(0,list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.color_F2F2F2)
                .size(20)
                .build();
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh, including the autoRefresh at the end of init, asks for the
                // current month with every filter blank and only the waiter set; it does not read
                // the stored filter fields.
                careServicesActivityPresenter.getRefreshData("","","","","",String.valueOf(pkUser),DateUtil.getMonthFirstDay(),DateUtil.getMonthLastDay());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped service and the user key as text to the details screen.
                CareServicesBean careServicesBean = list.get(position);
                Intent intent = new Intent(mContext,CareServicesDetailsActivity.class);
                intent.putExtra("careServicesBean",careServicesBean);
                intent.putExtra("pkUser",String.valueOf(pkUser));
                startActivity(intent);
            }
        });
        careServicesPopupWindow = new CareServicesPopupWindow(this);
        careServicesPopupWindow.setOnPopupWindowItemClickListener(new CareServicesPopupWindow.onPopupWindowItemClickListener() {
            @Override
            public void onPopupItemClick(CareServicesPopupBean careServicesPopupBean,int position) {
               // Popup type 1 is a building choice, 2 a room and 3 a bed, matching the first
               // constructor argument used in the back methods. A new building clears room, bed
               // and name, so stale lower-level filters are not sent with it.
               switch (careServicesPopupBean.getType()){
                    case 1:
                        signBuilding = careServicesPopupBean.getCondition();
                        oldName = "";
                        signBed = "";
                        signRoom = "";
                        oldName = "";
                        break;
                    case 2:
                        signRoom = careServicesPopupBean.getCondition();
                        break;
                    case 3:
                        signBed = careServicesPopupBean.getCondition();
                        break;
               }
                // Every popup choice re-runs the query at once with no scanned code.
                queryList("");
            }
        });
        editTextMember.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                L.e("keyCode="+i);
                // 66 is KeyEvent.KEYCODE_ENTER; checking ACTION_DOWN keeps the matching key-up
                // from querying a second time.
                if (i == 66 && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    InputMethodManager imm = (InputMethodManager) getSystemService(CareServicesActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // 回车键事件
                    String str = editTextMember.getText().toString();
                    if (TextUtils.isEmpty(str)){
                        ToastUtils.getInstance().showToast("输入内容不能为空");
                        // Empty input only shows a toast, so Enter cannot clear the name filter.
                        // The delete icon clears both the text and oldName.
                        return false;
                    }
                    oldName = str;
                    queryList("");
                }
                // Returning false leaves the key event to the default handling.
                return false;
            }
        });
        // The month filter starts at the current month, so filtered queries made before any month
        // choice cover the same span as the refresh.
        startTime=DateUtil.getMonthFirstDay();
        endTime = DateUtil.getMonthLastDay();
        // Only pull-to-refresh is on: each reply holds the whole month and replaces the list
        // rather than adding a page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the month picker once. Its wheel offers 1 to 12 and is preset to the current month,
     * and confirming turns the chosen month into start and end dates and queries again.
     */
    private void createMonthmSelectDialog() {
        monthmSelectDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);

        //自定义Dialog布局
        View layout = inflater.inflate(R.layout.monthm_select_dialog, null);
        WheelView wheelView = (WheelView) layout.findViewById(R.id.wheelView);
        TextView cancel = (TextView) layout.findViewById(R.id.cancel);
        TextView confirm = (TextView) layout.findViewById(R.id.confirm);
        List<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        wheelView.setData(list);
        // Wheel positions are zero-based, so month 3 sits at position 2.
        wheelView.setSelectedItemPosition(DateUtil.getMonth() - 1);
        //设置自定义布局
        monthmSelectDialog.setContentView(layout);
        Window window = monthmSelectDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog window is fixed at 300 by 150 dp, converted to pixels for the screen's
        // density.
        int width = DensityUtil.dip2px(this, 300);
        int height = DensityUtil.dip2px(this, 150);
        params.width = width;
        params.height = height;
        window.setAttributes(params);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthmSelectDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthmSelectDialog.dismiss();
                // The wheel's data are the integers 1 to 12, so parsing the selected item gives
                // the month number directly.
                int month = Integer.parseInt(wheelView.getSelectedItemData().toString());
                startTime = DateUtil.getSupportBeginDayofMonth(month);
                endTime = DateUtil.getSupportEndDayofMonth(month);
                queryList("");
            }
        });

    }

    /**
     * Sends all stored filters in one presenter call; ymManageCode is non-empty only for a scanned
     * code, and waiterId is always reset to the signed-in user's key.
     */
    private void queryList(String ymManageCode) {
        waiterId = String.valueOf(pkUser);
        careServicesActivityPresenter.getRefreshData(ymManageCode,signBuilding,oldName,signBed,signRoom,waiterId,startTime,endTime);
    }


    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void backRefreshData(List<CareServicesBean> list) {
        // Both loading indicators are stopped on every reply; a null list leaves the current rows
        // on screen, while an empty list clears them.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (list != null){
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void backOrgBuildingQuery(List<OrgBuildingQuery> list) {
        if (list != null){
            List<CareServicesPopupBean> integerList = new ArrayList<>();
            // An "all" entry with an empty condition comes first; picking it sets signBuilding to
            // "", after which the room button asks for a building again.
            CareServicesPopupBean careServicesPopupBean = new CareServicesPopupBean(1,String.valueOf(""),"全部",false);
            integerList.add(careServicesPopupBean);
            for (int i=0;i<list.size();i++){
                OrgBuildingQuery orgBuildingQuery = list.get(i);
                careServicesPopupBean = new CareServicesPopupBean(1,String.valueOf(orgBuildingQuery.getPkOrgBuilding()),orgBuildingQuery.getName(),false);
                integerList.add(careServicesPopupBean);
            }
            careServicesPopupWindow.setData(integerList);
            careServicesPopupWindow.showPopupWindow(building);
        }
    }

    @Override
    public void backQueryRoomView(List<RoomView> list) {
        if (list != null){
            List<CareServicesPopupBean> integerList = new ArrayList<>();
           for (int i=0;i<list.size();i++){
               RoomView roomView = list.get(i);
               // Room views without a room object are skipped; the condition is the room key as
               // text and the label is the room code.
               RoomView.RoomBean room = roomView.getRoom();
               if (room != null){
                   CareServicesPopupBean careServicesPopupBean = new CareServicesPopupBean(2, String.valueOf(room.getPkRoom()),room.getCode(),false);
                   integerList.add(careServicesPopupBean);
               }
           }
            careServicesPopupWindow.setData(integerList);
            careServicesPopupWindow.showPopupWindow(room);
        }
    }

    @Override
    public void backFindBedByRoom(List<String> list) {
        if (list != null){
            List<CareServicesPopupBean> integerList = new ArrayList<>();
            for (int i=0;i<list.size();i++){
                String room = list.get(i);
                if (this.room != null){
                    // Each bed string serves as both condition and label.
                    CareServicesPopupBean careServicesPopupBean = new CareServicesPopupBean(3,room,room,false);
                    integerList.add(careServicesPopupBean);
                }
            }
            careServicesPopupWindow.setData(integerList);
            careServicesPopupWindow.showPopupWindow(bedNumber);
        }
    }

    @OnClick({R.id.id_back_btn_iv, R.id.btn_start,R.id.btn_rl,R.id.building,R.id.room,R.id.bedNumber,R.id.image_delete})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.id_back_btn_iv) {
            finish();
        } else if (id == R.id.btn_start) {
            final RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.CAMERA
                            ,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission) {
                            Intent intent = new Intent(mContext, ScanQrCodeActivity.class);
                            startActivityForResult(intent,REQUEST_CODE_SCAN);
                        }
                    });
        } else if (id == R.id.btn_rl) {
            monthmSelectDialog.show();
        } else if (id == R.id.building) {
            careServicesActivityPresenter.orgBuildingQuery(String.valueOf(pkOrganization));
        } else if (id == R.id.image_delete) {
            // Clearing the search box does not query again; the name is left out of the next
            // query.
            editTextMember.setText("");
            oldName = "";
        } else if (id == R.id.room) {
            // Room and bed lists depend on the parent choice, so the request is blocked with a
            // toast until that choice exists.
            if (TextUtils.isEmpty(signBuilding)){
                ToastUtils.getInstance().showToast("请先选择楼栋");
                return;
            }
            careServicesActivityPresenter.queryRoomView(signBuilding);
        } else if (id == R.id.bedNumber) {
            if (TextUtils.isEmpty(signRoom)){
                ToastUtils.getInstance().showToast("请先选择房间号");
                return;
            }
            careServicesActivityPresenter.findBedByRoom(signRoom);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case REQUEST_CODE_SCAN:
                    if (data != null) {
                        String s = data.getStringExtra("SCAN_RESULT");
                        if (s != null) {
                            // Only the part after the first "=" is used: "code=A12" queries "A12",
                            // and "a=b=c" gives "b". The other filters stay as set.
                            String[] split = s.split("=");
                            // scanned codes without "=" carry no query value
                            if (split.length > 1) {
                                String ss = split[1];
                                queryList(ss);
                            }
                        }
                    }
                    break;
            }
        }
    }
}
