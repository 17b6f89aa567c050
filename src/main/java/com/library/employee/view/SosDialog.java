/*
 * Builds its whole layout in code: a title-less window holding a multi-line text field and a row
 * of three equal-width buttons. Every button uses this dialog as its click listener. onClick tells
 * the buttons apart by identity and forwards the click to the matching listener method; without a
 * listener a click does nothing. getEditStr returns the note trimmed.
 */
package com.library.employee.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * SOS handling dialog: a note field and three buttons, save note, false alarm and finished, each
 * reported to the listener (which dismisses the dialog itself).
 */
public class SosDialog extends Dialog implements View.OnClickListener {
    public interface onSosClickListener {
        void onSosClick(View view);

        void onLiftClick(View view);

        void onRightClick(View view);
    }

    private final EditText edit;
    private final Button save, lift, right;
    private onSosClickListener listener;

    public SosDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView, which is why it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp of padding; at density 3 that is 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        edit = new EditText(context);
        edit.setHint("请输入处理内容");
        edit.setMinLines(3);
        root.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        save = button(buttons, "保存");
        lift = button(buttons, "误报");
        right = button(buttons, "处理完毕");
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(LinearLayout parent, String text) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(this);
        // Width 0 with weight 1 splits the row evenly among the three buttons.
        parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    public void setOnSosClickListener(onSosClickListener l) { listener = l; }

    public String getEditStr() { return edit.getText().toString().trim(); }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        if (v == save) listener.onSosClick(v);
        else if (v == lift) listener.onLiftClick(v);
        else if (v == right) listener.onRightClick(v);
    }
}
