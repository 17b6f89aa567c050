/*
 * Dagger factory that builds CareServicesActivityPresenter. get() takes an Activity from the
 * provider, passes it to the presenter's @Inject constructor, and then runs the members injector
 * on the new instance before returning it. The static create method only wraps the constructor, so
 * the two providers it receives are what every later get() call draws from.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CareServicesActivityPresenter_Factory implements Factory<CareServicesActivityPresenter> {
  private final MembersInjector<CareServicesActivityPresenter>
      careServicesActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  public CareServicesActivityPresenter_Factory(
      MembersInjector<CareServicesActivityPresenter> careServicesActivityPresenterMembersInjector,
      Provider<Activity> activityProvider) {
    this.careServicesActivityPresenterMembersInjector =
        careServicesActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
  }

  @Override
  public CareServicesActivityPresenter get() {
    // No instance is cached, so each get() yields a new presenter. Members injection runs only
    // after the constructor returns, so the constructor cannot rely on injected members.
    return MembersInjectors.injectMembers(
        careServicesActivityPresenterMembersInjector,
        new CareServicesActivityPresenter(activityProvider.get()));
  }

  public static Factory<CareServicesActivityPresenter> create(
      MembersInjector<CareServicesActivityPresenter> careServicesActivityPresenterMembersInjector,
      Provider<Activity> activityProvider) {
    return new CareServicesActivityPresenter_Factory(
        careServicesActivityPresenterMembersInjector, activityProvider);
  }
}
