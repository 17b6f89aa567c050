// Replacement for the maker's corelibrary (imageloader.ImageLoader), written from this app's calls.
package com.example.xsl.corelibrary.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Image loading handed on to Glide: ImageLoader.with(context).load(url or resId).into(imageView). */
public class ImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
