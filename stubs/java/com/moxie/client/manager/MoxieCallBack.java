/*
 * Plain stand-in for the Moxie carrier-data SDK's result listener (not served by any registry).
 * Called on the main thread.
 */
package com.moxie.client.manager;

public interface MoxieCallBack {

    /** 运营商授权任务完成，taskId 已通知服务器 */
    void onSuccess(String taskId);

    void onError(String msg);
}
