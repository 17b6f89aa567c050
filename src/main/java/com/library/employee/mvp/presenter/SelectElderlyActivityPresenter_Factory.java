/*
 * Supplies SelectElderlyActivityPresenter instances for dependency injection. Each get() takes an
 * Activity and a BaseIView from the providers, constructs a presenter with them, and runs the
 * members injector on it before returning it. create is a static shorthand for the constructor.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SelectElderlyActivityPresenter_Factory implements Factory<SelectElderlyActivityPresenter> {
  /**
   * Applied to each new presenter after construction, so that field and method injection take
   * place.
   */
  private final MembersInjector<SelectElderlyActivityPresenter> selectElderlyActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public SelectElderlyActivityPresenter_Factory(
      MembersInjector<SelectElderlyActivityPresenter> selectElderlyActivityPresenterMembersInjector, Provider<Activity> activityProvider, Provider<BaseIView> baseIViewProvider) {
    this.selectElderlyActivityPresenterMembersInjector = selectElderlyActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public SelectElderlyActivityPresenter get() {
    // The providers are queried on every call, so each get() yields a new presenter. injectMembers
    // returns the same instance it injected.
    return MembersInjectors.injectMembers(selectElderlyActivityPresenterMembersInjector, new SelectElderlyActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<SelectElderlyActivityPresenter> create(MembersInjector<SelectElderlyActivityPresenter> selectElderlyActivityPresenterMembersInjector, Provider<Activity> activityProvider, Provider<BaseIView> baseIViewProvider) {
    return new SelectElderlyActivityPresenter_Factory(selectElderlyActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
