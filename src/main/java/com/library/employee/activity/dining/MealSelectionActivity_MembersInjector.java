/*
 * Injects the presenter into MealSelectionActivity: it keeps a provider of
 * SelectElderlyActivityPresenter, and injectMembers assigns whatever that provider returns to the
 * activity's public activityPresenter field.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MealSelectionActivity_MembersInjector implements MembersInjector<MealSelectionActivity> {
  private final Provider<SelectElderlyActivityPresenter> activityPresenterProvider;

  public MealSelectionActivity_MembersInjector(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<MealSelectionActivity> create(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    return new MealSelectionActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(MealSelectionActivity instance) {
    // A null target fails with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
