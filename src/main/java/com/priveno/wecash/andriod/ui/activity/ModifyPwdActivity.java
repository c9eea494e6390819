/*
 * Resets the password with an SMS code, then signs the user out. getVerification requests a code
 * for a valid phone number. A successful send sets isSendSucess and starts a 60-second countdown
 * on the get-code label. submitData needs that flag plus a non-empty code and new password, and
 * sends them with the old password held in LoginActivity.loginPassword. On success it broadcasts a
 * finish action for the main screen, clears the stored token and opens LoginActivity.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.priveno.wecash.andriod.util.CountDownUtils;
import com.priveno.wecash.andriod.util.RegexUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.view.CustomEditText;

public class ModifyPwdActivity extends BaseActivity implements ILoginView {


    @BindView(R.id.et_phone_number)
    CustomEditText etPhoneNumber;
    @BindView(R.id.et_code)
    CustomEditText etCode;
    @BindView(R.id.et_pwd)
    CustomEditText etPwd;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ck_pwd)
    CheckBox ckPwd;
    /**
     * Becomes true after a code is sent during this activity's life and is never reset, so later
     * submits pass this check.
     */
    private boolean isSendSucess = false;

    @Override
    public int getContentView() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    public void initView() {
        setTitle(R.string.modify_pwd_title);
    }

    @Override
    public void initData() {
        String phone = SPUtils.getInstance("account_table").getString("phoneNo", "");
        if (!StringEmpty.isEmpty(phone)) {
            etPhoneNumber.setText(phone);
        }
    }

    @OnClick({R.id.tv_get_code, R.id.ck_pwd, R.id.btn_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getVerification();
                break;
            case R.id.ck_pwd:
                // The state read here is the state after the click toggled the box.
                if (ckPwd.isChecked()) {
                    //设置密码可见
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    //设置密码不可见
                    etPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                break;
            case R.id.btn_modify:
                submitData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        if (resource.equals("sendSms")) {
            // Lets submitData proceed; the countdown runs 60000 ms in 1000 ms steps on tvGetCode.
            isSendSucess = true;
            //开始计时
            new CountDownUtils(this, tvGetCode, 60000, 1000).start();
        } else if (resource.equals("modifyPwd")) {
            finishActivity();
            //退出主页面
            Intent intent = new Intent();
            // The action name is the package name followed by ACTIVITY_MAIN_FINISH; a receiver
            // must register the same string with LocalBroadcastManager to close the main screen.
            intent.setAction(getPackageName() + "ACTIVITY_MAIN_FINISH");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            // Emptying the token makes the next session require a fresh login.
            SPUtils.getInstance("account_table").put("User-Token", "");
            readyGo(LoginActivity.class);
            finish();

        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }

    /**
     * Checks stop at the first failure, in this order: phone, phone format, code sent, code,
     * password.
     */
    private void submitData() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        if (StringEmpty.isEmpty(phoneNumber)) {
            etPhoneNumber.setErrorNotice("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phoneNumber)) {
            etPhoneNumber.setErrorNotice("请输入正确的手机号");
            return;
        }
        if (!isSendSucess) {
            ToastUtils.showShort("请先获取验证码");
            return;
        }
        if (StringEmpty.isEmpty(code)) {
            etCode.setErrorNotice("验证码不能为空");
            return;
        }
        if (StringEmpty.isEmpty(pwd)) {
            etPwd.setErrorNotice("密码不能为空");
            return;
        }
        //获取原密码
        String oldPwd = LoginActivity.loginPassword;
        // oldPwd is null if no login has succeeded in this process, since loginPassword is only
        // assigned on a successful login reply.
        new AccountUtil(this).modifyPwd(this, phoneNumber, pwd, oldPwd, code);
    }

    private void getVerification() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        if (StringEmpty.isEmpty(phoneNumber)) {
            etPhoneNumber.setErrorNotice("请输入手机号");
        } else if (!RegexUtils.isMobileExact(phoneNumber)) {
            etPhoneNumber.setErrorNotice("请输入正确的手机号");
        } else {
            // The third argument is a fixed code type passed to the helper; the sendSms reply is
            // handled in onRequestSucess.
            new CommonUtil(this).commonPhoneCode(this, phoneNumber, "12120002");
        }
    }
}
