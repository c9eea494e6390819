/*
 * Drives the e-contract steps for one loan: create the contract, sign it, then query the signing
 * status. Each step posts the loanNo through StringOwnCallback. Success goes to
 * ILoginView.onRequestSucess, and both business failures and network errors go to onRequestFail
 * under the same key. Every outcome therefore reaches the view, which can use that to stop waiting
 * or move to the next step.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.SignResultModel;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC     :电子合同 1:生成合同 2:签约 3:签约状态
 */
public class SignUtil {
    /**
     * This view receives both success and failure callbacks, keyed "create", "loanSsqSign" or
     * "loanSsqSignStatus".
     */
    private ILoginView iLoginView;

    public SignUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 生成合同
     */
    public void loanSsqCreate(Activity activity, String loanNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_SSQ_CREATE_API)
                .tag(this)
                .params("loanNo", loanNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("create", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                            // After the toast, onRequestFail is still called, so the view learns
                            // of the failure along with the user.
                            iLoginView.onRequestFail("create", msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                        // A network error reports an empty message, which lets the view tell it
                        // apart from a server-side failure, since that passes the server's msg.
                        iLoginView.onRequestFail("create", "");
                    }
                });
    }

    /**
     * 签约
     */
    public void loanSsqSign(Activity activity, String loanNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_SSQ_SIGN_API)
                .tag(this)
                .params("loanNo", loanNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // Only this step parses the data, into a SignResultModel. The other
                            // steps pass the raw text. A null data field makes fastjson return
                            // null here, so the view can get a null model.
                            iLoginView.onRequestSucess("loanSsqSign", JSON.parseObject(backInfo, SignResultModel.class));
                        } else {
                            ToastUtils.showShort(msg);
                            iLoginView.onRequestFail("loanSsqSign", msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                        iLoginView.onRequestFail("loanSsqSign", "");
                    }
                });
    }

    /**
     * 签约状态查询
     */
    public void loanSsqSignStatus(Activity activity, String loanNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_SSQ_SIGN_STATUS_API)
                .tag(this)
                .params("loanNo", loanNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("loanSsqSignStatus", backInfo);
                        } else {
                            // No toast appears for the status query on any outcome. Failures are
                            // left entirely to the view, which suits silent or repeated checks.
                            iLoginView.onRequestFail("loanSsqSignStatus", msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        iLoginView.onRequestFail("loanSsqSignStatus", "");
                    }
                });
    }
}
