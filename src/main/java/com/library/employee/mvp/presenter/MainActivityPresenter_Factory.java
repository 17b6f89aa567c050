/*
 * Supplies MainActivityPresenter instances for Dagger. It keeps providers for the activity and the
 * view, builds a new presenter from them on every get(), and then applies the members injector.
 * create wraps the three dependencies in a new factory.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
  /**
   * Fills any injected members of each presenter after it is constructed.
   */
  private final MembersInjector<MainActivityPresenter> mainActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public MainActivityPresenter_Factory(
      MembersInjector<MainActivityPresenter> mainActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.mainActivityPresenterMembersInjector = mainActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public MainActivityPresenter get() {
    // A new presenter is built on every call from fresh provider values; injectMembers returns
    // that same instance after injection.
    return MembersInjectors.injectMembers(
        mainActivityPresenterMembersInjector,
        new MainActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<MainActivityPresenter> create(
      MembersInjector<MainActivityPresenter> mainActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new MainActivityPresenter_Factory(
        mainActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
