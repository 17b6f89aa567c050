/*
 * Connects the fragment's view fields to the inflated layout by resource id, and clears them again
 * on unbind. ButterKnife.bind in the fragment's onCreateView leads to this constructor, which
 * fills every field that init later uses. Each lookup is required, so a missing id or a view of
 * another type stops binding with an exception. After unbind, the fragment fields are null, and a
 * second unbind throws.
 */
package com.library.employee.activity.dining;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xsl.corelibrary.widgets.spinner.CenterSpinner;
import com.library.employee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeliveredFoodFragment_ViewBinding implements Unbinder {
    /**
     * Target held only between construction and unbind; null marks the bindings as already
     * cleared.
     */
    private DeliveredFoodFragment target;

    @UiThread
    public DeliveredFoodFragment_ViewBinding(DeliveredFoodFragment target, View source) {
        this.target = target;

        // The quoted field name appears in the error message if the view is missing or has the
        // wrong type.
        target.rusticateSpinner = Utils.findRequiredViewAsType(source, R.id.rusticate_spinner, "field 'rusticateSpinner'", CenterSpinner.class);
        target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
        target.diningTypeSpinner = Utils.findRequiredViewAsType(source, R.id.dining_type_spinner, "field 'diningTypeSpinner'", CenterSpinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DeliveredFoodFragment target = this.target;
        // Calling unbind twice is rejected rather than silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer keeps
        // the fragment alive.
        this.target = null;

        target.rusticateSpinner = null;
        target.timeLayout = null;
        target.timeTv = null;
        target.diningTypeSpinner = null;
        target.recyclerView = null;
        target.emptyImage = null;
        target.emptyText = null;
        target.emptyLayout = null;
        target.refreshLayout = null;
    }
}
