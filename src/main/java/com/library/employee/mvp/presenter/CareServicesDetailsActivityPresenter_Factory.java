/*
 * Dagger factory that builds CareServicesDetailsActivityPresenter. It keeps a members injector and
 * an Activity provider from create or its constructor. Each get() call asks the provider for an
 * Activity, constructs the presenter with it, and applies the members injector to the result
 * before returning. Nothing is cached, so repeated get() calls build separate presenters.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CareServicesDetailsActivityPresenter_Factory
    implements Factory<CareServicesDetailsActivityPresenter> {
  private final MembersInjector<CareServicesDetailsActivityPresenter>
      careServicesDetailsActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  public CareServicesDetailsActivityPresenter_Factory(
      MembersInjector<CareServicesDetailsActivityPresenter>
          careServicesDetailsActivityPresenterMembersInjector,
      Provider<Activity> activityProvider) {
    this.careServicesDetailsActivityPresenterMembersInjector =
        careServicesDetailsActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
  }

  @Override
  public CareServicesDetailsActivityPresenter get() {
    // The constructor runs before members injection, so anything injected into members is only in
    // place after this call returns.
    return MembersInjectors.injectMembers(
        careServicesDetailsActivityPresenterMembersInjector,
        new CareServicesDetailsActivityPresenter(activityProvider.get()));
  }

  public static Factory<CareServicesDetailsActivityPresenter> create(
      MembersInjector<CareServicesDetailsActivityPresenter>
          careServicesDetailsActivityPresenterMembersInjector,
      Provider<Activity> activityProvider) {
    return new CareServicesDetailsActivityPresenter_Factory(
        careServicesDetailsActivityPresenterMembersInjector, activityProvider);
  }
}
