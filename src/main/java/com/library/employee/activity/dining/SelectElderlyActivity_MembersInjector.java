/*
 * Implements Dagger's MembersInjector for SelectElderlyActivity: it holds a provider for the
 * presenter and, on each injection, assigns a fresh instance to the activity's field.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectElderlyActivity_MembersInjector implements MembersInjector<SelectElderlyActivity> {
  private final Provider<SelectElderlyActivityPresenter> activityPresenterProvider;

  public SelectElderlyActivity_MembersInjector(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<SelectElderlyActivity> create(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    return new SelectElderlyActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(SelectElderlyActivity instance) {
    // A null target fails fast with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again.
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
