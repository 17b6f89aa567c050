/*
 * Builds the object graph for the fragment screens and gives each its presenter. The Builder must
 * receive a FragmentModule before build(); the private constructor then runs initialize.
 * initialize turns the module's BaseFragment and BaseIView providers into three presenter
 * factories, and those into five members injectors. Each inject call only delegates to its
 * injector, and the three dining fragments all draw from the DeliveredFoodFragmentPresenter
 * provider.
 */
package com.library.employee.di.component;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.activity.dining.BookedFoodFragment;
import com.library.employee.activity.dining.BookedFoodFragment_MembersInjector;
import com.library.employee.activity.dining.DeliveredFoodFragment;
import com.library.employee.activity.dining.DeliveredFoodFragment_MembersInjector;
import com.library.employee.activity.dining.ToBeServedFoodFragment;
import com.library.employee.activity.dining.ToBeServedFoodFragment_MembersInjector;
import com.library.employee.di.module.FragmentModule;
import com.library.employee.di.module.FragmentModule_ProvideFragmentFactory;
import com.library.employee.di.module.FragmentModule_ProvideViewFactory;
import com.library.employee.framgment.AtyCommunityFragment;
import com.library.employee.framgment.AtyCommunityFragment_MembersInjector;
import com.library.employee.framgment.BaseFragment;
import com.library.employee.framgment.DoorListFragment;
import com.library.employee.framgment.DoorListFragment_MembersInjector;
import com.library.employee.mvp.presenter.AtyCommunityFragmentPresenter;
import com.library.employee.mvp.presenter.AtyCommunityFragmentPresenter_Factory;
import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter;
import com.library.employee.mvp.presenter.DeliveredFoodFragmentPresenter_Factory;
import com.library.employee.mvp.presenter.DoorListFragmentPresenter;
import com.library.employee.mvp.presenter.DoorListFragmentPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements FragmentComonent; all fields are assigned once in initialize and afterwards are only
 * read by the inject methods.
 */
public final class DaggerFragmentComonent implements FragmentComonent {
    /**
     * Supplies the BaseFragment from the builder's module; all three presenter factories take it
     * together with provideViewProvider.
     */
    private Provider<BaseFragment> provideFragmentProvider;

    private Provider<BaseIView> provideViewProvider;

    private Provider<AtyCommunityFragmentPresenter> atyCommunityFragmentPresenterProvider;

    private MembersInjector<AtyCommunityFragment> atyCommunityFragmentMembersInjector;

    /**
     * Shared by the to-be-served, delivered and booked food injectors, so all three fragments
     * receive a DeliveredFoodFragmentPresenter.
     */
    private Provider<DeliveredFoodFragmentPresenter> deliveredFoodFragmentPresenterProvider;

    private MembersInjector<ToBeServedFoodFragment> toBeServedFoodFragmentMembersInjector;

    private MembersInjector<DeliveredFoodFragment> deliveredFoodFragmentMembersInjector;

    private MembersInjector<BookedFoodFragment> bookedFoodFragmentMembersInjector;

    private Provider<DoorListFragmentPresenter> doorListFragmentPresenterProvider;

    private MembersInjector<DoorListFragment> doorListFragmentMembersInjector;

    private DaggerFragmentComonent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the two module providers must exist before the presenter factories that
     * capture them, and each presenter provider before the injectors built from it, or those
     * objects would hold a still-null field.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.provideFragmentProvider =
                FragmentModule_ProvideFragmentFactory.create(builder.fragmentModule);
        this.provideViewProvider =
                FragmentModule_ProvideViewFactory.create(builder.fragmentModule);
        // Every presenter here takes both the fragment and the view; the no-op members injector
        // means nothing further is injected into the presenter after it is built.
        this.atyCommunityFragmentPresenterProvider =
                AtyCommunityFragmentPresenter_Factory.create(
                        MembersInjectors.<AtyCommunityFragmentPresenter>noOp(),
                        provideFragmentProvider,
                        provideViewProvider);
        this.atyCommunityFragmentMembersInjector =
                AtyCommunityFragment_MembersInjector.create(atyCommunityFragmentPresenterProvider);
        this.deliveredFoodFragmentPresenterProvider =
                DeliveredFoodFragmentPresenter_Factory.create(
                        MembersInjectors.<DeliveredFoodFragmentPresenter>noOp(),
                        provideFragmentProvider,
                        provideViewProvider);
        // ToBeServedFoodFragment has no presenter provider of its own and is wired to
        // DeliveredFoodFragmentPresenter, as is BookedFoodFragment below.
        this.toBeServedFoodFragmentMembersInjector =
                ToBeServedFoodFragment_MembersInjector.create(deliveredFoodFragmentPresenterProvider);
        this.deliveredFoodFragmentMembersInjector =
                DeliveredFoodFragment_MembersInjector.create(deliveredFoodFragmentPresenterProvider);
        this.bookedFoodFragmentMembersInjector =
                BookedFoodFragment_MembersInjector.create(deliveredFoodFragmentPresenterProvider);
        this.doorListFragmentPresenterProvider =
                DoorListFragmentPresenter_Factory.create(
                        MembersInjectors.<DoorListFragmentPresenter>noOp(),
                        provideFragmentProvider,
                        provideViewProvider);
        this.doorListFragmentMembersInjector =
                DoorListFragment_MembersInjector.create(doorListFragmentPresenterProvider);
    }

    @Override
    public void inject(AtyCommunityFragment obj) {
        atyCommunityFragmentMembersInjector.injectMembers(obj);
    }

    /**
     * For example, injecting a ToBeServedFoodFragment fills its presenter field from
     * deliveredFoodFragmentPresenterProvider, which builds the presenter from the module's
     * BaseFragment and BaseIView.
     */
    @Override
    public void inject(ToBeServedFoodFragment obj) {
        toBeServedFoodFragmentMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(DeliveredFoodFragment obj) {
        deliveredFoodFragmentMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(BookedFoodFragment obj) {
        bookedFoodFragmentMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(DoorListFragment obj) {
        doorListFragmentMembersInjector.injectMembers(obj);
    }

    public static final class Builder {
        private FragmentModule fragmentModule;

        private Builder() {}

        /**
         * Throws IllegalStateException naming FragmentModule when none was set, so a missing
         * module shows up at build time and not at the first inject.
         */
        public FragmentComonent build() {
            if (fragmentModule == null) {
                throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerFragmentComonent(this);
        }

        /**
         * Null is rejected here by Preconditions.checkNotNull; a later call replaces the stored
         * module, and the method returns this for chaining.
         */
        public Builder fragmentModule(FragmentModule fragmentModule) {
            this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
            return this;
        }
    }
}
