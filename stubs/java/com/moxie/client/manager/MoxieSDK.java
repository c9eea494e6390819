/*
 * Plain stand-in for the Moxie (魔蝎) carrier-data SDK (com.moxie.client.manager.MoxieSDK, not served by any
 * registry). start() plays the outside service: it makes a task id for the customer's carrier authorisation and
 * reports the finished task to the stand-in server (POST <wecash.server>/api/anon/v1/moxie/notify, form custNo,
 * taskId), then reports the result on the main thread.
 */
package com.moxie.client.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MoxieSDK {
    private static final String NOTIFY_PATH = "/api/anon/v1/moxie/notify";
    private static final MoxieSDK INSTANCE = new MoxieSDK();
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
    private Application application;

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, String apiKey, String custNo, String phone, final MoxieCallBack callBack) {
        if (application == null) {
            deliver(callBack, null, "魔蝎SDK未初始化");
            return;
        }
        if (activity == null || isEmpty(apiKey) || isEmpty(custNo) || isEmpty(phone)) {
            deliver(callBack, null, "参数不完整");
            return;
        }
        final String taskId = UUID.randomUUID().toString().replace("-", "");
        String server = System.getProperty("wecash.server", "http://127.0.0.1:18080");
        Request request = new Request.Builder().url(server + NOTIFY_PATH)
                .post(new FormBody.Builder().add("custNo", custNo).add("taskId", taskId).build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callBack, null, "运营商授权失败：" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                    if (response.isSuccessful() && "0000".equals(json.optString("code", "0000"))) {
                        deliver(callBack, taskId, null);
                    } else {
                        deliver(callBack, null, json.optString("msg", "运营商授权失败：" + response.code()));
                    }
                } catch (Exception e) {
                    deliver(callBack, null, "运营商授权失败：" + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final MoxieCallBack callBack, final String taskId, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (taskId != null) {
                    callBack.onSuccess(taskId);
                } else {
                    callBack.onError(msg);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
