/*
 * Sends payment, repayment, credit-payment, risk and goods requests for a loan as OkGo POSTs to
 * paths under BaseApiService.SERVERCEAPI, and routes each reply back to one ILoginView. Every
 * method builds its request either as form parameters or as a JSON body serialized by fastjson,
 * then runs it with a StringOwnCallback bound to the calling Activity. On success the reply goes
 * to the view under a string key specific to the method, so the view must branch on that key. On a
 * server failure most methods only show the server message as a toast. Network errors are logged
 * and toasted, and minPayment and payment also notify the view.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.CreditPayModel;
import com.priveno.wecash.andriod.bean.P2pRepaymentModel;
import com.priveno.wecash.andriod.bean.RepaymentModel;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.RequestParams;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PaymentUtil {

    /**
     * The single view that every callback in this class reports to. It is set once in the
     * constructor and must be non-null, because the success branches and the minPayment and
     * payment error handlers call it without a null check.
     */
    private ILoginView iLoginView;

    public PaymentUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 最低还款额查询
     *
     * @param loanNo
     * @param custNo
     */
    public void minPayment(Activity activity, String loanNo, String custNo,
                           String reapyAmt) {
        // Sends the three values as form parameters to the minimum-repayment endpoint. The request
        // is tagged with this instance, so OkGo can group it by that tag, for example to cancel
        // it.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.MIN_PAYMENT_API).tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .params("reapyAmt", reapyAmt)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // fastjson turns backInfo into a RepaymentModel before it reaches the
                            // view, so under the key minPayment the view receives a typed object
                            // rather than the raw string that most other methods pass.
                            iLoginView.onRequestSucess("minPayment", JSON.parseObject(backInfo, RepaymentModel.class));
                        } else {

                            // The failure key paymentFail is shared with payment, so the view
                            // cannot tell from the key alone which of the two calls failed; the
                            // payload is always null.
                            iLoginView.onRequestFail("paymentFail", null);
                            ToastUtils.showShort(msg);
                        }
                    }

                    // super.onError runs first, so StringOwnCallback's own error handling still
                    // happens before this class adds logging, the view notification and the toast.
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // Appending an empty string turns a null exception message into the text
                        // null, so the log call always gets a non-null string; every error handler
                        // in these classes uses the same pattern.
                        LogUtils.e("OkGo", e.getMessage() + "");
                        iLoginView.onRequestFail("paymentFail", null);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 还款接口
     *
     * @param loanNo
     * @param custNo
     * @param reapyAmt
     * @param freeTiketNo
     */
    public void payment(Activity activity, String loanNo, String custNo,
                        String reapyAmt, String freeTiketNo) {
        // Sends the same form parameters as minPayment plus freeTiketNo, posted to the payment
        // endpoint.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.PAYMENT_API).tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .params("reapyAmt", reapyAmt)
                .params("freeTiketNo", freeTiketNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // A successful reply with an empty body is not forwarded. The view
                            // gets neither a success call nor a failure call, and only the server
                            // message is toasted.
                            if (!StringEmpty.isEmpty(backInfo)) {
                                RepaymentModel repaymentModel = JSON.parseObject(backInfo, RepaymentModel.class);
                                iLoginView.onRequestSucess("payment", repaymentModel);
                            } else {
                                ToastUtils.showShort(msg);
                            }
                        } else {
                            iLoginView.onRequestFail("paymentFail", null);
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", e.getMessage() + "");
                        // Network errors reach the view through onRequestFail with the key
                        // paymentFail, matching the server-side failure path above.
                        iLoginView.onRequestFail("paymentFail", null);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 提现接口
     *
     * @param loanNo 借款号
     * @param custNo 客户号
     */
    public void withdraw(Activity activity, String loanNo, String custNo
    ) {
        // Unlike the other methods, the two ids are collected into a map and passed through
        // RequestParams.buildJson. The resulting params object is then attached as a whole,
        // instead of one params call per field.
        RequestParams<String, String> params = new RequestParams<>();
        Map<String, String> map = new HashMap<>();
        map.put("loanNo", loanNo);
        map.put("custNo", custNo);
        params.buildJson(map);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.WITHDRAW_API).tag(this)
                .params(params)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // Only the failure case is handled here. A successful withdrawal sends
                        // nothing to the view, and neither error path notifies it.
                        if (!isSucess) {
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

    /**
     * 信用支付接口
     *
     * @param loanNo
     * @param custNo
     * @param loanDays
     * @param price
     * @param gooodno
     * @param type
     */
    public void creditPayment(Activity activity, String loanNo, String custNo,
                              String loanDays, String price, String gooodno, String type) {
        // The request body is a CreditPayModel, serialized to a JSON string by fastjson and sent
        // with upJson rather than as form parameters.
        CreditPayModel creditPayModel = new CreditPayModel();
        creditPayModel.setCustNo(custNo);
        creditPayModel.setLoanNo(loanNo);
        creditPayModel.setGoddsGroupType(type);//商品组别
        creditPayModel.setGoodsNo(gooodno);
        creditPayModel.setGoodsPrice(price);//商品价格
        // The same price string fills both the goods price and the payment amount, so the amount
        // paid always equals the goods price.
        creditPayModel.setPaymentAmt(price);
        String requestJson = JSON.toJSONString(creditPayModel);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CREDIT_PAYMENT_API).tag(this)
                .upJson(requestJson)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("creditPayment", backInfo);
                        } else {
                            // A server-side failure is also delivered through onRequestSucess. It
                            // is told apart only by the key creditPayment_fail and carries the
                            // server message instead of backInfo, so the view must check this key
                            // to avoid handling a failure as success.
                            iLoginView.onRequestSucess("creditPayment_fail", msg);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", e.getMessage() + "");
                        // Network errors here only log and toast, so the view receives no callback
                        // for this request.
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 信用支付支付状态查询
     *
     * @param loanNo
     * @param custNo
     */
    public void creditState(Activity activity, String loanNo, String custNo
    ) {
        // Posts loanNo and custNo as form parameters and passes the raw backInfo string to the
        // view under creditState; parsing it is left to the view.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CREDIT_STATE_API).tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("creditState", backInfo);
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

    /**
     * 风险信息查询
     *
     * @param loanNo
     * @param custNo
     */
    public void riskInfoQuery(Activity activity, String loanNo, String custNo
    ) {
        // Follows the same pattern as creditState: the raw backInfo goes to the view under
        // riskInfoQuery, and failures only toast.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.RISK_INFO_QUERY_API).tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("riskInfoQuery", backInfo);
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

    /**
     * 用户信用状态查询
     *
     * @param custNo
     */
    public void riskStateQuery(Activity activity, String custNo
    ) {
        // Queries by custNo alone. On failure, the server message is also written to the Android
        // log under the tag riskStateQuery before the toast.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.RISK_STATE_QUERY_API).tag(this)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("riskStateQuery", backInfo);
                        } else {
                            Log.i("riskStateQuery", msg);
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

    /**
     * 商品查询
     *
     * @param loanDays
     * @param goodsType
     */
    public void goodsQuery(Activity activity, String loanDays, String goodsType) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.GOODS_QUERY_API).tag(this)
                .params("loanDays", loanDays)
                .params("goodsType", goodsType)
                .params("loanNo", SPUtils.getInstance().getString("loanNo", ""))
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("goodsQuery", backInfo);
                        } else {
                            Log.i("goodsQuery", msg);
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

    /**
     * 还款信息查询
     *
     * @param loanNo
     * @param custNo
     */
    public void repaymentMessage(Activity activity, String loanNo, String custNo) {
        // The path is a literal string rather than a BaseApiService constant, as in the p2p
        // methods below, so a change to this server route must be made here directly.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + "/api/v1/repayment/message").tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("repaymentMessage", backInfo);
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

    /**
     * p2p还款
     *
     * @param loanNo           贷款编号
     * @param custNo           客户编号
     * @param chargeAmt        罚金
     * @param repayAmt         还款金额
     * @param instNum          当前期数
     * @param smsSeq           短信流水号
     * @param verificationCode 验证短信编码
     */
    public void p2pRepaymnet(Activity activity, String loanNo, String custNo, String chargeAmt, String repayAmt, String instNum,
                             String smsSeq, String verificationCode) {
        // All seven values, including the SMS serial number and the verification code, are copied
        // into a P2pRepaymentModel and sent as one JSON body rather than as form parameters.
        P2pRepaymentModel p2pRepaymentModel = new P2pRepaymentModel();
        p2pRepaymentModel.setLoanNo(loanNo);
        p2pRepaymentModel.setCustNo(custNo);
        p2pRepaymentModel.setChargeAmt(chargeAmt);
        p2pRepaymentModel.setRepayAmt(repayAmt);
        p2pRepaymentModel.setInstNum(instNum);
        p2pRepaymentModel.setSmsSeq(smsSeq);
        p2pRepaymentModel.setVerificationCode(verificationCode);
        String requestJson = JSON.toJSONString(p2pRepaymentModel);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + "/api/v1/p2p/repayment").tag(this)
                .upJson(requestJson)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // The key p2pRepaymnet keeps the method's own spelling, so the view
                            // must match this exact string.
                            iLoginView.onRequestSucess("p2pRepaymnet", backInfo);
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

    /**
     * p2p申请时查询相关信息
     *
     * @param loanNo 贷款编号
     * @param custNo 客户编号
     */
    public void p2pApplyLoan(Activity activity, String loanNo, String custNo) {
        // Posts the loan and customer numbers to the p2p apply-loan route and forwards the raw
        // reply under the key p2pApplyLoan.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + "/api/v1/p2p/applyloan").tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("p2pApplyLoan", backInfo);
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

    /**
     * p2p密码接口
     *
     * @param loanNo
     * @param custNo
     */
    public void p2pPassword(Activity activity, String loanNo, String custNo
    ) {
        // Uses the same form-parameter pattern as p2pApplyLoan and forwards the raw reply under
        // the key p2pPassword.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + "/api/v1/p2p/password").tag(this)
                .params("loanNo", loanNo)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("p2pPassword", backInfo);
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
