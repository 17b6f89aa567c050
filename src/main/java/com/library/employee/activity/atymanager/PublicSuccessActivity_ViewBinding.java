/*
 * Binds the image, hint text and back control of PublicSuccessActivity and sends back-control
 * clicks through a debouncing listener to its onViewClicked. unbind clears the three fields and
 * the listener.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class PublicSuccessActivity_ViewBinding implements Unbinder {
  private PublicSuccessActivity target;

  /**
   * Held so unbind can detach the listener; image and hint have no listener and so need no such
   * field.
   */
  private View backTvView;

  @UiThread
  public PublicSuccessActivity_ViewBinding(PublicSuccessActivity target) {
    // Resolves ids under the window's decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicSuccessActivity_ViewBinding(final PublicSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_tv, "field 'backTv' and method 'onViewClicked'");
    target.backTv = Utils.castView(view, R.id.back_tv, "field 'backTv'", TextView.class);
    backTvView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not post the refresh
    // event and navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicSuccessActivity target = this.target;
    // A second unbind throws here rather than touching the view field that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.hint = null;
    target.backTv = null;

    backTvView.setOnClickListener(null);
    backTvView = null;
  }
}
