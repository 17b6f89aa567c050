/*
 * Wires the views of a PublicAtyActivity layout to its fields and routes clicks back to it. The
 * constructor looks up each view by id under a root view and stores it in the activity's fields.
 * For nine clickable views it attaches a debouncing listener that calls target.onViewClicked with
 * the tapped view, so the activity tells the controls apart by view id. Those nine views are also
 * kept here so that unbind, which may run only once, can detach their listeners and clear every
 * field it filled.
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

public class PublicAtyActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already released.
   */
  private PublicAtyActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners, including the submit view,
   * which has no field on the activity.
   */
  private View startTimeTvView;
  private View endTimeTvView;
  private View atyRangeTvView;
  private View atyRoomTvView;
  private View atyLeadTvView;
  private View atyTypeTvView;
  private View volunteerTvView;
  private View zyzTvView;
  private View submitView;

  /**
   * Uses the activity window's decor view as the search root, so every id must already exist in
   * the content view set on the activity.
   */
  @UiThread
  public PublicAtyActivity_ViewBinding(PublicAtyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicAtyActivity_ViewBinding(final PublicAtyActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing or the view has another type, with the quoted
    // description in the message, so a layout that drops one of these ids fails here rather than
    // later with a null field.
    target.themeEdt = Utils.findRequiredViewAsType(source, R.id.theme_edt, "field 'themeEdt'", EditText.class);
    // Clickable views are fetched untyped first because the same instance is needed for both the
    // typed field and the listener.
    view = Utils.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv' and method 'onViewClicked'");
    target.startTimeTv = Utils.castView(view, R.id.start_time_tv, "field 'startTimeTv'", TextView.class);
    startTimeTvView = view;
    // Each listener forwards the clicked view itself, and the debouncing base class drops clicks
    // that arrive in quick succession, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv' and method 'onViewClicked'");
    target.endTimeTv = Utils.castView(view, R.id.end_time_tv, "field 'endTimeTv'", TextView.class);
    endTimeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_range_tv, "field 'atyRangeTv' and method 'onViewClicked'");
    target.atyRangeTv = Utils.castView(view, R.id.aty_range_tv, "field 'atyRangeTv'", TextView.class);
    atyRangeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_room_tv, "field 'atyRoomTv' and method 'onViewClicked'");
    target.atyRoomTv = Utils.castView(view, R.id.aty_room_tv, "field 'atyRoomTv'", TextView.class);
    atyRoomTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_lead_tv, "field 'atyLeadTv' and method 'onViewClicked'");
    target.atyLeadTv = Utils.castView(view, R.id.aty_lead_tv, "field 'atyLeadTv'", TextView.class);
    atyLeadTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aty_type_tv, "field 'atyTypeTv' and method 'onViewClicked'");
    target.atyTypeTv = Utils.castView(view, R.id.aty_type_tv, "field 'atyTypeTv'", TextView.class);
    atyTypeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.atyEventConntEdt = Utils.findRequiredViewAsType(source, R.id.aty_event_connt_edt, "field 'atyEventConntEdt'", EditText.class);
    target.atyPersonConntEdt = Utils.findRequiredViewAsType(source, R.id.aty_person_connt_edt, "field 'atyPersonConntEdt'", EditText.class);
    target.contractEdt = Utils.findRequiredViewAsType(source, R.id.contract_edt, "field 'contractEdt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // contentTv is bound as an EditText, so the activity field must be declared with that type or
    // a supertype.
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", EditText.class);
    view = Utils.findRequiredView(source, R.id.volunteer_tv, "field 'volunteerTv' and method 'onViewClicked'");
    target.volunteerTv = Utils.castView(view, R.id.volunteer_tv, "field 'volunteerTv'", TextView.class);
    volunteerTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zyz_tv, "field 'zyzTv' and method 'onViewClicked'");
    target.zyzTv = Utils.castView(view, R.id.zyz_tv, "field 'zyzTv'", TextView.class);
    zyzTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit view gets only a listener and no field, so unbind clears it only through
    // submitView.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target reference first, then nulls the fourteen activity fields, then detaches all
   * nine listeners so the views stop referencing the activity through the anonymous listener
   * classes.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublicAtyActivity target = this.target;
    // A second call fails here instead of dereferencing the view fields that were already set to
    // null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themeEdt = null;
    target.startTimeTv = null;
    target.endTimeTv = null;
    target.atyRangeTv = null;
    target.atyRoomTv = null;
    target.atyLeadTv = null;
    target.atyTypeTv = null;
    target.atyEventConntEdt = null;
    target.atyPersonConntEdt = null;
    target.contractEdt = null;
    target.recyclerView = null;
    target.contentTv = null;
    target.volunteerTv = null;
    target.zyzTv = null;

    startTimeTvView.setOnClickListener(null);
    startTimeTvView = null;
    endTimeTvView.setOnClickListener(null);
    endTimeTvView = null;
    atyRangeTvView.setOnClickListener(null);
    atyRangeTvView = null;
    atyRoomTvView.setOnClickListener(null);
    atyRoomTvView = null;
    atyLeadTvView.setOnClickListener(null);
    atyLeadTvView = null;
    atyTypeTvView.setOnClickListener(null);
    atyTypeTvView = null;
    volunteerTvView.setOnClickListener(null);
    volunteerTvView = null;
    zyzTvView.setOnClickListener(null);
    zyzTvView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
