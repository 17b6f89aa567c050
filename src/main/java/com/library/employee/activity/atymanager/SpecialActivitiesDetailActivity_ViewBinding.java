/*
 * Binds the view fields of SpecialActivitiesDetailActivity and routes clicks on the submit button
 * and the sign-count layout to onViewClicked. Views are looked up by id under the given root, or
 * under the window's decor view in the one-argument constructor, and each lookup fails if its id
 * is absent. The two clickable views are kept in fields so that unbind can remove their listeners.
 * unbind also nulls every bound field and can succeed only once.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

import jp.shts.android.library.TriangleLabelView;

public class SpecialActivitiesDetailActivity_ViewBinding implements Unbinder {
  private SpecialActivitiesDetailActivity target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View submitView;

  /**
   * No activity field holds this view; the reference exists only for detaching its listener in
   * unbind.
   */
  private View signCountLayoutView;

  @UiThread
  public SpecialActivitiesDetailActivity_ViewBinding(SpecialActivitiesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialActivitiesDetailActivity_ViewBinding(final SpecialActivitiesDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'labelView'", TriangleLabelView.class);
    target.addressImg = Utils.findRequiredViewAsType(source, R.id.address_img, "field 'addressImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.personIv = Utils.findRequiredViewAsType(source, R.id.person_iv, "field 'personIv'", ImageView.class);
    target.personNameTv = Utils.findRequiredViewAsType(source, R.id.person_name_tv, "field 'personNameTv'", TextView.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTv'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    // Looked up as a plain View first, so one reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The view with id R.id.layout is stored in layout_2; the description string only shapes the
    // error message.
    target.layout_2 = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // Only a listener is attached here; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.sign_count_layout, "method 'onViewClicked'");
    signCountLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialActivitiesDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageView = null;
    target.statusTv = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.timeTv = null;
    target.countTv = null;
    target.labelView = null;
    target.addressImg = null;
    target.nameTv = null;
    target.addressTv = null;
    target.personIv = null;
    target.personNameTv = null;
    target.telTv = null;
    target.webview = null;
    target.submit = null;
    target.layout_2 = null;

    // Removing the listeners drops the anonymous classes that hold the captured target.
    submitView.setOnClickListener(null);
    submitView = null;
    signCountLayoutView.setOnClickListener(null);
    signCountLayoutView = null;
  }
}
