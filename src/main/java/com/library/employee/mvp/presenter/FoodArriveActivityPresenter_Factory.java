/*
 * Supplies FoodArriveActivityPresenter instances for Dagger from an Activity provider and a
 * BaseIView provider. On each get() it constructs a new presenter from fresh provider values and
 * then runs the members injector on it. create is the static way to obtain such a factory from its
 * three dependencies.
 */
package com.library.employee.mvp.presenter;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FoodArriveActivityPresenter_Factory implements Factory<FoodArriveActivityPresenter> {
  /**
   * Applied to every new presenter to fill any injected members after the constructor runs.
   */
  private final MembersInjector<FoodArriveActivityPresenter>
      foodArriveActivityPresenterMembersInjector;

  private final Provider<Activity> activityProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public FoodArriveActivityPresenter_Factory(
      MembersInjector<FoodArriveActivityPresenter> foodArriveActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.foodArriveActivityPresenterMembersInjector = foodArriveActivityPresenterMembersInjector;
    this.activityProvider = activityProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public FoodArriveActivityPresenter get() {
    // Both providers are asked again on every call, so each get() returns a separately constructed
    // presenter after member injection.
    return MembersInjectors.injectMembers(
        foodArriveActivityPresenterMembersInjector,
        new FoodArriveActivityPresenter(activityProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<FoodArriveActivityPresenter> create(
      MembersInjector<FoodArriveActivityPresenter> foodArriveActivityPresenterMembersInjector,
      Provider<Activity> activityProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new FoodArriveActivityPresenter_Factory(
        foodArriveActivityPresenterMembersInjector, activityProvider, baseIViewProvider);
  }
}
