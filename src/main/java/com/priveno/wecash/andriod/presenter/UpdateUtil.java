/*
 * Checks for an app update as soon as it is constructed. It posts the installed versionCode with
 * no dialog, and if the server reports a higher versionCode, it shows a prompt. Choosing the
 * update button downloads the package to app storage and shows its path in a toast. The stored
 * activity is used for the dialog and the download callback.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.FileOwnCallback;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC     :版本更新，服务器版本较新时提示下载
 */
public class UpdateUtil {
    private Activity activity;

    public UpdateUtil(Activity activity) {
        this.activity = activity;
        // If the package lookup fails, current stays 0, so any server versionCode above 0 is
        // treated as newer.
        int versionCode = 0;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        final int current = versionCode;
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.APP_VERSION_API)
                .tag(this)
                .params("versionCode", String.valueOf(current))
                .execute(new StringOwnCallback(null) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // A business failure yields null, and no prompt is shown.
                        JSONObject version = isSucess ? JSON.parseObject(backInfo) : null;
                        // fastjson's getIntValue returns 0 for a missing key, which never counts
                        // as newer. For example, current 12 and server 13 prompt, while server 12
                        // does not.
                        if (version != null && version.getIntValue("versionCode") > current) {
                            showUpdate(version);
                        }
                    }
                });
    }

    /**
     * 提示更新
     */
    private void showUpdate(final JSONObject version) {
        // If the activity is finishing by the time the response arrives, no dialog is shown on it.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + version.getString("versionName"))
                .setMessage(version.getString("remark"))
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(version);
                    }
                })
                .show();
    }

    /**
     * 下载安装包
     */
    private void download(JSONObject version) {
        // External app storage is used when available, and internal files storage otherwise.
        // Neither needs a storage permission.
        String dir = activity.getExternalFilesDir(null) != null
                ? activity.getExternalFilesDir(null).getAbsolutePath() : activity.getFilesDir().getAbsolutePath();
        // The server's "url" is a path added to SERVERCEAPI, not a full address. The file is named
        // wecash_ plus versionName plus .apk.
        OkGo.<File>post(BaseApiService.SERVERCEAPI + version.getString("url"))
                .tag(this)
                .execute(new FileOwnCallback(activity, dir, "wecash_" + version.getString("versionName") + ".apk") {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // After downloading, the code only shows the file path. It does not start
                        // any install.
                        ToastUtils.showShort("下载完成：" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort("下载失败");
                    }
                });
    }
}
