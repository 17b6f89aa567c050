/*
 * Supplies `BookedFoodFragment`'s `fragmentPresenter` from a Provider. `injectMembers` does this
 * for a given fragment and rejects null; the static `injectFragmentPresenter` does the same with a
 * Provider passed by the caller. Every injection calls `get()` on the provider again, so whether
 * fragments share one presenter depends on what that provider returns.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookedFoodFragment_MembersInjector
    implements MembersInjector<BookedFoodFragment> {
  private final Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider;

  public BookedFoodFragment_MembersInjector(
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    this.fragmentPresenterProvider = fragmentPresenterProvider;
  }

  public static MembersInjector<BookedFoodFragment> create(
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    return new BookedFoodFragment_MembersInjector(fragmentPresenterProvider);
  }

  @Override
  public void injectMembers(BookedFoodFragment instance) {
    // A null fragment is rejected with an explicit message before the provider is asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }

  public static void injectFragmentPresenter(BookedFoodFragment instance,
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }
}
