/*
 * Logs a customer in by phone number and password, then stores the session and opens the main
 * screen. initData asks for location and Wi-Fi permissions, starts LocationUtil once all are held,
 * and prefills the last saved phone number. A valid form goes to AccountUtil.login with the push
 * registration ID. The login reply is parsed into LoginResultModel, saved to preferences and
 * followed by a loan state query. Success or failure of that query both open MainActivity and
 * close this screen. The static phone_no and loginPassword fields keep entered values for other
 * screens; ModifyPwdActivity reads loginPassword as the old password.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.Manifest;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.LoginResultModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.AccountUtil;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.presenter.LoanQueryUtil;
import com.priveno.wecash.andriod.presenter.LocationUtil;
import com.priveno.wecash.andriod.presenter.UpdateUtil;
import com.priveno.wecash.andriod.util.RegexUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.util.permission.AfterPermissionGranted;
import com.priveno.wecash.andriod.util.permission.EasyPermissions;
import com.priveno.wecash.andriod.view.CustomEditText;

import java.util.List;

public class LoginActivity extends BaseActivity implements ILoginView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.et_account)
    CustomEditText etAccount;
    @BindView(R.id.et_pwd)
    CustomEditText etPwd;
    private String pwd;
    /**
     * Permissions checked and requested together under REQUECT_CODE_SDCARD; onPermissionsGranted
     * compares its grant count against the length of this array.
     */
    private String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};
    private static final int REQUECT_CODE_SDCARD = 1000;
    /**
     * Set on every login attempt that passes the form checks, before the server answers.
     */
    public static String phone_no;
    /**
     * Assigned from pwd only when a login reply succeeds.
     */
    public static String loginPassword; //登录密码只留在内存中，修改密码时用

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        hiddenToolBar();
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvForgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initData() {
        //获取权限
        getPermiss();
        // Constructed for its side effects; the instance is not kept.
        new UpdateUtil(this);
        String phone = SPUtils.getInstance("account_table").getString("phoneNo", "");
        if (!StringEmpty.isEmpty(phone)) {
            etAccount.setText(phone);
        }
    }


    @OnClick({R.id.tv_register, R.id.tv_forget_pwd, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                readyGo(RegisterActivity.class);
                break;
            case R.id.tv_forget_pwd:
                readyGo(FindPwdActivity.class);
                break;
            case R.id.btn_login:
                startLoin();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in this order: phone not empty, phone matches RegexUtils.isMobileExact, password
     * not empty. The first failure marks its field and stops. Both values are trimmed, so a
     * password of only spaces counts as empty.
     */
    private void startLoin() {
        String phone = etAccount.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            etAccount.setError(getResources().getString(R.string.phone_not_null));
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            etAccount.setError(getResources().getString(R.string.phone_not_ok));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            etPwd.setError(getResources().getString(R.string.pwd_not_null));
            return;
        }
        phone_no = phone;
        //获取jpush的registartion id
        String appKey = JPushInterface.getRegistrationID(getApplicationContext());
        //埋点上传
        new DeviceUtil().buriedPointUpload("点击登录", "");
        // The reply comes back through onRequestSucess with resource login.
        new AccountUtil(this).login(this, phone, pwd, appKey);

    }


    @Override
    public void onRequestSucess(String resource, Object data) {
        // data is turned to text for every resource; login expects JSON of a LoginResultModel,
        // while the loanState text is stored as it is.
        String result = String.valueOf(data);
        if (resource.equals("login")) {
            LoginResultModel loginResultModel = JSON.parseObject(result, LoginResultModel.class);
            // Other screens read these keys: custNo is used by the loan and bill screens, and
            // phoneNo prefills this form and the password form.
            SPUtils.getInstance("account_table").put("User-Token", loginResultModel.getToken());
            SPUtils.getInstance("account_table").put("custNo", loginResultModel.getCustLogin().getCustNo());
            SPUtils.getInstance("account_table").put("phoneNo", loginResultModel.getCustLogin().getPhoneNo());
            SPUtils.getInstance("account_table").put("loginName", loginResultModel.getCustLogin().getLoginName());
            loginPassword = pwd;
            // A flag of 1 in the OTHTER preferences, written on every successful login.
            SPUtils.getInstance("OTHTER").put("IS_AD", 1);

            //埋点上传
            new DeviceUtil().buriedPointUpload("登录成功", "");

            // Second request in the chain; MainActivity opens only after this query answers.
            new LoanQueryUtil(this).loanStateQuery(this, loginResultModel.getCustLogin().getCustNo());
        } else if (resource.equals("loanState")) {
            //存储客户申请的状态
            SPUtils.getInstance().put("loanStatus", result);
            //页面跳转
            readyGoThenKill(MainActivity.class);
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
        // A failed loan state query still lets the user in, while a failed login leaves the user
        // on this screen.
        if (resource.equals("loanState")) {
            readyGoThenKill(MainActivity.class);
        }
    }

    /**
     * The annotation links this method to request code REQUECT_CODE_SDCARD.
     */
    @AfterPermissionGranted(REQUECT_CODE_SDCARD)
    private void getPermiss() {
        if (EasyPermissions.hasPermissions(this, permission)) {
            //初始化定位服务
            new LocationUtil(this);
        } else {
            //没有权限
            EasyPermissions.requestPermissions(this, getString(R.string.permissonTxt),
                    REQUECT_CODE_SDCARD, permission);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results must reach EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Location starts only when the granted count equals the requested count, e.g. 4 of 4; a
        // partial grant such as 2 of 4 shows a toast instead.
        if (permission.length == list.size()) {
            //初始化定位服务
            new LocationUtil(LoginActivity.this);
        } else {
            ToastUtils.showShort(R.string.perminssions_content);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        ToastUtils.showShort(R.string.permissonTxt);
    }
}
