/*
 * Supplies SpecialActivitiesDetailActivityPresenter instances for dependency injection. Each get()
 * takes an Activity from the provider, constructs a presenter, and runs the members injector on it
 * before returning it. create is a static shorthand for the constructor.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SpecialActivitiesDetailActivityPresenter_Factory implements Factory<SpecialActivitiesDetailActivityPresenter> {
  /**
   * Applied to each new presenter after construction.
   */
  private final MembersInjector<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  public SpecialActivitiesDetailActivityPresenter_Factory(
      MembersInjector<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterMembersInjector, Provider<Activity> activityProvider) {
    this.specialActivitiesDetailActivityPresenterMembersInjector = specialActivitiesDetailActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
  }

  @Override
  public SpecialActivitiesDetailActivityPresenter get() {
    // The provider is queried on every call, so each get() returns a new presenter.
    return MembersInjectors.injectMembers(specialActivitiesDetailActivityPresenterMembersInjector, new SpecialActivitiesDetailActivityPresenter(activityProvider.get()));
  }

  public static Factory<SpecialActivitiesDetailActivityPresenter> create(MembersInjector<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterMembersInjector, Provider<Activity> activityProvider) {
    return new SpecialActivitiesDetailActivityPresenter_Factory(specialActivitiesDetailActivityPresenterMembersInjector, activityProvider);
  }
}
