/*
 * Puts the presenter into ServiceAddressActivity's injected field, taking a value from the held
 * provider on each call; whether that value is new or shared depends on the provider.
 * injectMembers rejects a null activity with NullPointerException, while the static
 * injectActivityPresenter makes the same assignment without that check.
 */
package com.library.employee.activity.atymanager;

import com.library.employee.mvp.presenter.ServiceAddressActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceAddressActivity_MembersInjector implements MembersInjector<ServiceAddressActivity> {
    private final Provider<ServiceAddressActivityPresenter> activityPresenterProvider;

    public ServiceAddressActivity_MembersInjector(Provider<ServiceAddressActivityPresenter> activityPresenterProvider) {
        this.activityPresenterProvider = activityPresenterProvider;
    }

    @Override
    public void injectMembers(ServiceAddressActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activityPresenter = activityPresenterProvider.get();
    }

    public static MembersInjector<ServiceAddressActivity> create(Provider<ServiceAddressActivityPresenter> activityPresenterProvider) {
        return new ServiceAddressActivity_MembersInjector(activityPresenterProvider);
    }

    public static void injectActivityPresenter(ServiceAddressActivity instance, Provider<ServiceAddressActivityPresenter> activityPresenterProvider) {
        instance.activityPresenter = activityPresenterProvider.get();
    }
}
