/*
 * Runs the loan queries for a customer or a single loan against SERVERCEAPI endpoints, each as one
 * POST whose StringOwnCallback reports success, the returned data and a message. Results reach the
 * shared ILoginView through onRequestSucess with a string key naming the query, so one view can
 * route several replies. The state, list and detail queries also call onRequestFail on failure,
 * with the same key and null. The eligibility, statistics and deferral queries only show a toast.
 * Every request is tagged with this instance, so cancelling by that tag stops all of them.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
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
 * 借款查询的业务类
 */

public class LoanQueryUtil {
    /**
     * Shared receiver for every query result; the key passed with each call tells the replies
     * apart.
     */
    private ILoginView iLoginView;

    public LoanQueryUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 借款资格查询
     */
    public void loanAuthQuery(Activity activity, String custNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_AUTH_QUERY_API)
                .tag(this)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {

                        if (isSucess) {
                            // backInfo is passed on as is under the key "auth", even when it is
                            // empty, unlike the statistics query.
                            iLoginView.onRequestSucess("auth", backInfo);
                        } else {
                            Log.i("loanAuthQuery", msg);
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Calling super.onError first keeps the base callback's own error
                        // handling; the overrides below follow the same order before showing their
                        // toast.
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort("借款资格查询失败");
                    }
                });
    }

    /**
     * 贷款统计查询
     */
    public void loanCountQuery(Activity activity, String custNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_COUNT_QUERY_API)
                .tag(this)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // An empty backInfo on success is treated as no data: a toast is shown
                            // and the view is not called.
                            if (!StringEmpty.isEmpty(backInfo)) {
                                iLoginView.onRequestSucess("count", backInfo);
                            } else {
                                ToastUtils.showShort("贷款统计查询数据为空");
                            }
                        } else {
                            // A server-side failure only shows the returned msg, and the view gets
                            // no callback for it.
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort("贷款统计查询失败");
                    }
                });
    }

    /**
     * 查询展期请求
     */
    public void loanDeferQuery(Activity activity, String custNo) {
        // Unlike the other queries, custNo is put into requestParams itself and sent through
        // .params(requestParams); the map given to buildJson stays empty.
        RequestParams<String, String> requestParams = new RequestParams<>();
        requestParams.put("custNo", custNo);
        Map<String, String> params = new HashMap<>();
        requestParams.buildJson(params);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_DEFER_QUERY_API)
                .tag(this)
                .params(requestParams)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // A successful deferral reply goes to the view under "loanDeferQuery";
                            // a failure only toasts the server message.
                            iLoginView.onRequestSucess("loanDeferQuery", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort("展期查询失败");
                    }
                });

    }

    /**
     * 贷款状态查询
     */
    public void loanStateQuery(Activity activity, String custNo) {

        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_STATE_QUERY_API)
                .tag(this)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            if (!StringEmpty.isEmpty(backInfo)) {
                                iLoginView.onRequestSucess("loanState", backInfo);
                            } else {
                                // An empty success is reported to the view as a failure under
                                // "loanState", so the view sees a failure for every outcome except
                                // a non-empty reply.
                                iLoginView.onRequestFail("loanState", null);
                                ToastUtils.showShort("贷款状态查询失败");
                            }
                        } else {
                            // Failure messages from the state query are also logged at info level
                            // under the tag loanStateQuery.
                            Log.i("loanStateQuery", msg);
                            ToastUtils.showShort(msg);
                            iLoginView.onRequestFail("loanState", null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Errors here toast the shared internet_error string resource instead of a
                        // query-specific text, and still notify the view.
                        ToastUtils.showShort(R.string.internet_error);
                        iLoginView.onRequestFail("loanState", null);
                    }
                });
    }

    /**
     * 贷款列表查询
     */
    public void loanListQuery(Activity activity, String custNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_LIST_QUERY_API)
                .tag(this)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // An empty list reply on success means there are no bills. The toast
                            // says so, and onRequestFail("loanList", null) lets the view tell this
                            // case apart from a filled list.
                            if (!StringEmpty.isEmpty(backInfo)) {
                                iLoginView.onRequestSucess("loanList", backInfo);
                            } else {
                                ToastUtils.showShort("没有账单数据");
                                iLoginView.onRequestFail("loanList", null);
                            }

                        } else {
                            ToastUtils.showShort(msg);
                            iLoginView.onRequestFail("loanList", null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                        iLoginView.onRequestFail("loanList", null);
                    }
                });
    }

    /**
     * 贷款详情查询
     */
    public void loanInfoQuery(Activity activity, String loanNo) {
        // Takes a loan number, not a customer number, and sends it as loanNo.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOAN_INFO_QUERY_API)
                .tag(this)
                .params("loanNo", loanNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // Success forwards backInfo without an emptiness check, unlike the
                            // state and list queries.
                            iLoginView.onRequestSucess("loanInfoQuery", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                            iLoginView.onRequestFail("loanInfoQuery", null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                        iLoginView.onRequestFail("loanInfoQuery", null);
                    }
                });
    }
}
