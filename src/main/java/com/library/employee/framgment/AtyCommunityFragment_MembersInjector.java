/*
 * Dagger members injector that fills the fragmentPresenter field of an AtyCommunityFragment from a
 * Provider. The instance method first rejects a null target with a NullPointerException, while the
 * static helper assigns the field without that check.
 */
package com.library.employee.framgment;

import com.library.employee.mvp.presenter.AtyCommunityFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AtyCommunityFragment_MembersInjector implements MembersInjector<AtyCommunityFragment> {
  private final Provider<AtyCommunityFragmentPresenter> fragmentPresenterProvider;

  public AtyCommunityFragment_MembersInjector(Provider<AtyCommunityFragmentPresenter> fragmentPresenterProvider) {
    this.fragmentPresenterProvider = fragmentPresenterProvider;
  }

  public static MembersInjector<AtyCommunityFragment> create(Provider<AtyCommunityFragmentPresenter> fragmentPresenterProvider) {
    return new AtyCommunityFragment_MembersInjector(fragmentPresenterProvider);
  }

  @Override
  public void injectMembers(AtyCommunityFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, so whether two fragments share a presenter depends
    // on the provider's scope.
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }

  public static void injectFragmentPresenter(AtyCommunityFragment instance, Provider<AtyCommunityFragmentPresenter> fragmentPresenterProvider) {
    instance.fragmentPresenter = fragmentPresenterProvider.get();
  }
}
