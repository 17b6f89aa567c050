/*
 * Fills BookedFoodListActivity's presenter field from a Provider. The Dagger component calls
 * injectMembers during onCreate, and each call asks the provider for a value.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookedFoodListActivity_MembersInjector implements MembersInjector<BookedFoodListActivity> {
  private final Provider<SelectElderlyActivityPresenter> activityPresenterProvider;

  public BookedFoodListActivity_MembersInjector(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    this.activityPresenterProvider = activityPresenterProvider;
  }

  public static MembersInjector<BookedFoodListActivity> create(
      Provider<SelectElderlyActivityPresenter> activityPresenterProvider) {
    return new BookedFoodListActivity_MembersInjector(activityPresenterProvider);
  }

  @Override
  public void injectMembers(BookedFoodListActivity instance) {
    // Injecting into a null activity fails at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so activityPresenter must not be made private.
    instance.activityPresenter = activityPresenterProvider.get();
  }
}
