/*
 * Supplies DoorListFragmentPresenter instances for Dagger. It keeps providers for the fragment and
 * the view, and on every get() it builds a fresh presenter from their current values. It then runs
 * the members injector over that presenter before returning it. create is the static entry point
 * that wraps the three dependencies.
 */
package com.library.employee.mvp.presenter;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.framgment.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DoorListFragmentPresenter_Factory implements Factory<DoorListFragmentPresenter> {
  /**
   * Runs after construction to fill any injected members of the presenter.
   */
  private final MembersInjector<DoorListFragmentPresenter> doorListFragmentPresenterMembersInjector;

  private final Provider<BaseFragment> fragmentProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public DoorListFragmentPresenter_Factory(
      MembersInjector<DoorListFragmentPresenter> doorListFragmentPresenterMembersInjector,
      Provider<BaseFragment> fragmentProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.doorListFragmentPresenterMembersInjector = doorListFragmentPresenterMembersInjector;
    this.fragmentProvider = fragmentProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public DoorListFragmentPresenter get() {
    // Each call asks both providers again and constructs a new presenter, so any reuse depends on
    // the providers; injectMembers applies the injector and returns the same instance.
    return MembersInjectors.injectMembers(
        doorListFragmentPresenterMembersInjector,
        new DoorListFragmentPresenter(fragmentProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<DoorListFragmentPresenter> create(
      MembersInjector<DoorListFragmentPresenter> doorListFragmentPresenterMembersInjector,
      Provider<BaseFragment> fragmentProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new DoorListFragmentPresenter_Factory(
        doorListFragmentPresenterMembersInjector, fragmentProvider, baseIViewProvider);
  }
}
