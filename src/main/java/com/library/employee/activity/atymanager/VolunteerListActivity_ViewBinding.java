/*
 * Binds VolunteerListActivity's recyclerView to the view with id recyclerView and clears it again
 * on unbind.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.employee.R;

public class VolunteerListActivity_ViewBinding implements Unbinder {
  private VolunteerListActivity target;

  @UiThread
  public VolunteerListActivity_ViewBinding(VolunteerListActivity target) {
    // With no view given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VolunteerListActivity_ViewBinding(VolunteerListActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or isn't a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolunteerListActivity target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
