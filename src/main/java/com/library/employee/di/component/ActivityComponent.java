/*
 * Declares the injection contract for the activity screens: each inject method takes one screen
 * and fills its injected members from bindings that ActivityModule supplies.
 * DaggerActivityComponent implements it, and callers get an instance from that class's builder,
 * which must be given an ActivityModule before build().
 */
package com.library.employee.di.component;

import com.library.employee.activity.MainActivity;
import com.library.employee.activity.SetUpActivity;
import com.library.employee.activity.atymanager.ActivityRegistrationActivity;
import com.library.employee.activity.atymanager.AtyReportActivity;
import com.library.employee.activity.atymanager.PublicAtyActivity;
import com.library.employee.activity.atymanager.ServiceAddressActivity;
import com.library.employee.activity.atymanager.SpecialActivitiesDetailActivity;
import com.library.employee.activity.careservices.CareServicesActivity;
import com.library.employee.activity.careservices.CareServicesDetailsActivity;
import com.library.employee.activity.dining.BookedFoodListActivity;
import com.library.employee.activity.dining.ConfirmFoodOrderActivity;
import com.library.employee.activity.dining.FoodArriveActivity;
import com.library.employee.activity.dining.FoodArriveDetailActivity;
import com.library.employee.activity.dining.MealSelectionActivity;
import com.library.employee.activity.dining.SelectElderlyActivity;
import com.library.employee.di.module.ActivityModule;

import dagger.Component;

/**
 * Binding the component to ActivityModule alone means every dependency the listed screens need
 * must come from that module's provisions or from injectable constructors.
 */
@Component(modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(MainActivity obj);

    /**
     * The implementing class performs a no-op injection for SetUpActivity, so after this call that
     * activity's fields are as they were.
     */
    void inject(SetUpActivity obj);

    void inject(ActivityRegistrationActivity obj);

    void inject(AtyReportActivity obj);

    void inject(PublicAtyActivity obj);

    void inject(ServiceAddressActivity obj);

    void inject(SpecialActivitiesDetailActivity obj);

    void inject(CareServicesActivity obj);

    void inject(CareServicesDetailsActivity obj);

    void inject(BookedFoodListActivity obj);

    void inject(ConfirmFoodOrderActivity obj);

    void inject(FoodArriveActivity obj);

    void inject(FoodArriveDetailActivity obj);

    void inject(MealSelectionActivity obj);

    void inject(SelectElderlyActivity obj);
}
