/*
 * Builds the object graph for the activity screens and hands each screen its presenter. A Builder
 * collects an ActivityModule, build() rejects a missing one, and the private constructor runs
 * initialize. initialize wires the module's Activity and BaseIView providers into presenter
 * factories, and those into one members injector per screen. Each inject call then only delegates
 * to the matching injector, so all wiring happens once at construction and the component keeps no
 * per-call state. Several screens reuse another screen's presenter provider, and SetUpActivity
 * gets a no-op injection.
 */
package com.library.employee.di.component;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.activity.MainActivity;
import com.library.employee.activity.MainActivity_MembersInjector;
import com.library.employee.activity.SetUpActivity;
import com.library.employee.activity.atymanager.ActivityRegistrationActivity;
import com.library.employee.activity.atymanager.ActivityRegistrationActivity_MembersInjector;
import com.library.employee.activity.atymanager.AtyReportActivity;
import com.library.employee.activity.atymanager.AtyReportActivity_MembersInjector;
import com.library.employee.activity.atymanager.PublicAtyActivity;
import com.library.employee.activity.atymanager.PublicAtyActivity_MembersInjector;
import com.library.employee.activity.atymanager.ServiceAddressActivity;
import com.library.employee.activity.atymanager.ServiceAddressActivity_MembersInjector;
import com.library.employee.activity.atymanager.SpecialActivitiesDetailActivity;
import com.library.employee.activity.atymanager.SpecialActivitiesDetailActivity_MembersInjector;
import com.library.employee.activity.careservices.CareServicesActivity;
import com.library.employee.activity.careservices.CareServicesActivity_MembersInjector;
import com.library.employee.activity.careservices.CareServicesDetailsActivity;
import com.library.employee.activity.careservices.CareServicesDetailsActivity_MembersInjector;
import com.library.employee.activity.dining.BookedFoodListActivity;
import com.library.employee.activity.dining.BookedFoodListActivity_MembersInjector;
import com.library.employee.activity.dining.ConfirmFoodOrderActivity;
import com.library.employee.activity.dining.ConfirmFoodOrderActivity_MembersInjector;
import com.library.employee.activity.dining.FoodArriveActivity;
import com.library.employee.activity.dining.FoodArriveActivity_MembersInjector;
import com.library.employee.activity.dining.FoodArriveDetailActivity;
import com.library.employee.activity.dining.FoodArriveDetailActivity_MembersInjector;
import com.library.employee.activity.dining.MealSelectionActivity;
import com.library.employee.activity.dining.MealSelectionActivity_MembersInjector;
import com.library.employee.activity.dining.SelectElderlyActivity;
import com.library.employee.activity.dining.SelectElderlyActivity_MembersInjector;
import com.library.employee.di.module.ActivityModule;
import com.library.employee.di.module.ActivityModule_ProvideActivityFactory;
import com.library.employee.di.module.ActivityModule_ProvideBaseIViewFactory;
import com.library.employee.mvp.presenter.ActivityRegistrationActivityPresenter;
import com.library.employee.mvp.presenter.ActivityRegistrationActivityPresenter_Factory;
import com.library.employee.mvp.presenter.AtyReportActivityPresenter;
import com.library.employee.mvp.presenter.AtyReportActivityPresenter_Factory;
import com.library.employee.mvp.presenter.CareServicesActivityPresenter;
import com.library.employee.mvp.presenter.CareServicesActivityPresenter_Factory;
import com.library.employee.mvp.presenter.CareServicesDetailsActivityPresenter;
import com.library.employee.mvp.presenter.CareServicesDetailsActivityPresenter_Factory;
import com.library.employee.mvp.presenter.FoodArriveActivityPresenter;
import com.library.employee.mvp.presenter.FoodArriveActivityPresenter_Factory;
import com.library.employee.mvp.presenter.MainActivityPresenter;
import com.library.employee.mvp.presenter.MainActivityPresenter_Factory;
import com.library.employee.mvp.presenter.PublicAtyActivityPresenter;
import com.library.employee.mvp.presenter.PublicAtyActivityPresenter_Factory;
import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter;
import com.library.employee.mvp.presenter.SelectElderlyActivityPresenter_Factory;
import com.library.employee.mvp.presenter.ServiceAddressActivityPresenter;
import com.library.employee.mvp.presenter.ServiceAddressActivityPresenter_Factory;
import com.library.employee.mvp.presenter.SpecialActivitiesDetailActivityPresenter;
import com.library.employee.mvp.presenter.SpecialActivitiesDetailActivityPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * One instance serves every screen built from the same ActivityModule; the fields below are
 * assigned only in initialize and are not reassigned afterwards.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Supplies the Activity from the builder's module; every presenter factory below depends on
     * it, so it must be assigned before any of them.
     */
    private Provider<Activity> provideActivityProvider;

    /**
     * Supplies the BaseIView from the same module; only the presenters whose factory takes three
     * arguments use it.
     */
    private Provider<BaseIView> provideBaseIViewProvider;

    private Provider<MainActivityPresenter> mainActivityPresenterProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private Provider<SpecialActivitiesDetailActivityPresenter> specialActivitiesDetailActivityPresenterProvider;

    private MembersInjector<SpecialActivitiesDetailActivity> specialActivitiesDetailActivityMembersInjector;

    private Provider<ActivityRegistrationActivityPresenter> activityRegistrationActivityPresenterProvider;

    private MembersInjector<ActivityRegistrationActivity> activityRegistrationActivityMembersInjector;

    private Provider<ServiceAddressActivityPresenter> serviceAddressActivityPresenterProvider;

    private MembersInjector<ServiceAddressActivity> serviceAddressActivityMembersInjector;

    private Provider<PublicAtyActivityPresenter> publicAtyActivityPresenterProvider;

    private MembersInjector<PublicAtyActivity> publicAtyActivityMembersInjector;

    private Provider<AtyReportActivityPresenter> atyReportActivityPresenterProvider;

    private MembersInjector<AtyReportActivity> atyReportActivityMembersInjector;

    private Provider<CareServicesActivityPresenter> careServicesActivityPresenterProvider;

    private MembersInjector<CareServicesActivity> careServicesActivityMembersInjector;

    private Provider<CareServicesDetailsActivityPresenter> careServicesDetailsActivityPresenterProvider;

    private MembersInjector<CareServicesDetailsActivity> careServicesDetailsActivityMembersInjector;

    /**
     * Shared source of SelectElderlyActivityPresenter: besides SelectElderlyActivity, the
     * meal-selection, confirm-order and booked-food-list injectors read from it too.
     */
    private Provider<SelectElderlyActivityPresenter> selectElderlyActivityPresenterProvider;

    private MembersInjector<SelectElderlyActivity> selectElderlyActivityMembersInjector;

    private MembersInjector<MealSelectionActivity> mealSelectionActivityMembersInjector;

    private MembersInjector<ConfirmFoodOrderActivity> confirmFoodOrderActivityMembersInjector;

    /**
     * Feeds both FoodArriveActivity and FoodArriveDetailActivity, so a change to
     * FoodArriveActivityPresenter's constructor affects both screens.
     */
    private Provider<FoodArriveActivityPresenter> foodArriveActivityPresenterProvider;

    private MembersInjector<FoodArriveActivity> foodArriveActivityMembersInjector;

    private MembersInjector<FoodArriveDetailActivity> foodArriveDetailActivityMembersInjector;

    private MembersInjector<BookedFoodListActivity> bookedFoodListActivityMembersInjector;

    /**
     * Private so that instances come only from Builder.build(), which has already checked that the
     * module is present before initialize reads it.
     */
    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point for callers: builder().activityModule(module).build() yields a ready component,
     * and skipping the module call makes build() throw.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigns fields strictly top-down because each factory captures the provider objects passed
     * to it when it is created. Moving a presenter factory above provideActivityProvider or
     * provideBaseIViewProvider, or a members injector above its presenter provider, would hand it
     * a still-null field.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Both module providers wrap the ActivityModule instance stored in the builder, so every
        // presenter built here draws its Activity and view from that one module.
        this.provideActivityProvider =
                ActivityModule_ProvideActivityFactory.create(builder.activityModule);
        this.provideBaseIViewProvider =
                ActivityModule_ProvideBaseIViewFactory.create(builder.activityModule);
        // MainActivityPresenter is built from the Activity and the BaseIView. The no-op members
        // injector means nothing is injected into the presenter after construction, and every
        // presenter factory here follows this pattern.
        this.mainActivityPresenterProvider =
                MainActivityPresenter_Factory.create(
                        MembersInjectors.<MainActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.mainActivityMembersInjector = MainActivity_MembersInjector.create(mainActivityPresenterProvider);
        // Unlike Main, this presenter's factory takes only the Activity provider, so it receives
        // no BaseIView from the module; the CareServices and CareServicesDetails presenters below
        // are wired the same way.
        this.specialActivitiesDetailActivityPresenterProvider =
                SpecialActivitiesDetailActivityPresenter_Factory.create(
                        MembersInjectors.<SpecialActivitiesDetailActivityPresenter>noOp(),
                        provideActivityProvider);
        this.specialActivitiesDetailActivityMembersInjector =
                SpecialActivitiesDetailActivity_MembersInjector.create(
                        specialActivitiesDetailActivityPresenterProvider);
        this.activityRegistrationActivityPresenterProvider =
                ActivityRegistrationActivityPresenter_Factory.create(
                        MembersInjectors.<ActivityRegistrationActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.activityRegistrationActivityMembersInjector =
                ActivityRegistrationActivity_MembersInjector.create(activityRegistrationActivityPresenterProvider);
        this.serviceAddressActivityPresenterProvider =
                ServiceAddressActivityPresenter_Factory.create(
                        MembersInjectors.<ServiceAddressActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.serviceAddressActivityMembersInjector =
                ServiceAddressActivity_MembersInjector.create(serviceAddressActivityPresenterProvider);
        this.publicAtyActivityPresenterProvider =
                PublicAtyActivityPresenter_Factory.create(
                        MembersInjectors.<PublicAtyActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.publicAtyActivityMembersInjector = PublicAtyActivity_MembersInjector.create(publicAtyActivityPresenterProvider);
        this.atyReportActivityPresenterProvider =
                AtyReportActivityPresenter_Factory.create(
                        MembersInjectors.<AtyReportActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.atyReportActivityMembersInjector = AtyReportActivity_MembersInjector.create(atyReportActivityPresenterProvider);
        this.careServicesActivityPresenterProvider =
                CareServicesActivityPresenter_Factory.create(
                        MembersInjectors.<CareServicesActivityPresenter>noOp(), provideActivityProvider);
        this.careServicesActivityMembersInjector =
                CareServicesActivity_MembersInjector.create(careServicesActivityPresenterProvider);
        this.careServicesDetailsActivityPresenterProvider =
                CareServicesDetailsActivityPresenter_Factory.create(
                        MembersInjectors.<CareServicesDetailsActivityPresenter>noOp(),
                        provideActivityProvider);
        this.careServicesDetailsActivityMembersInjector =
                CareServicesDetailsActivity_MembersInjector.create(careServicesDetailsActivityPresenterProvider);
        // Assigned before the four injectors that read it: select-elderly, meal selection and
        // confirm order, plus booked food list at the end of the method after the food-arrival
        // wiring.
        this.selectElderlyActivityPresenterProvider =
                SelectElderlyActivityPresenter_Factory.create(
                        MembersInjectors.<SelectElderlyActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.selectElderlyActivityMembersInjector =
                SelectElderlyActivity_MembersInjector.create(selectElderlyActivityPresenterProvider);
        // Meal selection reuses the SelectElderlyActivityPresenter provider instead of a presenter
        // of its own, as do the confirm-order and booked-food-list injectors. Nothing here caches
        // a single instance, so sharing the provider shares how the presenter is built, not
        // necessarily one object across screens.
        this.mealSelectionActivityMembersInjector =
                MealSelectionActivity_MembersInjector.create(selectElderlyActivityPresenterProvider);
        this.confirmFoodOrderActivityMembersInjector =
                ConfirmFoodOrderActivity_MembersInjector.create(selectElderlyActivityPresenterProvider);
        this.foodArriveActivityPresenterProvider =
                FoodArriveActivityPresenter_Factory.create(
                        MembersInjectors.<FoodArriveActivityPresenter>noOp(),
                        provideActivityProvider,
                        provideBaseIViewProvider);
        this.foodArriveActivityMembersInjector =
                FoodArriveActivity_MembersInjector.create(foodArriveActivityPresenterProvider);
        // The detail screen is wired to FoodArriveActivityPresenter, the same provider the arrival
        // list screen uses.
        this.foodArriveDetailActivityMembersInjector =
                FoodArriveDetailActivity_MembersInjector.create(foodArriveActivityPresenterProvider);
        this.bookedFoodListActivityMembersInjector =
                BookedFoodListActivity_MembersInjector.create(selectElderlyActivityPresenterProvider);
    }

    /**
     * Each inject method below only delegates to a prebuilt injector. For example,
     * inject(mainActivity) has mainActivityMembersInjector take a MainActivityPresenter from
     * mainActivityPresenterProvider, which builds it from the module's Activity and BaseIView.
     */
    @Override
    public void inject(MainActivity obj) {
        mainActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(SpecialActivitiesDetailActivity obj) {
        specialActivitiesDetailActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(ActivityRegistrationActivity obj) {
        activityRegistrationActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(ServiceAddressActivity obj) {
        serviceAddressActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(PublicAtyActivity obj) {
        publicAtyActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(AtyReportActivity obj) {
        atyReportActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(CareServicesActivity obj) {
        careServicesActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(CareServicesDetailsActivity obj) {
        careServicesDetailsActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(SelectElderlyActivity obj) {
        selectElderlyActivityMembersInjector.injectMembers(obj);
    }

    /**
     * A MealSelectionActivity receives a SelectElderlyActivityPresenter here, since its injector
     * was created from that presenter's provider.
     */
    @Override
    public void inject(MealSelectionActivity obj) {
        mealSelectionActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(ConfirmFoodOrderActivity obj) {
        confirmFoodOrderActivityMembersInjector.injectMembers(obj);
    }

    @Override
    public void inject(FoodArriveActivity obj) {
        foodArriveActivityMembersInjector.injectMembers(obj);
    }

    /**
     * A FoodArriveDetailActivity receives a FoodArriveActivityPresenter, the same presenter type
     * FoodArriveActivity gets.
     */
    @Override
    public void inject(FoodArriveDetailActivity obj) {
        foodArriveDetailActivityMembersInjector.injectMembers(obj);
    }

    /**
     * Also draws from selectElderlyActivityPresenterProvider, like meal selection and confirm
     * order.
     */
    @Override
    public void inject(BookedFoodListActivity obj) {
        bookedFoodListActivityMembersInjector.injectMembers(obj);
    }

    /**
     * SetUpActivity has no injector field; the no-op injector leaves it untouched, so this call
     * only satisfies the interface.
     */
    @Override
    public void inject(SetUpActivity setUpActivity) {
        MembersInjectors.<Object>noOp().injectMembers(setUpActivity);
    }

    /**
     * Collects the one required module and holds no other state; calling activityModule a second
     * time before build() replaces the earlier module.
     */
    public static final class Builder {
        private ActivityModule activityModule;

        private Builder() {}

        /**
         * Fails with IllegalStateException naming ActivityModule when no module was set, so a
         * missing module is caught at construction and not at the first inject call.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }

        /**
         * Rejects null at once through Preconditions.checkNotNull, so build() can only see null
         * when this was never called; returns this for chaining.
         */
        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
