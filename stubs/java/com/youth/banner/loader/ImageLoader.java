/*
 * Replacement of youth Banner's ImageLoader (com.youth.banner.loader, not served by any registry):
 * the app's loader makes the page views and shows one image (url, resource, file ...) in each.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
