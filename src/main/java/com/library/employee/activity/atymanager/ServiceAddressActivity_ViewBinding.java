/*
 * Connects ServiceAddressActivity's annotated fields to views in its layout and routes clicks on
 * the region, town, guanlichu, shequ and confirm views to onViewClicked. The constructor looks
 * each view up by id under the given root, casts it to the field's type and assigns it. unbind
 * later clears those fields and the listeners. The five clickable views are also held here, so
 * their listeners can still be removed after the activity's fields are nulled.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.employee.R;

public class ServiceAddressActivity_ViewBinding implements Unbinder {
    private ServiceAddressActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first and still needs these
     * views to detach the click listeners.
     */
    private View cityTvView;
    private View townTvView;
    private View guanlichuTvView;
    private View shequTvView;
    private View confirmBtnView;

    @UiThread
    public ServiceAddressActivity_ViewBinding(ServiceAddressActivity target) {
        // With no root given, the search starts at the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ServiceAddressActivity_ViewBinding(final ServiceAddressActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description names the
        // field and the method in that message.
        view = Utils.findRequiredView(source, R.id.city_tv, "field 'cityTv' and method 'onViewClicked'");
        target.cityTv = Utils.castView(view, R.id.city_tv, "field 'cityTv'", TextView.class);
        cityTvView = view;
        // The debouncing listener drops clicks that come too close after one already handled, so a
        // quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.guanlichu_tv, "field 'guanlichuTv' and method 'onViewClicked'");
        target.guanlichuTv = Utils.castView(view, R.id.guanlichu_tv, "field 'guanlichuTv'", TextView.class);
        guanlichuTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.shequ_tv, "field 'shequTv' and method 'onViewClicked'");
        target.shequTv = Utils.castView(view, R.id.shequ_tv, "field 'shequTv'", TextView.class);
        shequTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The address field has no click handler, so it is only assigned and not kept here.
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", EditText.class);
        view = Utils.findRequiredView(source, R.id.town_tv, "field 'townTv' and method 'onViewClicked'");
        target.townTv = Utils.castView(view, R.id.town_tv, "field 'townTv'", TextView.class);
        townTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", Button.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ServiceAddressActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityTv = null;
        target.guanlichuTv = null;
        target.shequTv = null;
        target.addressTv = null;
        target.townTv = null;
        target.confirmBtn = null;

        // Each listener is detached before its view reference is dropped, so the view no longer
        // calls back into the activity.
        cityTvView.setOnClickListener(null);
        cityTvView = null;
        guanlichuTvView.setOnClickListener(null);
        guanlichuTvView = null;
        shequTvView.setOnClickListener(null);
        shequTvView = null;
        townTvView.setOnClickListener(null);
        townTvView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
