/*
 * Base callback for requests that need a blocking progress spinner. The constructor builds the
 * dialog, onBefore shows it, and onAfter dismisses it. Subclasses still take the raw response
 * string in onSuccess.
 */
package com.priveno.wecash.andriod.okgo.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.priveno.wecash.andriod.R;

/**
 * @desc: DESC 第三方接口回调：请求期间显示进度对话框，返回原始字符串，由调用方在 onSuccess 中处理
 */
public abstract class StringOtherCallback extends StringCallback {

    private ProgressDialog dialog;

    public StringOtherCallback(Activity activity) {
        // A null or finishing activity leaves dialog null, so the request runs with no spinner.
        // Both overrides below check for null for this reason.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        // The dialog can be dismissed neither by touch nor by the back key, so it stays up until
        // onAfter runs.
        dialog.setCancelable(false);
        dialog.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.dialog_progress_style));
        dialog.setMessage(activity.getResources().getString(R.string.net_dialog));
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        // Checking isShowing skips the dismiss when onBefore never showed the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
