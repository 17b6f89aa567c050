package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.FoodArriveActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodArriveDetailActivity_MembersInjector implements MembersInjector<FoodArriveDetailActivity> {
    private final Provider<FoodArriveActivityPresenter> activityPresenterProvider;

    public FoodArriveDetailActivity_MembersInjector(Provider<FoodArriveActivityPresenter> activityPresenterProvider) {
        this.activityPresenterProvider = activityPresenterProvider;
    }

    public static MembersInjector<FoodArriveDetailActivity> create(Provider<FoodArriveActivityPresenter> activityPresenterProvider) {
        return new FoodArriveDetailActivity_MembersInjector(activityPresenterProvider);
    }

    @Override
    public void injectMembers(FoodArriveDetailActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.activityPresenter = activityPresenterProvider.get();
        }
    }

    public static void injectActivityPresenter(FoodArriveDetailActivity instance, Provider<FoodArriveActivityPresenter> activityPresenterProvider) {
        instance.activityPresenter = activityPresenterProvider.get();
    }
}
