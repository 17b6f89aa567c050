/*
 * Assigns SignPersonDetailActivity's annotated fields from views found by id under a root view,
 * and clears them again on unbind. Each lookup requires the view to exist and to have the field's
 * type, and throws otherwise. None of these views gets a click handler, so only the fields are set
 * and cleared.
 */
package com.library.employee.activity.atymanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.library.employee.R;

public class SignPersonDetailActivity_ViewBinding implements Unbinder {
    private SignPersonDetailActivity target;

    @UiThread
    public SignPersonDetailActivity_ViewBinding(SignPersonDetailActivity target) {
        // Starting from the decor view means the activity's content view must be set before
        // binding, as onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignPersonDetailActivity_ViewBinding(SignPersonDetailActivity target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.applyNameTv = Utils.findRequiredViewAsType(source, R.id.apply_name_tv, "field 'applyNameTv'", TextView.class);
        target.sexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sexTv'", TextView.class);
        target.idCardTv = Utils.findRequiredViewAsType(source, R.id.idCard_tv, "field 'idCardTv'", TextView.class);
        target.ageTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'ageTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        target.communityTv = Utils.findRequiredViewAsType(source, R.id.community_tv, "field 'communityTv'", TextView.class);
        target.contractTv = Utils.findRequiredViewAsType(source, R.id.contract_tv, "field 'contractTv'", TextView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignPersonDetailActivity target = this.target;
        // Guards against clearing twice: after the first unbind, target is null and a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.scrollView = null;
        target.applyNameTv = null;
        target.sexTv = null;
        target.idCardTv = null;
        target.ageTv = null;
        target.addressTv = null;
        target.communityTv = null;
        target.contractTv = null;
        target.remarkTv = null;
    }
}
