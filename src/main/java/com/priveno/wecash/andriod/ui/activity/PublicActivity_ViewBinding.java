/*
 * ButterKnife view binding for PublicActivity: the constructor finds iv_public and rl_error in the
 * source view by id and stores them on the target, and unbind clears both fields and the stored
 * target.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priveno.wecash.andriod.R;

public class PublicActivity_ViewBinding<T extends PublicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PublicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_public = Utils.findRequiredViewAsType(source, R.id.iv_public, "field 'iv_public'", ImageView.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_public = null;
    target.rl_error = null;

    this.target = null;
  }
}
