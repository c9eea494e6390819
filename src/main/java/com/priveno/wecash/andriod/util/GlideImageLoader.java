/*
 * Lets the banner library load its slide images through Glide. The path object is passed straight
 * to Glide's load, so any source Glide accepts works.
 */
package com.priveno.wecash.andriod.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载器
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片（网络地址、资源 id、文件等）
        Glide.with(context).load(path).into(imageView);
    }
}
