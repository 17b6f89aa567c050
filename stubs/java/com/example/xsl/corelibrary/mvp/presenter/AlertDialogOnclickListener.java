// Replacement for the maker's corelibrary (mvp.presenter.AlertDialogOnclickListener), written from this app's calls.
package com.example.xsl.corelibrary.mvp.presenter;

/** Buttons of utils.CeleryAlertDialog: the dialog's request code and its text (the input, if any). */
public interface AlertDialogOnclickListener {
    void positiveClick(int requestCode, String content);

    void negativeClick(int requestCode, String content);
}
