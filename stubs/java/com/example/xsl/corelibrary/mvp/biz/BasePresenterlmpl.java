// Replacement for the maker's corelibrary (mvp.biz.BasePresenterlmpl), written from this app's calls.
package com.example.xsl.corelibrary.mvp.biz;

import android.app.Activity;

import com.example.xsl.corelibrary.CoreLibrary;
import com.example.xsl.corelibrary.utils.CeleryToast;
import com.example.xsl.corelibrary.widgets.LoadingDialog;

import retrofit2.Retrofit;

/** MVP presenter base: holds the activity, CoreLibrary's Retrofit, and the loading dialog and toast helpers. */
public class BasePresenterlmpl {
    protected Activity mContext;
    protected Retrofit retrofit;

    public BasePresenterlmpl(Activity activity) {
        mContext = activity;
        retrofit = CoreLibrary.getRetrofit();
    }

    public void showLoadingDialog() {
        showLoadingDialog("正在加载...");
    }

    public void showLoadingDialog(String message) {
        if (mContext != null) LoadingDialog.show(mContext, message);
    }

    public void dismissLoadingDialog() {
        LoadingDialog.dismiss();
    }

    public void showToast(String message) {
        CeleryToast.showShort(mContext, message);
    }
}
