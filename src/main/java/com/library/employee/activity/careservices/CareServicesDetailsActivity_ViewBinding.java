/*
 * Binds the views of CareServicesDetailsActivity's layout to its fields and makes the
 * nonFinishCount text clickable, forwarding taps to the activity's no-argument onViewClicked().
 * The constructor must run after the layout is inflated, because each lookup is required and
 * throws when an id or type does not match. unbind() nulls those fields, removes the single
 * listener and may be called only once.
 */
package com.library.employee.activity.careservices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CareServicesDetailsActivity_ViewBinding implements Unbinder {
  private CareServicesDetailsActivity target;

  private View nonFinishCountView;

  @UiThread
  public CareServicesDetailsActivity_ViewBinding(CareServicesDetailsActivity target) {
    // The decor view is the lookup root, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CareServicesDetailsActivity_ViewBinding(final CareServicesDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.oldName = Utils.findRequiredViewAsType(source, R.id.oldName, "field 'oldName'", TextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.idNumber, "field 'idNumber'", TextView.class);
    target.signAddress = Utils.findRequiredViewAsType(source, R.id.signAddress, "field 'signAddress'", TextView.class);
    target.serviceName = Utils.findRequiredViewAsType(source, R.id.serviceName, "field 'serviceName'", TextView.class);
    target.finishCount = Utils.findRequiredViewAsType(source, R.id.finishCount, "field 'finishCount'", TextView.class);
    // nonFinishCount is the only view with a listener, so it alone is also kept in a binder field
    // for unbind().
    view = Utils.findRequiredView(source, R.id.nonFinishCount, "field 'nonFinishCount' and method 'onViewClicked'");
    target.nonFinishCount = Utils.castView(view, R.id.nonFinishCount, "field 'nonFinishCount'", TextView.class);
    nonFinishCountView = view;
    // The handler passes no View because this screen has a single clickable view; debouncing drops
    // a repeat tap that arrives before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CareServicesDetailsActivity target = this.target;
    // A second unbind() fails here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.refreshLayout = null;
    target.oldName = null;
    target.idNumber = null;
    target.signAddress = null;
    target.serviceName = null;
    target.finishCount = null;
    target.nonFinishCount = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    nonFinishCountView.setOnClickListener(null);
    nonFinishCountView = null;
  }
}
