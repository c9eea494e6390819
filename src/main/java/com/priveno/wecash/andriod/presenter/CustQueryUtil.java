/*
 * Runs two read-only lookups by customer number: authentication status and customer details. Both
 * are form POSTs to SERVERCEAPI plus a BaseApiService path. On success each passes backInfo to the
 * ILoginView under its own flag, "custAuth" or "custInfo". A server rejection only shows msg as a
 * toast, and a network failure shows a generic error toast. The view hears nothing in either case.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC 1: 查询客户认证信息
 *           2: 查询客户信息
 */
public class CustQueryUtil {
    /**
     * Gets the success results of both lookups. It must be non-null by the time a response
     * arrives.
     */
    private ILoginView iLoginView;
    public CustQueryUtil(ILoginView iLoginView){
        this.iLoginView = iLoginView;
    }
    /**
     * The activity goes to StringOwnCallback. The request is tagged with this instance so
     * cancelTag(this) can cancel it.
     */
    public void custAuth(Activity context,String custNo){
        OkGo.<String>post(BaseApiService.SERVERCEAPI+BaseApiService.CUST_AUTH_API)
                .tag(this)
                .params("custNo",custNo)
                .execute(new StringOwnCallback(context) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // Passes backInfo as it arrives. Any parsing is left to the view.
                        if (isSucess) {
                            iLoginView.onRequestSucess("custAuth", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The StringOwnCallback error handling runs first, then the error is
                        // logged and a generic network-error toast is shown.
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * Same request shape as custAuth, sent to CUST_INFO_API. Success uses the flag "custInfo".
     */
    public void custInfo(Activity context,String custNo){
        OkGo.<String>post(BaseApiService.SERVERCEAPI+BaseApiService.CUST_INFO_API)
                .tag(this)
                .params("custNo",custNo)
                .execute(new StringOwnCallback(context) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("custInfo", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }
}
