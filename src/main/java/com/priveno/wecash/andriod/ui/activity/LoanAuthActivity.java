/*
 * Shows five verification steps for a loan applicant, sends the user to each step's screen, and
 * enables the next button once steps pass. onResume reads custNo from the account_table
 * preferences and requests the auth status. The custAuth response is parsed into an
 * AuthStatusModel, which fills the date labels, the key used by moxieUti and the authResult flags;
 * these flags then drive the status icons and the next button. Every step except the first
 * requires authResult[0]. Child screens report back through onActivityResult, and the auth
 * response opens the loan use screen, whose OK result closes this one with OK as well.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.AuthStatusModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CustQueryUtil;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.presenter.LoanQueryUtil;
import com.priveno.wecash.andriod.util.DialogSet;
import com.priveno.wecash.andriod.util.MoxieUtil;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoanAuthActivity extends BaseActivity implements ILoginView {


    @BindView(R.id.tv_date_to)
    TextView tvDateTo;
    @BindView(R.id.tv_date_top_tips)
    TextView tvDateTopTips;
    @BindView(R.id.tv_date_bottom_tips)
    TextView tvDateBottomTips;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Created anew in each onResume; onActivityResult relies on it being set by then.
     */
    private CustQueryUtil custQueryUtil;

    MoxieUtil moxieUti;
    private String custNo;
    private Dialog identifyAuthDialog;
    private Dialog phoneAuthDialog;

    /**
     * Pass flags per step: 0 identity, 1 personal info, 2 emergency contact, 3 phone carrier, 4
     * bank card, in the order updateStatus fills them. imageViews uses the same indices.
     */
    private boolean[] authResult;
    private ImageView[] imageViews;
    @BindView(R.id.iv_idcard_status)
    ImageView ivIdcardStatus;
    @BindView(R.id.iv_personal_status)
    ImageView ivPersonalStatus;
    @BindView(R.id.iv_emergency_contact)
    ImageView ivEmergencyContact;
    @BindView(R.id.iv_phone_status)
    ImageView ivPhoneStatus;
    @BindView(R.id.iv_bank_status)
    ImageView ivBankStatus;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    /**
     * Request codes that tell onActivityResult which child screen returned.
     */
    private final int IDENTFY_RESUEST_CODE = 100;
    private final int CONTRACT_RESUEST_CODE = 101;
    private final int BASIC_RESUEST_CODE = 102;
    private final int PHONE_RESUEST_CODE = 103;
    private final int BANK_RESUEST_CODE = 104;
    private final int LOAN_USE_RESUEST_CODE = 105;

    @Override
    public int getContentView() {
        return R.layout.activity_loan;
    }

    @Override
    public void initView() {
        setTitle(R.string.loan_title);
    }

    /**
     * Used by updateOther to parse the auth dates in AuthStatusModel; dates in any other format
     * fail to parse.
     */
    private SimpleDateFormat sdf;

    @Override
    public void initData() {
        //onResume的认证查询和点击都要用到，断网时也先建好
        moxieUti = new MoxieUtil();
        // Both arrays hold five entries, one per step, and their indices must stay aligned.
        authResult = new boolean[5];
        imageViews = new ImageView[5];
        imageViews[0] = ivIdcardStatus;
        imageViews[1] = ivPersonalStatus;
        imageViews[2] = ivEmergencyContact;
        imageViews[3] = ivPhoneStatus;
        imageViews[4] = ivBankStatus;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Connectivity is checked only once here; the error layout keeps this visibility, and
        // onResume sends the status query either way.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {
            new DeviceUtil().buriedPointUpload("加载认证列表", "");
            rl_error.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a custNo stored while the user was away gets used; a
        // missing key gives an empty string.
        custNo = SPUtils.getInstance("account_table").getString("custNo", "");

        //开启用户身份个人信认证详情查询
        custQueryUtil = new CustQueryUtil(this);
        custQueryUtil.custAuth(this, custNo);
    }


    @OnClick({R.id.btn_next, R.id.rl_idcard_auth, R.id.rl_personal_auth, R.id.rl_emergency_contact, R.id.rl_phone_auth, R.id.rl_bank_auth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The auth success response to this query opens LoanUseActivity in
                // onRequestSucess.
                new LoanQueryUtil(this).loanAuthQuery(this, custNo);
                break;
            //1、身份确认
            case R.id.rl_idcard_auth:
                // A passed identity step shows a toast instead of reopening the identity screen.
                if (!authResult[0]) {
                    //埋点上传
                    new DeviceUtil().buriedPointUpload("点击身份验证", "");

                    readyGoForResult(IdentityAuthActivity.class, IDENTFY_RESUEST_CODE);
                } else {
                    ToastUtils.showLong("身份信息已认证");
                }
                break;
            //2、个人信息
            case R.id.rl_personal_auth:
                // When personal info has already passed, a confirm dialog appears first, and
                // identifyOnclick opens the same screen on confirm.
                if (authResult[0]) {
                    if (!authResult[1]) {
                        Intent intent = new Intent(LoanAuthActivity.this, BasicInfoAuthActivity.class);
                        intent.putExtra("resource", "loanAuth");
                        startActivityForResult(intent, BASIC_RESUEST_CODE);
                    } else {
                        identifyAuthDialog = new DialogSet().identifyDialog(this, identifyOnclick);
                    }
                } else {
                    ToastUtils.showShort("先认证身份信息");
                }
                break;
            //3、紧急联系认证
            case R.id.rl_emergency_contact:
                if (authResult[0]) {
                    readyGoForResult(RelationAuthActivity.class, CONTRACT_RESUEST_CODE);
                } else {
                    ToastUtils.showShort("先认证身份信息");
                }
                break;
            //4、手机运营商认证
            case R.id.rl_phone_auth:
                if (authResult[0]) {
                    //如果认证通过重新认证的话需要弹窗提示
                    if (authResult[3]) {
                        //弹窗提示
                        phoneAuthDialog = new DialogSet().phoneAuthDialog(this, phoneOnclick);
                    } else {
                        // aipKey stays empty until a custAuth response sets it; until then the
                        // literal key string is passed instead.
                        if (!StringEmpty.isEmpty(aipKey)) {
                            moxieUti.StartMoxie(this, aipKey);
                        } else {
                            moxieUti.StartMoxie(this, "YOUR_MOXIE_API_KEY");
                        }
                    }
                } else {
                    ToastUtils.showShort("先认证身份信息");
                }
                break;
            ///5、银行卡认证
            case R.id.rl_bank_auth:
                if (authResult[0]) {
                    // A passed bank step opens BankAuthedActivity with no result expected;
                    // otherwise BankAuthActivity reports back with BANK_RESUEST_CODE.
                    if (authResult[4]) {
                        readyGo(BankAuthedActivity.class);
                    } else {
                        readyGoForResult(BankAuthActivity.class, BANK_RESUEST_CODE);
                    }
                } else {
                    ToastUtils.showShort("先认证身份信息");
                }
                break;
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {

        // Only auth and custAuth are handled; any other resource value, and every failure, is
        // ignored.
        if (resource.equals("auth")) {
            readyGoForResult(LoanUseActivity.class, LOAN_USE_RESUEST_CODE);
        } else if (resource.equals("custAuth")) {
            String result = String.valueOf(data);
            // A null parse result leaves the labels, aipKey and flags unchanged.
            AuthStatusModel authStatusModel = JSON.parseObject(result, AuthStatusModel.class);
            if (authStatusModel != null) {
                // An empty identity date clears the label and hides both tips.
                if (StringEmpty.isEmpty(authStatusModel.getDentityAuthDate())) {
                    tvDateTo.setText("");
                    tvDateTopTips.setVisibility(View.INVISIBLE);
                    tvDateBottomTips.setVisibility(View.INVISIBLE);
                } else {
                    String date = authStatusModel.getDentityAuthDate();

                    // Keeps the first 10 characters, which is the yyyy-MM-dd part of a yyyy-MM-dd
                    // HH:mm:ss value.
                    tvDateTo.setText(date.substring(0, 10));
                    tvDateTopTips.setVisibility(View.VISIBLE);
                    tvDateBottomTips.setVisibility(View.VISIBLE);
                }

                // Stored before updateStatus so that the phone step and phoneOnclick use the
                // latest key.
                aipKey = authStatusModel.getApikey();
                updateStatus(authStatusModel);
            }
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }

    private void updateStatus(AuthStatusModel authStatusModel) {


        updateOther(0, authStatusModel.getDentityAuth(), authStatusModel.getDentityAuthDate());
        updateOther(1, authStatusModel.getPersionAuth(), authStatusModel.getPersionAuthDate());
        updateOther(2, authStatusModel.getRelationAuth(), authStatusModel.getRelationAuthDate());
        updateOther(3, authStatusModel.getPhoneAuth(), authStatusModel.getPhoneAuthDate());
        updateOther(4, authStatusModel.getBankAuth(), authStatusModel.getBankAuthDate());
        // Redraws the icons for all five steps from the flags just computed.
        for (int i = 0; i < authResult.length; i++) {
            if (authResult[i]) {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.icon_authenticated));
            } else {
                imageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.icon_not_certified));
            }
        }
        isShowLoanBtn();
    }

    /**
     * Sets authResult[index] from one step's code and date. Only the code 13900001 can pass, and
     * only while the current time is not after authDate, so the date acts as an expiry: a date
     * already in the past gives false. Any other code gives false. If anything in the try block
     * throws, the flag keeps its previous value. For index 0, the result is also stored under
     * isIdCardAuth in the default preferences as 13900001 or 13900002.
     */
    private void updateOther(int index, String auth, String authDate) {
        if (auth.equals("13900001")) {
            //验证认证是否已过期

            try {
                Date authDateString = sdf.parse(authDate);
                long authDateLong = authDateString.getTime();
                long currentTime = System.currentTimeMillis();
                if (currentTime > authDateLong) {
                    authResult[index] = false;
                    if (index == 0) {
                        //修改sp
                        SPUtils.getInstance().put("isIdCardAuth", "13900002");
                    }
                } else {
                    authResult[index] = true;
                    if (index == 0) {
                        //修改sp
                        SPUtils.getInstance().put("isIdCardAuth", "13900001");
                    }
                }
            } catch (Exception e) {

            }

        } else {
            authResult[index] = false;
            if (index == 0) {
                //修改sp
                SPUtils.getInstance().put("isIdCardAuth", "13900002");
            }
        }
    }

    /**
     * Handles the buttons of the dialog shown when personal info has already passed; confirm opens
     * BasicInfoAuthActivity with the same loanAuth extra as the direct path.
     */
    private View.OnClickListener identifyOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if (identifyAuthDialog != null && identifyAuthDialog.isShowing()) {
                        identifyAuthDialog.dismiss();

                    }
                    break;
                case R.id.btn_sure:
                    Intent intent = new Intent(LoanAuthActivity.this, BasicInfoAuthActivity.class);
                    intent.putExtra("resource", "loanAuth");
                    startActivityForResult(intent, BASIC_RESUEST_CODE);
                    if (identifyAuthDialog != null && identifyAuthDialog.isShowing()) {
                        identifyAuthDialog.dismiss();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Each OK result marks its step as passed right away. onResume runs after this and
            // sends a fresh custAuth query whose response recomputes every flag. The identity step
            // also sends that query here immediately.
            if (requestCode == IDENTFY_RESUEST_CODE) {
                ivIdcardStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authenticated));
                authResult[0] = true;
                custQueryUtil.custAuth(this, custNo);
            } else if (requestCode == BASIC_RESUEST_CODE) {
                ivPersonalStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authenticated));
                authResult[1] = true;
            } else if (requestCode == CONTRACT_RESUEST_CODE) {
                ivEmergencyContact.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authenticated));
                authResult[2] = true;
            } else if (requestCode == PHONE_RESUEST_CODE) {
                ivPhoneStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authenticated));
                authResult[3] = true;
            } else if (requestCode == BANK_RESUEST_CODE) {
                ivBankStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_authenticated));
                authResult[4] = true;
            } else if (requestCode == LOAN_USE_RESUEST_CODE) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
            isShowLoanBtn();
        }
    }

    /**
     * Enables btnNext only when steps 0 to 3 have all passed. The loop stops at the first failing
     * step, and index 4 has no branch, so the bank step never disables the button. For example,
     * flags true,true,true,true,false enable it, while true,false,true,true,true disable it.
     */
    private void isShowLoanBtn() {
        boolean isAllAuthPath = true;
        for (int i = 0; i < authResult.length; i++) {
            if (!authResult[i]) {
                if (i == 0) {
                    isAllAuthPath = false;
                    break;
                } else if (i == 1) {
                    isAllAuthPath = false;
                    break;
                } else if (i == 2) {
                    isAllAuthPath = false;
                    break;
                } else if (i == 3) {
                    isAllAuthPath = false;
                    break;
                }
            }
        }

        btnNext.setEnabled(isAllAuthPath);
    }

    /**
     * Handles the dialog shown when the user taps the phone step after it has already passed.
     */
    private View.OnClickListener phoneOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if (phoneAuthDialog != null && phoneAuthDialog.isShowing()) {
                        phoneAuthDialog.dismiss();
                    }
                    break;
                // Confirming runs phone verification again through moxieUti, with the same key
                // choice as the direct click, and then closes the dialog.
                case R.id.btn_sure:
                    if (StringEmpty.isEmpty(aipKey)) {
                        moxieUti.StartMoxie(LoanAuthActivity.this, "YOUR_MOXIE_API_KEY");
                    } else {
                        moxieUti.StartMoxie(LoanAuthActivity.this, aipKey);
                    }
                    if (phoneAuthDialog != null && phoneAuthDialog.isShowing()) {
                        phoneAuthDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Holds the key from the last custAuth response; starts empty.
     */
    String aipKey = "";
}
