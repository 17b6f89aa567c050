/*
 * Fills CareServicesActivity's presenter field, which has no access modifier, from a Provider when
 * the activity asks its Dagger component to inject it. injectMembers rejects a null activity with
 * a NullPointerException; the static helper sets the same field without that check.
 */
package com.library.employee.activity.careservices;

import com.library.employee.mvp.presenter.CareServicesActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CareServicesActivity_MembersInjector implements MembersInjector<CareServicesActivity> {
    private final Provider<CareServicesActivityPresenter> careServicesActivityPresenterProvider;

    public CareServicesActivity_MembersInjector(Provider<CareServicesActivityPresenter> careServicesActivityPresenterProvider) {
        this.careServicesActivityPresenterProvider = careServicesActivityPresenterProvider;
    }

    public static MembersInjector<CareServicesActivity> create(Provider<CareServicesActivityPresenter> careServicesActivityPresenterProvider) {
        return new CareServicesActivity_MembersInjector(careServicesActivityPresenterProvider);
    }

    @Override
    public void injectMembers(CareServicesActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Provider.get runs on each injection, so whether activities share a presenter depends
            // on that provider's scope.
            instance.careServicesActivityPresenter = careServicesActivityPresenterProvider.get();
        }
    }

    public static void injectCareServicesActivityPresenter(CareServicesActivity instance, Provider<CareServicesActivityPresenter> careServicesActivityPresenterProvider) {
        instance.careServicesActivityPresenter = careServicesActivityPresenterProvider.get();
    }
}
