/*
 * ButterKnife view binding for the activity. The constructor finds each view by id in a source
 * view and casts it into the matching field on the target. For the four clickable views it
 * installs a listener that forwards to onViewClicked, and it keeps a reference to each so unbind
 * can detach it later. unbind nulls every bound field and listener and may run only once.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class ActivityRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; unbind sets it to null, and that null is what makes a
   * second unbind fail.
   */
  private ActivityRegistrationActivity target;

  private View addPersonIvView;

  private View sexTvView;

  private View addressTvView;

  private View submitView;

  @UiThread
  public ActivityRegistrationActivity_ViewBinding(ActivityRegistrationActivity target) {
    // Uses the window's decor view as the source, so the content view must already be set; the
    // activity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRegistrationActivity_ViewBinding(final ActivityRegistrationActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookup throws IllegalStateException, naming the field in the given
    // description, when the id is not in the layout, so a renamed id fails at bind time and not
    // later.
    target.applyNameEdt = Utils.findRequiredViewAsType(source, R.id.apply_name_edt, "field 'applyNameEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_person_iv, "field 'addPersonIv' and method 'onViewClicked'");
    target.addPersonIv = Utils.castView(view, R.id.add_person_iv, "field 'addPersonIv'", ImageView.class);
    addPersonIvView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main
    // thread's next pass, so a quick double tap on submit reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_tv, "field 'sexTv' and method 'onViewClicked'");
    target.sexTv = Utils.castView(view, R.id.sex_tv, "field 'sexTv'", TextView.class);
    sexTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cast to TextView to match the field's declared type, although the id suggests an edit box.
    target.idCardEdt = Utils.findRequiredViewAsType(source, R.id.idCard_edt, "field 'idCardEdt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_tv, "field 'addressTv' and method 'onViewClicked'");
    target.addressTv = Utils.castView(view, R.id.address_tv, "field 'addressTv'", TextView.class);
    addressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_tv, "field 'communityTv'", TextView.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTv'", EditText.class);
    target.applyContentTv = Utils.findRequiredViewAsType(source, R.id.apply_content_tv, "field 'applyContentTv'", EditText.class);
    target.emsCountTv = Utils.findRequiredViewAsType(source, R.id.ems_count_tv, "field 'emsCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityRegistrationActivity target = this.target;
    // A second unbind throws instead of clearing listeners on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyNameEdt = null;
    target.addPersonIv = null;
    target.sexTv = null;
    target.idCardEdt = null;
    target.addressTv = null;
    target.communityTv = null;
    target.telTv = null;
    target.applyContentTv = null;
    target.emsCountTv = null;
    target.submit = null;

    // Detaching the listeners drops their references to the target, so the views no longer keep
    // the activity reachable.
    addPersonIvView.setOnClickListener(null);
    addPersonIvView = null;
    sexTvView.setOnClickListener(null);
    sexTvView = null;
    addressTvView.setOnClickListener(null);
    addressTvView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
