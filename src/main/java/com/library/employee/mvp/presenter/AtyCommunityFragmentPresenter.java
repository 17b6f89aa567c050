/*
 * Loads pages of activity lists for a fragment and hands them to the view. getRefreshData restarts
 * at page 1 and answers through backRefreshData, while getMoreData asks for the next page and
 * answers through backMoreData. Both send the organisation key, activity status, page, page size
 * and an empty name to queryAppActivity. pageNum is the state the two share: a refresh resets it,
 * and a failed load-more rolls it back. On an HTTP error or a network failure the view receives
 * null.
 */
package com.library.employee.mvp.presenter;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.example.xsl.corelibrary.mvp.biz.BasePresenterlmpl;
import com.example.xsl.corelibrary.utils.L;
import com.library.employee.bean.SpecialActivities;
import com.library.employee.framgment.BaseFragment;
import com.library.employee.http.ApiService;
import com.library.employee.http.HttpUtils;
import com.library.employee.mvp.contract.AtyCommunityFragmentContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AtyCommunityFragmentPresenter extends BasePresenterlmpl implements AtyCommunityFragmentContract.Presenter {

    private AtyCommunityFragmentContract.View view;
    private ApiService apiService = HttpUtils.getService(retrofit);
    /**
     * Holds the last page requested. A refresh sets it to 1, each load-more raises it, and
     * restorePage lowers it again when that load fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Inject
    public AtyCommunityFragmentPresenter(BaseFragment fragment, BaseIView view) {
        // Fragment.getActivity returns null when the fragment is not attached, and that value is
        // what the base class receives.
        super(fragment.getActivity());
        this.view = (AtyCommunityFragmentContract.View) view;

    }

    @Override
    public void getRefreshData(String pkOrganization, String activityStatus) {
        pageNum = 1;
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("pkOrganization", pkOrganization);
        commonParams.put("activityStatus", activityStatus);
        // Page and size are sent as strings here, while getMoreData puts them in as integers.
        commonParams.put("page", String.valueOf(pageNum));
        commonParams.put("size", String.valueOf(pageSize));
        commonParams.put("name", "");
        apiService.queryAppActivity(commonParams)
                .enqueue(new Callback<List<SpecialActivities>>() {
                    @Override
                    public void onResponse(Call<List<SpecialActivities>> call, Response<List<SpecialActivities>> response) {
                        if (response.isSuccessful()) {
                            view.backRefreshData(response.body());
                        } else {
                            view.backRefreshData(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SpecialActivities>> call, Throwable t) {
                        L.e(t.getMessage());
                        view.backRefreshData(null);

                    }
                });

    }

    @Override
    public void getMoreData(String pkOrganization, String activityStatus) {
        pageNum = pageNum + 1;
        // Captured so the callbacks know which page this call asked for, even if pageNum has
        // changed by the time they run.
        final int requestedPage = pageNum;
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("pkOrganization", pkOrganization);
        commonParams.put("activityStatus", activityStatus);
        commonParams.put("page", pageNum);
        commonParams.put("size", pageSize);
        commonParams.put("name", "");
        apiService.queryAppActivity(commonParams)
                .enqueue(new Callback<List<SpecialActivities>>() {
                    @Override
                    public void onResponse(Call<List<SpecialActivities>> call, Response<List<SpecialActivities>> response) {
                        if (response.isSuccessful()) {
                            view.backMoreData(response.body());
                        } else {
                            restorePage(requestedPage);
                            view.backMoreData(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SpecialActivities>> call, Throwable t) {
                        L.e(t.getMessage());
                        restorePage(requestedPage);
                        view.backMoreData(null);
                    }
                });
    }

    /**
     * Rolls back only if no other call has moved pageNum since this request. With pageNum at 2, a
     * load-more sets it to 3, and on failure it returns to 2. If a refresh reset it to 1, or a
     * second load-more raised it to 4 in the meantime, the value is left as it is.
     */
    private void restorePage(int requestedPage) {
        if (pageNum == requestedPage) {
            pageNum = requestedPage - 1;
        }
    }
}
