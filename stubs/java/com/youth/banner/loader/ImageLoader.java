/*
 * Stand-in for the banner library's image loader, which no package registry serves: the app
 * subclasses it to draw each banner picture into the view that Banner hands it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
