package com.library.employee.activity.dining;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.employee.R;

public class FoodArriveDetailActivity_ViewBinding implements Unbinder {
  private FoodArriveDetailActivity target;

  @UiThread
  public FoodArriveDetailActivity_ViewBinding(FoodArriveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodArriveDetailActivity_ViewBinding(FoodArriveDetailActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTv'", TextView.class);
    target.personTv = Utils.findRequiredViewAsType(source, R.id.person_tv, "field 'personTv'", TextView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
  }

  /**
   * Can run only once, because a second call throws. It clears every bound field so the views can
   * be released.
   */
  @Override
  @CallSuper
  public void unbind() {
    FoodArriveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.addressTv = null;
    target.telTv = null;
    target.personTv = null;
    target.dateTv = null;
  }
}
