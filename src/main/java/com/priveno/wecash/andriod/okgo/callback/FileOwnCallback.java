/*
 * Wraps OkGo's FileCallback so that a download shows a spinner dialog that the user cannot cancel.
 * The dialog is built once, in the constructor, but only when the given activity is alive.
 * onBefore shows it and onAfter hides it. Saving the file and handling the result are left to
 * subclasses, which is why this class stays abstract.
 */
package com.priveno.wecash.andriod.okgo.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.priveno.wecash.andriod.R;

import java.io.File;

/**
 * @desc: DESC FileCallback封装，请求期间显示进度对话框
 */
public abstract class FileOwnCallback extends FileCallback {

    /**
     * Stays null when the activity was null or already finishing, so every use below checks for
     * null first.
     */
    private ProgressDialog dialog;
    /**
     * @param destFileDir  保存的文件夹
     * @param destFileName 保存的文件名
     */
    public FileOwnCallback(Activity activity, String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
        initDialog(activity);
    }

    /**
     * @param destFileName 保存的文件名
     */
    public FileOwnCallback(Activity activity, String destFileName) {
        super(destFileName);
        initDialog(activity);
    }

    /**
     * Passes no folder or file name, so FileCallback's own defaults decide where the file is
     * saved.
     */
    public FileOwnCallback(Activity activity) {
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        // Building a dialog on a finishing activity would attach it to a window that is going
        // away, so the dialog is left null instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.dialog_progress_style));
        dialog.setMessage(activity.getResources().getString(R.string.net_dialog));
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // The isShowing check keeps a repeated onBefore from calling show twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onAfter(File file, Exception e) {
        // onAfter runs after both success and failure (e carries the error when there is one), so
        // the dialog is dismissed either way.
        super.onAfter(file, e);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
