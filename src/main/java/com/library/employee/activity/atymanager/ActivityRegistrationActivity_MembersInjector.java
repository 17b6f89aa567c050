/*
 * Dagger members injector that fills the activity's package-visible activity1Presenter field from
 * a Provider. injectMembers rejects a null instance with a NullPointerException. The static
 * injectActivity1Presenter does the same assignment for a caller that supplies both the instance
 * and the provider.
 */
package com.library.employee.activity.atymanager;

import com.library.employee.mvp.presenter.ActivityRegistrationActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityRegistrationActivity_MembersInjector implements MembersInjector<ActivityRegistrationActivity> {
  private final Provider<ActivityRegistrationActivityPresenter> activity1PresenterProvider;

  public ActivityRegistrationActivity_MembersInjector(
      Provider<ActivityRegistrationActivityPresenter> activity1PresenterProvider) {
    this.activity1PresenterProvider = activity1PresenterProvider;
  }

  public static MembersInjector<ActivityRegistrationActivity> create(
      Provider<ActivityRegistrationActivityPresenter> activity1PresenterProvider) {
    return new ActivityRegistrationActivity_MembersInjector(activity1PresenterProvider);
  }

  @Override
  public void injectMembers(ActivityRegistrationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls the provider on each injection, so whether the presenter is shared depends on how it
    // is bound.
    instance.activity1Presenter = activity1PresenterProvider.get();
  }

  public static void injectActivity1Presenter(
      ActivityRegistrationActivity instance,
      Provider<ActivityRegistrationActivityPresenter> activity1PresenterProvider) {
    instance.activity1Presenter = activity1PresenterProvider.get();
  }
}
