/*
 * Sends the account requests (register, login, password recovery, password change) as form POSTs
 * to SERVERCEAPI joined with a path from BaseApiService. Each request is tagged with this
 * instance, so cancelRequest can drop all of them together. A StringOwnCallback reports the server
 * outcome through requestSucess. On success the view gets onRequestSucess with a flag per method.
 * Only login also passes the returned data; the others pass null. Server failures and network
 * errors only show a toast and never reach the view. register and login also upload a failure
 * event through DeviceUtil.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.DeviceUtils;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC     :1:账户注册
 * 2:账户登录
 * 3:找回密码
 * 4:修改密码
 */
public class AccountUtil {
    /**
     * Receives every success callback from this class. It is set once in the constructor and is
     * expected to be non-null, since the callbacks call it without a check.
     */
    private ILoginView iLoginView;

    public AccountUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 注册
     *
     * @param activity
     * @param loginNo     // 客户登录号
     * @param password    // 客户登录密码
     * @param verifyCode  // 手机短信验证码
     */
    public void register(Activity activity, String loginNo, String password, String verifyCode) {
        // tag(this) ties the call to this AccountUtil so cancelRequest can find it. appOsType and
        // loginType are fixed codes sent exactly as written.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.REGISTER_API)
                .tag(this)
                .params("loginNo", loginNo)
                .params("password", password)
                .params("appOsType", "26600002")
                .params("loginType", "24200004")
                .params("verifyCode", verifyCode)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        // isSucess is the server's verdict as reported by StringOwnCallback. On
                        // failure, msg is both uploaded and shown to the user.
                        if (isSucess) {
                            iLoginView.onRequestSucess("register", null);
                        } else {
                            new DeviceUtil().buriedPointUpload("注册失败", msg);
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The super call comes first so StringOwnCallback's own error handling
                        // still runs. Joining "" with the message means a null message is logged
                        // as the text "null".
                        super.onError(call, response, e);
                        new DeviceUtil().buriedPointUpload("注册失败", e.getMessage());
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 登陆
     *
     * @param activity
     * @param loginNo  客户登录号
     * @param password 客户登录密码
     * @param appKey   // 手机登陆唯一标识
     */
    public void login(Activity activity, String loginNo, String password, String appKey) {
        // Sends the same fixed codes as register, plus the device manufacturer and SDK version
        // from DeviceUtils.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.LOGIN_API)
                .tag(this)
                .params("loginNo", loginNo)
                .params("password", password)
                .params("loginType", "24200004")
                .params("appKey", appKey)
                .params("appOsType", "26600002")
                .params("osType", DeviceUtils.getManufacturer())
                .params("osVersion", DeviceUtils.getSDKVersion())
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String data, String msg) {
                        if (isSucess) {
                            // login is the only method here that passes the server data on to the
                            // view. The other methods send null.
                            iLoginView.onRequestSucess("login", data);
                        } else {
                            new DeviceUtil().buriedPointUpload("登录失败", msg);
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        new DeviceUtil().buriedPointUpload("登录失败", e.getMessage());
                        LogUtils.e("OkGo", "" + e.getMessage());
                        ToastUtils.showShort(R.string.internet_error);

                    }
                });
    }

    /**
     * 找回密码
     *
     * @param activity
     * @param loginNo    // 客户登录号
     * @param password   // 客户登录密码
     * @param verifyCode // 验证码
     */
    public void findPassWord(Activity activity, String loginNo, String password, String verifyCode) {
        // Unlike register and login, this sends no appOsType and uploads no failure event.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.FIND_PASSWORD_API)
                .tag(this)
                .params("loginNo", loginNo)
                .params("password", password)
                .params("loginType", "24200004")
                .params("verifyCode", verifyCode)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String data, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("findPwd", null);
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
     * 修改密码
     *
     * @param activity
     * @param loginNo
     * @param password
     * @param oldpassword
     * @param verifyCode
     */
    public void modifyPwd(Activity activity, String loginNo, String password, String oldpassword, String verifyCode) {
        // Sends both the new and the old password, with no loginType code.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.MODIFY_PASSWORD_API)
                .tag(this)
                .params("loginNo", loginNo)
                .params("password", password)
                .params("oldpassword", oldpassword)
                .params("verifyCode", verifyCode)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String data, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("modifyPwd", null);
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
     * Asks OkGo to cancel every request still pending under this instance's tag. Use it when the
     * view no longer wants results.
     */
    public void cancelRequest() {
        OkGo.getInstance().cancelTag(this);
    }
}
