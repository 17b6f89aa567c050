/*
 * Dagger factory that builds DeliveredFoodFragmentPresenter from two providers, one for the
 * BaseFragment and one for the BaseIView. Each get() call draws a fragment and a view from them,
 * passes both to the presenter's @Inject constructor, and then applies the members injector to the
 * new instance. The static create method only forwards its arguments to the constructor. No
 * instance is kept, so each get() returns a fresh presenter.
 */
package com.library.employee.mvp.presenter;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.framgment.BaseFragment;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeliveredFoodFragmentPresenter_Factory
    implements Factory<DeliveredFoodFragmentPresenter> {
  private final MembersInjector<DeliveredFoodFragmentPresenter>
      deliveredFoodFragmentPresenterMembersInjector;

  private final Provider<BaseFragment> fragmentProvider;

  private final Provider<BaseIView> baseIViewProvider;

  public DeliveredFoodFragmentPresenter_Factory(
      MembersInjector<DeliveredFoodFragmentPresenter> deliveredFoodFragmentPresenterMembersInjector,
      Provider<BaseFragment> fragmentProvider,
      Provider<BaseIView> baseIViewProvider) {
    this.deliveredFoodFragmentPresenterMembersInjector =
        deliveredFoodFragmentPresenterMembersInjector;
    this.fragmentProvider = fragmentProvider;
    this.baseIViewProvider = baseIViewProvider;
  }

  @Override
  public DeliveredFoodFragmentPresenter get() {
    // Both providers are queried on every get(), fragment first, before the presenter is
    // constructed. Members injection runs on the finished instance afterwards.
    return MembersInjectors.injectMembers(
        deliveredFoodFragmentPresenterMembersInjector,
        new DeliveredFoodFragmentPresenter(fragmentProvider.get(), baseIViewProvider.get()));
  }

  public static Factory<DeliveredFoodFragmentPresenter> create(
      MembersInjector<DeliveredFoodFragmentPresenter> deliveredFoodFragmentPresenterMembersInjector,
      Provider<BaseFragment> fragmentProvider,
      Provider<BaseIView> baseIViewProvider) {
    return new DeliveredFoodFragmentPresenter_Factory(
        deliveredFoodFragmentPresenterMembersInjector, fragmentProvider, baseIViewProvider);
  }
}
