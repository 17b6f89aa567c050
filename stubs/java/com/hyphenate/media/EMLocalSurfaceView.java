// Stand-in for the Hyphenate (Easemob) call SDK: the local video view, a plain view.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

public class EMLocalSurfaceView extends EMCallSurfaceView {
    public EMLocalSurfaceView(Context context) {
        super(context);
    }

    public EMLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
