// Stand-in for the Hyphenate (Easemob) call SDK: a plain view where video would be drawn.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

public class EMCallSurfaceView extends android.view.View {
    public EMCallSurfaceView(Context context) {
        super(context);
    }

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
