/*
 * Supplies the fragment's presenter from a Dagger provider by writing it straight into the
 * package-visible field, which is why that field cannot be private. Both the instance method and
 * the static helper take a fresh value from the provider on each call.
 */
package com.library.employee.activity.dining;

import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeliveredFoodFragment_MembersInjector implements MembersInjector<DeliveredFoodFragment> {
  private final Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider;

  public DeliveredFoodFragment_MembersInjector(
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    this.fragmentPresenterProvider = fragmentPresenterProvider;
  }

  public static MembersInjector<DeliveredFoodFragment> create(
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    return new DeliveredFoodFragment_MembersInjector(fragmentPresenterProvider);
  }

  @Override
  public void injectMembers(DeliveredFoodFragment instance) {
    // Fails fast on a null target before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }

  public static void injectFragmentPresenter(DeliveredFoodFragment instance,
      Provider<DeliveredFoodFragmentPresenter> fragmentPresenterProvider) {
    // Unlike injectMembers, this static path does no null check on the instance.
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }
}
