// Replacement for the maker's corelibrary (widgets.alertdialog.CeleryAlertDialog), written from this app's calls.
package com.example.xsl.corelibrary.widgets.alertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/** Confirm dialogs with 确定/取消; showEdit adds a text field whose content goes to the listener. */
public class CeleryAlertDialog {
    public static AlertDialog show(Context context, String title, final String message, final AlertDialogOnclickListener listener) {
        return build(context, title, message, null, 0, listener);
    }

    public static AlertDialog showEdit(Context context, String title, String hint, String content, int requestCode,
                                       AlertDialogOnclickListener listener) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setText(content);
        return build(context, title, null, edit, requestCode, listener);
    }

    private static AlertDialog build(Context context, String title, final String message, final EditText edit,
                                     final int code, final AlertDialogOnclickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setCancelable(true);
        if (message != null) builder.setMessage(message);
        if (edit != null) builder.setView(edit);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.positiveClick(code, edit != null ? edit.getText().toString() : message);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) listener.negativeClick(code, edit != null ? edit.getText().toString() : message);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
