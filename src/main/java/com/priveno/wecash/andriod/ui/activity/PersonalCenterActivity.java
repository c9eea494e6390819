/*
 * Shows the signed-in customer's profile and routes to four sub-pages. initData reads the phone
 * number from the "account_table" preferences and a JSON customer record from the default
 * preferences file. It parses the record with fastjson and fills in the name, the masked ID number
 * and the masked bank account. The click handler maps each row id to the activity it opens.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;

/**
 * 个人中心：显示客户资料，进入修改密码、帮助中心、消息中心和用户使用许可协议
 */
public class PersonalCenterActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cert_no)
    TextView tvCertNo;
    @BindView(R.id.tv_bank_no)
    TextView tvBankNo;

    @Override
    public int getContentView() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void initView() {
        setTitle(R.string.personal_center_title);
    }

    @Override
    public void initData() {
        // The phone number is shown even when no customer record exists, because it is set before
        // the early return below.
        tvPhone.setText(SPUtils.getInstance("account_table").getString("phoneNo", ""));
        String custInfo = SPUtils.getInstance().getString("cust_info", "");
        // With no stored record, the name, ID and bank views keep whatever the layout gives them.
        if (StringEmpty.isEmpty(custInfo)) {
            return;
        }
        CustInfoModel custInfoModel = JSON.parseObject(custInfo, CustInfoModel.class);
        // Name and ID are filled together, and only when the identify data carries a non-empty
        // certificate number.
        if (custInfoModel.getIdentify() != null && !StringEmpty.isEmpty(custInfoModel.getIdentify().getCertNo())) {
            String certNo = custInfoModel.getIdentify().getCertNo();
            tvName.setText(custInfoModel.getIdentify().getCustName());
            // Keeps the first and last four characters around ten asterisks. For example, an
            // 18-character number prints as its first 4 characters, 10 stars and its last 4
            // characters.
            tvCertNo.setText(certNo.substring(0, 4) + "**********" + certNo.substring(certNo.length() - 4));
        }
        if (custInfoModel.getCustBank() != null && !StringEmpty.isEmpty(custInfoModel.getCustBank().getAcctNo())) {
            String acctNo = custInfoModel.getCustBank().getAcctNo();
            // Keeps the first three and last four characters around eleven asterisks. A 19-digit
            // account prints as its first 3 digits, 11 stars and its last 4 digits.
            tvBankNo.setText(acctNo.substring(0, 3) + "***********" + acctNo.substring(acctNo.length() - 4));
        }
    }

    @OnClick({R.id.rl_modify_pwd, R.id.rl_help, R.id.rl_message, R.id.rl_agreement})
    public void onViewClicked(View view) {
        // Each listed row id opens its screen through readyGo; the default branch matches no id in
        // the @OnClick list.
        switch (view.getId()) {
            case R.id.rl_modify_pwd:
                readyGo(ModifyPwdActivity.class);
                break;
            case R.id.rl_help:
                readyGo(HelpActivity.class);
                break;
            case R.id.rl_message:
                readyGo(MyMessageActivity.class);
                break;
            case R.id.rl_agreement:
                readyGo(RegisterAgreementActivity.class);
                break;
            default:
                break;
        }
    }
}
