/*
 * Shows a confirmation dialog with a title view and two buttons: the sure button forwards its
 * click to a registered OnSureClickListener, while the other button only closes the dialog. The
 * title text and the listener are supplied from outside after construction.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.library.employee.R;

public class DeleteOrderDialog extends Dialog {

    private Context context;
    private TextView tv_title;
    private OnSureClickListener listener;

    public DeleteOrderDialog(Context context) {
        super(context);
        this.context = context;
        // Requested here because a window feature must be set before onCreate calls
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_order);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tv_title = (TextView) findViewById(R.id.title_d_order);
        Button button_sure = (Button) findViewById(R.id.button_sure);
        Button btn_delete = (Button) findViewById(R.id.btn_delete);
        button_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call; the listener, which must be set before
                // this button is pressed, decides whether to dismiss it.
                listener.sureClick(v);
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle with a String parameter; tv_title is only assigned in onCreate, so
     * call this after the dialog has been shown.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public interface OnSureClickListener {
        void sureClick(View view);
    }

    public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
        listener = onSureClickListener;
    }
}
