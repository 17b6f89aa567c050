/*
 * Dagger Factory for AtyReportActivityPresenter. create stores a members injector and providers
 * for the Activity and the BaseIView. Each get call constructs a presenter from the values those
 * providers return, applies member injection to it and returns it. Nothing is cached, so every get
 * yields a new presenter.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AtyReportActivityPresenter_Factory implements Factory<AtyReportActivityPresenter> {
  private final MembersInjector<AtyReportActivityPresenter> atyReportActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public AtyReportActivityPresenter_Factory(
      MembersInjector<AtyReportActivityPresenter> atyReportActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.atyReportActivityPresenterMembersInjector = atyReportActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public AtyReportActivityPresenter get() {
    // Construction comes first and member injection second, so injected fields are not yet set
    // while the constructor runs.
    return MembersInjectors.injectMembers(
        atyReportActivityPresenterMembersInjector,
        new AtyReportActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<AtyReportActivityPresenter> create(
      MembersInjector<AtyReportActivityPresenter> atyReportActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new AtyReportActivityPresenter_Factory(
        atyReportActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
