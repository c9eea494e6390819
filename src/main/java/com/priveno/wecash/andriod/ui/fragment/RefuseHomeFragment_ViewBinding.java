/*
 * Generated ButterKnife binder for RefuseHomeFragment. The constructor looks up each required view
 * from the inflated layout, assigns it to the fragment's fields and routes btn_loan clicks to
 * onViewClicked. unbind reverses all of this.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priveno.wecash.andriod.R;

public class RefuseHomeFragment_ViewBinding<T extends RefuseHomeFragment> implements Unbinder {
    protected T target;

    private View btnLoanView;

    @UiThread
    public RefuseHomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from the
        // layout or the view has the wrong type.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_loan, "field 'btnLoan' and method 'onViewClicked'");
        target.btnLoan = Utils.castView(view, R.id.btn_loan, "field 'btnLoan'", Button.class);
        // The view is kept so unbind can remove its click listener.
        btnLoanView = view;
        // The debouncing listener ignores further clicks until the next frame, so a double tap
        // calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.web_view_id = Utils.findRequiredViewAsType(source, R.id.web_view_id, "field 'web_view_id'", WebView.class);
        target.fl_error = Utils.findRequiredViewAsType(source, R.id.fl_error, "field 'fl_error'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefresh = null;
        target.btnLoan = null;
        target.web_view_id = null;
        target.fl_error = null;

        btnLoanView.setOnClickListener(null);
        btnLoanView = null;

        this.target = null;
    }
}
