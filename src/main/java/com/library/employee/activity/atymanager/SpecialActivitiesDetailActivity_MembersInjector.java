/*
 * Puts a presenter from a provider into the presenter field of SpecialActivitiesDetailActivity.
 * injectMembers throws NullPointerException for a null instance, and otherwise calls the provider
 * once per call. The static helper does the same assignment without the null check, and create
 * only wraps the constructor.
 */
package com.library.employee.activity.atymanager;

import com.library.employee.mvp.presenter.SpecialActivitiesDetailActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpecialActivitiesDetailActivity_MembersInjector implements MembersInjector<SpecialActivitiesDetailActivity> {
  private final Provider<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterlmplProvider;

  public SpecialActivitiesDetailActivity_MembersInjector(
      Provider<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterlmplProvider) {
    this.specialActivitiesDetailActivityPresenterlmplProvider = specialActivitiesDetailActivityPresenterlmplProvider;
  }

  public static MembersInjector<SpecialActivitiesDetailActivity> create(
      Provider<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterlmplProvider) {
    return new SpecialActivitiesDetailActivity_MembersInjector(specialActivitiesDetailActivityPresenterlmplProvider);
  }

  @Override
  public void injectMembers(SpecialActivitiesDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether activities share a presenter depends on the
    // provider.
    instance.specialActivitiesDetailActivityPresenterlmpl = specialActivitiesDetailActivityPresenterlmplProvider.get();
  }

  public static void injectSpecialActivitiesDetailActivityPresenterlmpl(SpecialActivitiesDetailActivity instance, Provider<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterlmplProvider) {
    instance.specialActivitiesDetailActivityPresenterlmpl = specialActivitiesDetailActivityPresenterlmplProvider.get();
  }
}
