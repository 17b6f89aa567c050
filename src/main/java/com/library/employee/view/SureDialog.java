/*
 * Builds a prompt dialog in code with no title bar: a message text above a row of two buttons of
 * equal width. The cancel button only dismisses. The sure button passes the click to the
 * OnDialogBtnClickListener, or dismisses when no listener is set. Callers set the message with
 * setTextPrompt and the listener with setOnDialogBtnClickListener.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Prompt dialog: a message, a cancel button that dismisses and a sure button for the listener. */
public class SureDialog extends Dialog {
    public interface OnDialogBtnClickListener { void onBtnbClick(View view); }

    private final TextView prompt;
    private OnDialogBtnClickListener listener;

    public SureDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView below, because the window refuses
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, for example 32 px at density 2; it is used both for the outer padding
        // and for the gap under the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        prompt = new TextView(context);
        prompt.setTextSize(16);
        prompt.setPadding(0, 0, 0, pad);
        root.addView(prompt);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context), sure = new Button(context);
        cancel.setText("取消");
        sure.setText("确定");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dismiss(); }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a listener is set, the dialog stays open after this click, so the listener
                // has to call dismiss itself if the dialog should close.
                if (listener != null) listener.onBtnbClick(v);
                else dismiss();
            }
        });
        // Both buttons have width 0 and weight 1, so they split the row's width evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setTextPrompt(String text) { prompt.setText(text); }

    public void setOnDialogBtnClickListener(OnDialogBtnClickListener l) { listener = l; }
}
