/*
 * Submits the loan confirmation. loanSubmit writes the given JSON string to the Android log, posts
 * it unchanged as the body to the loan-submit endpoint, and passes the raw reply to the ILoginView
 * under the key sure. Server failures and network errors only show a toast.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import okhttp3.Call;

public class SureLoanUtil {
    /**
     * The view that receives the successful submit reply. It is set once in the constructor and
     * must be non-null when a success reply arrives.
     */
    private ILoginView iLoginView;

    public SureLoanUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 提交借款确认信息
     *
     * @param activity
     * @param sureInfo 借款确认信息的 JSON
     */

    public void loanSubmit(Activity activity, String sureInfo) {
        Log.i("sureInfo",sureInfo);
        // The caller builds the JSON, and this method neither checks nor changes it. The request
        // is tagged with this instance, so OkGo can group it by that tag.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_SUBMIT_API).tag(this)
                .upJson(sureInfo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("sure", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", e.getMessage() + "");
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

}
