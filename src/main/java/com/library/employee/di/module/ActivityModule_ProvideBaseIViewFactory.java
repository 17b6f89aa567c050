/*
 * Dagger factory that gets a BaseIView by calling provideBaseIView on the ActivityModule it was
 * built with, and turns a null result into a NullPointerException with the message below.
 */
package com.library.employee.di.module;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideBaseIViewFactory implements Factory<BaseIView> {
  private final ActivityModule module;

  public ActivityModule_ProvideBaseIViewFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseIView get() {
    // Each get() calls the module method again, so this factory caches nothing itself.
    return Preconditions.checkNotNull(
        module.provideBaseIView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseIView> create(ActivityModule module) {
    return new ActivityModule_ProvideBaseIViewFactory(module);
  }
}
