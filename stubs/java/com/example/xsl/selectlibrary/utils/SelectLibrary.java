// Replacement for the maker's selectlibrary (utils.SelectLibrary), written from this app's calls.
package com.example.xsl.selectlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.example.xsl.selectlibrary.aty.CeleryPictrueScanActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectLibrary {
    /** Builder that opens CeleryPictrueScanActivity on a list of pictures. */
    public static ScanBuilder openScan(Activity activity) {
        return new ScanBuilder(activity);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static class ScanBuilder {
        private final Activity activity;
        private View view;
        private int position;
        private List<String> thumbs;
        private List<String> images;

        ScanBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The clicked view: its place on screen goes along as "bounds". */
        public ScanBuilder withView(View view) {
            this.view = view;
            return this;
        }

        public ScanBuilder position(int position) {
            this.position = position;
            return this;
        }

        /** Grid layout of the caller's thumbnails; the viewer opens full screen, so it needs none of it. */
        public ScanBuilder numColumns(int columns) {
            return this;
        }

        public ScanBuilder horizontalSpacing(int px) {
            return this;
        }

        public ScanBuilder verticalSpacing(int px) {
            return this;
        }

        /** Shown while the matching normal image loads. */
        public ScanBuilder thumbImgs(List<String> thumbImgs) {
            thumbs = thumbImgs;
            return this;
        }

        public ScanBuilder normalImgs(List<String> normalImgs) {
            images = normalImgs;
            return this;
        }

        public void start() {
            Bundle bundle = new Bundle();
            bundle.putInt("indexPosition", position);
            bundle.putSerializable("imgs", images == null ? new ArrayList<String>() : new ArrayList<>(images));
            if (thumbs != null) bundle.putSerializable("thumbs", new ArrayList<>(thumbs));
            if (view != null) {
                Rect bounds = new Rect();
                view.getGlobalVisibleRect(bounds);
                bundle.putParcelable("bounds", bounds);
            }
            activity.startActivity(new Intent(activity, CeleryPictrueScanActivity.class).putExtra("bundle", bundle));
        }
    }
}
