// Stand-in for the Hyphenate (Easemob) call SDK: the remote video view, a plain view.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

public class EMOppositeSurfaceView extends EMCallSurfaceView {
    public EMOppositeSurfaceView(Context context) {
        super(context);
    }

    public EMOppositeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
