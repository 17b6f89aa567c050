/*
 * Connects the views of CareServicesActivity's layout to the activity's fields and routes clicks
 * on seven of them to the activity's single onViewClicked(View) handler. The constructor looks up
 * each id under a root view and casts it to the field's type. For clickable views it also keeps
 * the view in a field of this binder and attaches a debounced listener. unbind() reverses this: it
 * nulls every field it set on the activity, removes the listeners through the kept views, and
 * leaves the binder unusable. The layout must already be inflated before construction, and
 * unbind() may run only once.
 */
package com.library.employee.activity.careservices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CareServicesActivity_ViewBinding implements Unbinder {
  private CareServicesActivity target;

  /**
   * Clickable views are kept here as well as on the activity, because unbind() clears the
   * activity's fields first and still needs these references to remove each listener.
   */
  private View idBackBtnIvView;

  private View btnRlView;

  private View btnStartView;

  private View imageDeleteView;

  private View buildingView;

  private View roomView;

  private View bedNumberView;

  @UiThread
  public CareServicesActivity_ViewBinding(CareServicesActivity target) {
    // The window's decor view is the search root, so setContentView must have run before this
    // constructor; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CareServicesActivity_ViewBinding(final CareServicesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this description if the id is absent
    // under source, and castView throws if the found view is not an ImageView, so a layout
    // mismatch shows up here at bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.id_back_btn_iv, "field 'idBackBtnIv' and method 'onViewClicked'");
    target.idBackBtnIv = Utils.castView(view, R.id.id_back_btn_iv, "field 'idBackBtnIv'", ImageView.class);
    idBackBtnIvView = view;
    // Every clickable view forwards to the same onViewClicked(View) and passes the clicked view,
    // so the activity can branch on its id; the debouncing base class drops repeat clicks that
    // arrive in quick succession, before the main thread re-enables it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rl, "field 'btnRl' and method 'onViewClicked'");
    target.btnRl = Utils.castView(view, R.id.btn_rl, "field 'btnRl'", Button.class);
    btnRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views use the combined lookup-and-cast call and get no listener, so no extra
    // reference is kept for them.
    target.homeServiceTitleMsg = Utils.findRequiredViewAsType(source, R.id.home_service_title_msg, "field 'homeServiceTitleMsg'", TextView.class);
    target.linearlayoutBiaotiMsg = Utils.findRequiredViewAsType(source, R.id.linearlayout_biaoti_msg, "field 'linearlayoutBiaotiMsg'", RelativeLayout.class);
    target.imageViewSearchBs = Utils.findRequiredViewAsType(source, R.id.imageView_search_bs, "field 'imageViewSearchBs'", ImageView.class);
    target.editTextMember = Utils.findRequiredViewAsType(source, R.id.editText_member, "field 'editTextMember'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_delete, "field 'imageDelete' and method 'onViewClicked'");
    target.imageDelete = Utils.castView(view, R.id.image_delete, "field 'imageDelete'", ImageView.class);
    imageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.linearlayoutBiaotiSearch = Utils.findRequiredViewAsType(source, R.id.linearlayout_biaoti_search, "field 'linearlayoutBiaotiSearch'", RelativeLayout.class);
    target.rlDate = Utils.findRequiredViewAsType(source, R.id.rl_date, "field 'rlDate'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // building, room and bedNumber are LinearLayouts, yet they are clickable like the buttons
    // above and share the same handler.
    view = Utils.findRequiredView(source, R.id.building, "field 'building' and method 'onViewClicked'");
    target.building = Utils.castView(view, R.id.building, "field 'building'", LinearLayout.class);
    buildingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.room, "field 'room' and method 'onViewClicked'");
    target.room = Utils.castView(view, R.id.room, "field 'room'", LinearLayout.class);
    roomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bedNumber, "field 'bedNumber' and method 'onViewClicked'");
    target.bedNumber = Utils.castView(view, R.id.bedNumber, "field 'bedNumber'", LinearLayout.class);
    bedNumberView = view;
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
    // Reading target into a local and clearing the field first makes a second unbind() fail with
    // IllegalStateException instead of running twice.
    CareServicesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idBackBtnIv = null;
    target.btnRl = null;
    target.btnStart = null;
    target.homeServiceTitleMsg = null;
    target.linearlayoutBiaotiMsg = null;
    target.imageViewSearchBs = null;
    target.editTextMember = null;
    target.imageDelete = null;
    target.linearlayoutBiaotiSearch = null;
    target.rlDate = null;
    target.recyclerView = null;
    target.emptyImage = null;
    target.emptyText = null;
    target.emptyLayout = null;
    target.refreshLayout = null;
    target.building = null;
    target.room = null;
    target.bedNumber = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer reach the activity after unbinding.
    idBackBtnIvView.setOnClickListener(null);
    idBackBtnIvView = null;
    btnRlView.setOnClickListener(null);
    btnRlView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    imageDeleteView.setOnClickListener(null);
    imageDeleteView = null;
    buildingView.setOnClickListener(null);
    buildingView = null;
    roomView.setOnClickListener(null);
    roomView = null;
    bedNumberView.setOnClickListener(null);
    bedNumberView = null;
  }
}
