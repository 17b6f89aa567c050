/*
 * Connects SelectElderlyActivity's layout to the activity. The constructor looks up each required
 * view by id and stores it in the matching field of the target. It also gives three views
 * (img_delete, all_tv and select_layout) debounced click listeners that all forward to
 * target.onViewClicked. Those three views are also kept here so that unbind can detach their
 * listeners later. unbind clears the target's fields and the listeners, and calling it a second
 * time throws.
 */
package com.library.employee.activity.dining;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xsl.corelibrary.widgets.spinner.CenterSpinner;
import com.library.employee.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectElderlyActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is what marks the bindings
     * as cleared.
     */
    private SelectElderlyActivity target;

    /**
     * Kept only so unbind can remove the click listener; unbind sets it back to null.
     */
    private View imgDeleteView;
    private View allTvView;
    private View selectLayoutView;

    @UiThread
    public SelectElderlyActivity_ViewBinding(SelectElderlyActivity target) {
        // Without an explicit root, views are searched in the activity window's decor view, so any
        // id in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectElderlyActivity_ViewBinding(final SelectElderlyActivity target, View source) {
        this.target = target;

        View view;
        target.subsidyTypeSpinner = Utils.findRequiredViewAsType(source, R.id.subsidy_type_spinner, "field 'subsidyTypeSpinner'", CenterSpinner.class);
        target.diningMethodSpinner = Utils.findRequiredViewAsType(source, R.id.dining_method_spinner, "field 'diningMethodSpinner'", CenterSpinner.class);
        target.rusticateSpinner = Utils.findRequiredViewAsType(source, R.id.rusticate_spinner, "field 'rusticateSpinner'", CenterSpinner.class);
        target.searchEdt = Utils.findRequiredViewAsType(source, R.id.search_edt, "field 'searchEdt'", EditText.class);
        // One lookup serves both the field cast and the listener. The description string is what
        // appears in the failure message if the id is missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
        target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        imgDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.all_tv, "field 'allTv' and method 'onViewClicked'");
        target.allTv = Utils.castView(view, R.id.all_tv, "field 'allTv'", TextView.class);
        allTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.selectTv = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectTv'", TextView.class);
        target.countTv = Utils.findRequiredViewAsType(source, R.id.count_tv, "field 'countTv'", TextView.class);
        // select_layout has no field on the activity, so this binding's reference is the only one
        // kept for clearing its listener.
        view = Utils.findRequiredView(source, R.id.select_layout, "method 'onViewClicked'");
        selectLayoutView = view;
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
        // Reading target into a local and nulling this.target before anything else makes a
        // repeated unbind fail with the exception instead of touching fields that are already
        // cleared.
        SelectElderlyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.subsidyTypeSpinner = null;
        target.diningMethodSpinner = null;
        target.rusticateSpinner = null;
        target.searchEdt = null;
        target.imgDelete = null;
        target.recyclerView = null;
        target.emptyLayout = null;
        target.refreshLayout = null;
        target.allTv = null;
        target.selectTv = null;
        target.countTv = null;

        // Removing the listeners drops the anonymous listeners, which hold the activity as target,
        // from views that may outlive it.
        imgDeleteView.setOnClickListener(null);
        imgDeleteView = null;
        allTvView.setOnClickListener(null);
        allTvView = null;
        selectLayoutView.setOnClickListener(null);
        selectLayoutView = null;
    }
}
