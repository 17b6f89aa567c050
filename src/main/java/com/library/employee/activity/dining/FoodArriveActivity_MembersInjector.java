package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.FoodArriveActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FoodArriveActivity_MembersInjector implements MembersInjector<FoodArriveActivity> {
    private final Provider<FoodArriveActivityPresenter> activityPresenterProvider;

    public FoodArriveActivity_MembersInjector(Provider<FoodArriveActivityPresenter> activityPresenterProvider) {
        this.activityPresenterProvider = activityPresenterProvider;
    }

    public static MembersInjector<FoodArriveActivity> create(Provider<FoodArriveActivityPresenter> activityPresenterProvider) {
        return new FoodArriveActivity_MembersInjector(activityPresenterProvider);
    }

    @Override
    public void injectMembers(FoodArriveActivity instance) {
        // A null target is rejected with an exception rather than silently skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.activityPresenter = activityPresenterProvider.get();
        }
    }

    /**
     * Static form that sets the field directly, without the null check.
     */
    public static void injectActivityPresenter(FoodArriveActivity instance, Provider<FoodArriveActivityPresenter> activityPresenterProvider) {
        instance.activityPresenter = activityPresenterProvider.get();
    }
}
