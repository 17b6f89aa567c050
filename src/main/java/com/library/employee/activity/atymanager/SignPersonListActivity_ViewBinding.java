/*
 * Binds the view fields of SignPersonListActivity to the views with matching ids, and clears them
 * again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any root it is given. unbind nulls every field and can succeed only
 * once, because a second call finds target null and throws IllegalStateException.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.employee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SignPersonListActivity_ViewBinding implements Unbinder {
  private SignPersonListActivity target;

  @UiThread
  public SignPersonListActivity_ViewBinding(SignPersonListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignPersonListActivity_ViewBinding(SignPersonListActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing under the source view, so every id here must exist
    // in the inflated layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignPersonListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which makes any later unbind call throw instead of
    // clearing twice.
    this.target = null;

    target.recyclerView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.refreshLayout = null;
  }
}
