/*
 * Shows food orders that have left the kitchen and are being delivered, filtered by village, date
 * and meal type. On first view creation the fragment injects its presenter, binds views and wires
 * listeners, then fetches the server time. That time seeds the date picker, the default meal type
 * and the date text before the first list load. Each filter change calls the presenter's refresh,
 * which reports back through backRefreshOverFood; paging reports back through backMoreOverFood.
 * The fields rusticateName, implIndex and the text of timeTv together form the current query.
 */
package com.library.employee.activity.dining;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.utils.CeleryToolsUtils;
import com.example.xsl.corelibrary.widgets.LoadingDialog;
import com.example.xsl.corelibrary.widgets.spinner.CenterSpinner;
import com.example.xsl.corelibrary.widgets.spinner.OnCelerySpinnerItemSelectedListener;
import com.google.gson.JsonSyntaxException;
import com.library.employee.R;
import com.library.employee.adapter.ToBeServedFoodAdapter;
import com.library.employee.base.BaseConfig;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.bean.SystemCurrentTime;
import com.library.employee.di.component.DaggerFragmentComonent;
import com.library.employee.di.module.FragmentModule;
import com.library.employee.framgment.BaseFragment;
import com.library.employee.mvp.contract.DeliveredFoodFragmentContract;
import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter;
import com.library.employee.net.IResponseParser;
import com.library.employee.net.RequestManager;
import com.library.employee.util.JsonUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * @Description: 已出餐正在配送菜品列表
 */
public class DeliveredFoodFragment extends BaseFragment implements DeliveredFoodFragmentContract.View {

    /**
     * Root view kept across onCreateView calls, so injection, binding and init run only for the
     * first inflation.
     */
    private View fView;
    @BindView(R.id.rusticate_spinner)
    CenterSpinner rusticateSpinner;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.dining_type_spinner)
    CenterSpinner diningTypeSpinner;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter is built on this same list, so the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<DeliveredFood.DataDTO.ListDTO> list = new ArrayList<>();
    private ToBeServedFoodAdapter adapter;


    @Inject
    DeliveredFoodFragmentPresenter fragmentPresenter;

    /**
     * Extra first spinner entry meaning no village filter; backRusticateInfo puts it ahead of the
     * server names.
     */
    private String rusticateNameDefault = "全部村居";
    private List<RusticateInfo.DataDTO> rusticateTypes = new ArrayList<>();
    /**
     * Null while the default entry is selected, which is passed to the presenter as no village
     * filter.
     */
    private String rusticateName;
    /**
     * Meal type index, used both as the dining spinner position and as a query parameter; it is
     * replaced by getDateSx once the server time arrives.
     */
    private int implIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A returning fragment reuses the cached view, so listeners and the loading request are
        // not set up twice.
        if (fView == null) {
            fView = inflater.inflate(R.layout.fragment_delivered_food, container, false);
            DaggerFragmentComonent.builder()
                    .fragmentModule(new FragmentModule(this, this))
                    .build()
                    .inject(this);
            ButterKnife.bind(this, fView);
            init();
        }
        return fView;
    }

    private void init() {
        adapter = new ToBeServedFoodAdapter(0, 1, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .colorResId(R.color.line).size(1).build());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh keeps the current rows (isClear false); the placeholder text in
                // timeTv becomes an empty date, meaning no date filter.
                fragmentPresenter.getRefreshOverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fragmentPresenter.getMoreOverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex);

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        rusticateSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner spinner, View view, int position, long id) {
                String item = (String) spinner.getItemAtPosition(position);
                // Position 0 is the default entry, so real villages sit one place later than in
                // rusticateTypes, e.g. position 2 reads rusticateTypes.get(1).
                if (item.equals(rusticateNameDefault)) {
                    rusticateName = null;
                } else {
                    rusticateName = rusticateTypes.get(position - 1).getName();
                }
                // A filter change passes isClear true so old rows vanish at once, even if the new
                // result is empty.
                fragmentPresenter.getRefreshOverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, true);
            }
        });


        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built only after the server time arrives, so taps before then, or
                // after a failed time request, do nothing.
                if (timePickerView != null) {
                    timePickerView.show();
                }
            }
        });

        diningTypeSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner spinner, View view, int position, long id) {
                implIndex = position;
                fragmentPresenter.getRefreshOverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, true);
            }
        });

        // Everything that depends on the current time waits for the server clock rather than the
        // device clock.
        getSystemCurrentTime(new GetSystemCurrentTimeListener() {
            @Override
            public void callback(long time) {
                startTimePicker(time);

                // The meal is chosen from the hour first, and the spinner text is then taken from
                // the dinner_type array at that same index, so the array must have an entry for
                // every value getDateSx returns.
                implIndex = getDateSx(time);
                List<String> stringList = Arrays.asList(mContext.getResources().getStringArray(R.array.dinner_type));
                diningTypeSpinner.setText(stringList.get(implIndex));
                timeTv.setText(CeleryToolsUtils.getDateToString(time, "yyy-MM-dd"));
                LoadingDialog.show(mContext, "正在加载...");
                fragmentPresenter.getAllTypeSelect(3);
                // The refresh runs right after the village request without waiting for it, so the
                // list loads with no village filter.
                fragmentPresenter.getRefreshOverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, false);
            }
        });
    }


    /**
     * 根据时间来判断是什么餐
     */
    private int getDateSx(long time) {
        // The time is reduced to an HHmm integer, e.g. 09:45 gives 945 and returns 1, 12:00 gives
        // 1200 and returns 2, and 18:20 gives 1820 and returns 3. Boundaries are exact: 1030
        // already counts as 2.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
        String format = simpleDateFormat.format(new Date(time));
        int hourMinute = Integer.valueOf(format);
        if (hourMinute >= 0 && hourMinute < 1030) {
            return 1;
        } else if (hourMinute >= 1030 && hourMinute < 1530) {
            return 2;
        } else if (hourMinute >= 1530 && hourMinute <= 2400) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * 获取当前系统时间
     *
     */
    private void getSystemCurrentTime(GetSystemCurrentTimeListener systemCurrentTimeListener) {
        // The dialog is dismissed on error, on success and on a parse failure, so none of these
        // paths leaves it showing.
        LoadingDialog.show(getActivity(), "正在加载...");
        HashMap<String, String> map = new HashMap<>();
        IResponseParser responseParser = new IResponseParser() {
            @Override
            public void onError(int errorType) {
                // On a network error only the dialog is closed; the callback never runs, so the
                // picker and the first list load are skipped.
                Log.d("TheDoorActivity2", errorType + "===");
                LoadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    SystemCurrentTime systemCurrentTime = JsonUtils.getGson().fromJson(result, SystemCurrentTime.class);
                    LoadingDialog.dismiss();
                    // The callback receives the data field as epoch milliseconds, and only when
                    // the code is the string "200"; any other code shows the server's message
                    // instead.
                    if (systemCurrentTime.getCode().equals("200")) {
                        if (systemCurrentTimeListener != null) {
                            systemCurrentTimeListener.callback(systemCurrentTime.getData());
                        }
                    } else {
                        CeleryToast.showShort(getActivity(), systemCurrentTime.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    //解析异常
                    e.printStackTrace();
                    CeleryToast.showShort(getActivity(), "数据解析失败");
                    LoadingDialog.dismiss();
                }
            }
        };
        RequestManager manager = new RequestManager();
        manager.requestXutils(getActivity(), BaseConfig.GET_SYSTEM_TIME(), map, HttpRequest.HttpMethod.GET, responseParser);
    }

    public interface GetSystemCurrentTimeListener { // 获取到系统时间后的回调
        void callback(long time);
    }

    /**
     * Lets outside callers reload with the current filters without clearing the rows first.
     */
    public void refreshInfo() {//刷新列表
        fragmentPresenter.getRefreshOverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, false);
    }

    TimePickerView timePickerView;

    /**
     * The date-only picker (year, month, day) opens at the server time. Confirming sets that date
     * and refreshes with clearing. The cancel button, labelled as select-all, restores the
     * placeholder text and refreshes with an empty date.
     */
    private void startTimePicker(long systemTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(systemTime);
        //时间选择器
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timeTv.setText(CeleryToolsUtils.getDateToString(date.getTime(), "yyy-MM-dd"));
                //按所选日期刷新列表
                fragmentPresenter.getRefreshOverFood(rusticateName, timeTv.getText().toString(), implIndex, true);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("选择全部")//取消按钮文字
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeTv.setText("时间选择");
                        fragmentPresenter.getRefreshOverFood(rusticateName, "", implIndex, true);

                    }
                })
                .setDate(calendar)//系统时间
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("时间选择")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.MainTextColor))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.colorPrimary))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }


    @Override
    public void onDestroyView() {
        // The cached root is detached from its old parent so the next onCreateView can return it
        // without a view-already-has-a-parent error.
        if (fView != null) {
            ((ViewGroup) fView.getParent()).removeView(fView);
        }
        super.onDestroyView();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }


    @Override
    public void backRefreshOverFood(List<DeliveredFood.DataDTO.ListDTO> hand, boolean isClear) {
        LoadingDialog.dismiss();
        // Clearing and notifying before the null check ensures a filtered query with no results
        // shows an empty list rather than stale rows.
        if (isClear) {
            this.list.clear();
            adapter.notifyDataSetChanged();
        }
        if (hand != null && hand.size() > 0) {
            this.list.clear();
            this.list.addAll(hand);
            // Rows with a non-empty date are flagged as first, and rows with an empty date string
            // are not.
            for (DeliveredFood.DataDTO.ListDTO listDTO : list) {
                if (listDTO.getDate().equals("")) {
                    listDTO.setFirst(false);
                } else {
                    listDTO.setFirst(true);
                }
            }
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // Both indicators are finished because this callback follows either a pull-to-refresh or a
        // filter change.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void backMoreOverFood(List<DeliveredFood.DataDTO.ListDTO> hand) {
        // An empty or null page changes nothing and does not show the empty layout, so earlier
        // rows stay visible.
        if (hand != null && hand.size() > 0) {
            this.list.addAll(hand);
            // The flags are recomputed over the whole list, not just the appended page.
            for (DeliveredFood.DataDTO.ListDTO listDTO : list) {
                if (listDTO.getDate().equals("")) {
                    listDTO.setFirst(false);
                } else {
                    listDTO.setFirst(true);
                }
            }
            adapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> dataDTOS) {
        // A null result leaves the previous village list and spinner entries unchanged.
        if (dataDTOS != null) {
            rusticateTypes.clear();
            rusticateTypes.addAll(dataDTOS);

            List<String> types = new ArrayList<>();
            types.add(rusticateNameDefault);
            for (RusticateInfo.DataDTO dataDTO : dataDTOS) {
                types.add(dataDTO.getName());
            }
            rusticateSpinner.attachDataSource(types);
        }
    }

    @Override
    public void backCancelFoodOrderSuccess(int index) {

    }

    @Override
    public void backMoreDeliverFood(List<DeliveredFood.DataDTO.ListDTO> hand) {

    }

    @Override
    public void backRefreshDeliverFood(List<DeliveredFood.DataDTO.ListDTO> hand, boolean isClear) {

    }
}
