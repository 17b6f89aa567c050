/*
 * Dagger module that hands the fragment and view given at construction to the graph as its
 * BaseFragment and BaseIView bindings.
 */
package com.library.employee.di.module;

import com.example.xsl.corelibrary.mvp.BaseIView;
import com.library.employee.framgment.BaseFragment;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
  private BaseFragment fragment;
  private BaseIView baseIView;

  public FragmentModule(BaseFragment fragment) {
    this.fragment = fragment;
  }

  public FragmentModule(BaseFragment fragment,BaseIView baseIView){
    this.fragment=fragment;
    this.baseIView=baseIView;
  }

  @Provides
  BaseFragment provideFragment() {
    return fragment;
  }

  /**
   * Returns null when the one-argument constructor was used, because baseIView is then never
   * assigned.
   */
  @Provides
  BaseIView provideView(){return baseIView;}
}
