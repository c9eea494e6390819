/*
 * Replacement of youth Banner's Transformer (com.youth.banner.Transformer, not served by any registry):
 * page-turn animations for Banner.setBannerAnimation; Default is the plain ViewPager slide.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
