/*
 * Connects `CareServicesSubmitActivity`'s view fields to the layout and routes clicks on the time
 * and submit views to `onViewClicked`. `unbind` undoes both. The one-argument constructor searches
 * the window's decor view, so it must run after `setContentView`. If an id is missing or the view
 * has the wrong type, the `Utils` lookups throw, and the quoted description names the field
 * concerned.
 */
package com.library.employee.activity.careservices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class CareServicesSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`; `unbind` uses it to detect a second call.
   */
  private CareServicesSubmitActivity target;

  /**
   * Kept, like `submitView`, only so `unbind` can remove the click listener.
   */
  private View serviceTimeView;

  private View submitView;

  @UiThread
  public CareServicesSubmitActivity_ViewBinding(CareServicesSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CareServicesSubmitActivity_ViewBinding(final CareServicesSubmitActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.serviceTime, "field 'serviceTime' and method 'onViewClicked'");
    target.serviceTime = Utils.castView(view, R.id.serviceTime, "field 'serviceTime'", TextView.class);
    serviceTimeView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not reach
    // `onViewClicked` twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.servicePersonal = Utils.findRequiredViewAsType(source, R.id.servicePersonal, "field 'servicePersonal'", TextView.class);
    target.serviceExplain = Utils.findRequiredViewAsType(source, R.id.serviceExplain, "field 'serviceExplain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CareServicesSubmitActivity target = this.target;
    // `target` is cleared on the first call, so calling `unbind` a second time throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceTime = null;
    target.servicePersonal = null;
    target.serviceExplain = null;
    target.submit = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // anonymous click handlers.
    serviceTimeView.setOnClickListener(null);
    serviceTimeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
