/*
 * Fills MainActivity's activityPresenter field from the Provider given at construction. Each
 * injectMembers call asks the provider again. A null activity throws NullPointerException before
 * the provider is touched.
 */
package com.library.employee.activity;

import com.library.employee.mvp.presenter.MainActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MainActivityPresenter> activityPresenterProvider;

  public MainActivity_MembersInjector(Provider<MainActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<MainActivityPresenter> activityPresenterProvider) {
    return new MainActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
