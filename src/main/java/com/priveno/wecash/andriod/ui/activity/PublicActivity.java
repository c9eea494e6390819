/*
 * Shows an image page whose content depends on connectivity when the page starts. With no active
 * network the error layout replaces the image; otherwise the image is shown and the error layout
 * is hidden.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.util.NetworkUtils;

/**
 * 微信公众号
 */
public class PublicActivity extends BaseActivity {

    @BindView(R.id.iv_public)
    ImageView iv_public;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;

    @Override
    public int getContentView() {
        return R.layout.activity_public;
    }

    @Override
    public void initView() {
        setTitle(R.string.public_title);
    }

    @Override
    public void initData() {
        // Checked once in initData from the system's recorded network state, so the two views
        // always end up with opposite visibility.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
            iv_public.setVisibility(View.GONE);
        } else {
            rl_error.setVisibility(View.GONE);
            iv_public.setVisibility(View.VISIBLE);
        }
    }
}
