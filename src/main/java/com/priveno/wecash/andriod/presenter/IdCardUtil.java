/*
 * Sends identity images to the server: an ID-card photo for OCR, and a face photo with name and ID
 * number for verification. Both use StringOwnCallback and report success to ILoginView under a key
 * the caller chooses. A failure shows the server message, or the network-error toast on a network
 * error.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.okgo.callback.StringOwnCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc: DESC     :1:身份证OCR识别 2:商汤人脸比对
 */
public class IdCardUtil {
    /**
     * This view receives the results. The key is the caller's picType for OCR and the caller's
     * type for face verification.
     */
    private ILoginView iLoginView;

    public IdCardUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * 身份证照片识别
     *
     * @param picType front:人像面
     */
    public void uploadIdCard(Activity activity, final File file, final String picType) {
        // The local path is saved to the default preferences before the request is sent, so it is
        // recorded even if the upload then fails. A null file throws here.
        SPUtils.getInstance().put("idcard_path", file.getAbsolutePath());
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.IDCARD_OCR_API)
                .tag(this)
                .params("side", picType)
                .params("image", file)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // The view gets the caller's own picType back as the key, so results
                            // from different card sides can be told apart.
                            iLoginView.onRequestSucess(picType, backInfo);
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
     * 活体照片与身份信息比对
     *
     * @param type st_face
     */
    public void StuploadIdCard(Activity activity, File face, final String type, String name, String idCardNo) {
        // type is not sent to the server. It is only the key under which the view gets the result.
        OkGo.<String>post(BaseApiService.SERVERCEAPI + BaseApiService.FACE_VERIFY_API)
                .tag(this)
                .params("name", name)
                .params("idCardNo", idCardNo)
                .params("image", face)
                .execute(new StringOwnCallback(activity) {
                    @Override
                    public void requestSucess(boolean isSucess, String backInfo, String msg) {
                        if (isSucess) {
                            // backInfo is the raw JSON text of the data field, and St_FaceModel is
                            // a bean with a matching score field.
                            iLoginView.onRequestSucess(type, backInfo);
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
