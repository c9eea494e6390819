/*
 * Sends repayment and withdrawal requests to SERVERCEAPI endpoints, each as a POST tagged with
 * this instance. The three repayment calls pass their fields through a RequestParams prepared by
 * buildJson from a map, while the withdrawal sends loanNo and custNo as plain form fields. Only
 * loanWithdraw reports back to the ILoginView: success yields a parsed LoanWithdrawModel, and
 * failures call onRequestFail. The repayment calls only show a toast on failure, with either the
 * server message or the internet_error string.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.LoanWithdrawModel;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.RequestParams;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 贷款还款提现辅助类
 */

public class LoanRepWithdUtil {
    private ILoginView iLoginView;

    public LoanRepWithdUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 借款还款
     */
    public void loanRepay(Activity activity) {
        RequestParams<String, String> requestParams = new RequestParams<>();

        Map<String, String> params = new HashMap<>();
        requestParams.buildJson(params);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_REPAY_API)
                .tag(this)
                .params(requestParams)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (!isSucess) {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The exception message is logged under the OkGo tag, then the
                        // internet_error resource is shown as a toast.
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });

    }

    /**
     * 允许的最小还款金额查询
     */
    public void loanRepayAllowMin(Activity activity, String custNo, String loanNo) {
        RequestParams<String, String> requestParams = new RequestParams<>();
        // custNo and loanNo are passed through buildJson, and requestParams is then attached with
        // .params(requestParams).
        Map<String, String> pmap = new HashMap<>();
        pmap.put("custNo", custNo);
        pmap.put("loanNo", loanNo);
        requestParams.buildJson(pmap);
        // All repayment calls are tagged with this, so OkGo.getInstance().cancelTag(this) stops
        // them together with the withdrawal.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_REPAY_ALLOW_MIN_API)
                .tag(this)
                .params(requestParams)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // On failure the server message is shown as a toast; no view callback is
                        // made.
                        if (!isSucess) {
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

    /**
     * 借款还款状态查询
     */
    public void loanRepayQuery(Activity activity, String custNo, String loanNo, String repayDate) {
        RequestParams<String, String> requestParams = new RequestParams<>();
        // Same shape as the minimum-amount query, with repayDate added as a third field; its
        // format is passed through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("custNo", custNo);
        params.put("loanNo", loanNo);
        params.put("repayDate", repayDate);
        requestParams.buildJson(params);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_REPAY_QUERY_API)
                .tag(this)
                .params(requestParams)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (!isSucess) {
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

    /**
     * 借款提现
     */
    public void loanWithdraw(Activity activity, String loanNo, String custNo) {
        // Both values are sent as separate form fields rather than through RequestParams.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_WITHDRAW_API)
                .tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // Success needs a non-empty backInfo, which fastjson parses into
                        // LoanWithdrawModel. The view then gets the model object, not the raw
                        // string, under "loanWithdraw".
                        if (isSucess) {
                            if (!StringEmpty.isEmpty(backInfo)) {
                                LoanWithdrawModel loanWithdrawModel = JSON.parseObject(backInfo, LoanWithdrawModel.class);
                                iLoginView.onRequestSucess("loanWithdraw", loanWithdrawModel);
                            } else {
                                // An empty success body shows msg but calls neither view method.
                                ToastUtils.showShort(msg);
                            }
                        } else {
                            // A server-side failure passes backInfo to onRequestFail, so the view
                            // can read any data sent with the rejection; a network error below
                            // passes null instead.
                            iLoginView.onRequestFail("loanWithdraw", backInfo);
                            ToastUtils.showShort(msg);
                        }


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        // The view is notified before the toast, with null in place of data.
                        iLoginView.onRequestFail("loanWithdraw", null);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });

    }


}
