/*
 * Asks the server for coupons matching a customer, loan, use type and state. It posts all four as
 * form fields to FREE_TIKET_API. When the server accepts the request, a non-empty backInfo goes to
 * the view through onRequestSucess. An empty one goes through onRequestFail, both under the flag
 * "freeVolume". A rejected request or a network error only shows a toast.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC 判断是否有优惠券
 */
public class FreeVolumeUtil {
    private ILoginView iLoginView;
    public FreeVolumeUtil(ILoginView iLoginView){
        this.iLoginView = iLoginView;
    }
    /**
     * All four values are sent as given, with no check for null or empty values before the
     * request.
     */
    public void freeVolumeQuery(Activity activity, String custNo, String loanNo, String useType, String state){
        OkGo.<String>post(BaseApiService.SERVERCEAPI+BaseApiService.FREE_TIKET_API)
                .tag(this)
                .params("custNo",custNo)
                .params("loanNo",loanNo)
                .params("useType",useType)
                .params("state",state)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // Server success alone is not enough to report success. backInfo must
                            // also be non-empty as judged by StringEmpty.isEmpty, so an accepted
                            // request with no coupon data is reported as a fail.
                            if (!StringEmpty.isEmpty(backInfo)) {
                                iLoginView.onRequestSucess("freeVolume", backInfo);
                            }else{
                                // backInfo is still passed here, though it is empty by this point,
                                // so the view can treat it as "no coupon".
                                iLoginView.onRequestFail("freeVolume", backInfo);
                            }
                        } else {
                            // A server rejection shows msg and does not call the view, unlike the
                            // empty-data case above.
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
