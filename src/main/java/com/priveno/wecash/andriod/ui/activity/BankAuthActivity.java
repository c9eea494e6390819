/*
 * Collects a customer's bank card details, checks them in a fixed order, requests an SMS code for
 * the card and then submits the card binding. On start it checks the network, loads the list of
 * opening banks and restores any saved card from preferences; area data loads on background
 * threads, which report back through the handler so the address picker and address label only run
 * once that data is ready. The card number can be typed or filled in by either of two
 * card-scanning screens, and each scanned image is compressed and uploaded. Server replies arrive
 * in onRequestSucess by resource tag. Binding needs the request serial from an earlier SMS-code
 * reply in the same session; once binding succeeds, the card is saved to preferences and the
 * activity finishes with RESULT_OK.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.megvii.demo.BankCardScanActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.BankListModel;
import com.priveno.wecash.andriod.bean.CodeTable;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CommonUtil;
import com.priveno.wecash.andriod.presenter.CustAuthSubmitUtil;
import com.priveno.wecash.andriod.presenter.JsonAnalysis;
import com.priveno.wecash.andriod.ui.adapter.BankListAdapter;
import com.priveno.wecash.andriod.util.CountDownUtils;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.RegexUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ScreenUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.util.permission.AfterPermissionGranted;
import com.priveno.wecash.andriod.util.permission.EasyPermissions;
import com.priveno.wecash.andriod.view.CustomEditText;
import com.priveno.wecash.andriod.view.wheel.AreaPop;
import com.priveno.wecash.andriod.view.wheel.OneWheelPop;
import com.sensetime.sample.common.bankcard.BankCardActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BankAuthActivity extends BaseActivity implements ILoginView, Runnable, EasyPermissions.PermissionCallbacks {
    /**
     * Permission set for the EasyPermissions path; onPermissionsGranted compares its length
     * (three) with the granted list before launching BankCardScanActivity.
     */
    private String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @BindView(R.id.et_bank_number)
    CustomEditText etBankNumber;

    @BindView(R.id.et_code)
    CustomEditText etCode;

    @BindView(R.id.et_phone_number)
    CustomEditText etPhoneNumber;

    @BindView(R.id.tv_cust_name)
    TextView tvCustName;

    @BindView(R.id.tv_city_adress)
    TextView tvCityAdress;

    @BindView(R.id.tv_open_org)
    TextView tvOpenOrg;

    @BindView(R.id.tv_tips)
    TextView tvTips;


    @BindView(R.id.tv_get_code)
    TextView tvGetCode;

    @BindView(R.id.rl_tips)
    RelativeLayout rlTips;

    @BindView(R.id.btn_bind)
    Button btnBind;

    @BindView(R.id.tv_bank_count)
    TextView tvBankCount;

    @BindView(R.id.rl_error)
    RelativeLayout rl_error;

    private String Flowing_Num;//流水号
    /**
     * Opening-bank options; list positions match the wheel positions in loadPullDownData and the
     * code lookup in recoverData.
     */
    private List<CodeTable.CodesBean> codesBeanList;


    /**
     * Permission results for this code and REQUEST_CODE_SCAN go to dealPermissionResult; any other
     * code goes to EasyPermissions.
     */
    private static final int REQUEST_CODE_RESULT = 0X01;
    /**
     * Result code for BankCardScanActivity; its result is handled before the resultCode switch in
     * onActivityResult.
     */
    private static final int INTO_IDCARDSCAN_PAGE = 100;
    /**
     * Equals the card orientation 2 that the camera icon passes to checkPermissionToDetect, which
     * also uses it as the permission request code, so that permission result is routed back to
     * dealPermissionResult.
     */
    private static final int REQUEST_CODE_SCAN = 0X02;
    private static final int REQUECT_CODE_SDCARD = 10;
    /**
     * Rebuilt on every getVerification or submitData call; the "bankAuth" reply saves whatever
     * bean the last submit built.
     */
    private CustInfoModel.CustBankBean custBankBean;
    private Dialog dialog;
    /**
     * Five-second lockout timer for the bind button, started by a "bankwarn" reply.
     */
    private TimeCount time;
    /**
     * Replaced with the saved customer info when recoverData finds one; the new card is attached
     * to it after a successful bind.
     */
    private CustInfoModel custInfoModel;
    /**
     * Code of the chosen opening bank; stays null until it is picked on the wheel or matched in
     * recoverData, and both submit paths refuse to go on while it is empty.
     */
    private String openOrgCode;//开户行code
    /**
     * Province, city and district codes in that order; only entry 0 is checked to decide whether
     * an address was chosen.
     */
    private String[] newLive = new String[3];

    private String custNo;//客户号
    private String custName;
    /**
     * Stays empty until a "code" reply stores the request serial; submitData refuses to submit
     * without it.
     */
    private String reqestSn = "";
    @Override
    public int getContentView() {
        return R.layout.activity_bank_auth;
    }

    @Override
    public void run() {
        // Runs on the worker thread started in initData; message 1 sets isflag on the UI thread.
        // If loading fails, no message is sent, isflag stays false and tapping the city row does
        // nothing.
        if (AreaPop.initData(this)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.bank_auth_title);
    }

    @Override
    public void initData() {
        // Offline start returns before any data is set, so codesBeanList, time and custInfoModel
        // stay null until initData runs again.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
            return;
        } else {
            rl_error.setVisibility(View.GONE);
        }
        // Every address the user picks overwrites all three codes in newLive.
        AreaPop.setSelectAddressResult(new AreaPop.SelectAddressResult() {
            @Override
            public void selectaddressS(String address, String[] code) {
                newLive = code;
            }
        });
        //数据客户开户行
        new Thread(this).start();
        codesBeanList = JsonAnalysis.getType("Open_Org");
        custInfoModel = new CustInfoModel();
        // Five seconds in one-second ticks for the bind lockout.
        time = new TimeCount(5000, 1000);
        custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        // Must run after codesBeanList is assigned, because recoverData searches that list for the
        // saved bank code.
        recoverData();
    }

    @OnClick({R.id.tv_see, R.id.iv_bank_auth_camera, R.id.rl_city, R.id.rl_open_org
            , R.id.tv_get_code, R.id.btn_bind, R.id.rl_tips})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_see:
                tipsDialog(this);
                break;
            case R.id.iv_bank_auth_camera:
                // The 2 is used both as card orientation and as permission request code.
                checkPermissionToDetect(2);
                break;
            case R.id.rl_open_org:
                loadPullDownData(tvOpenOrg, codesBeanList);
                break;
            case R.id.rl_city:
                // Tflag1 ignores further taps while a worker thread is pending; the thread only
                // posts message 2, so the popup itself is built on the UI thread by the handler.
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
            case R.id.tv_get_code:
                getVerification();
                break;
            case R.id.btn_bind:
                submitData();
                break;
            case R.id.rl_tips:
                rlTips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise shows a wheel of the option names under
     * textView.
     */
    public void loadPullDownData(final TextView textView, List<CodeTable.CodesBean> codesBeanList) {
        if (codesBeanList != null) {
            int educationSize = codesBeanList.size();
            if (educationSize > 0) {
                String[] educationItems = new String[educationSize];
                for (int i = 0; i < educationSize; i++) {
                    educationItems[i] = codesBeanList.get(i).getValName();
                }
                OneWheelPop oneWheelPop = new OneWheelPop(this, educationItems);
                oneWheelPop.setSelectAddressInterfaceS(new OneWheelPop.SelectAddressInterface() {
                    @Override
                    public void selectaddress(String data, int position) {
                        if (!TextUtils.isEmpty(data)) {
                            textView.setText(data);
                            // The wheel position indexes the activity's own list, which is the
                            // list onViewClicked passes in, so positions line up.
                            openOrgCode = BankAuthActivity.this.codesBeanList.get(position).getValCode();
                        }
                    }
                });
                oneWheelPop.showPop(textView);
            }

        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Both SMS replies start a 60-second countdown on the get-code button, with a one-second
        // step.
        if (resource.equals("sendSms")) {
            isSendSucess = true;//验证码发送成功
            new CountDownUtils(this, tvGetCode, 60 * 1000, 1000).start();//倒计时


        } else if (resource.equals("bankAuth")) {//绑定提交
            // Saves the full customer JSON and the account number so that recoverData can refill
            // the form next time, then returns RESULT_OK to the caller.
            custInfoModel.setCustBank(custBankBean);
            String result = JSON.toJSONString(custInfoModel);
            SPUtils.getInstance().put("bank_no", custBankBean.getAcctNo());
            SPUtils.getInstance().put("cust_info", result);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (resource.equals("bankwarn")) {
            time.start();
        } else if (resource.equals("code")) {
            String result = String.valueOf(data);
            Log.i("result", result);
            // Keeps the serial from the JSON reply; submitData sends it back together with the SMS
            // code.
            reqestSn = JSONObject.parseObject(result).getString("reqestSn");
            isSendSucess = true;//验证码发送成功
            new CountDownUtils(this, tvGetCode, 60 * 1000, 1000).start();//倒计时


        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }

    /**
     * Set true by message 1, or set to AreaPop.initData's return value by the thread in
     * recoverData; the handler shows the city popup or the address label only when it is true.
     */
    private boolean isflag = false;//判断ui线程是否走完本地数据地址
    /**
     * Set on the UI thread when a city-popup request is queued and cleared by the worker thread
     * once it has posted message 2.
     */
    private boolean Tflag1 = false;
    private boolean isSendSucess = false;//判断是否发送验证码

    /**
     * Checks the card number, phone presence, phone format, bank and address in that order; the
     * first failure shows its own message and stops. When all pass, the bean goes to
     * get_bank_code, and its success comes back as "code".
     */
    private void getVerification() {
        custBankBean = new CustInfoModel.CustBankBean();
        custBankBean.setAcctName(custName);
        String bankNumber = etBankNumber.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        if (!StringEmpty.isEmpty(bankNumber)) {
            // A masked number from recoverData contains '*', so the full saved number in bankNum
            // is sent instead of the masked text.
            if (bankNumber.contains("*")) {
                custBankBean.setAcctNo(bankNum);
            } else {
                custBankBean.setAcctNo(bankNumber);
            }
            if (!StringEmpty.isEmpty(phoneNumber)) {
                if (RegexUtils.isMobileExact(phoneNumber)) {
                    custBankBean.setAcctPhoneNum(phoneNumber);
                    if (!StringEmpty.isEmpty(openOrgCode)) {
                        custBankBean.setOpenOrg(openOrgCode);
                        // Province, city and district are all copied once entry 0 is non-empty.
                        if (!StringEmpty.isEmpty(newLive[0])) {
                            custBankBean.setOpenProv(newLive[0]);
                            custBankBean.setOpenCity(newLive[1]);
                            custBankBean.setOpenAddr(newLive[2]);
                            custBankBean.setCustNo(custNo);
                            String bankStr = JSON.toJSONString(custBankBean);
                            new CommonUtil(this).get_bank_code(this, bankStr);
                        } else {
                            ToastUtils.showShort("请选择开户地址");
                        }
                    } else {
                        ToastUtils.showShort("请选择开户行");
                    }
                } else {
                    etPhoneNumber.setErrorNotice("请输入正确的手机号");
                }
            } else {
                etPhoneNumber.setErrorNotice("请输入手机号");
            }


        } else {
            etBankNumber.setErrorNotice("请输入银行卡号");
        }


    }

    /**
     * Uses the same checks as getVerification, followed by the SMS code and the request serial; a
     * valid form goes to custBankSave, and its success comes back as "bankAuth".
     */
    private void submitData() {
        custBankBean = new CustInfoModel.CustBankBean();
        custBankBean.setAcctName(custName);
        String bankNumber = etBankNumber.getText().toString().trim();
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (!StringEmpty.isEmpty(bankNumber)) {
            if (bankNumber.contains("*")) {
                custBankBean.setAcctNo(bankNum);
            } else {
                custBankBean.setAcctNo(bankNumber);
            }
            if (!StringEmpty.isEmpty(phoneNumber)) {
                if (RegexUtils.isMobileExact(phoneNumber)) {
                    custBankBean.setAcctPhoneNum(phoneNumber);
                    if (!StringEmpty.isEmpty(openOrgCode)) {
                        custBankBean.setOpenOrg(openOrgCode);
                        if (!StringEmpty.isEmpty(newLive[0])) {
                            custBankBean.setOpenProv(newLive[0]);
                            custBankBean.setOpenCity(newLive[1]);
                            custBankBean.setOpenAddr(newLive[2]);
                            custBankBean.setCustNo(custNo);
                            if (!StringEmpty.isEmpty(code)) {
                                custBankBean.setSmsCode(code);
                                // The serial is only set by a "code" reply, so a code must be
                                // requested in this activity session before binding.
                                if (!StringEmpty.isEmpty(reqestSn)) {
                                    custBankBean.setReqestSn(reqestSn);
                                    String bankStr = JSON.toJSONString(custBankBean);
                                    new CustAuthSubmitUtil(this).custBankSave(this, bankStr);
                                } else {
                                    ToastUtils.showShort("请重新获取验证码");
                                }


                            } else {
                                ToastUtils.showShort("请输入正确的验证码");
                            }
                        } else {
                            ToastUtils.showShort("请选择开户地址");
                        }
                    } else {
                        ToastUtils.showShort("请选择开户行");
                    }
                } else {
                    etPhoneNumber.setErrorNotice("请输入正确的手机号");
                }
            } else {
                etPhoneNumber.setErrorNotice("请输入手机号");
            }


        } else {
            etBankNumber.setErrorNotice("请输入银行卡号");
        }
    }

    /**
     * Full account number restored from preferences, used whenever the card field still shows the
     * masked form.
     */
    private String bankNum;

    /**
     * With a saved card this fills the whole form and returns early; otherwise it fills only the
     * name and phone from preferences.
     */
    private void recoverData() {
        String loanStatusStr = SPUtils.getInstance().getString("loanStatus", "");
        if (!StringEmpty.isEmpty(loanStatusStr)) {
            LoanStateModel model = JSON.parseObject(loanStatusStr, LoanStateModel.class);
        }
        String str_cust = SPUtils.getInstance().getString("cust_info", "");
        if (!StringEmpty.isEmpty(str_cust)) {
            custInfoModel = JSON.parseObject(str_cust, CustInfoModel.class);
            CustInfoModel.CustBankBean custBankBean = custInfoModel.getCustBank();
            if (custBankBean != null && !StringEmpty.isEmpty(custBankBean.getAcctNo())) {
                tvBankCount.setText("1");
                bankNum = custBankBean.getAcctNo();
                // Keeps the first four and last four digits around nine stars, e.g.
                // 1234567890123456 becomes 1234*********3456.
                etBankNumber.setText(bankNum.substring(0, 4) + "*********" + bankNum.substring(bankNum.length() - 4, bankNum.length()));
                etPhoneNumber.setText(custBankBean.getAcctPhoneNum());
                // Takes the name from the saved identity when present, otherwise from preferences.
                custName = custInfoModel.getIdentify() != null ? custInfoModel.getIdentify().getCustName() : SPUtils.getInstance().getString("cust_name", "");
                tvCustName.setText(custName);
                // If no option matches the saved code, openOrgCode stays null and the label stays
                // blank, so the bank must be picked again.
                for (int i = 0; i < codesBeanList.size(); i++) {
                    if (custBankBean.getOpenOrg().equals(codesBeanList.get(i).getValCode())) {
                        tvOpenOrg.setText(codesBeanList.get(i).getValName());
                        openOrgCode = codesBeanList.get(i).getValCode();
                        break;
                    }
                }
                newLive[0] = custBankBean.getOpenProv();
                newLive[1] = custBankBean.getOpenCity();
                newLive[2] = custBankBean.getOpenAddr();

                // Reloads area data off the UI thread and then posts 200, so code-to-name lookups
                // for the address label only happen after the data is ready.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //地址数据加载完再显示开户地址
                        isflag = AreaPop.initData(BankAuthActivity.this);
                        Message message = new Message();
                        message.what = 200;
                        handler.sendMessage(message);
                    }
                }).start();
                return;
            }
            // Saved info without a card falls back to the same defaults as having no saved info.
            custName = (SPUtils.getInstance().getString("cust_name", ""));
            String phone = (SPUtils.getInstance("account_table").getString("phoneNo", ""));
            tvCustName.setText(custName);
            etPhoneNumber.setText(phone);
        } else {
            custName = (SPUtils.getInstance().getString("cust_name", ""));
            String phone = (SPUtils.getInstance("account_table").getString("phoneNo", ""));
            tvCustName.setText(custName);
            etPhoneNumber.setText(phone);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BankCardScanActivity returns the image path and the recognised number; the image is
        // compressed and then uploaded.
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == RESULT_OK) {
            String img = data.getStringExtra("filePath");
            String bankNum = data.getStringExtra("bankNum");
            etBankNumber.setText(bankNum);
            compress(img);
        }
        // The switch runs for every request code; the break below keeps the BankCardScanActivity
        // result from being handled twice. Other RESULT_OK results are read as BankCardActivity
        // extras, codes 2 to 22 show the matching error text, and unlisted codes are ignored.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == INTO_IDCARDSCAN_PAGE) break;//旷视扫描结果已在上面处理
                ToastUtils.showLong("");

                // A null image extra skips compression, so only the number is filled in.
                etBankNumber.setText(data.getStringExtra("extra_card_number"));
                if (data.getStringExtra("extra_card_result_image") != null)
                    compress(data.getStringExtra("extra_card_result_image"));


                break;
            case RESULT_CANCELED:
                ToastUtils.showLong(R.string.canceled);
                break;
            case 2:
                ToastUtils.showLong(R.string.error_camera);
                break;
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

    }

    /**
     * 压缩图片后上传
     */
    private void compress(String path) {
        // Luban compresses asynchronously at THIRD_GEAR; success uploads the smaller file with the
        // customer number and a fixed type code, and failure asks the user to shoot the card
        // again.
        File file = new File(path);

        Luban.get(this)
                .load(file)                     //传入要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        new CommonUtil(BankAuthActivity.this).commonFileUpload(BankAuthActivity.this, file, custNo, "20800002");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        ToastUtils.showShort("银行卡照片处理失败，请重新拍摄");
                    }
                }).launch();
    }

    /**
     * EasyPermissions calls this again after request REQUECT_CODE_SDCARD is granted, so the scan
     * starts without another tap.
     */
    @AfterPermissionGranted(REQUECT_CODE_SDCARD)
    private void getPermiss() {
        if (EasyPermissions.hasPermissions(this, permission)) {
            Intent intent = new Intent(this, BankCardScanActivity.class);
            intent.putExtra("key_isdebuge", false);
            intent.putExtra("key_isallcard", true);
            startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permissonTxt),
                    REQUECT_CODE_SDCARD, permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests 1 and 2 come from checkPermissionToDetect's requestPermissions; all others were
        // made through EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        if (requestCode == REQUEST_CODE_RESULT || requestCode == REQUEST_CODE_SCAN) {
            dealPermissionResult(requestCode, grantResults);
        } else {
            // Forward results to EasyPermissions
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The scan only opens when all three permissions in the array were granted at once; a
        // partial grant only shows a toast.
        if (permission.length == perms.size()) {
            Intent intent = new Intent(this, BankCardScanActivity.class);
            intent.putExtra("key_isdebuge", false);
            intent.putExtra("key_isallcard", true);
            startActivityForResult(intent, INTO_IDCARDSCAN_PAGE);
        } else {
            ToastUtils.showShort(R.string.perminssions_content);

        }
    }

    /**
     * 动态权限管理回调
     */
    private void dealPermissionResult(int requestCode, int[] grantResults) {
        //处理权限
        if (grantResults.length == 0) {
            // An empty result (an interrupted request) does nothing; one denied permission shows a
            // toast, and if all are granted, the request code is reused as the card orientation.
            return;
        }
        for (int g : grantResults) {
            if (g != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(R.string.perminssions_content);
                return;
            }
        }
        startDetectActivity(requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showShort(R.string.permissonTxt);
    }

    /**
     * 提示对话框
     */
    public Dialog tipsDialog(Context context) {
        // Cannot be cancelled, so only btn_sure closes it; the list holds two blank BankListModel
        // entries.
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout;//创建布局对象
        LayoutInflater inflater = LayoutInflater.from(context);
        //装载布局
        layout = (LinearLayout) inflater.inflate(R.layout.dialog_bank_list, null);
        ListView listBank = layout.findViewById(R.id.lv_bank);
        List<BankListModel> bankListModelList = new ArrayList<>();
        BankListModel bankListModel = new BankListModel();
        bankListModelList.add(bankListModel);
        bankListModelList.add(new BankListModel());
        BankListAdapter bankListAdapter = new BankListAdapter(this, bankListModelList);
        listBank.setAdapter(bankListAdapter);
        dialog.setCancelable(false);//提示窗口是否能够取消
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight();
        // Size and content are applied after show(), at a fixed dimension width and full screen
        // height.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        //按钮的点击事件
        View viewById = layout.findViewById(R.id.btn_sure);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
        return dialog;
    }

    //检查权限后启动银行卡识别
    private void checkPermissionToDetect(int cardOrien) {
        // From API 23 on, only missing camera or write-storage permissions are requested, with
        // cardOrien as the request code; when nothing is missing, or on older versions, detection
        // starts at once.
        if (Build.VERSION.SDK_INT >= 23) {//android版本6.0以上处理方式
            List<String> permissions = null;
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions = new ArrayList<String>();
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (permissions == null) {
                    permissions = new ArrayList<String>();
                }
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (permissions != null) {
                String[] permissionArray = new String[permissions.size()];
                permissions.toArray(permissionArray);
                requestPermissions(permissionArray, cardOrien);
            } else {
                startDetectActivity(cardOrien);
            }
        } else {//android版本6.0以下处理方式
            startDetectActivity(cardOrien);
        }
    }

    //启动识别界面
    private void startDetectActivity(int cardOrien) {
        // Its result arrives with REQUEST_CODE_SCAN and is read from the extras in
        // onActivityResult's RESULT_OK branch.
        Intent intent = new Intent(this, BankCardActivity.class);
        intent.putExtra("extra_card_orientation", cardOrien);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Keeps the bind button disabled and counting down until onFinish restores its text, click
     * state and background.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnBind.setBackgroundResource(R.drawable.blue_gray_unabled);//样式更换
            btnBind.setClickable(false);//防止多次点击

            // Whole seconds by integer division, e.g. 3400 ms left shows "(3)".
            btnBind.setText("(" + millisUntilFinished / 1000 + ") 秒后可重新绑定");
        }

        @Override
        public void onFinish() {
            btnBind.setText("立即绑定");
            btnBind.setClickable(true);
            btnBind.setBackgroundResource(R.drawable.blue_gray_enabled);//样式更换
        }
    }

    /**
     * popupwindow获取地址信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    isflag = true;
                    break;
                case 2:
                    if (isflag) {
                        String[] pop = AreaPop.showPop(BankAuthActivity.this, tvCityAdress);
                        // The popup's codes replace newLive only when a province code came back.
                        if (!TextUtils.isEmpty(pop[0])) {
                            newLive = pop;
                        }
                    }

                    break;
                case 200:
                    if (isflag) {
                        // Converts the restored codes into names for the label, e.g. three codes
                        // become "province city district" separated by spaces.
                        String province = AreaPop.getAddress(newLive[0]);
                        String city = AreaPop.getAddress(newLive[1]);
                        String county = AreaPop.getAddress(newLive[2]);
                        tvCityAdress.setText(province + " " + city + " " + county);
                    }

                    break;

                default:
                    break;
            }
        }
    };
}
