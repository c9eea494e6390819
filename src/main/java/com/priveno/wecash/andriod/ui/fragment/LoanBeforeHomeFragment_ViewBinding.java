/*
 * Connects LoanBeforeHomeFragment's view fields to views found by id under a root view, and routes
 * clicks on five views to the fragment's single onViewClicked method. The constructor does every
 * lookup and cast, and the required lookups fail when a view is absent. Each click listener is a
 * DebouncingOnClickListener, so repeated taps in quick succession are dropped. unbind reverses the
 * work: it nulls the fragment's fields, removes the listeners and clears target, so a second call
 * throws.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveno.wecash.andriod.R;
import com.youth.banner.Banner;

public class LoanBeforeHomeFragment_ViewBinding<T extends LoanBeforeHomeFragment> implements Unbinder {
  /**
   * A null target means unbind has already run.
   */
  protected T target;

  /**
   * Keeps the rl_free view so unbind can remove its listener.
   */
  private View view2131755316;

  /**
   * Keeps the btn_loan view for the same listener removal.
   */
  private View view2131755450;

  /**
   * Keeps the tv_btn_tips view for listener removal.
   */
  private View view2131755466;

  /**
   * Keeps the rl_loan_number view, which has no field in the fragment, for listener removal.
   */
  private View view2131755438;

  /**
   * Keeps the tv_loan_protocol view, which also has no fragment field, for listener removal.
   */
  private View view2131755469;

  @UiThread
  public LoanBeforeHomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup, because the click wiring needs the View before the cast to
    // its field type.
    View view;
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvLoanNumber = Utils.findRequiredViewAsType(source, R.id.tv_loan_number, "field 'tvLoanNumber'", TextView.class);
    target.tvFreeCount = Utils.findRequiredViewAsType(source, R.id.tv_free_count, "field 'tvFreeCount'", TextView.class);
    target.tvFreeTips = Utils.findRequiredViewAsType(source, R.id.tv_free_tips, "field 'tvFreeTips'", TextView.class);
    target.ivLoanStep = Utils.findRequiredViewAsType(source, R.id.iv_loan_step, "field 'ivLoanStep'", ImageView.class);
    target.llStatusTips = Utils.findRequiredViewAsType(source, R.id.ll_status_tips, "field 'llStatusTips'", LinearLayout.class);
    // The description string names the field and method it serves, which identifies the binding in
    // any failure message.
    view = Utils.findRequiredView(source, R.id.rl_free, "field 'rlFree' and method 'onViewClicked'");
    target.rlFree = Utils.castView(view, R.id.rl_free, "field 'rlFree'", RelativeLayout.class);
    view2131755316 = view;
    // Every clickable view forwards to the same onViewClicked, which tells them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_loan, "field 'btnLoan' and method 'onViewClicked'");
    target.btnLoan = Utils.castView(view, R.id.btn_loan, "field 'btnLoan'", Button.class);
    view2131755450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvStateTips = Utils.findRequiredViewAsType(source, R.id.tv_state_tips, "field 'tvStateTips'", TextView.class);
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    target.tvTipsTop = Utils.findRequiredViewAsType(source, R.id.tv_tips_top, "field 'tvTipsTop'", TextView.class);
    target.tvTipsBottom = Utils.findRequiredViewAsType(source, R.id.tv_tips_bottom, "field 'tvTipsBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_tips, "field 'tvBtnTips' and method 'onViewClicked'");
    target.tvBtnTips = Utils.castView(view, R.id.tv_btn_tips, "field 'tvBtnTips'", TextView.class);
    view2131755466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.llProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
    target.ckLoanArguement = Utils.findRequiredViewAsType(source, R.id.ck_loan_arguement, "field 'ckLoanArguement'", CheckBox.class);
    target.fl_error = Utils.findRequiredViewAsType(source, R.id.fl_error, "field 'fl_error'", FrameLayout.class);
    // Only a click handler is wired here; the fragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.rl_loan_number, "method 'onViewClicked'");
    view2131755438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loan_protocol, "method 'onViewClicked'");
    view2131755469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's fields are nulled so it keeps no references to views after unbinding.
    target.swipeRefresh = null;
    target.tvLoanNumber = null;
    target.tvFreeCount = null;
    target.tvFreeTips = null;
    target.ivLoanStep = null;
    target.llStatusTips = null;
    target.rlFree = null;
    target.btnLoan = null;
    target.tvStateTips = null;
    target.ivTips = null;
    target.tvTipsTop = null;
    target.tvTipsBottom = null;
    target.tvBtnTips = null;
    target.banner = null;
    target.llProtocol = null;
    target.ckLoanArguement = null;
    target.fl_error = null;

    // Each listener is removed before its stored view reference is dropped, so the views no longer
    // call back into the fragment.
    view2131755316.setOnClickListener(null);
    view2131755316 = null;
    view2131755450.setOnClickListener(null);
    view2131755450 = null;
    view2131755466.setOnClickListener(null);
    view2131755466 = null;
    view2131755438.setOnClickListener(null);
    view2131755438 = null;
    view2131755469.setOnClickListener(null);
    view2131755469 = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
