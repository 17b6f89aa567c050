/*
 * Sets the activity's package-visible activityPresenter field to an instance taken from the given
 * Provider, either through the MembersInjector interface or through the static helper.
 */
package com.library.employee.activity.atymanager;

import com.library.employee.mvp.presenter.AtyReportActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtyReportActivity_MembersInjector implements MembersInjector<AtyReportActivity> {
  private final Provider<AtyReportActivityPresenter> activityPresenterProvider;

  public AtyReportActivity_MembersInjector(
      Provider<AtyReportActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<AtyReportActivity> create(
      Provider<AtyReportActivityPresenter> activityPresenterProvider) {
    return new AtyReportActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(AtyReportActivity instance) {
    // A null target fails here with a clear message instead of failing later when the field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityPresenter = activityPresenterProvider.get();
  }

  /**
   * Static form of the same assignment; it calls provider.get on every call and does no null
   * check.
   */
  public static void injectActivityPresenter(
      AtyReportActivity instance, Provider<AtyReportActivityPresenter> activityPresenterProvider) {
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
