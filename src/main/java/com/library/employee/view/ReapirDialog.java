/*
 * Shows a dialog with a transparent background, built from the dialog_repair layout, with two
 * tappable labels. Each tap goes to a single onRepairClickListener that the caller registers.
 * onCreate makes this dialog the click handler for both labels, and onClick routes by view id to
 * the matching callback, passing the tapped view along. The dialog does not dismiss itself on
 * either tap; closing it is left to the listener.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.library.employee.R;

public class ReapirDialog extends Dialog implements View.OnClickListener {
    /**
     * Set through setOnRepairClickListener. onClick calls it without a null check, so it has to be
     * set before either label is tapped.
     */
    private onRepairClickListener listener;

    public interface onRepairClickListener {
        void onCompleteClick(View item);
        void onNoCompleteClick(View item);
    }

    public ReapirDialog(@NonNull Context context) {
        super(context);
    }

    public ReapirDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ReapirDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repair);
        // The transparent window background lets the layout draw its own shape without the default
        // dialog panel behind it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView textComplete = (TextView) findViewById(R.id.id_complete);
        TextView textNoComplete = (TextView) findViewById(R.id.id_noComplete);
        textComplete.setOnClickListener(this);
        textNoComplete.setOnClickListener(this);

    }

    public void setOnRepairClickListener(onRepairClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id: id_complete goes to onCompleteClick, id_noComplete goes to
        // onNoCompleteClick, and any other view is ignored.
        if (view.getId() ==  R.id.id_complete) {
            listener.onCompleteClick(view);
        } else if (view.getId() == R.id.id_noComplete) {
            listener.onNoCompleteClick(view);
        }
    }
}
