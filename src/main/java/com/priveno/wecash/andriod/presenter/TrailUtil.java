/*
 * Runs a product trial calculation and loan-product and goods lookups against BaseApiService
 * endpoints through OkGo, each with a StringOwnCallback bound to the calling Activity. Successful
 * replies go as raw strings to the shared ILoginView under a key for each method (pridCalc,
 * prodLoanQuery, selectloan), which the view uses to tell them apart. Server failures show the
 * server message as a toast, and network errors are logged and toasted without notifying the view.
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
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import okhttp3.Call;

public class TrailUtil {
    /**
     * Shared by all callbacks in this class; it must be non-null before any success reply arrives.
     */
    private ILoginView iLoginView;

    public TrailUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 产品试算
     *
     * @param trailInfo 试算请求的 JSON
     */
    public void pridCalc(Activity activity, String trailInfo) {
        // trailInfo is sent as a ready-made JSON body, so the caller is responsible for building
        // it in the form the trial endpoint expects.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.PROD_CALC_API).tag(this)
                .upJson(trailInfo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("pridCalc", backInfo);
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
     * @param loanNo 申请贷款产品号
     */
    public void prodLoanQuery(Activity activity, String loanNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.PROD_LOAN_QUERY_API).tag(this)
                .params("loanNo", loanNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // On every success, the raw reply is written to the Android log at
                            // error level under the tag prodLoanQuery, before the emptiness check.
                            Log.e("prodLoanQuery",backInfo);
                            // An empty success body is treated as a failed product lookup. The
                            // view is not notified, and a fixed message saying the loan product
                            // query failed is shown instead.
                            if (!StringEmpty.isEmpty(backInfo)) {
                                iLoginView.onRequestSucess("prodLoanQuery", backInfo);
                            } else {
                                ToastUtils.showShort("查询贷款产品失败");
                            }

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

    /***
     * 根据贷款号查询商品信息
     *
     * @param loanNo
     */
    public void selectByLoanNo(Activity activity, String loanNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.GOODS_SELECTBYLOANNO).tag(this)
                .params("loanNo", loanNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // The key is selectloan rather than the method name, so the view must
                            // match this exact string.
                            iLoginView.onRequestSucess("selectloan", backInfo);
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

    /***
     * 根据商品号查询商品信息
     *
     * @param goodsNo
     */
    public void selectByGoodsNo(Activity activity, String goodsNo) {
        // Posts goodsNo as a single form parameter to the endpoint that looks up goods by goods
        // number.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.GOODS_SELECTBYGOODSNO).tag(this)
                .params("goodsNo", goodsNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                    }

                    // Network errors are logged with a non-null message and toasted; the view is
                    // not notified.
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", e.getMessage() + "");
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }
}
