/*
 * Collects a loan purpose and a loan term from two wheel pickers and submits them with the stored
 * customer number. initData loads both code lists when the network is up and preselects a term.
 * loadPullDownData fills a picker from a list and writes the chosen code into useCode or termCode.
 * The next button checks both codes, disables itself and calls CustAuthSubmitUtil. Its reply
 * arrives in onRequestSucess, which either returns RESULT_OK to the caller and closes, or turns
 * the button back on.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.CodeTable;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CustAuthSubmitUtil;
import com.priveno.wecash.andriod.presenter.JsonAnalysis;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.view.wheel.OneWheelPop;

import java.util.List;

public class LoanUseActivity extends BaseActivity implements ILoginView {


    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;

    /**
     * Code lists loaded in initData; they stay null when the activity starts offline, and then
     * loadPullDownData shows no picker.
     */
    private List<CodeTable.CodesBean> useBeanList;
    private List<CodeTable.CodesBean> termBeanList;
    /**
     * Codes chosen by the user, or preset for the term; both must be non-empty before submit goes
     * ahead.
     */
    private String useCode;
    private String termCode;


    @Override
    public int getContentView() {
        return R.layout.activity_loan_use;
    }

    @Override
    public void initView() {
        setTitle(R.string.loan_use_title);
    }

    @Override
    public void initData() {
        // Offline, only the error layout is shown and no lists are loaded, so the pickers do
        // nothing and the button stops at the empty-purpose check.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {
            rl_error.setVisibility(View.GONE);
            useBeanList = JsonAnalysis.getType("Loan_use");
            termBeanList = JsonAnalysis.getType("Loan_Type");

            //默认选中编码为81000002的借款周期
            if (termBeanList != null && termBeanList.size() > 0) {
                for (int index = 0; index < termBeanList.size(); index++) {
                    CodeTable.CodesBean bean = termBeanList.get(index);
                    // Example: if the term list holds a bean with value code 81000002, that code
                    // becomes termCode and its name is shown, so the user only has to pick a
                    // purpose. If none matches, termCode stays null and submit asks for a term.
                    if (bean.getValCode().equals("81000002")) {
                        termCode = bean.getValCode();
                        tvTerm.setText(bean.getValName());
                    }
                }
            }
        }
    }


    @Override
    public void onRequestSucess(String resource, Object data) {
        // resource is a tag set by the submit helper; submit_error undoes the disabling done
        // before the request so the user can try again.
        if (resource.equals("submit")) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else if (resource.equals("submit_error")) {
            //如果提交信息出错
            btn_next.setEnabled(true);
            btn_next.setBackgroundResource(R.drawable.blue_gray_enabled);
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }

    @OnClick({R.id.rl_use, R.id.rl_term, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_use:
                loadPullDownData(tvUse, useBeanList, "Loan_use");
                break;
            case R.id.rl_term:
                loadPullDownData(tvTerm, termBeanList, "Loan_Type");
                break;
            case R.id.btn_next:
                if (StringEmpty.isEmpty(useCode)) {
                    ToastUtils.showShort("请选择借款用途");
                    return;
                }
                if (StringEmpty.isEmpty(termCode)) {
                    ToastUtils.showShort("请选择借款周期");
                    return;
                }

                // Disabling before the request blocks a second submission; only the submit_error
                // callback turns the button back on.
                btn_next.setEnabled(false);
                btn_next.setBackgroundResource(R.drawable.blue_gray_enabled);
                // custNo comes from the account_table preferences written by LoginActivity after
                // login; it is an empty string if absent.
                String custNo = SPUtils.getInstance("account_table").getString("custNo", "");
                CustAuthSubmitUtil custAuthSubmitUtil = new CustAuthSubmitUtil(this);
                custAuthSubmitUtil.custSubmit(this, custNo, termCode, useCode);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a single-column picker of the names in list, anchored at textView; a null or empty
     * list shows nothing. Picker positions follow list order, so the index passed back maps
     * straight to list.get(index). type picks which code field gets the choice and must be
     * Loan_use or Loan_Type for anything to be stored.
     */
    public void loadPullDownData(final TextView textView, final List<CodeTable.CodesBean> list, final String type) {
        if (null != list) {
            int length = list.size();
            if (length > 0) {
                String[] arrTypes = new String[length];
                for (int i = 0; i < length; i++) {
                    arrTypes[i] = list.get(i).getValName();
                }
                OneWheelPop oneWheelPop = new OneWheelPop(LoanUseActivity.this, arrTypes);
                oneWheelPop.setSelectAddressInterfaceS(new OneWheelPop.SelectAddressInterface() {
                    @Override
                    public void selectaddress(String address, int index) {
                        // An empty name is ignored, leaving the previous text and code unchanged.
                        if (!TextUtils.isEmpty(address)) {
                            textView.setText(address);
                            if (type.equals("Loan_use")) {
                                useCode = list.get(index).getValCode();
                            } else if (type.equals("Loan_Type")) {
                                termCode = list.get(index).getValCode();
                            }
                        }
                    }
                });
                oneWheelPop.showPop(textView);
            }
        }
    }
}
