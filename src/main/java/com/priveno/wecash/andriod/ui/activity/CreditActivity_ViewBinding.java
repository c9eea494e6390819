/*
 * Wires the views of a CreditActivity to its fields from a source view, and clears those fields
 * again. The constructor looks up eight required views by id and casts each one to its field type.
 * unbind may be called at most once, after which the target reference is dropped.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priveno.wecash.andriod.R;

public class CreditActivity_ViewBinding<T extends CreditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from source or the
    // view has another type, so the layout must contain all eight views.
    target.creditList = Utils.findRequiredViewAsType(source, R.id.credit_list, "field 'creditList'", RecyclerView.class);
    target.tvChance = Utils.findRequiredViewAsType(source, R.id.tv_chance, "field 'tvChance'", TextView.class);
    target.tvChancePass = Utils.findRequiredViewAsType(source, R.id.tv_chance_pass, "field 'tvChancePass'", TextView.class);
    target.tvTotalPass = Utils.findRequiredViewAsType(source, R.id.tv_total_pass, "field 'tvTotalPass'", TextView.class);
    target.tvTotalNotPass = Utils.findRequiredViewAsType(source, R.id.tv_total_not_pass, "field 'tvTotalNotPass'", TextView.class);
    target.llPass = Utils.findRequiredViewAsType(source, R.id.ll_pass, "field 'llPass'", LinearLayout.class);
    target.llNotPass = Utils.findRequiredViewAsType(source, R.id.ll_not_pass, "field 'llNotPass'", LinearLayout.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.creditList = null;
    target.tvChance = null;
    target.tvChancePass = null;
    target.tvTotalPass = null;
    target.tvTotalNotPass = null;
    target.llPass = null;
    target.llNotPass = null;
    target.rl_error = null;

    this.target = null;
  }
}
