/*
 * Lists booked meals from a list passed through the arguments and lets the user cancel an order.
 * `onCreateView` inflates the layout and injects the presenter once per instance, then `init` asks
 * the host `BookedFoodListActivity` for the current system time. The adapter is built and attached
 * only inside that time callback, so nothing is listed until the time arrives. A cancel goes from
 * the adapter callback to a confirm dialog, then to `fragmentPresenter.cancelFoodOrder`, and
 * `backCancelFoodOrderSuccess` finally marks the entry. The other contract callbacks are left
 * empty here.
 */
package com.library.employee.activity.dining;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xsl.corelibrary.RecyclerViewDivider.HorizontalDividerItemDecoration;
import com.example.xsl.corelibrary.widgets.alertdialog.AlertDialogOnclickListener;
import com.example.xsl.corelibrary.widgets.alertdialog.CeleryAlertDialog;
import com.library.employee.R;
import com.library.employee.adapter.BookedFoodAdapter;
import com.library.employee.bean.BookedFood;
import com.library.employee.bean.DeliveredFood;
import com.library.employee.bean.RusticateInfo;
import com.library.employee.di.component.DaggerFragmentComonent;
import com.library.employee.di.module.FragmentModule;
import com.library.employee.framgment.BaseFragment;
import com.library.employee.mvp.contract.DeliveredFoodFragmentContract;
import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

public class BookedFoodFragment extends BaseFragment implements DeliveredFoodFragmentContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Shared with the adapter: `backCancelFoodOrderSuccess` changes entries in place by position,
     * so the positions the adapter reports must index this same list.
     */
    private List<BookedFood.DataDTO.EveryMealDTO> list;

    private BookedFoodAdapter adapter;


    @Inject
    DeliveredFoodFragmentPresenter fragmentPresenter;
    /**
     * Cached so a recreated fragment view reuses the first inflation; the injection and `init`
     * therefore run once per fragment instance.
     */
    private View fView ;

    /**
     * Set by `newInstance`; after the fragment is recreated it is null, and `init` takes the host
     * activity instead.
     */
    private BookedFoodListActivity mBookedFoodListActivity;

    public BookedFoodFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes through the arguments bundle, so it must be Serializable at runtime or the
     * cast fails. The activity is held by this instance only; a restored instance uses its host.
     */
    public static BookedFoodFragment newInstance(BookedFoodListActivity mBookedFoodListActivity, List<BookedFood.DataDTO.EveryMealDTO> list) {
        BookedFoodFragment fragment = new BookedFoodFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) list);
        fragment.setArguments(args);
        fragment.mBookedFoodListActivity = mBookedFoodListActivity;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, `list` stays null and is handed to the adapter as it is.
        if (getArguments() != null) {
            list = (List<BookedFood.DataDTO.EveryMealDTO>) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(fView == null){
            fView = inflater.inflate(R.layout.fragment_booked_food, container, false);
            // Injection runs before `init`, so `fragmentPresenter` is already set by the time a
            // cancel can be confirmed.
            DaggerFragmentComonent.builder().fragmentModule(new FragmentModule(this,this)).build().inject(this);

            init();
        }
        return fView;
    }

    private void init() {
        RecyclerView recyclerView = (RecyclerView) fView.findViewById(R.id.recyclerView);
        if (mBookedFoodListActivity == null) {
            // The cast throws unless the host activity is a `BookedFoodListActivity`.
            mBookedFoodListActivity = (BookedFoodListActivity) getActivity();
        }

        mBookedFoodListActivity.getSystemCurrentTime(new BookedFoodListActivity.GetSystemCurrentTimeListener() {
            @Override
            public void callback(long date) {

                // The fetched time and the list go to the adapter; the position, name and order id
                // given to `onCancel` come from the row that was tapped.
                adapter = new BookedFoodAdapter(0,list,date,new BookedFoodAdapter.onCancelOrderListener() {
                    @Override
                    public void onCancel(final int position,final String orderName,final String orderListId) {
                        CeleryAlertDialog.show(getActivity(), "提示", "确定取消【" +"\t" + orderName+"\t" + "】订单？", new AlertDialogOnclickListener() {
                            @Override
                            public void positiveClick(int index,String message) {
                                // `backCancelFoodOrderSuccess` expects this same position to
                                // locate the entry in `list`.
                                fragmentPresenter.cancelFoodOrder(position,orderListId);
                            }

                            @Override
                            public void negativeClick(int index, String message) {

                            }
                        });
                    }
                });

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                // Each run of this callback adds one more divider decoration to the same
                // RecyclerView.
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.line).size(1).build());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        });


    }

    @Override
    public void backRusticateInfo(List<RusticateInfo.DataDTO> list) {

    }

    @Override
    public void backRefreshDeliverFood(List<DeliveredFood.DataDTO.ListDTO> list, boolean isRefresh) {

    }

    @Override
    public void backRefreshOverFood(List<DeliveredFood.DataDTO.ListDTO> list, boolean isRefresh) {

    }

    @Override
    public void backMoreDeliverFood(List<DeliveredFood.DataDTO.ListDTO> list) {

    }

    @Override
    public void backMoreOverFood(List<DeliveredFood.DataDTO.ListDTO> list) {

    }

    @Override
    public void backCancelFoodOrderSuccess(int position) {
        // The entry is changed in place and set back at the same index, so the list size stays the
        // same. `notifyDataSetChanged` then redraws every row, showing the cancelled state 2.
        BookedFood.DataDTO.EveryMealDTO everyMeal = list.get(position);
        everyMeal.setState(2);
        list.set(position,everyMeal);
        adapter.notifyDataSetChanged();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }
}
