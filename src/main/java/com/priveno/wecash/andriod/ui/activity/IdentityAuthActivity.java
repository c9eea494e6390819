/*
 * Runs the identity-verification screen, where the user scans the front of an ID card, passes a
 * liveness face check and then submits name, ID number, ethnic code, sex and registered address.
 * Which scanner and liveness SDK is used depends on remark, an integer the server returns through
 * the "choseface" reply. SDK results arrive in onActivityResult and are uploaded; server replies
 * come back through onRequestSucess, keyed by a picType string, and set the isIDAuth and
 * isFaceAuth flags that submitData requires. Area data loads on worker threads and reports to the
 * main thread through handler messages 1, 2 and 200, with isflag gating address display.
 * recoverData refills the form from identity data cached in SPUtils.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.bean.FaceResultBean;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.CodeTable;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.bean.IdCardModel;
import com.priveno.wecash.andriod.bean.LivingModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.bean.St_FaceModel;
import com.priveno.wecash.andriod.constant.ConstantUtil;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CommonUtil;
import com.priveno.wecash.andriod.presenter.CustAuthSubmitUtil;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.presenter.IdCardUtil;
import com.priveno.wecash.andriod.presenter.JsonAnalysis;
import com.priveno.wecash.andriod.presenter.LivingUtil;
import com.priveno.wecash.andriod.util.ImageUtils;
import com.priveno.wecash.andriod.util.LogUtils;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.RegexUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.Settings;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.util.permission.AfterPermissionGranted;
import com.priveno.wecash.andriod.util.permission.EasyPermissions;
import com.priveno.wecash.andriod.view.CustomEditText;
import com.priveno.wecash.andriod.view.wheel.AreaPop;
import com.priveno.wecash.andriod.view.wheel.OneWheelPop;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import com.sensetime.sample.common.idcard.IdCardActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 身份验证
 */
public class IdentityAuthActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks, ILoginView, Runnable {
    /**
     * Ethnic code table loaded in initData from JsonAnalysis.getType("Nation"); the picker lists
     * entries in this order, so a picker position maps straight back to an index here.
     */
    private List<CodeTable.CodesBean> codesBeanList;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idcard_number)
    EditText etIdcardNumber;
    @BindView(R.id.et_domicile_location)
    CustomEditText etDomicileLocation;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.btn_auth)
    Button btnAuth;
    @BindView(R.id.iv_take_photo_tips)
    ImageView ivTakePhotoTips;
    @BindView(R.id.iv_face_tips)
    ImageView ivFaceTips;
    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;
    /**
     * Request codes for the remark-0 scanner and liveness activities; they must differ from
     * REQUEST_CODE_SCAN (2) and REQUECT_CODE_COLLECT (998) so onActivityResult can tell which SDK
     * answered.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    private static final int PAGE_INTO_LIVENESS = 101;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_city_adress)
    TextView tvCityAdress;
    @BindView(R.id.rb_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_girl)
    RadioButton rbGirl;
    /**
     * nationCode is the ethnic code sent on submit, set by the picker, by recoverData or by the
     * name-to-code tables; idCardnumber keeps the full cached ID number while the field shows a
     * masked copy.
     */
    private String nationCode, custNo, idCardnumber;
    private CustInfoModel.IdentifyBean identifyBean;
    private CommonUtil commonUtil;
    private CustInfoModel custInfoModel;
    private long phone;
    /**
     * Province, city and area codes at indices 0, 1 and 2, replaced by the AreaPop callback, by
     * handler message 2 or by recoverData.
     */
    private String[] newLive = new String[3];
    /**
     * Becomes true once AreaPop.initData has succeeded; handler messages 2 and 200 do nothing
     * until then.
     */
    private boolean isflag = false;
    /**
     * Set while a city-click thread is pending so repeated taps do not post extra message 2s; that
     * thread clears it after sending.
     */
    private boolean Tflag1 = false;
    /**
     * isIDAuth gates the face button and, with isFaceAuth, the submit button; both are set by scan
     * results, by upload replies or by recoverData.
     */
    private boolean isIDAuth = false;
    private boolean isFaceAuth = false;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    /**
     * 0 selects the IDCardScanActivity and LivenessActivity path, and any other value selects
     * IdCardActivity and MotionLivenessActivity; it stays 0 until the "choseface" reply arrives.
     */
    private int remark;
    /**
     * All three must be granted before getPermiss launches the remark-0 card scanner.
     */
    private String[] permission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    @Override
    public int getContentView() {
        return R.layout.activity_identity_auth;
    }


    @Override
    public void initView() {
        setTitle(R.string.identity_auth_title);
    }

    /**
     * Body of the worker thread started in initData: it loads area data off the main thread and
     * posts message 1 only when loading succeeds, so isflag is set on the main thread.
     */
    @Override
    public void run() {
        if (AreaPop.initData(this)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Setup happens only with a network connection; offline, only the error layout is shown and
     * the fields below stay unset.
     */
    @Override
    public void initData() {
        new DeviceUtil().buriedPointUpload("进入身份验证", "");
        if (NetworkUtils.isConnected()) {
            phone = Long.valueOf(SPUtils.getInstance("account_table").getString("phoneNo", "").trim());
            rl_error.setVisibility(View.GONE);
            custNo = SPUtils.getInstance("account_table").getString("custNo", "");
            // Every address chosen in the AreaPop picker replaces newLive, so submitData sends the
            // most recent province, city and area codes.
            AreaPop.setSelectAddressResult(new AreaPop.SelectAddressResult() {
                @Override
                public void selectaddressS(String data, String[] code) {
                    newLive = code;
                }
            });
            // Loads area data in run() on a worker thread.
            new Thread(this).start();
            // Must load before recoverData, which looks up the cached ethnic code in this list.
            codesBeanList = JsonAnalysis.getType("Nation");
            custInfoModel = new CustInfoModel();
            identifyBean = new CustInfoModel.IdentifyBean();
            // Created before recoverData because that method requests the saved face image through
            // it.
            commonUtil = new CommonUtil(this);
            recoverData();
            // Asks the server which SDK path to use; the reply comes back as "choseface" and sets
            // remark.
            new CustAuthSubmitUtil(this).ChoseFace(this, SPUtils.getInstance("account_table").getString("phoneNo", ""));
        } else {
            rl_error.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_city, R.id.rl_tips, R.id.iv_camera, R.id.rl_select_nation, R.id.iv_face, R.id.btn_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The thread only posts message 2, so AreaPop.showPop runs on the main thread in the
            // handler.
            case R.id.rl_city:
                if (!Tflag1) {
                    Tflag1 = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            Tflag1 = false;
                        }
                    }).start();
                }
                break;
            // Two-step tip: the first tap swaps the photo tip for the face tip, and the second
            // hides the face tip and the whole tips layout.
            case R.id.rl_tips:
                if (ivTakePhotoTips.getVisibility() == View.VISIBLE) {
                    ivTakePhotoTips.setVisibility(View.GONE);
                    ivFaceTips.setVisibility(View.VISIBLE);

                } else {
                    ivFaceTips.setVisibility(View.GONE);
                    rlTips.setVisibility(View.GONE);
                }
                break;
            // remark 0 checks permissions and opens IDCardScanActivity through getPermiss; any
            // other value opens IdCardActivity through checkPermissionToDetect.
            case R.id.iv_camera:
                if (remark == 0) {
                    getPermiss();
                    new DeviceUtil().buriedPointUpload("Face++的身份验证", "");
                } else {
                    checkPermissionToDetect(SCAN_TYPE_SINGLE_FRONT);
                    new DeviceUtil().buriedPointUpload("商汤的身份验证", "");
                }
                break;
            case R.id.rl_select_nation:
                loadPullDownData(tvNation, codesBeanList);
                break;
            // The face check is allowed only after the ID card step has set isIDAuth.
            case R.id.iv_face:
                if (isIDAuth) {
                    if (remark == 0) {
                        new DeviceUtil().buriedPointUpload("Face++的人脸识别", "");
                        readyGoForResult(LivenessActivity.class, PAGE_INTO_LIVENESS);
                    } else {
                        new DeviceUtil().buriedPointUpload("商汤的人脸识别", "");
                        startLivenessActivity();
                    }
                } else {
                    ToastUtils.showShort("请先识别身份证");
                }
                break;
            case R.id.btn_auth:
                new DeviceUtil().buriedPointUpload("点击提交", "");
                submitData();
                break;
        }

    }

    /**
     * Builds the display names in list order and shows them in a one-wheel picker anchored at et;
     * the callback looks the code up in codesBeanList by position, so data must be that list. A
     * null or empty list shows nothing.
     */
    public void loadPullDownData(final TextView et, final List<CodeTable.CodesBean> data) {
        if (data != null) {
            int educationSize = data.size();
            if (educationSize > 0) {
                String[] educationArray = new String[educationSize];
                for (int i = 0; i < educationSize; i++) {
                    educationArray[i] = data.get(i).getValName();
                }
                OneWheelPop oneWheelPop = new OneWheelPop(this, educationArray);
                oneWheelPop.setSelectAddressInterfaceS(new OneWheelPop.SelectAddressInterface() {
                    @Override
                    public void selectaddress(String data, int position) {
                        // An empty selection leaves both the text and nationCode as they were.
                        if (!TextUtils.isEmpty(data)) {
                            et.setText(data);
                            nationCode = codesBeanList.get(position).getValCode();
                        }
                    }
                });
                oneWheelPop.showPop(et);
            }
        }
    }

    /**
     * Checks, in order, ID recognised, face recognised, name, ID number, ethnic code and address;
     * the first failure shows its message and stops. Only when all pass is the bean serialized
     * with fastjson and sent, and success returns as "baseInfo".
     */
    private void submitData() {
        identifyBean.setCustNo(custNo);
        final String name = etName.getText().toString().trim();
        String idNumber = etIdcardNumber.getText().toString().trim();
        String domicileLocation = etDomicileLocation.getText().toString().trim();
        // The flags are checked before any field, so a filled form cannot be submitted without
        // both recognition steps.
        if (isIDAuth) {
            if (isFaceAuth) {
                //姓名
                if (!StringEmpty.isEmpty(name)) {
                    identifyBean.setCustName(name);
                    //身份证号
                    if (!StringEmpty.isEmpty(idNumber)) {
                        // An asterisk means the field still shows the masked number from
                        // recoverData, so the full cached idCardnumber is sent and the format
                        // check is skipped.
                        if (idNumber.contains("*")) {
                            identifyBean.setCertNo(idCardnumber);
                        } else if (!RegexUtils.isIDCard15(idNumber) && !RegexUtils.isIDCard18(idNumber)) {
                            etIdcardNumber.setError("身份证不正确");
                            return;
                        } else {
                            identifyBean.setCertNo(idNumber);
                        }
                        //民族
                        if (!StringEmpty.isEmpty(nationCode)) {
                            identifyBean.setEthnic(nationCode);
                            //户籍地址
                            if (!StringEmpty.isEmpty(domicileLocation)) {
                                identifyBean.setRegAddr(domicileLocation);
                                // Sex comes from the radio group: girl checked gives GIRL,
                                // otherwise BOY.
                                if (rbGirl.isChecked()) {
                                    identifyBean.setSex(ConstantUtil.GIRL);
                                } else {
                                    identifyBean.setSex(ConstantUtil.BOY);
                                }
                                // newLive order is province, city, area, so index 2 goes to the
                                // area field.
                                identifyBean.setRegArea(newLive[2]);
                                identifyBean.setRegCity(newLive[1]);
                                identifyBean.setRegProv(newLive[0]);
                                // Records which SDK path produced the verification.
                                if (remark == 0) {
                                    identifyBean.setRemark("Face++");
                                } else {
                                    identifyBean.setRemark("商汤");
                                }
                                String custStr = JSON.toJSONString(identifyBean);
                                new CustAuthSubmitUtil(this).custIdentifySave(this, custStr);
                            } else {
                                etDomicileLocation.setErrorNotice("户籍地址不能为空");
                            }
                        } else {
                            ToastUtils.showShort("请选择民族");
                        }
                    } else {
                        etIdcardNumber.setError("身份证号码不能为空");

                    }
                } else {
                    etName.setError("名字不能为空");

                }
            } else {
                ToastUtils.showShort("请进行人脸识别");

            }
        } else {
            ToastUtils.showShort("请进行身份证识别");
        }
    }

    /**
     * 数据恢复
     */
    private void recoverData() {
        //系统状态恢复
        String loanStatus = SPUtils.getInstance().getString("loanStatus", "");
        // Any cached loan status whose stat differs from the code "31999999" disables submit and
        // shows the read-only tip.
        if (!StringEmpty.isEmpty(loanStatus)) {
            LoanStateModel loanStateModel = JSON.parseObject(loanStatus, LoanStateModel.class);
            if (!loanStateModel.getStat().equals("31999999")) {
                btnAuth.setEnabled(false);
                tvTips.setText("在当前状态下您不能修改个人信息");
            }
        }


        // The form is refilled only when the cached identify has a non-empty customer name.
        String custInfo = SPUtils.getInstance().getString("cust_info", "");
        if (!StringEmpty.isEmpty(custInfo)) {
            custInfoModel = JSON.parseObject(custInfo, CustInfoModel.class);
            CustInfoModel.IdentifyBean identify = custInfoModel.getIdentify();
            if (identify != null && !StringEmpty.isEmpty(identify.getCustName())) {
                // Requests the saved face image under type code 20800017; the file comes back as
                // the "download" reply.
                commonUtil.getFaceImage(this, custNo, "20800017");
                etName.setText(identify.getCustName());
                idCardnumber = identify.getCertNo();
                // Keeps the first and last four characters with nine asterisks in between, for
                // example "123456789012345678" shows as "1234*********5678"; the asterisks later
                // tell submitData to send idCardnumber.
                etIdcardNumber.setText(idCardnumber.substring(0, 4) + "*********" + idCardnumber.substring(idCardnumber.length() - 4, idCardnumber.length()));
                etDomicileLocation.setText(identify.getRegAddr());
                SPUtils.getInstance().put("cust_name", "" + identify.getCustName());
                SPUtils.getInstance().put("id_card_number", "" + identify.getCertNo());
                // Finds the display name for the cached ethnic code and sets nationCode; with no
                // match both stay unset.
                for (int i = 0; i < codesBeanList.size(); i++) {
                    if (identify.getEthnic().equals(codesBeanList.get(i).getValCode())) {
                        tvNation.setText(codesBeanList.get(i).getValName());
                        nationCode = codesBeanList.get(i).getValCode();
                        break;
                    }
                }
                // Only an exact BOY value checks boy; any other value checks girl.
                if (identify.getSex().equals(ConstantUtil.BOY)) {
                    rbBoy.setChecked(true);
                } else {
                    rbGirl.setChecked(true);
                }

                for (int i = 0; i < codesBeanList.size(); i++) {
                    if (identify.getEthnic().equals(codesBeanList.get(i).getValCode())) {
                        tvNation.setText(codesBeanList.get(i).getValName());
                        nationCode = codesBeanList.get(i).getValCode();
                        break;
                    }
                }

                // The cached address codes are kept so message 200 can turn them into names once
                // area data is loaded.
                newLive[0] = identify.getRegProv();
                newLive[1] = identify.getRegCity();
                newLive[2] = identify.getRegArea();
                // This thread sets isflag itself and then posts 200, so the address text is shown
                // only after area data exists.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //地址数据加载完再显示户籍地址
                        isflag = AreaPop.initData(IdentityAuthActivity.this);
                        Message message = new Message();
                        message.what = 200;
                        handler.sendMessage(message);
                    }
                }).start();
            }
            // A cached "isIdCardAuth" equal to the code 13900001 marks both checks done and locks
            // the name, ID and address fields, so the user can submit without scanning again. Any
            // other value clears both flags and makes the fields editable.
            if (SPUtils.getInstance().getString("isIdCardAuth").equals("13900001")) {
                ivCamera.setEnabled(true);
                ivFace.setEnabled(false);
                etName.setFocusable(false);
                etName.setFocusableInTouchMode(false);
                etIdcardNumber.setFocusable(false);
                etIdcardNumber.setFocusableInTouchMode(false);
                etDomicileLocation.setFocusable(false);
                etDomicileLocation.setFocusableInTouchMode(false);
                isIDAuth = true;
                isFaceAuth = true;
            } else {
                ivCamera.setEnabled(true);
                ivFace.setEnabled(true);
                isIDAuth = false;
                isFaceAuth = false;
                etName.setFocusableInTouchMode(true);
                etName.setFocusable(true);
                // Each requestFocus call moves focus, so after the three calls the address field
                // holds it.
                etName.requestFocus();
                etIdcardNumber.setFocusableInTouchMode(true);
                etIdcardNumber.setFocusable(true);
                etIdcardNumber.requestFocus();
                etDomicileLocation.setFocusableInTouchMode(true);
                etDomicileLocation.setFocusable(true);
                etDomicileLocation.requestFocus();
            }
        }
    }

    /**
     * Handles success replies, keyed by picType. Named keys cover card OCR, submit, upload,
     * download, the second SDK's compare result and the path choice; any other picType is treated
     * as a face image path, with the liveness compare JSON in object.
     */
    @Override
    public void onRequestSucess(String picType, Object object) {
        // OCR JSON from the card upload fills the form, marks the ID step done and enables the
        // face icon, then the saved card photo is compressed and uploaded under code 20800004.
        if (picType.equals("front")) {
            String str = String.valueOf(object);
            IdCardModel idCardModel = new Gson().fromJson(str, IdCardModel.class);
            setDataToUi(idCardModel);
            isIDAuth = true;
            ivFace.setImageDrawable(getResources().getDrawable(R.mipmap.icon_face));
            String idcard_path = SPUtils.getInstance().getString("idcard_path", "");
            compress("20800004", idcard_path);
        } else if (picType.equals("baseInfo")) {
            custInfoModel.setIdentify(identifyBean);
            String result = JSON.toJSONString(custInfoModel);
            SPUtils.getInstance().put("cust_info", result);
            SPUtils.getInstance().put("id_card_number", identifyBean.getCertNo());
            SPUtils.getInstance().put("cust_name", identifyBean.getCustName());
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            new DeviceUtil().buriedPointUpload("身份验证成功", "");
            finish();
        } else if (picType.equals("upload")) {
            String type = String.valueOf(object);
            if (type.equals("20800004")) {
                isIDAuth = true;
                ivFace.setImageDrawable(getResources().getDrawable(R.mipmap.icon_face));
            } else if (type.equals("20800017")) {
                isFaceAuth = true;
                etName.setFocusable(false);
                etName.setFocusableInTouchMode(false);
                etIdcardNumber.setFocusable(false);
                etIdcardNumber.setFocusableInTouchMode(false);
            }
        } else if (picType.equals("download")) {
            try {
                File file = (File) object;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    ivFace.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
            }
        } else if (picType.equals("st_face")) {
            String reault = String.valueOf(object);
            St_FaceModel model = new Gson().fromJson(reault, St_FaceModel.class);
            if (model.getVerification_score() > 0.7) {
                Bitmap bitmap = BitmapFactory.decodeFile(MotionLivenessActivity.RESULT_PATH + "0.jpg");
                if (bitmap != null) {
                    ivFace.setImageBitmap(bitmap);
                }
                // Uploads the same first captured frame that was sent for comparison.
                compress("20800017", MotionLivenessActivity.RESULT_PATH + "0.jpg");
            } else {
                ToastUtils.showShort("相似度低,请重试");
                new DeviceUtil().buriedPointUpload("商汤人脸识别相似度低", "");
            }
        } else if (picType.equals("choseface")) {
            String result = String.valueOf(object);
            JSONObject object1 = null;
            try {
                object1 = new JSONObject(result);
                // optInt returns 0 when "face" is missing, which selects the remark-0 path; a
                // parse error leaves remark unchanged.
                remark = object1.optInt("face");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Here picType carries the local face image path, which is both shown and uploaded
            // below.
            String liveResult = String.valueOf(object);
            LivingModel livingModel = new Gson().fromJson(liveResult, LivingModel.class);
            // Confidence must be strictly above 70, so 70 fails and 70.5 passes; unlike the other
            // path, isFaceAuth is set at once.
            if (livingModel.getResult_faceid().getConfidence() > 70) {
                isFaceAuth = true;
                etName.setFocusable(false);
                etName.setFocusableInTouchMode(false);
                etIdcardNumber.setFocusable(false);
                etIdcardNumber.setFocusableInTouchMode(false);
                Glide.with(this).load(picType).crossFade().into(ivFace);
                compress("20800017", picType);
            } else {
                ToastUtils.showShort("相似度低,请重试");
                new DeviceUtil().buriedPointUpload("Face++人脸识别相似度低", "");
            }
        }
    }

    /**
     * Failed requests change no flags or views.
     */
    @Override
    public void onRequestFail(String picType, Object object) {

    }


    /**
     * Three sections run one after another: results from the remark-0 SDK, a switch on resultCode
     * that handles IdCardActivity data and maps error codes to messages, and then the
     * MotionLivenessActivity result. A RESULT_CANCELED from any launched activity therefore shows
     * the cancel message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PAGE_INTO_LIVENESS) {
                // The liveness outcome arrives as a parcelable under "faceResult".
                FaceResultBean resultBean = data.getParcelableExtra("faceResult");
                updataLivingStatue(resultBean);
            } else if (requestCode == INTO_IDCARDSCAN_PAGE) {
                // Only side 0 is tagged "front"; the bytes are saved as a JPG and uploaded, and
                // the OCR reply returns as "front".
                int side = data.getIntExtra("side", 0);
                byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                String picType = null;
                if (side == 0) {
                    picType = "front";
                }
                File file = ImageUtils.saveJPGFile(idcardImg);
                if (file != null) {
                    new IdCardUtil(this).uploadIdCard(this, file, picType);
                }
            }
        }
        // Each numeric result code other than RESULT_OK and RESULT_CANCELED shows the string
        // resource it is mapped to; unlisted codes show nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // IdCardActivity returns OCR text in extras, so the form is filled locally without
                // a server round trip.
                if (requestCode == REQUEST_CODE_SCAN) {
                    etName.setText(data.getStringExtra("extra_name"));
                    etIdcardNumber.setText(data.getStringExtra("extra_number"));
                    etDomicileLocation.setText(data.getStringExtra("extra_address"));
                    if (data.getStringExtra("extra_sex").equals("男")) {
                        rbBoy.setChecked(true);
                    } else {
                        rbGirl.setChecked(true);
                    }
                    String nation = data.getStringExtra("extra_nation");
                    if (!TextUtils.isEmpty(nation)) {
                        // Appends the suffix so a short name such as "汉" becomes "汉族" and can
                        // match the table below.
                        if (!nation.endsWith("族")) {
                            nation = nation + "族";
                        }
                        tvNation.setText(nation);
                        // Unmatched names leave nationCode at its previous value while the text
                        // view shows the new name.
                        if (nation.equals("阿昌族")) {
                            nationCode = "22300001";
                        } else if (nation.equals("白族")) {
                            nationCode = "22300002";
                        } else if (nation.equals("保安族")) {
                            nationCode = "22300003";
                        } else if (nation.equals("布朗族")) {
                            nationCode = "22300004";
                        } else if (nation.equals("布依族")) {
                            nationCode = "22300005";
                        } else if (nation.equals("朝鲜族")) {
                            nationCode = "22300006";
                        } else if (nation.equals("达斡尔族")) {
                            nationCode = "22300007";
                        } else if (nation.equals("傣族")) {
                            nationCode = "22300008";
                        } else if (nation.equals("德昂族")) {
                            nationCode = "22300009";
                        } else if (nation.equals("东乡族")) {
                            nationCode = "22300010";
                        } else if (nation.equals("侗族")) {
                            nationCode = "22300011";
                        } else if (nation.equals("独龙族")) {
                            nationCode = "22300012";
                        } else if (nation.equals("俄罗斯族")) {
                            nationCode = "22300013";
                        } else if (nation.equals("鄂伦春族")) {
                            nationCode = "22300014";
                        } else if (nation.equals("鄂温克族")) {
                            nationCode = "22300015";
                        } else if (nation.equals("高山族")) {
                            nationCode = "22300016";
                        } else if (nation.equals("仡佬族")) {
                            nationCode = "22300017";
                        } else if (nation.equals("哈尼族")) {
                            nationCode = "22300018";
                        } else if (nation.equals("哈萨克族")) {
                            nationCode = "22300019";
                        } else if (nation.equals("汉族")) {
                            nationCode = "22300020";
                        } else if (nation.equals("赫哲族")) {
                            nationCode = "22300021";
                        } else if (nation.equals("回族")) {
                            nationCode = "22300022";
                        } else if (nation.equals("基诺族")) {
                            nationCode = "22300023";
                        } else if (nation.equals("京族")) {
                            nationCode = "22300024";
                        } else if (nation.equals("景颇族")) {
                            nationCode = "22300025";
                        } else if (nation.equals("柯尔克孜族")) {
                            nationCode = "22300026";
                        } else if (nation.equals("拉祜族")) {
                            nationCode = "22300027";
                        } else if (nation.equals("黎族")) {
                            nationCode = "22300028";
                        } else if (nation.equals("傈僳族")) {
                            nationCode = "22300029";
                        } else if (nation.equals("珞巴族")) {
                            nationCode = "22300030";
                        } else if (nation.equals("满族")) {
                            nationCode = "22300031";
                        } else if (nation.equals("毛南族")) {
                            nationCode = "22300032";
                        } else if (nation.equals("门巴族")) {
                            nationCode = "22300033";
                        } else if (nation.equals("蒙古族")) {
                            nationCode = "22300034";
                        } else if (nation.equals("苗族")) {
                            nationCode = "22300035";
                        } else if (nation.equals("仫佬族")) {
                            nationCode = "22300036";
                        } else if (nation.equals("纳西族")) {
                            nationCode = "22300037";
                        } else if (nation.equals("怒族")) {
                            nationCode = "22300038";
                        } else if (nation.equals("普米族")) {
                            nationCode = "22300039";
                        } else if (nation.equals("羌族")) {
                            nationCode = "22300040";
                        } else if (nation.equals("撒拉族")) {
                            nationCode = "22300041";
                        } else if (nation.equals("畲族")) {
                            nationCode = "22300042";
                        } else if (nation.equals("水族")) {
                            nationCode = "22300044";
                        } else if (nation.equals("塔塔尔族")) {
                            nationCode = "22300045";
                        } else if (nation.equals("土家族")) {
                            nationCode = "22300046";
                        } else if (nation.equals("土族")) {
                            nationCode = "22300047";
                        } else if (nation.equals("佤族")) {
                            nationCode = "22300048";
                        } else if (nation.equals("维吾尔族")) {
                            nationCode = "22300049";
                        } else if (nation.equals("乌孜别克族")) {
                            nationCode = "22300050";
                        } else if (nation.equals("锡伯族")) {
                            nationCode = "22300051";
                        } else if (nation.equals("瑶族")) {
                            nationCode = "22300052";
                        } else if (nation.equals("彝族")) {
                            nationCode = "22300053";
                        } else if (nation.equals("裕固族")) {
                            nationCode = "22300054";
                        } else if (nation.equals("藏族")) {
                            nationCode = "22300055";
                        } else if (nation.equals("壮族")) {
                            nationCode = "22300056";
                        }
                        // The cropped front image is uploaded under 20800004; its "upload" reply
                        // is what sets isIDAuth on this path.
                        if (data.getStringExtra("extra_front_result_image") != null) {
                            compress("20800004", data.getStringExtra("extra_front_result_image"));
                        }
                    }
                }
                break;
            case Activity.RESULT_CANCELED:
                ToastUtils.showLong(R.string.canceled);
                break;
            case 2:
            case 3:
                ToastUtils.showLong(R.string.error_camera);
                break;
            case 4:
                ToastUtils.showLong(R.string.license_file_not_found);
                break;
            case 5:
                ToastUtils.showLong(R.string.error_wrong_state);
                break;
            case 6:
                ToastUtils.showLong(R.string.license_expire);
                break;
            case 7:
                ToastUtils.showLong(R.string.error_package_name);
                break;
            case 8:
                ToastUtils.showLong(R.string.license_invalid);
                break;
            case 9:
                ToastUtils.showLong(R.string.timeout);
                break;
            case 10:
                ToastUtils.showLong(R.string.model_fail);
                break;
            case 11:
                ToastUtils.showLong(R.string.model_not_found);
                break;
            case 12:
                ToastUtils.showLong(R.string.error_api_key_secret);
                break;
            case 13:
                ToastUtils.showLong(R.string.model_expire);
                break;
            case 14:
                ToastUtils.showLong(R.string.error_server);
                break;
            case 20:
                ToastUtils.showLong(R.string.network_timeout);
                break;
            case 21:
                ToastUtils.showLong(R.string.invalid_arguments);
                break;
            case 22:
                ToastUtils.showLong(R.string.capability_not_supported);
                break;
        }
        // After MotionLivenessActivity, frame "0.jpg" under RESULT_PATH is sent for comparison
        // together with the name and ID number, and the reply returns as "st_face".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUECT_CODE_COLLECT) {
                File datafile = new File(MotionLivenessActivity.RESULT_PATH);
                if (datafile.exists() && datafile.list() != null) {
                    String[] datas = datafile.list();
                    List<String> fileList = new ArrayList<String>();
                    for (String filename : datas) {
                        int dotPos = filename.lastIndexOf('.');
                        // Requires a dot after the first character, so "0.jpg" is kept while
                        // ".jpg" is skipped.
                        if (dotPos > 0 && "jpg".equals(filename.substring(dotPos + 1))) {
                            fileList.add(filename);
                        }
                    }
                    // The cached number is preferred because the field may show the masked form;
                    // the field text is used only when no number is cached.
                    String idcard = SPUtils.getInstance().getString("id_card_number", "");
                    if (StringEmpty.isEmpty(idcard)) {
                        new IdCardUtil(this).StuploadIdCard(this, new File(MotionLivenessActivity.RESULT_PATH + "0.jpg"), "st_face", etName.getText().toString(), etIdcardNumber.getText().toString());
                    } else {
                        new IdCardUtil(this).StuploadIdCard(this, new File(MotionLivenessActivity.RESULT_PATH + "0.jpg"), "st_face", etName.getText().toString(), idcard);
                    }
                }
            }
        }
    }

    /**
     * The result code is compared with string resource IDs. Success also needs a non-empty name
     * and ID number, which are cached before LivingUtil uploads the result with this activity as
     * the receiver.
     */
    private void updataLivingStatue(FaceResultBean resultBean) {
        int resID = resultBean.getResultcode();
        if (resID == R.string.verify_success) {
            String name = etName.getText().toString().trim();
            String idCardNumber = etIdcardNumber.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.showShort("请输入姓名");
            } else if (idCardNumber.isEmpty()) {
                ToastUtils.showShort("请输入身份证号");
            } else {
                SPUtils.getInstance().put("cust_name", name);
                SPUtils.getInstance().put("id_card_number", idCardNumber);
                new LivingUtil(this).uploadLiving(resultBean, this);
            }
        } else if (resID == R.string.liveness_detection_failed_not_video) {
            ToastUtils.showShort(R.string.liveness_detection_failed_not_video);
        } else if (resID == R.string.liveness_detection_failed_timeout) {
            ToastUtils.showShort(R.string.liveness_detection_failed_timeout);
        } else if (resID == R.string.liveness_detection_failed) {
            ToastUtils.showShort(R.string.liveness_detection_failed);
        } else {
            // Any unrecognised result code shows the generic failure message.
            ToastUtils.showShort(R.string.liveness_detection_failed);
        }
    }

    /**
     * 设置身份证识别后的信息
     *
     * @param idCardModel
     */
    private void setDataToUi(IdCardModel idCardModel) {
        // Fills the form from card OCR and caches the name and number, which later liveness
        // uploads read back from SPUtils.
        String idCardCode = idCardModel.getId_card_number().trim();
        etIdcardNumber.setText("" + idCardCode);
        etName.setText("" + idCardModel.getName());
        SPUtils.getInstance().put("cust_name", idCardModel.getName());
        SPUtils.getInstance().put("id_card_number", idCardCode);
        // Gender other than "男" or "女" defaults to boy and tells the user.
        String gender = idCardModel.getGender();
        if (gender.equals("男")) {
            rbBoy.setChecked(true);
        } else if (gender.equals("女")) {
            rbGirl.setChecked(true);
        } else {
            rbBoy.setChecked(true);
            ToastUtils.showShort("性别未检测到,默认为男");
        }
        String nation = idCardModel.getRace();
        if (!TextUtils.isEmpty(nation)) {
            // Adds the suffix so names match the table, as in the scan branch of onActivityResult.
            if (!nation.endsWith("族")) {
                nation = nation + "族";
            }
            tvNation.setText(nation);

            // Same name-to-code table as in onActivityResult; unmatched names keep the old
            // nationCode.
            if (nation.equals("阿昌族")) {
                nationCode = "22300001";
            } else if (nation.equals("白族")) {
                nationCode = "22300002";
            } else if (nation.equals("保安族")) {
                nationCode = "22300003";
            } else if (nation.equals("布朗族")) {
                nationCode = "22300004";
            } else if (nation.equals("布依族")) {
                nationCode = "22300005";
            } else if (nation.equals("朝鲜族")) {
                nationCode = "22300006";
            } else if (nation.equals("达斡尔族")) {
                nationCode = "22300007";
            } else if (nation.equals("傣族")) {
                nationCode = "22300008";
            } else if (nation.equals("德昂族")) {
                nationCode = "22300009";
            } else if (nation.equals("东乡族")) {
                nationCode = "22300010";
            } else if (nation.equals("侗族")) {
                nationCode = "22300011";
            } else if (nation.equals("独龙族")) {
                nationCode = "22300012";
            } else if (nation.equals("俄罗斯族")) {
                nationCode = "22300013";
            } else if (nation.equals("鄂伦春族")) {
                nationCode = "22300014";
            } else if (nation.equals("鄂温克族")) {
                nationCode = "22300015";
            } else if (nation.equals("高山族")) {
                nationCode = "22300016";
            } else if (nation.equals("仡佬族")) {
                nationCode = "22300017";
            } else if (nation.equals("哈尼族")) {
                nationCode = "22300018";
            } else if (nation.equals("哈萨克族")) {
                nationCode = "22300019";
            } else if (nation.equals("汉族")) {
                nationCode = "22300020";
            } else if (nation.equals("赫哲族")) {
                nationCode = "22300021";
            } else if (nation.equals("回族")) {
                nationCode = "22300022";
            } else if (nation.equals("基诺族")) {
                nationCode = "22300023";
            } else if (nation.equals("京族")) {
                nationCode = "22300024";
            } else if (nation.equals("景颇族")) {
                nationCode = "22300025";
            } else if (nation.equals("柯尔克孜族")) {
                nationCode = "22300026";
            } else if (nation.equals("拉祜族")) {
                nationCode = "22300027";
            } else if (nation.equals("黎族")) {
                nationCode = "22300028";
            } else if (nation.equals("傈僳族")) {
                nationCode = "22300029";
            } else if (nation.equals("珞巴族")) {
                nationCode = "22300030";
            } else if (nation.equals("满族")) {
                nationCode = "22300031";
            } else if (nation.equals("毛南族")) {
                nationCode = "22300032";
            } else if (nation.equals("门巴族")) {
                nationCode = "22300033";
            } else if (nation.equals("蒙古族")) {
                nationCode = "22300034";
            } else if (nation.equals("苗族")) {
                nationCode = "22300035";
            } else if (nation.equals("仫佬族")) {
                nationCode = "22300036";
            } else if (nation.equals("纳西族")) {
                nationCode = "22300037";
            } else if (nation.equals("怒族")) {
                nationCode = "22300038";
            } else if (nation.equals("普米族")) {
                nationCode = "22300039";
            } else if (nation.equals("羌族")) {
                nationCode = "22300040";
            } else if (nation.equals("撒拉族")) {
                nationCode = "22300041";
            } else if (nation.equals("畲族")) {
                nationCode = "22300042";
            } else if (nation.equals("水族")) {
                nationCode = "22300044";
            } else if (nation.equals("塔塔尔族")) {
                nationCode = "22300045";
            } else if (nation.equals("土家族")) {
                nationCode = "22300046";
            } else if (nation.equals("土族")) {
                nationCode = "22300047";
            } else if (nation.equals("佤族")) {
                nationCode = "22300048";
            } else if (nation.equals("维吾尔族")) {
                nationCode = "22300049";
            } else if (nation.equals("乌孜别克族")) {
                nationCode = "22300050";
            } else if (nation.equals("锡伯族")) {
                nationCode = "22300051";
            } else if (nation.equals("瑶族")) {
                nationCode = "22300052";
            } else if (nation.equals("彝族")) {
                nationCode = "22300053";
            } else if (nation.equals("裕固族")) {
                nationCode = "22300054";
            } else if (nation.equals("藏族")) {
                nationCode = "22300055";
            } else if (nation.equals("壮族")) {
                nationCode = "22300056";
            }
        }
        // The address always comes from the OCR result and overwrites whatever the user typed.
        etDomicileLocation.setText(idCardModel.getAddress());
    }


    /**
     * With all permissions held, opens the remark-0 scanner for side 0 under INTO_IDCARDSCAN_PAGE;
     * otherwise it asks under REQUECT_CODE_SDCARD, the code this method is annotated with.
     */
    @AfterPermissionGranted(REQUECT_CODE_SDCARD)
    private void getPermiss() {
        if (EasyPermissions.hasPermissions(this, permission)) {
            Intent intentBack = new Intent(this, IDCardScanActivity.class);
            intentBack.putExtra("side", 0);
            intentBack.putExtra("isvertical", false);
            startActivityForResult(intentBack, INTO_IDCARDSCAN_PAGE);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissonTxt), REQUECT_CODE_SDCARD, permission);
        }
    }

    /**
     * Passes the grant results to EasyPermissions so it can call back this activity's permission
     * handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Any denial shows the permission explanation, and no scan starts.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showShort(R.string.permissonTxt);
    }

    /**
     * Compresses the image at cameraResults asynchronously and uploads the result with custNo
     * under picType; only codes 20800004 and 20800017 are uploaded. The "upload" reply then sets
     * the matching flag.
     */
    private void compress(final String picType, String cameraResults) {
        final File oldFile = new File(cameraResults);
        Luban.get(this)
                .load(oldFile)
                .putGear(Luban.THIRD_GEAR)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (picType.equals("20800004")) {
                            commonUtil.commonFileUpload(IdentityAuthActivity.this, file, custNo, "20800004");
                        } else if (picType.equals("20800017")) {
                            commonUtil.commonFileUpload(IdentityAuthActivity.this, file, custNo, "20800017");
                        }
                    }

                    // On failure nothing is uploaded, so no flag changes and the user must shoot
                    // again.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtils.showShort("照片处理失败，请重新拍摄");
                    }
                }).launch();
    }


    /**
     * Request codes for IdCardActivity, MotionLivenessActivity and the permission request;
     * SCAN_TYPE_SINGLE_FRONT is passed through checkPermissionToDetect.
     */
    private static final int REQUEST_CODE_SCAN = 0x2;
    private static final int REQUECT_CODE_COLLECT = 998;
    private static final int REQUECT_CODE_SDCARD = 3;
    private static final int SCAN_TYPE_SINGLE_FRONT = 0;


    /**
     * Opens IdCardActivity with fixed scan extras; its result is read under REQUEST_CODE_SCAN.
     */
    private void startDetectActivity(int scanType) {
        Intent intent = new Intent(this, IdCardActivity.class);
        intent.putExtra("extra_scan_mode", 1);
        intent.putExtra("extra_scan_side", 1);
        intent.putExtra("extra_key_require", 63);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }


    /**
     * On API 23 and above, collects only the camera and write-storage permissions still missing
     * and asks for them with scanType as the request code; with none missing, or on older APIs
     * where permissions come with install, it launches at once.
     */
    private void checkPermissionToDetect(int scanType) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> reqPermissions = null;
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                reqPermissions = new ArrayList<String>();
                reqPermissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (reqPermissions == null) {
                    reqPermissions = new ArrayList<String>();
                }
                reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (reqPermissions == null) {
                startDetectActivity(scanType);
            } else {
                String[] tmpArray = new String[reqPermissions.size()];
                reqPermissions.toArray(tmpArray);
                requestPermissions(tmpArray, scanType);
            }
        } else {
            startDetectActivity(scanType);
        }
    }

    /**
     * 开始活体检测动作
     */
    private void startLivenessActivity() {
        // Difficulty and motion sequence come from Settings; the captured frames are read under
        // REQUECT_CODE_COLLECT in onActivityResult.
        Intent intent = new Intent(this, MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty", Settings.INSTANCE.getDifficulty(getApplicationContext()));
        intent.putExtra("extra_voice", true);
        intent.putExtra("extra_sequences", Settings.INSTANCE.getSequencesInt(getApplicationContext()));
        startActivityForResult(intent, REQUECT_CODE_COLLECT);
    }

    /**
     * Created while the activity is built on the main thread, so messages from the worker threads
     * are handled on the main thread where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (isflag) {
                        String add_str[] = AreaPop.showPop(IdentityAuthActivity.this, tvCityAdress);

                        // The picker returns codes at once; newLive is replaced only when the
                        // province entry is non-empty, so the restored codes survive an empty
                        // pick.
                        if (!TextUtils.isEmpty(add_str[0])) {
                            newLive = add_str;
                        }
                    }
                    break;
                // Message 1 comes from run() after area data loaded.
                case 1:
                    isflag = true;
                    break;
                case 200:
                    if (isflag) {
                        // Turns the restored codes into names and shows them as "province city
                        // area" separated by spaces.
                        String sheng = AreaPop.getAddress(newLive[0]);
                        String shi = AreaPop.getAddress(newLive[1]);
                        String qu = AreaPop.getAddress(newLive[2]);
                        tvCityAdress.setText(sheng + " " + shi + " " + qu);
                    }
                    break;
            }
        }
    };
}
