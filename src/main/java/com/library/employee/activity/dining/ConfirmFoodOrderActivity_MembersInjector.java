/*
 * Sets ConfirmFoodOrderActivity's activityPresenter field from a Provider. The instance must not
 * be null, and each injectMembers call takes a fresh get() from the provider, so the presenter is
 * whatever instance that provider hands out.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmFoodOrderActivity_MembersInjector
    implements MembersInjector<ConfirmFoodOrderActivity> {
  private final Provider<SelectElderlyActivityPresenter> activityPresenterProvider;

  public ConfirmFoodOrderActivity_MembersInjector(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<ConfirmFoodOrderActivity> create(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    return new ConfirmFoodOrderActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(ConfirmFoodOrderActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is public because it is set directly from this other class.
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
