/*
 * Dagger module that supplies the Activity given to its constructor to whatever component installs
 * it, along with the BaseIView when the two-argument constructor was used.
 */
package com.library.employee.di.module;

import android.app.Activity;

import com.example.xsl.corelibrary.mvp.BaseIView;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
  private Activity activity;
  private BaseIView baseIView;

  public ActivityModule(Activity activity) {
    this.activity = activity;
  }

  public ActivityModule(Activity activity, BaseIView baseIView) {
    this.activity = activity;
    this.baseIView = baseIView;
  }

  @Provides
  Activity provideActivity() {
    return activity;
  }

  /** Only the two-argument constructor sets baseIView. */
  @Provides
  BaseIView provideBaseIView() {
    return baseIView;
  }
}
