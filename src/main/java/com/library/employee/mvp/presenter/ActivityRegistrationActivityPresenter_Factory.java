/*
 * Dagger Factory for ActivityRegistrationActivityPresenter. create stores a members injector and
 * providers for the Activity and the BaseIView. Each get call asks both providers for values, runs
 * the presenter's constructor with them, then applies the members injector to the new object and
 * returns it. The factory caches nothing, so every get builds a new presenter.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityRegistrationActivityPresenter_Factory
    implements Factory<ActivityRegistrationActivityPresenter> {
  private final MembersInjector<ActivityRegistrationActivityPresenter>
      activityRegistrationActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public ActivityRegistrationActivityPresenter_Factory(
      MembersInjector<ActivityRegistrationActivityPresenter>
          activityRegistrationActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.activityRegistrationActivityPresenterMembersInjector =
        activityRegistrationActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public ActivityRegistrationActivityPresenter get() {
    // Member injection runs on the already constructed presenter, so injected fields are set only
    // after the constructor and its field initialisers have finished.
    return MembersInjectors.injectMembers(
        activityRegistrationActivityPresenterMembersInjector,
        new ActivityRegistrationActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<ActivityRegistrationActivityPresenter> create(
      MembersInjector<ActivityRegistrationActivityPresenter>
          activityRegistrationActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new ActivityRegistrationActivityPresenter_Factory(
        activityRegistrationActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
