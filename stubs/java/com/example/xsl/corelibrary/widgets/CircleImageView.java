// Replacement for the maker's corelibrary (widgets.CircleImageView), written from this app's calls.
package com.example.xsl.corelibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/** A round image view; hands on to de.hdodenhof's CircleImageView. */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
