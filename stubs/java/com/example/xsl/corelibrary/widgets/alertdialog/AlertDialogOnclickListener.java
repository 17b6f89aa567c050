// Replacement for the maker's corelibrary (widgets.alertdialog.AlertDialogOnclickListener), written from this app's calls.
package com.example.xsl.corelibrary.widgets.alertdialog;

/** Buttons of widgets.alertdialog.CeleryAlertDialog: the dialog's request code and its text (the input, if any). */
public interface AlertDialogOnclickListener {
    void positiveClick(int requestCode, String content);

    void negativeClick(int requestCode, String content);
}
