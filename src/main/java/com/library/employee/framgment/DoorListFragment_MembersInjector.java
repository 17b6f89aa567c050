/*
 * Dagger members injector that sets the fragmentPresenter field of a DoorListFragment from a
 * Provider. The instance method throws NullPointerException for a null target, while the static
 * helper assigns the field without checking.
 */
package com.library.employee.framgment;

import com.library.employee.mvp.presenter.DoorListFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoorListFragment_MembersInjector implements MembersInjector<DoorListFragment> {
  private final Provider<DoorListFragmentPresenter> fragmentPresenterProvider;

  public DoorListFragment_MembersInjector(Provider<DoorListFragmentPresenter> fragmentPresenterProvider) {
    this.fragmentPresenterProvider = fragmentPresenterProvider;
  }

  public static MembersInjector<DoorListFragment> create(Provider<DoorListFragmentPresenter> fragmentPresenterProvider) {
    return new DoorListFragment_MembersInjector(fragmentPresenterProvider);
  }

  @Override
  public void injectMembers(DoorListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() on each injection, so whether fragments share one presenter is decided by the
    // provider's scope.
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }

  public static void injectFragmentPresenter(DoorListFragment instance, Provider<DoorListFragmentPresenter> fragmentPresenterProvider) {
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }
}
