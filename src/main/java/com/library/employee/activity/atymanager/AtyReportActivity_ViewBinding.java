/*
 * Links AtyReportActivity's bound fields to the views found under a root view, and sends submit
 * clicks to onViewClicked through a debouncing listener. The one-argument constructor uses the
 * window's decor view as that root. unbind clears every bound field and removes the click
 * listener, and may run only once per binding.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class AtyReportActivity_ViewBinding implements Unbinder {
  private AtyReportActivity target;

  /**
   * Keeps the submit view so that unbind can remove its listener after the activity's field has
   * been cleared.
   */
  private View view7f0c0446;

  @UiThread
  public AtyReportActivity_ViewBinding(AtyReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtyReportActivity_ViewBinding(final AtyReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.themeEdt = Utils.findRequiredViewAsType(source, R.id.theme_edt, "field 'themeEdt'", TextView.class);
    target.atyAddressTv = Utils.findRequiredViewAsType(source, R.id.aty_address_tv, "field 'atyAddressTv'", TextView.class);
    target.atyLeadTv = Utils.findRequiredViewAsType(source, R.id.aty_lead_tv, "field 'atyLeadTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    target.endTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    target.atyPersonConntEdt = Utils.findRequiredViewAsType(source, R.id.aty_person_connt_edt, "field 'atyPersonConntEdt'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", EditText.class);
    // submit is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view7f0c0446 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtyReportActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeEdt = null;
    target.atyAddressTv = null;
    target.atyLeadTv = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.atyPersonConntEdt = null;
    target.recyclerView = null;
    target.contentTv = null;
    target.submit = null;

    view7f0c0446.setOnClickListener(null);
    view7f0c0446 = null;
  }
}
