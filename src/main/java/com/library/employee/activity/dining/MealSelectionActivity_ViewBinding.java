/*
 * Binds the meal-selection screen's views to the activity's fields and sends clicks on four of
 * them to the activity's single onClick handler. The constructor looks up each view by id under a
 * root view. It casts each view to the field's type, and the library fails at once if an id is
 * absent from the layout. It keeps the four clicked views so unbind can detach their listeners.
 * Bind after the activity's layout is in place, and call unbind only once, since a second call
 * throws.
 */
package com.library.employee.activity.dining;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class MealSelectionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so it also serves as the flag that tells whether
   * bindings are still live.
   */
  private MealSelectionActivity target;

  /**
   * Held only so unbind can remove this view's listener; the activity's own cartImg field is
   * cleared separately.
   */
  private View cartImgClick;

  private View confirmClick;

  private View bgClick;

  private View searchIvClick;

  @UiThread
  public MealSelectionActivity_ViewBinding(MealSelectionActivity activity) {
    // The window's decor view is the root, so every id below must resolve somewhere in the
    // activity's inflated hierarchy.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MealSelectionActivity_ViewBinding(final MealSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.cartEmptyTv = Utils.findRequiredViewAsType(source, R.id.cart_empty_tv, "field 'cartEmptyTv'", TextView.class);
    // One lookup serves both the cartImg field and its click listener, and the description names
    // both uses so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.cart_img, "field 'cartImg' and method 'onClick'");
    target.cartImg = Utils.castView(view, R.id.cart_img, "field 'cartImg'", ImageView.class);
    cartImgClick = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cartCountTv = Utils.findRequiredViewAsType(source, R.id.cart_count_tv, "field 'cartCountTv'", TextView.class);
    target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.total_amount_tv, "field 'totalAmountTv'", TextView.class);
    target.cartLl = Utils.findRequiredViewAsType(source, R.id.cart_ll, "field 'cartLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'confirmTv' and method 'onClick'");
    target.confirmTv = Utils.castView(view, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
    confirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    // bgV is typed as a plain View, so the found view is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.bg_v, "field 'bgV' and method 'onClick'");
    target.bgV = view;
    bgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cartListLayout = Utils.findRequiredViewAsType(source, R.id.cart_list_layout, "field 'cartListLayout'", LinearLayout.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.cart_layout, "field 'cartLayout'", LinearLayout.class);
    target.menuRv = Utils.findRequiredViewAsType(source, R.id.menu_rv, "field 'menuRv'", RecyclerView.class);
    target.listRv = Utils.findRequiredViewAsType(source, R.id.list_rv, "field 'listRv'", RecyclerView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", RelativeLayout.class);
    // search_iv has no field on the activity; only its listener is bound, and the view is kept in
    // searchIvClick so it can be detached later.
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'onClick'");
    searchIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MealSelectionActivity target = this.target;
    // A second unbind finds target already null and fails here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdt = null;
    target.tabLayout = null;
    target.cartEmptyTv = null;
    target.cartImg = null;
    target.cartCountTv = null;
    target.totalAmountTv = null;
    target.cartLl = null;
    target.confirmTv = null;
    target.bottomLl = null;
    target.bgV = null;
    target.recyclerView = null;
    target.cartListLayout = null;
    target.cartLayout = null;
    target.menuRv = null;
    target.listRv = null;
    target.mainContainer = null;

    // Removing each listener drops the anonymous class's reference to the activity, so the views
    // no longer keep it reachable through their click handlers.
    cartImgClick.setOnClickListener(null);
    cartImgClick = null;
    confirmClick.setOnClickListener(null);
    confirmClick = null;
    bgClick.setOnClickListener(null);
    bgClick = null;
    searchIvClick.setOnClickListener(null);
    searchIvClick = null;
  }
}
