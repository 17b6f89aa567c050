// Replacement for the maker's corelibrary (utils.CeleryAlertDialog), written from this app's calls.
package com.example.xsl.corelibrary.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.example.xsl.corelibrary.mvp.presenter.AlertDialogOnclickListener;

/** The confirm dialog of widgets.alertdialog.CeleryAlertDialog with the mvp.presenter listener. */
public class CeleryAlertDialog {
    public static AlertDialog show(Context context, String title, String message, final AlertDialogOnclickListener listener) {
        return com.example.xsl.corelibrary.widgets.alertdialog.CeleryAlertDialog.show(context, title, message,
                new com.example.xsl.corelibrary.widgets.alertdialog.AlertDialogOnclickListener() {
                    @Override
                    public void positiveClick(int requestCode, String content) {
                        if (listener != null) listener.positiveClick(requestCode, content);
                    }

                    @Override
                    public void negativeClick(int requestCode, String content) {
                        if (listener != null) listener.negativeClick(requestCode, content);
                    }
                });
    }
}
