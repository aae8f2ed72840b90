package com.example.logel.xnjk_student.BaseUtil;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * The banner's image loader: draws each picture address with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    /**
     * The banner calls this once per item. The path goes to Glide exactly as it was handed to the
     * banner.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
