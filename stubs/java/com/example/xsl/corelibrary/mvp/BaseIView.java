// Replacement for the maker's corelibrary (mvp.BaseIView), written from this app's calls.
package com.example.xsl.corelibrary.mvp;

import com.trello.rxlifecycle2.LifecycleTransformer;

/** An MVP view; presenters compose their requests with bindLifecycle() so they end with the view. */
public interface BaseIView {
    LifecycleTransformer bindLifecycle();
}
