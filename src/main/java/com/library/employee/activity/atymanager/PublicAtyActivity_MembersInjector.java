/*
 * Sets the activity's presenter field from a provider when Dagger injects it. injectMembers throws
 * NullPointerException for a null activity, while the static injectActivityPresenter makes the
 * same assignment without that check.
 */
package com.library.employee.activity.atymanager;

import com.library.employee.mvp.presenter.PublicAtyActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicAtyActivity_MembersInjector implements MembersInjector<PublicAtyActivity> {
  /**
   * Asked once per injection; whether each call yields a new or shared presenter depends on this
   * provider.
   */
  private final Provider<PublicAtyActivityPresenter> activityPresenterProvider;

  public PublicAtyActivity_MembersInjector(
      Provider<PublicAtyActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<PublicAtyActivity> create(
      Provider<PublicAtyActivityPresenter> activityPresenterProvider) {
    return new PublicAtyActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(PublicAtyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityPresenter = activityPresenterProvider.get();
  }

  public static void injectActivityPresenter(
      PublicAtyActivity instance,
      Provider<PublicAtyActivityPresenter> activityPresenterProvider) {
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
