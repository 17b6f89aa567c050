/*
 * Supplies CareServicesDetailsActivity's injected presenter field from a Dagger Provider.
 * injectMembers rejects a null activity with NullPointerException and otherwise assigns whatever
 * the provider returns. The static inject method does the same assignment without the null check.
 */
package com.library.employee.activity.careservices;

import com.library.employee.mvp.presenter.CareServicesDetailsActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CareServicesDetailsActivity_MembersInjector
    implements MembersInjector<CareServicesDetailsActivity> {
  private final Provider<CareServicesDetailsActivityPresenter>
      careServicesDetailsActivityPresenterProvider;

  public CareServicesDetailsActivity_MembersInjector(
      Provider<CareServicesDetailsActivityPresenter> careServicesDetailsActivityPresenterProvider) {
    this.careServicesDetailsActivityPresenterProvider =
        careServicesDetailsActivityPresenterProvider;
  }

  public static MembersInjector<CareServicesDetailsActivity> create(
      Provider<CareServicesDetailsActivityPresenter> careServicesDetailsActivityPresenterProvider) {
    return new CareServicesDetailsActivity_MembersInjector(
        careServicesDetailsActivityPresenterProvider);
  }

  @Override
  public void injectMembers(CareServicesDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether activities share a presenter depends on how
    // the provider is bound.
    instance.careServicesDetailsActivityPresenter =
        careServicesDetailsActivityPresenterProvider.get();
  }

  /**
   * A null instance here fails with NullPointerException on the field write.
   */
  public static void injectCareServicesDetailsActivityPresenter(
      CareServicesDetailsActivity instance,
      Provider<CareServicesDetailsActivityPresenter> careServicesDetailsActivityPresenterProvider) {
    instance.careServicesDetailsActivityPresenter =
        careServicesDetailsActivityPresenterProvider.get();
  }
}
