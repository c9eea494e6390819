/*
 * Sends a liveness detection result to the face verification service, together with the name and
 * ID number stored in SPUtils, and hands the raw reply to an ILoginView. Requests are tagged with
 * this instance, so cancelRequest() drops every call it started.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.megvii.livenesslib.bean.FaceResultBean;
import com.priveno.wecash.andriod.okgo.callback.StringOtherCallback;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活体识别数据上传服务器帮助类
 */

public class LivingUtil {

    private ILoginView iLoginView;

    public LivingUtil(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /*上传人脸数据到服务器*/
    public void uploadLiving(final FaceResultBean faceResultBean, Activity activity) {
        String name = SPUtils.getInstance().getString("cust_name");
        String idcard_number = SPUtils.getInstance().getString("id_card_number");
        // Posts with comparison_type 1 and face_image_type meglive. It sends the liveness delta
        // and the best captured frame from faceResultBean as a file, and does not parse the reply
        // here.
        OkGo.<String>post("https://api.megvii.com/faceid/v2/verify")
                .tag(this)
                .params("api_key", "YOUR_API_KEY")
                .params("api_secret", "YOUR_API_SECRET")
                .params("comparison_type", "1")
                .params("face_image_type", "meglive")
                .params("idcard_name", name)
                .params("idcard_number", idcard_number)
                .params("delta", faceResultBean.getDelta())
                .params("image_best", new File(faceResultBean.getImageBestPath()))
                .execute(new StringOtherCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("输出活体识别数据", "" + s);
                        // The view receives the best image path as the first argument and the
                        // unparsed response body as the second.
                        iLoginView.onRequestSucess(faceResultBean.getImageBestPath(), s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showShort("人脸与姓名或身份证号码不匹配");
                        // Any request error, whether from the network or the server, is shown as a
                        // name or ID mismatch. The failure and its exception message are then
                        // reported through DeviceUtil.
                        new DeviceUtil().buriedPointUpload("Face++人脸识别失败", e.getMessage());
                    }
                });
    }

    /*取消network请求*/
    public void cancelRequest() {
        OkGo.getInstance().cancelTag(this);
    }
}
