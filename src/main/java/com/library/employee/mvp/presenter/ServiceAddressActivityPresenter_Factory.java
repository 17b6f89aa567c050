/*
 * Supplies ServiceAddressActivityPresenter instances for dependency injection. Each get() takes an
 * Activity and a BaseIView from the providers, constructs a presenter, and runs the members
 * injector on it before returning it. create is a static shorthand for the constructor.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ServiceAddressActivityPresenter_Factory implements Factory<ServiceAddressActivityPresenter> {
  /**
   * Applied after construction so the presenter's injectable members are filled.
   */
  private final MembersInjector<ServiceAddressActivityPresenter> serviceAddressActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public ServiceAddressActivityPresenter_Factory(
      MembersInjector<ServiceAddressActivityPresenter> serviceAddressActivityPresenterMembersInjector, Provider<Activity> activityProvider, Provider<BaseIView> baseIViewProvider) {
    this.serviceAddressActivityPresenterMembersInjector = serviceAddressActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public ServiceAddressActivityPresenter get() {
    // Each call asks the providers again and builds a new presenter, so no instance is shared
    // between calls.
    return MembersInjectors.injectMembers(serviceAddressActivityPresenterMembersInjector, new ServiceAddressActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<ServiceAddressActivityPresenter> create(MembersInjector<ServiceAddressActivityPresenter> serviceAddressActivityPresenterMembersInjector, Provider<Activity> activityProvider, Provider<BaseIView> baseIViewProvider) {
    return new ServiceAddressActivityPresenter_Factory(serviceAddressActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
