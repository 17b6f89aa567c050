/*
 * Wires the three views of a PublicAtyAdapter row holder to their layout ids when the holder is
 * built, and nulls them again on unbind. An instance may be unbound only once.
 */
package com.library.employee.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.employee.R;

public class PublicAtyAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PublicAtyAdapter.MyViewHolder target;

  @UiThread
  public PublicAtyAdapter$MyViewHolder_ViewBinding(PublicAtyAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has a
    // different type.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.framelayout, "field 'frameLayout'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicAtyAdapter.MyViewHolder target = this.target;
    // Because the first unbind clears the target, a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.image = null;
    target.delete = null;
  }
}
