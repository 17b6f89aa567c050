/*
 * Sets ToBeServedFoodFragment's fragmentPresenter field from a Provider, calling get() once per
 * injection. Whether callers receive a new or a shared presenter depends on how that provider is
 * bound.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ToBeServedFoodFragment_MembersInjector implements MembersInjector<ToBeServedFoodFragment> {
  private final Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider;

  public ToBeServedFoodFragment_MembersInjector(
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    this.fragmentPresenterProvider = fragmentPresenterProvider;
  }

  public static MembersInjector<ToBeServedFoodFragment> create(
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    return new ToBeServedFoodFragment_MembersInjector(fragmentPresenterProvider);
  }

  @Override
  public void injectMembers(ToBeServedFoodFragment instance) {
    // A null instance fails right away with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }

  /**
   * Static form that takes the provider on each call. Unlike injectMembers it has no null check,
   * so a null instance throws on the field write.
   */
  public static void injectFragmentPresenter(
      ToBeServedFoodFragment instance,
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }
}
