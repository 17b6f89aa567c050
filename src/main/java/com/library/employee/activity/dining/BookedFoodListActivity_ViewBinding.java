/*
 * Connects the eight view fields of BookedFoodListActivity to views in the layout by id, and
 * clears them again on unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which fails
 * when the id is missing from the layout or the view has a different type. After unbind the fields
 * are null, and calling unbind a second time throws.
 */
package com.library.employee.activity.dining;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xsl.corelibrary.widgets.CircleImageView;
import com.library.employee.R;

public class BookedFoodListActivity_ViewBinding implements Unbinder {
  private BookedFoodListActivity target;

  @UiThread
  public BookedFoodListActivity_ViewBinding(BookedFoodListActivity target) {
    // Uses the window's decor view as the root of the lookup, so the layout must already be set,
    // as onCreate does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookedFoodListActivity_ViewBinding(BookedFoodListActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error message if the view cannot be found or cast.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.image_iv, "field 'imageIv'", CircleImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.telTv = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.preferenceTypeTv = Utils.findRequiredViewAsType(source, R.id.preference_type_tv, "field 'preferenceTypeTv'", TextView.class);
    target.otherSubsidiesTv = Utils.findRequiredViewAsType(source, R.id.other_subsidies_tv, "field 'otherSubsidiesTv'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookedFoodListActivity target = this.target;
    // Clearing target below is what lets a repeated unbind be detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.imageIv = null;
    target.nameTv = null;
    target.telTv = null;
    target.addressTv = null;
    target.preferenceTypeTv = null;
    target.otherSubsidiesTv = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
