/*
 * Submits the customer's verification data (bank account, basic and identity info, phone checks,
 * contacts, education, address, the loan application and a face query) as POSTs to SERVERCEAPI
 * plus a path. Three body styles are used. Raw JSON strings go through upJson. Plain form fields
 * go through params. Education and address wrap a single JSON string in RequestParams built by
 * buildJson. Results go to the ILoginView passed in at construction, as a flag string plus the
 * server's backInfo. Most methods only show a toast on failure. custBankSave, custSubmit and
 * ChoseFace also tell the view. The three phone-check calls raise the connect timeout.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.RequestParams;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Every request is tagged with this instance, so OkGo.getInstance().cancelTag(this) on it would
 * cancel any that are still pending.
 */
public class CustAuthSubmitUtil {
    /**
     * Shared by all callbacks in this class. It is called with no null check, so it must be set
     * before any request finishes.
     */
    private ILoginView iLoginView;

    public CustAuthSubmitUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * custBankAcct is sent unchanged as the JSON body. The caller must already have serialized it.
     */
    public void custBankSave(Activity activity, String custBankAcct) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_BANK_AUTH_API)
                .tag(this)
                .upJson(custBankAcct)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // This method still reaches the view when the server rejects the
                            // request. It uses onRequestSucess with the flag "bankwarn" and passes
                            // backInfo, then shows msg as a toast.
                            iLoginView.onRequestSucess("bankAuth", backInfo);
                        } else {
                            iLoginView.onRequestSucess("bankwarn", backInfo);
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network errors reach the view here only as a toast and a log line. The
                        // view gets no callback.
                        super.onError(call, response, e);
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }


    /**
     * 用户基本信息保存
     * {@link BaseApiService#CUST_BASE_SAVE_API}
     *
     * @param custBaseAcct
     */
    public void custBaseSave(Activity activity, String custBaseAcct) {
        // Like custBankSave, this posts the caller's JSON string as the body, with no fields
        // added.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_BASE_SAVE_API)
                .tag(this)
                .upJson(custBaseAcct)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // Sends the flag "baseInfo", the same flag custIdentifySave uses, so a
                            // view handling both cannot tell them apart by flag alone.
                            iLoginView.onRequestSucess("baseInfo", backInfo);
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

    /**
     * 客户身份验证信息保存
     * {@link BaseApiService#CUST_IDENTIFY_SAVE_API}
     *
     * @param custIdentify
     */
    public void custIdentifySave(Activity activity, String custIdentify) {
        // The identity JSON is posted as given. Its success flag matches custBaseSave's.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_IDENTIFY_SAVE_API)
                .tag(this)
                .upJson(custIdentify)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("baseInfo", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // This is the only save in this class that uploads an event through
                        // DeviceUtil when the network fails.
                        new DeviceUtil().buriedPointUpload("提交失败", e.getMessage());
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 发送手机服务密码校验
     * {@link BaseApiService#CUST_PHONE_AUTH_SEND_SERVICE_PWD_API}
     *
     * @param custContctInfo
     */
    public void phoneAuthSendServicePwd(Activity activity, String custContctInfo) {
        // Posts the contact JSON to the service-password check. The raised timeout below also
        // applies to phoneAuthSendCode and refreshCode.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_PHONE_AUTH_SEND_SERVICE_PWD_API)
                .tag(this)
                .upJson(custContctInfo)
                .connTimeOut(120000)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("phoneAuthSendServicePwd", backInfo);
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

    /**
     * 提交手机验证码
     * {@link BaseApiService#CUST_PHONE_AUTH_SEND_CODE_API}
     *
     * @param phoneNo  手机号
     * @param code     认证码
     */
    public void phoneAuthSendCode(Activity activity, String phoneNo, String code) {
        // Sends phoneNo and code as form fields, not JSON, with the same 120000 ms connect
        // timeout.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_PHONE_AUTH_SEND_CODE_API)
                .tag(this)
                .params("phoneNo", phoneNo)
                .params("code", code)
                .connTimeOut(120000)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("phoneAuthSendCode", backInfo);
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

    /**
     * 提交手机重新发送验证码
     * {@link BaseApiService#CUST_PHONE_AUTH_SEND_REFRESH_CODE_API}
     *
     * @param phoneNo 手机号
     */
    public void refreshCode(Activity activity, String phoneNo) {
        // Resends the phone code. Only phoneNo is sent, with the same two-minute connect timeout.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_PHONE_AUTH_SEND_REFRESH_CODE_API)
                .tag(this)
                .params("phoneNo", phoneNo)
                .connTimeOut(120000)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("refreshCode", backInfo);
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


    /**
     * 客户其他信息保存1  联系人
     * {@link BaseApiService#CUST_CONTACT_OTHER_SAVE_API}
     *
     * @param custContctOthers
     */
    public void custContactOtherSave(Activity activity, String custContctOthers) {
        // Posts the contacts JSON as given. Success reaches the view under the flag "saveContact".
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_CONTACT_OTHER_SAVE_API)
                .tag(this)
                .upJson(custContctOthers)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("saveContact", backInfo);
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

    /**
     * 客户其他信息保存2--教育信息
     * {@link BaseApiService#CUST_EDU_SAVE_API}
     *
     * @param custOtherInfo
     */
    public void custEduSave(Activity activity, String custOtherInfo) {
        // A one-entry map keyed "custOtherInfo" is handed to RequestParams.buildJson. The
        // resulting params object, not a raw JSON body, is what gets posted.
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("custOtherInfo", custOtherInfo);
        params.buildJson(map);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_EDU_SAVE_API)
                .tag(this)
                .params(params)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // The view gets no callback here at all. Success passes silently, and
                        // failure only shows msg.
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
     * 客户其他信息保存3--现居地址信息
     * {@link BaseApiService#CUST_LIVE_SAVE_API}
     *
     * @param custLiveInfo
     */
    public void custLiveSave(Activity activity, String custLiveInfo) {
        // Same pattern as custEduSave: the address string goes under the single key "custLiveInfo"
        // before buildJson runs.
        RequestParams params = new RequestParams();
        Map<String, String> map = new HashMap<>();
        map.put("custLiveInfo", custLiveInfo);
        params.buildJson(map);
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_LIVE_SAVE_API)
                .tag(this)
                .params(params)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // Like custEduSave, success does not notify the view.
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
     * 客户其他信息保存4--申请贷款
     * {@link BaseApiService#CUST_SUBMIT_API}
     *
     * @param custNo    客户号
     * @param loanType  分期类型，为多项代码类型。
     * @param loanUse   贷款用途，为多项代码类型。
     */

    public void custSubmit(Activity activity, String custNo, String loanType, String loanUse) {

        // Form fields are used here. source and sourceType are fixed codes sent exactly as
        // written.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.CUST_SUBMIT_API)
                .tag(this)
                .params("custNo", custNo)
                .params("loanType", loanType)
                .params("loanUse", loanUse)
                .params("source", "30400002")
                .params("sourceType", "26600002")
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("submit", backInfo);
                        } else {
                            // A server rejection goes to the view through onRequestSucess with the
                            // flag "submit_error" and the server's msg. The view must check the
                            // flag, not which method was called, to tell success from failure.
                            iLoginView.onRequestSucess("submit_error", msg);
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error also sends "submit_error", with an empty string, so the
                        // view can end its waiting state either way.
                        iLoginView.onRequestSucess("submit_error", "");
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * Posts to a path written inline rather than a BaseApiService constant. The phone argument is
     * sent under the key custNo.
     */
    public void ChoseFace(Activity activity, String phone) {

        OkGo.<String>post(BaseApiService.SERVERCEAPI + "/api/anon/v1/common/face")
                .tag(this)
                .params("custNo", phone)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // A server rejection only shows a toast. The view is not told.
                        if (isSucess) {
                            iLoginView.onRequestSucess("choseface", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A network error, by contrast, reaches the view through onRequestFail
                        // with the flag "choseface" and an empty string.
                        iLoginView.onRequestFail("choseface", "");
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

}
