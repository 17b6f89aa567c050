/*
 * Connects TheDoorSearchActivity's annotated fields and click handler to real views. The
 * constructor looks up each required view under source and casts it to its field's type. It gives
 * the three clickable views a DebouncingOnClickListener that forwards to onViewClicked. Those
 * three views are kept so unbind can detach their listeners, and unbind also nulls the target's
 * bound fields.
 */
package com.library.employee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TheDoorSearchActivity_ViewBinding implements Unbinder {
  private TheDoorSearchActivity target;

  private View backLayoutView;
  private View imgDeleteView;
  private View searchTvView;

  @UiThread
  public TheDoorSearchActivity_ViewBinding(TheDoorSearchActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TheDoorSearchActivity_ViewBinding(final TheDoorSearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails right away, with this description naming the field and method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.back_layout, "field 'backLayout' and method 'onViewClicked'");
    target.backLayout = Utils.castView(view, R.id.back_layout, "field 'backLayout'", LinearLayout.class);
    backLayoutView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit box is only bound, with no listener, because it is not among the @OnClick ids.
    target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_tv, "field 'searchTv' and method 'onViewClicked'");
    target.searchTv = Utils.castView(view, R.id.search_tv, "field 'searchTv'", TextView.class);
    searchTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheDoorSearchActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backLayout = null;
    target.edt = null;
    target.imgDelete = null;
    target.searchTv = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    searchTvView.setOnClickListener(null);
    searchTvView = null;
  }
}
