/*
 * Binds the views of a ToBeServedFoodFragment to its fields and releases them again. The
 * constructor looks up nine views under the given root by id and stores each one, cast to its
 * declared type, into the matching fragment field. unbind later sets those same fields back to
 * null. The two calls are meant to pair: one construction, then at most one unbind.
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

public class ToBeServedFoodFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields were filled; unbind sets it to null, and that is how a repeated unbind
     * is detected.
     */
    private ToBeServedFoodFragment target;

    @UiThread
    public ToBeServedFoodFragment_ViewBinding(ToBeServedFoodFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the expected
        // class, and the quoted text names the field in that error.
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

    @Override
    @CallSuper
    public void unbind() {
        ToBeServedFoodFragment target = this.target;
        // A second unbind finds the target already cleared and throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be collected while the fragment object itself
        // lives on.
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
