/*
 * Shows the customer's bound bank card from the cached "cust_info" JSON. When online, it looks up
 * the bank name by matching the stored open-org code against the "Open_Org" code table, and it
 * shows a masked account number. When offline, it only shows the error layout. The next button
 * goes to BankAuthActivity so the card can be bound again.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.CodeTable;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.presenter.JsonAnalysis;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;

import java.util.List;

public class BankAuthedActivity extends BaseActivity {


    @BindView(R.id.iv_bank_icon)
    ImageView ivBankIcon;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_code)
    TextView tvBankCode;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;

    @Override
    public int getContentView() {
        return R.layout.activity_bank_authed;
    }

    @Override
    public void initView() {
        setTitle(R.string.bank_auth_title);
    }

    @Override
    public void initData() {

        // When offline the cache is not read at all, so the name and number views keep their
        // layout defaults.
        if (!NetworkUtils.isConnected()){
            rl_error.setVisibility(View.VISIBLE);
        }else{

            rl_error.setVisibility(View.GONE);
            String custInfo = SPUtils.getInstance().getString("cust_info", "");
            if(!StringEmpty.isEmpty(custInfo)){
                CustInfoModel custInfoModel = JSON.parseObject(custInfo, CustInfoModel.class);
                CustInfoModel.CustBankBean custBankBean = custInfoModel.getCustBank();
                // Nothing is filled unless the cache holds a bank record with a non-empty account
                // number.
                if(custBankBean!=null&&!StringEmpty.isEmpty(custBankBean.getAcctNo())){

                    List<CodeTable.CodesBean> codesBeanList = JsonAnalysis.getType("Open_Org");
                    // The loop does not stop at the first match, so with duplicate codes the last
                    // matching name wins; with no match the name view stays unchanged.
                    for (int i = 0; i < codesBeanList.size(); i++) {
                        if(codesBeanList.get(i).getValCode().equals(custBankBean.getOpenOrg())){
                            tvBankName.setText(codesBeanList.get(i).getValName());
                        }
                    }

                    String accNo = custBankBean.getAcctNo();
                    // Keeps the first three and last four characters with eleven asterisks between
                    // them. For example, "6222021234567890123" becomes "622***********0123", so
                    // the shown text is 18 characters whatever the real length.
                    tvBankCode.setText(accNo.substring(0,3)+"***********"+accNo.substring(accNo.length()-4,accNo.length()));
                }
            }
        }
    }


    @OnClick(R.id.btn_next)
    public void onViewClicked() {

        readyGoThenKill(BankAuthActivity.class);

    }
}
