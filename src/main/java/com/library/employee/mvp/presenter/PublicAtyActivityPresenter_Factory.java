/*
 * Supplies PublicAtyActivityPresenter instances for Dagger from an Activity provider and a
 * BaseIView provider. Every get() constructs a fresh presenter from current provider values and
 * runs the members injector over it before returning it. create is the static entry point that
 * builds the factory from its three dependencies.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PublicAtyActivityPresenter_Factory implements Factory<PublicAtyActivityPresenter> {
  /**
   * Used to fill any injected members of each presenter after construction.
   */
  private final MembersInjector<PublicAtyActivityPresenter> publicAtyActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public PublicAtyActivityPresenter_Factory(
      MembersInjector<PublicAtyActivityPresenter> publicAtyActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.publicAtyActivityPresenterMembersInjector = publicAtyActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public PublicAtyActivityPresenter get() {
    // Providers are queried on every call, so each result is a newly built and injected presenter.
    return MembersInjectors.injectMembers(
        publicAtyActivityPresenterMembersInjector,
        new PublicAtyActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<PublicAtyActivityPresenter> create(
      MembersInjector<PublicAtyActivityPresenter> publicAtyActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new PublicAtyActivityPresenter_Factory(
        publicAtyActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
