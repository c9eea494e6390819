/*
 * Connects the bill screen's views to the fields of a MyBillActivity and later releases them. The
 * constructor looks up each required view by id inside the source view and assigns it to the
 * matching field. unbind clears every one of those fields and then the target reference itself.
 * Binding must happen before the activity reads these fields, and unbind may run only once per
 * binding.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priveno.wecash.andriod.R;

public class MyBillActivity_ViewBinding<T extends MyBillActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyBillActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted field name appears in that error message.
    target.tvLoanMoney = Utils.findRequiredViewAsType(source, R.id.tv_loan_money, "field 'tvLoanMoney'", TextView.class);
    target.tvLoanCount = Utils.findRequiredViewAsType(source, R.id.tv_loanCount, "field 'tvLoanCount'", TextView.class);
    target.tvOverdueCount = Utils.findRequiredViewAsType(source, R.id.tv_overdue_count, "field 'tvOverdueCount'", TextView.class);
    target.loanList = Utils.findRequiredViewAsType(source, R.id.loan_list, "field 'loanList'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.failLoadRl = Utils.findRequiredViewAsType(source, R.id.fail_load_rl, "field 'failLoadRl'", RelativeLayout.class);
    target.rl_error = Utils.findRequiredViewAsType(source, R.id.rl_error, "field 'rl_error'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks an earlier unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoanMoney = null;
    target.tvLoanCount = null;
    target.tvOverdueCount = null;
    target.loanList = null;
    target.swipeRefresh = null;
    target.failLoadRl = null;
    target.rl_error = null;

    // Dropping the reference lets the activity be collected and arms the guard above.
    this.target = null;
  }
}
