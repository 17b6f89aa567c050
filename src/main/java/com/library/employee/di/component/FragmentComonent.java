/*
 * Declares the fragment injection contract that DaggerFragmentComonent implements; each inject
 * method fills one fragment's members from FragmentModule bindings, and an instance comes from
 * that class's builder once a FragmentModule is supplied.
 */
package com.library.employee.di.component;

import com.library.employee.activity.dining.BookedFoodFragment;
import com.library.employee.activity.dining.DeliveredFoodFragment;
import com.library.employee.activity.dining.ToBeServedFoodFragment;
import com.library.employee.di.module.FragmentModule;
import com.library.employee.framgment.AtyCommunityFragment;
import com.library.employee.framgment.DoorListFragment;

import dagger.Component;

@Component(modules = FragmentModule.class)
public interface FragmentComonent {
    void inject(BookedFoodFragment obj);

    void inject(DeliveredFoodFragment obj);

    void inject(ToBeServedFoodFragment obj);

    void inject(AtyCommunityFragment obj);

    void inject(DoorListFragment doorListFragment);
}
