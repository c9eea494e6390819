/*
 * Groups the shared server calls: code tables, SMS codes, file upload and download, the message
 * list and bank-card SMS codes. Each method posts to its endpoint with the StringOwnCallback
 * envelope handling, or a file callback for downloads. Successes go to the shared ILoginView as
 * onRequestSucess, keyed by a fixed string so one view can tell the replies apart. Business
 * failures and network errors show a toast in every method except getFaceImage, which only logs
 * errors. Requests are tagged with this instance, so OkGo can cancel all of them by tag.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.FileOwnCallback;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC     :1:公共代码表
 * 2:短信验证码
 * 3:文件上传、下载
 * 4:消息列表
 * 5:绑卡短信验证码
 */
public class CommonUtil {
    /**
     * This view receives every successful result. The first argument tells which call produced it:
     * "sendSms", "upload", "download", "messageList" or "code".
     */
    private ILoginView iLoginView;

    public CommonUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 查询公共代码表，存入code_table
     */
    public void commonCodes(Activity activity) {
        // No view callback here. The result is only stored, so readers must fetch "code_table"
        // from default preferences after this has finished.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.COMMON_CODES_API)
                .tag(this)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // The raw data text is saved as is under "code_table" in the default
                            // preferences, replacing any earlier table.
                            SPUtils.getInstance().put("code_table", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNo 手机号
     * @param type    12120001:注册 12120002:找回/修改密码
     */
    public void commonPhoneCode(Activity activity, String phoneNo, String type) {
        // phoneNo and type go as plain form fields. The type values are the ones listed in the
        // Javadoc above.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.COMMON_PHONE_CODE_API)
                .tag(this)
                .params("phoneNo", phoneNo)
                .params("type", type)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("sendSms", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 文件上传
     *
     * @param type 20800004:身份证 20800017:人脸 20800002:银行卡
     */
    public void commonFileUpload(Activity activity, File file, String custNo, final String type) {
        // Passing a File as a param makes OkGo send a multipart body holding custNo, type and the
        // file.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.COMMON_FILE_UPLOAD_API)
                .tag(this)
                .params("custNo", custNo)
                .params("type", type)
                .params("file", file)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // The view gets the upload type back, not the server data, so it can
                            // tell which of the several uploads finished.
                            iLoginView.onRequestSucess("upload", type);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 下载已上传的人脸照片
     */
    public void getFaceImage(Activity activity, String custNo, String type) {
        // This is a file download. The result is written to the activity's cache directory, named
        // after type plus ".jpg"; for example, type 20800017 gives 20800017.jpg.
        OkGo.<File>post(BaseApiService.SERVERCEAPI + BaseApiService.COMMON_FILE_DOWNLOAD_API)
                .tag(this)
                .params("custNo", custNo)
                .params("type", type)
                .execute(new FileOwnCallback(activity, activity.getCacheDir().getAbsolutePath(), type + ".jpg") {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        iLoginView.onRequestSucess("download", file);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures are only logged, with no toast. The string concatenation turns
                        // a null exception message into the text "null" before logging.
                        LogUtils.e("OkGo", "" + e.getMessage());
                    }
                });
    }

    /**
     * 消息列表
     */
    public void commonMessageList(Activity activity, String custNo) {
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.COMMON_MESSAGE_LIST_API)
                .tag(this)
                .params("custNo", custNo)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // A null data field becomes an empty string, so the view always gets a
                            // non-null value for "messageList".
                            iLoginView.onRequestSucess("messageList", backInfo == null ? "" : backInfo); // 无消息时为空
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }

    /**
     * 绑卡短信验证码
     *
     * @param custBank 银行卡信息json
     */
    public void get_bank_code(Activity activity, String custBank) {
        // Unlike the other calls, the bank-card JSON string is sent as the request body through
        // upJson, not as form fields.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.BANK_CODE_API)
                .tag(this)
                .upJson(custBank)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            iLoginView.onRequestSucess("code", backInfo);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort(R.string.internet_error);
                    }
                });
    }
}
