/*
 * Binds ConfirmFoodOrderActivity's annotated views and routes clicks on five of them to its
 * onClick, then undoes all of it in unbind. The constructor looks up each view by id in the source
 * view, casts it into the activity's field and keeps each clickable view in a view7f0c field. Each
 * click is forwarded through a DebouncingOnClickListener. unbind clears the target first and then
 * nulls the activity's fields and the stored listeners.
 */
package com.library.employee.activity.dining;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class ConfirmFoodOrderActivity_ViewBinding implements Unbinder {
  private ConfirmFoodOrderActivity target;

  private View view7f0c00d4;

  private View view7f0c04e1;

  private View view7f0c054e;

  private View view7f0c055f;

  private View view7f0c0068;

  @UiThread
  public ConfirmFoodOrderActivity_ViewBinding(ConfirmFoodOrderActivity target) {
    // The decor view is the default source, so this must run after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmFoodOrderActivity_ViewBinding(final ConfirmFoodOrderActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookup: the layout must contain count_tv. The same view feeds the field and the
    // listener, which calls the same onClick as the other buttons.
    view = Utils.findRequiredView(source, R.id.count_tv, "field 'countTv' and method 'onClick'");
    target.countTv = Utils.castView(view, R.id.count_tv, "field 'countTv'", TextView.class);
    view7f0c00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ts_tv, "field 'tsTv' and method 'onClick'");
    target.tsTv = Utils.castView(view, R.id.ts_tv, "field 'tsTv'", TextView.class);
    view7f0c04e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wd_tv, "field 'wdTv' and method 'onClick'");
    target.wdTv = Utils.castView(view, R.id.wd_tv, "field 'wdTv'", TextView.class);
    view7f0c054e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ws_tv, "field 'wsTv' and method 'onClick'");
    target.wsTv = Utils.castView(view, R.id.ws_tv, "field 'wsTv'", TextView.class);
    view7f0c055f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // recyclerView is only bound as a field; it gets no click listener, so no view reference is
    // kept for it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.book_tv, "field 'bookTv' and method 'onClick'");
    target.bookTv = Utils.castView(view, R.id.book_tv, "field 'bookTv'", TextView.class);
    view7f0c0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmFoodOrderActivity target = this.target;
    // target is cleared before anything else, so a second unbind call fails here rather than
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countTv = null;
    target.tsTv = null;
    target.wdTv = null;
    target.wsTv = null;
    target.recyclerView = null;
    target.bookTv = null;

    view7f0c00d4.setOnClickListener(null);
    view7f0c00d4 = null;
    view7f0c04e1.setOnClickListener(null);
    view7f0c04e1 = null;
    view7f0c054e.setOnClickListener(null);
    view7f0c054e = null;
    view7f0c055f.setOnClickListener(null);
    view7f0c055f = null;
    view7f0c0068.setOnClickListener(null);
    view7f0c0068 = null;
  }
}
