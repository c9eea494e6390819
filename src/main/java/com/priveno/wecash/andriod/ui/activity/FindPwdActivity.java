/*
 * Lets a user reset a password using a phone number, an SMS code and a new password. The code
 * button checks the number and requests an SMS code; a successful sendSms response sets
 * isSendSucess and starts a countdown on that button. The modify button checks all inputs in order
 * and, once a code has been sent, calls findPassWord. A successful findPwd response closes the
 * screen, and failures are ignored.
 */
package com.priveno.wecash.andriod.ui.activity;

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
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.view.CustomEditText;

public class FindPwdActivity extends BaseActivity implements ILoginView{

    @BindView(R.id.et_phone_number)
    CustomEditText etPhoneNumber;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    CustomEditText etCode;
    @BindView(R.id.et_pwd)
    CustomEditText etPwd;

    @Override
    public int getContentView() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public void initView() {
        setTitle(R.string.find_pwd_title);
    }

    @Override
    public void initData() {

    }

    @BindView(R.id.ck_pwd)
    CheckBox ckPwd;
    /**
     * Set to true only by a successful sendSms response and never reset, so one sent code unlocks
     * submitData for the rest of this screen's life.
     */
    private boolean isSendSucess=false;

    @OnClick({R.id.tv_get_code, R.id.ck_pwd, R.id.btn_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getVerification();
                break;
            case R.id.ck_pwd:
                // When checked, the password shows in plain text; when unchecked, it is masked
                // again.
                if (ckPwd.isChecked()) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_modify:
                submitData();
                break;
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        if(resource.equals("sendSms")){
            isSendSucess=true;
            // The arguments 60000 and 1000 give sixty steps of 1000 each on tvGetCode.
            new CountDownUtils(this,tvGetCode,60000,1000).start();
        }else if(resource.equals("findPwd")){
            finish();
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }

    /**
     * The checks run in a fixed order and stop at the first problem: empty number, number failing
     * isMobileExact, no code sent yet (a toast asks the user to get one first), empty code, empty
     * password. Only the first failing check shows a message. For example, a valid number with no
     * code sent shows the toast even if the password is also empty.
     */
    private void submitData() {
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        if (!StringEmpty.isEmpty(phoneNumber)) {
            if (RegexUtils.isMobileExact(phoneNumber)) {
                if(isSendSucess){
                    if (!StringEmpty.isEmpty(code)) {
                        if (!StringEmpty.isEmpty(pwd)) {
                            new AccountUtil(this).findPassWord(this,phoneNumber,pwd,code);
                        } else {
                            etPwd.setErrorNotice("密码不能为空");
                        }
                    } else {
                        etCode.setErrorNotice("验证码不能为空");
                    }
                }else {
                    ToastUtils.showShort("请先获取验证码");
                }
            } else {
                etPhoneNumber.setErrorNotice("请输入正确的手机号");
            }
        } else {
            etPhoneNumber.setErrorNotice("请输入手机号");
        }
    }

    private void getVerification() {
        //调用发送短信验证码接口
        String phoneNumber = etPhoneNumber.getText().toString().trim();
        if (!StringEmpty.isEmpty(phoneNumber)) {
            if (RegexUtils.isMobileExact(phoneNumber)) {
                // The number must pass the same empty and isMobileExact checks as in submitData
                // before the code request with the fixed 12120002 argument is sent.
                new CommonUtil(this).commonPhoneCode(this,phoneNumber,"12120002");
            } else {
                etPhoneNumber.setErrorNotice("请输入正确的手机号");
            }
        } else {
            etPhoneNumber.setErrorNotice("请输入手机号");
        }
    }
}
