/*
 * Binds the ID number field and next-step button of PublicAtyStep1Activity, sends button clicks
 * through a debouncing listener to its no-argument onViewClicked, and undoes both in unbind.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class PublicAtyStep1Activity_ViewBinding implements Unbinder {
  private PublicAtyStep1Activity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View nextStepBtnView;

  @UiThread
  public PublicAtyStep1Activity_ViewBinding(PublicAtyStep1Activity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAtyStep1Activity_ViewBinding(final PublicAtyStep1Activity target, View source) {
    this.target = target;

    View view;
    target.idCardEdt = Utils.findRequiredViewAsType(source, R.id.idCard_edt, "field 'idCardEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'onViewClicked'");
    target.nextStepBtn = Utils.castView(view, R.id.next_step_btn, "field 'nextStepBtn'", Button.class);
    nextStepBtnView = view;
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
    PublicAtyStep1Activity target = this.target;
    // Unbinding twice throws, because the target is cleared before the fields and a repeated call
    // is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idCardEdt = null;
    target.nextStepBtn = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    nextStepBtnView.setOnClickListener(null);
    nextStepBtnView = null;
  }
}
