/*
 * Registration screen: the user enters a phone number, asks for an SMS code, then submits phone,
 * code and password once the agreement box is ticked. Click handling checks the input and passes
 * requests to CommonUtil or AccountUtil with this activity as the callback view, and results come
 * back through onRequestSucess keyed by a resource name. A successful code send unlocks
 * registration, and a successful registration saves the phone number and closes the screen.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.AccountUtil;
import com.priveno.wecash.andriod.presenter.CommonUtil;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.util.CountDownUtils;
import com.priveno.wecash.andriod.util.KeyboardUtils;
import com.priveno.wecash.andriod.util.RegexUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.view.CustomEditText;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends BaseActivity implements ILoginView {

    @BindView(R.id.et_phone)
    CustomEditText etPhone;
    @BindView(R.id.et_validation)
    CustomEditText etValidation;
    @BindView(R.id.tv_get_validation_code)
    TextView tvGetValidationCode;
    @BindView(R.id.et_pwd)
    CustomEditText etPwd;
    @BindView(R.id.ck_select)
    CheckBox ckSelect;
    /**
     * Set by both getVerification and startRegister; the value from the latest of these calls is
     * the one saved after a successful registration.
     */
    private String phoneStr;
    /**
     * Becomes true only when a sendSms success arrives; startRegister refuses to submit until
     * then, and nothing resets it.
     */
    private boolean isSendSucess = false;


    @Override
    public int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setTitle(R.string.register_title);
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.tv_get_validation_code, R.id.btn_register, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_validation_code://获取验证码
                KeyboardUtils.hideSoftInput(this);
               getVerification();
                break;
            case R.id.btn_register://开始注册
                KeyboardUtils.hideSoftInput(this);
                startRegister();
                break;
            case R.id.tv_protocol://注册协议
                Intent sIntent = new Intent(this, WebViewAgreementActivity.class);
                sIntent.putExtra("protocol", "3");
                startActivity(sIntent);
                break;
            default:
                break;
        }
    }
    /**
     * 获取短信验证码
     */
    private void getVerification() {
        // A code is asked for only when the number is non-empty and passes
        // RegexUtils.isMobileExact; each failure shows a toast instead.
        phoneStr = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneStr)) {
            if (RegexUtils.isMobileExact(phoneStr)){
                CommonUtil commonUtil=new CommonUtil(this);
                commonUtil.commonPhoneCode(this, phoneStr, "12120001");//注册验证码
            }else {
                ToastUtils.showShort(getResources().getString(R.string.phone_not_ok));
            }
        } else {
            ToastUtils.showShort(getResources().getString(R.string.phone_not_null));
        }
    }

    /**
     * 开始注册
     */
    private void startRegister() {
         // Checks run in a fixed order and stop at the first failure: phone non-empty, phone
         // format, code already sent, code non-empty, password non-empty, agreement ticked. Phone
         // problems focus the field and set an inline error, code and password problems set inline
         // errors, and the sent-code and agreement checks use toasts.
         phoneStr = etPhone.getText().toString().trim();
        String verificationStr = etValidation.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are never part of what is
        // registered.
        String pwdStr = etPwd.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneStr)) {
            if (RegexUtils.isMobileExact(phoneStr)) {
                if (isSendSucess) {
                    if (!TextUtils.isEmpty(verificationStr)) {
                        if (!TextUtils.isEmpty(pwdStr)){
                            if (ckSelect.isChecked()) {
                                // The event upload happens before the register call, so it is
                                // recorded even if registration then fails.
                                new DeviceUtil().buriedPointUpload("点击注册", "");//埋点
                                AccountUtil accountUtil=new AccountUtil(RegisterActivity.this);
                                accountUtil.register(RegisterActivity.this, phoneStr, pwdStr, verificationStr);
                            } else {
                                ToastUtils.showShort(getResources().getString(R.string.prompt_protocol));
                            }
                        }else{
                            etPwd.setError(getResources().getString(R.string.pwd_not_null));
                        }
                    } else {
                        etValidation.setError(getResources().getString(R.string.verification_not_null));
                    }
                } else {
                    ToastUtils.showShort("请先获取验证码");
                }
            } else {
                etPhone.requestFocus();
                etPhone.setError(getResources().getString(R.string.phone_not_ok));
            }
        } else {
            etPhone.requestFocus();
            etPhone.setError(getResources().getString(R.string.phone_not_null));
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        if(resource.equals("sendSms")){
            isSendSucess = true;
            // A countdown on tvGetValidationCode is created with 60000 and 1000 and started; a new
            // one is started on each successful send.
            new CountDownUtils(this,tvGetValidationCode,60000,1000).start();
        }else if(resource.equals("register")){
            ToastUtils.showShort("注册成功");
            new DeviceUtil().buriedPointUpload("注册成功", "");//埋点
            // Saves phoneStr under phoneNo in the account_table preferences before the screen
            // closes.
            SPUtils.getInstance("account_table").put("phoneNo", phoneStr);//手机号持久化
            finish();
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }
}
