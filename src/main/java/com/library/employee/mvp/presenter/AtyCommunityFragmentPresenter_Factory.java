/*
 * Dagger Factory for AtyCommunityFragmentPresenter, built from a members injector and providers
 * for a BaseFragment and a BaseIView. Each get call asks both providers for values, constructs the
 * presenter with them and applies member injection to the result before returning it. Nothing is
 * cached, so a new presenter comes back on every call.
 */
package com.library.employee.mvp.presenter;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.framgment.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AtyCommunityFragmentPresenter_Factory
    implements Factory<AtyCommunityFragmentPresenter> {
  private final MembersInjector<AtyCommunityFragmentPresenter>
      atyCommunityFragmentPresenterMembersInjector;

  private final Provider<BaseFragment> fragmentProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public AtyCommunityFragmentPresenter_Factory(
      MembersInjector<AtyCommunityFragmentPresenter> atyCommunityFragmentPresenterMembersInjector,
      Provider<BaseFragment> fragmentProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.atyCommunityFragmentPresenterMembersInjector =
        atyCommunityFragmentPresenterMembersInjector;
    this.fragmentProvider = fragmentProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public AtyCommunityFragmentPresenter get() {
    // The provided fragment goes straight into the constructor, which reads the fragment's host
    // activity at this moment rather than later.
    return MembersInjectors.injectMembers(
        atyCommunityFragmentPresenterMembersInjector,
        new AtyCommunityFragmentPresenter(fragmentProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<AtyCommunityFragmentPresenter> create(
      MembersInjector<AtyCommunityFragmentPresenter> atyCommunityFragmentPresenterMembersInjector,
      Provider<BaseFragment> fragmentProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new AtyCommunityFragmentPresenter_Factory(
        atyCommunityFragmentPresenterMembersInjector, fragmentProvider, baseIViewProvider);
  }
}
