/*
 * Shows dining delivery records (DeliveredFood items) as a list that can be pulled to refresh and
 * paged, filtered by village, date and meal type. The first onCreateView injects the presenter,
 * binds the views and runs init, which wires the list and the filter controls and then asks the
 * server for the current time. When that time arrives, init's callback builds the date picker,
 * derives the meal type from the time of day, fills the filters and starts the first load. Each
 * filter change and refresh calls the presenter with the current rusticateName, date text and
 * implIndex. The presenter answers through the back* callbacks, which rewrite the shared list and
 * notify the adapter.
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
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ToBeServedFoodFragment extends BaseFragment implements DeliveredFoodFragmentContract.View {
    /**
     * Root view kept across onCreateView calls, so inflation, injection, binding and init happen
     * once per fragment instance; onDestroyView detaches it so it can be returned again.
     */
    private View fView;
    @Inject
    DeliveredFoodFragmentPresenter fragmentPresenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter. The callbacks change it in place and then only call
     * notifyDataSetChanged, so the display depends on the adapter reading this same list.
     */
    private List<DeliveredFood.DataDTO.ListDTO> list = new ArrayList<>();
    private ToBeServedFoodAdapter adapter;
    @BindView(R.id.empty_image)
    ImageView emptyImage;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.rusticate_spinner)
    CenterSpinner rusticateSpinner;
    /**
     * Village filter sent to the presenter; it is null when the "全部村居" entry is chosen, which
     * means no village filter.
     */
    private String rusticateName;
    private String rusticateNameDefault = "全部村居";
    /**
     * Villages in the order received. A spinner position p above 0 maps to index p - 1 here,
     * because position 0 holds the default entry.
     */
    private List<RusticateInfo.DataDTO> rusticateTypes = new ArrayList<>();
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.dining_type_spinner)
    CenterSpinner diningTypeSpinner;
    /**
     * Meal type index. On first load getDateSx sets it from the time of day (1 to 3); afterwards
     * it comes straight from the dining type spinner position.
     */
    private int implIndex = 0;//餐别
    /**
     * Stays null until the server time arrives, so taps on the time layout before then do nothing.
     */
    TimePickerView timePickerView;
    @BindView(R.id.time_tv)
    TextView timeTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fView == null) {
            fView = inflater.inflate(R.layout.fragment_to_be_served_food, container, false);
            // Injection fills fragmentPresenter and binding fills the view fields. Both must
            // finish before init, which uses the views at once and the presenter in its listeners
            // and time callback.
            DaggerFragmentComonent.builder().fragmentModule(new FragmentModule(this, this)).build().inject(this);
            ButterKnife.bind(this, fView);

            init();
        }

        return fView;
    }

    private void init() {
        // Gets the same list instance that backRefreshDeliverFood and backMoreDeliverFood later
        // change.
        adapter = new ToBeServedFoodAdapter(0, 0, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.line).size(1).build());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext()).setTextSizeTitle(14).setLastUpdateText("加载历史数据");
        refreshLayout.setRefreshHeader(classicsHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The date text "时间选择" is a placeholder meaning no date filter, so it is sent as
                // an empty string. Pull-to-refresh passes false as the last argument, while the
                // filter controls pass true.
                fragmentPresenter.getRefreshDeliverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fragmentPresenter.getMoreDeliverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        rusticateSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner parent, View view, int position, long id) {
                String strText = (String) parent.getItemAtPosition(position);
                // Example: with villages A, B and C the spinner shows the default entry and then
                // A, B, C, so choosing position 2 picks rusticateTypes.get(1), which is B.
                if (strText.equals(rusticateNameDefault)) {
                    rusticateName = null;
                } else {
                    rusticateName = rusticateTypes.get(position - 1).getName();
                }
                fragmentPresenter.getRefreshDeliverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, true);
            }
        });
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePickerView != null) {
                    timePickerView.show();
                }
            }
        });
        diningTypeSpinner.setOnSpinnerItemSelectedListener(new OnCelerySpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(CenterSpinner parent, View view, int position, long id) {
                // The spinner position is used directly as the meal index, on the same scale as
                // getDateSx's result, which is also used to index the dinner_type names.
                implIndex = position;
                fragmentPresenter.getRefreshDeliverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, true);

            }
        });
        getSystemCurrentTime(new GetSystemCurrentTimeListener() {
            @Override
            public void callback(long timestamp) {
                // startTimePicker runs first so the picker opens on the server's date rather than
                // the device clock.
                startTimePicker(timestamp);
                implIndex = getDateSx(timestamp);
                // names.get(implIndex) needs the dinner_type array to have an entry for each index
                // that getDateSx can return.
                List<String> names = Arrays.asList(mContext.getResources().getStringArray(R.array.dinner_type));
                diningTypeSpinner.setText(names.get(implIndex));
                // Because the date text is set here, the first load always has a real date, so the
                // date filter starts on the server's current day.
                timeTv.setText(CeleryToolsUtils.getDateToString(timestamp, "yyy-MM-dd"));
                // This dialog is closed by the LoadingDialog.dismiss call in
                // backRefreshDeliverFood once the list answer arrives.
                LoadingDialog.show(mContext, "正在加载...");
                fragmentPresenter.getAllTypeSelect(2);
                fragmentPresenter.getRefreshDeliverFood(rusticateName, timeTv.getText().toString().equals("时间选择") ? "" : timeTv.getText().toString(), implIndex, false);

            }
        });
    }

    /**
     * 根据时间戳获取 早、中、晚 schedule
     */
    private int getDateSx(long timestamp) {
        // Formats the timestamp's hour and minute in the device's default time zone and compares
        // them as one number. For example, 09:45 becomes 945 and maps to 1, 12:00 becomes 1200 and
        // maps to 2, and 18:00 becomes 1800 and maps to 3. HHmm only yields 0000 to 2359, so every
        // time falls into one of the three ranges.
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        Date date = new Date(timestamp);
        String tim = sdf.format(date);
        // Parsing drops the leading zero, so "0930" compares as 930.
        int tims = Integer.valueOf(tim);
        if (tims >= 0 && tims < 1030) {
            return 1;
        }
        if (tims >= 1030 && tims < 1530) {
            return 2;
        }
        if (tims >= 1530 && tims <= 2400) {
            return 3;
        }
        return 0;
    }

    /**
     * Shows a loading dialog and sends a GET with no parameters to the system time address. On a
     * "200" code the data value, used as milliseconds, goes to the listener; otherwise the
     * server's message is shown. On a request error or an unparseable reply the listener is not
     * called, so the picker stays null and no list is loaded.
     */
    private void getSystemCurrentTime(final GetSystemCurrentTimeListener getSystemCurrentTimeListener) {
        LoadingDialog.show(getActivity(), "正在加载...");
        HashMap<String, String> map = new HashMap<>();
        IResponseParser responsePrser = new IResponseParser() {
            @Override
            public void onSuccess(String response) {
                try {
                    SystemCurrentTime systemCurrentTime = JsonUtils.getGson().fromJson(response,SystemCurrentTime.class);
                    // The dialog is closed before the callback runs, because the callback opens a
                    // new loading dialog for the list requests.
                    LoadingDialog.dismiss();
                    if (systemCurrentTime.getCode().equals("200")){
                        if (getSystemCurrentTimeListener != null){
                            getSystemCurrentTimeListener.callback(systemCurrentTime.getData());
                        }
                    } else {
                        CeleryToast.showShort(getActivity(),systemCurrentTime.getMsg());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CeleryToast.showShort(getActivity(), "数据解析失败");
                    LoadingDialog.dismiss();
                }

            }

            @Override
            public void onError(int code) {
                // Only the error code is logged; the dialog is still closed so the screen is not
                // left blocked.
                Log.d("TheDoorActivity2", code + "===");
                LoadingDialog.dismiss();
            }
        };

        RequestManager requestManager = new RequestManager();
        requestManager.requestXutils(getActivity(), BaseConfig.GET_SYSTEM_TIME(), map, HttpRequest.HttpMethod.GET, responsePrser);
    }

    /**
     * Receives the server time as milliseconds since the epoch, the unit that startTimePicker and
     * getDateSx treat it as.
     */
    public interface GetSystemCurrentTimeListener {
        void callback(long timestamp);
    }
    public void refreshInfo(int position) {
        // position must be a valid index into the list; the empty view appears once the last
        // record is removed.
        list.remove(position);
        adapter.notifyDataSetChanged();
        if (list.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 构建时间选择器
     */
    private void startTimePicker(long timestamp) {
        // Builds the picker starting on the server date, with only the year, month and day columns
        // shown (the first three flags of setType).
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(timestamp);
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Choosing a date always sends the formatted date, never the placeholder, and
                // passes true as the last argument.
                timeTv.setText(CeleryToolsUtils.getDateToString(date.getTime(), "yyy-MM-dd"));
                fragmentPresenter.getRefreshDeliverFood(rusticateName, timeTv.getText().toString(), implIndex, true);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("选择全部")
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cancel button, labelled "选择全部", clears the date filter: the text
                        // goes back to the placeholder and an empty date is sent.
                        timeTv.setText("时间选择");
                        fragmentPresenter.getRefreshDeliverFood(rusticateName, "", implIndex, true);
                    }
                })
                .setDate(selectedDate)
                .setSubmitText("确定")
                .setContentTextSize(18)
                .setTitleSize(16)
                .setTitleText("时间选择")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(getResources().getColor(R.color.MainTextColor))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    @Override
    public void onDestroyView() {
        // The cached root must be removed from its old parent, because Android rejects adding a
        // view that already has a parent when onCreateView returns it again.
        if (fView != null) {
            ((ViewGroup) fView.getParent()).removeView(fView);
        }
        super.onDestroyView();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Gives the presenter this fragment's lifecycle transformer so its requests can be tied to
        // the fragment's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void backRefreshDeliverFood(List<DeliveredFood.DataDTO.ListDTO> list, boolean isClear) {
        //刷新逻辑
        if (isClear) {
            // When isClear is true the current items are dropped first, so the merge below keeps
            // earlier items only when isClear is false.
            this.list.clear();
            adapter.notifyDataSetChanged();
        }
        LoadingDialog.dismiss();
        if (list != null && list.size() > 0) {
            // The merge puts the new items first, then the earlier ones, then sorts everything by
            // ListDTO's own ordering. Items with a non-empty date are flagged with setFirst(true)
            // and the others with false.
            List<DeliveredFood.DataDTO.ListDTO> dishesDTOS = new ArrayList<>();
            dishesDTOS.addAll(this.list);
            this.list.clear();
            this.list.addAll(list);
            //加入缓存中的数据
            this.list.addAll(dishesDTOS);
            Collections.sort(this.list);
            for (DeliveredFood.DataDTO.ListDTO listDTO : this.list) {
                if (listDTO.getDate().equals("")) {
                    listDTO.setFirst(false);
                } else {
                    listDTO.setFirst(true);
                }
            }
            adapter.notifyDataSetChanged();
            if (dishesDTOS.size() > 0) {
                // Here list is the parameter, the new items. Example: 5 new items on top of 10
                // earlier ones give 15 rows and a scroll to position 6.
                recyclerView.scrollToPosition(list.size() + 1);
            }
        }
        if (this.list.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        // Both are finished so the refresh layout leaves whichever loading state started this
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void backMoreDeliverFood(List<DeliveredFood.DataDTO.ListDTO> list) {
        //加载更多回调
        if (list != null && list.size() > 0) {
            // Appends the next page, re-sorts the whole list and recomputes the first flags the
            // same way as on refresh. Unlike refresh, it leaves the empty view and the loading
            // dialog as they are.
            this.list.addAll(list);
            Collections.sort(this.list);
            for (DeliveredFood.DataDTO.ListDTO listDTO : this.list) {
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
    public void backMoreOverFood(List<DeliveredFood.DataDTO.ListDTO> list) {

    }

    @Override
    public void backRefreshOverFood(List<DeliveredFood.DataDTO.ListDTO> list, boolean isClear) {

    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> list) {
        // A null list leaves the spinner and rusticateTypes unchanged.
        if (list != null) {
            rusticateTypes.clear();
            rusticateTypes.addAll(list);
            List<String> names = new ArrayList<>();
            // The default entry goes first, so a spinner position p above 0 matches rusticateTypes
            // index p - 1.
            names.add(rusticateNameDefault);
            for (RusticateInfo.DataDTO typeBean : list) {
                names.add(typeBean.getName());
            }
            rusticateSpinner.attachDataSource(names);
        }
    }

    @Override
    public void backCancelFoodOrderSuccess(int i) {

    }
}
