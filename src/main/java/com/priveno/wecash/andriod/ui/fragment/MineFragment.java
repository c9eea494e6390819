/*
 * Drives the "mine" page: loan summary figures read from cached preferences, menu clicks that open
 * other screens, a logout confirmation and a credit-report check. recoverData fills the summary
 * views when the view is created and again each time the fragment is shown. A click on the report
 * entry sends a request through PaymentUtil, and its reply comes back to onRequestSucess under the
 * key "creditState". Logout runs only from the dialog's confirm button. It opens the login screen,
 * broadcasts local finish actions and clears both preference stores.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseFragment;
import com.priveno.wecash.andriod.bean.CreditStateModel;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.bean.LoanCountModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.PaymentUtil;
import com.priveno.wecash.andriod.ui.activity.BankAuthActivity;
import com.priveno.wecash.andriod.ui.activity.BankAuthedActivity;
import com.priveno.wecash.andriod.ui.activity.CreditActivity;
import com.priveno.wecash.andriod.ui.activity.LoginActivity;
import com.priveno.wecash.andriod.ui.activity.MyBillActivity;
import com.priveno.wecash.andriod.ui.activity.MyFreeVolumeActivity;
import com.priveno.wecash.andriod.ui.activity.PersonalCenterActivity;
import com.priveno.wecash.andriod.ui.activity.PublicActivity;
import com.priveno.wecash.andriod.ui.activity.RepaymentActivity;
import com.priveno.wecash.andriod.ui.activity.WebViewAgreementActivity;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ScreenUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

public class MineFragment extends BaseFragment implements ILoginView {

    @BindView(R.id.tv_repayment)
    TextView tvRepayment;
    @BindView(R.id.tv_loanCount)
    TextView tvLoanCount;
    @BindView(R.id.tv_freeCount)
    TextView tvFreeCount;
    @BindView(R.id.rb_look_report)
    RadioButton rbLookReport;
    @BindView(R.id.tv_repament_date)
    TextView tvRepamentDate;

    /**
     * Holds the most recently built confirmation dialog so the shared click listener can dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * One listener serves both dialog buttons and tells them apart by view id.
     */
    private View.OnClickListener loginOutDialogOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel://关闭对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_sure://进入登录界面
                    // The login screen is started before the finish broadcasts go out, so the app
                    // keeps a screen once the other activities close.
                    readyGo(LoginActivity.class);
                    finishAllActivity();
                    // This store holds custNo, which the report request and the message list read.
                    // Clearing it means the next account starts without it.
                    SPUtils.getInstance("account_table").clear(true);
                    SPUtils.getInstance().clear(true); //清除本客户缓存的资料和贷款状态，换号登录时不再沿用
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the summary views from the cache as soon as the view exists.
        recoverData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs recoverData again when the fragment becomes visible, so cached values changed
            // elsewhere are shown.
            recoverData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void recoverData() {
        // When no "loan_count" JSON is cached, none of the summary views are touched.
        String loanCountStr = SPUtils.getInstance().getString("loan_count", "");
        if (!StringEmpty.isEmpty(loanCountStr)) {
            LoanCountModel loanCountModel = JSON.parseObject(loanCountStr, LoanCountModel.class);
            String loanTotalNum = loanCountModel.getLoanTotalNum();
            // The repayment reminder is shown only when the loan total is above zero and
            // "repay_day" is cached. For example, total "2" with a cached day shows it. Total "0"
            // hides it. A positive total with no cached day leaves its visibility as it was.
            if (!StringEmpty.isEmpty(loanTotalNum) && Double.parseDouble(loanTotalNum) > 0) {
                String repayDay = SPUtils.getInstance().getString("repay_day", "");
                if (!StringEmpty.isEmpty(repayDay)) {
                    tvRepamentDate.setVisibility(View.VISIBLE);
                    tvRepamentDate.setText("记得在" + repayDay + "之前还款哦");
                }
            } else {
                tvRepamentDate.setVisibility(View.GONE);
            }
            // Each empty field is shown as "0", so the click handlers below always find a number
            // to parse.
            if (StringEmpty.isEmpty(loanCountModel.getRepayTotalAmt())) {
                tvRepayment.setText("0");
            } else {
                tvRepayment.setText("" + loanCountModel.getRepayTotalAmt());
            }

            if (StringEmpty.isEmpty(loanCountModel.getLoanTotalNum())) {
                tvLoanCount.setText("0");
            } else {
                tvLoanCount.setText("" + loanCountModel.getLoanTotalNum());
            }

            if (StringEmpty.isEmpty(loanCountModel.getFreeTiketNum())) {
                tvFreeCount.setText("0");
            } else {
                tvFreeCount.setText("" + loanCountModel.getFreeTiketNum());
            }

        }

    }


    @OnClick({R.id.rb_look_report, R.id.tv_repayment, R.id.ll_loan_count, R.id.ll_free_count, R.id.rb_login_out, R.id.rb_my_bill, R.id.rb_personal_center, R.id.rb_free_volume, R.id.rb_bank_manager, R.id.rb_about_us, R.id.rb_help, R.id.rb_public})
    public void onViewClicked(View view) {
        // Both intents are declared once ahead of the switch and reused by several cases.
        Intent freeVolumeIntent = null;
        Intent protocolIntent = null;
        switch (view.getId()) {
            case R.id.tv_repayment:     // 还款金额
                // The amount is parsed as a double because it may have decimals. The repayment
                // screen opens only when it is above zero, so "0" does nothing.
                String repayment = tvRepayment.getText().toString().trim();
                if (!StringEmpty.isEmpty(repayment)) {
                    if (Double.parseDouble(repayment) > 0) {
                        readyGo(RepaymentActivity.class);
                    }
                }
                break;

            case R.id.ll_loan_count: {  // 借款次数
                String loanCount = tvLoanCount.getText().toString().trim();
                if (!StringEmpty.isEmpty(loanCount)) {
                    // The loan count is parsed as an integer. For example, "3" opens the bill
                    // screen and "0" does nothing.
                    int count = Integer.parseInt(loanCount);
                    if (count > 0) {
                        readyGo(MyBillActivity.class);
                    }
                }

                break;
            }

            case R.id.ll_free_count: {  // 免息券
                String freeCount = tvFreeCount.getText().toString().trim();
                if (!StringEmpty.isEmpty(freeCount)) {
                    int count = Integer.parseInt(freeCount);
                    if (count > 0) {
                        freeVolumeIntent = new Intent(getActivity(), MyFreeVolumeActivity.class);
                        // Sends the same "resourceActivity" extra as the free-volume menu entry
                        // below.
                        freeVolumeIntent.putExtra("resourceActivity", "nomal");
                        startActivity(freeVolumeIntent);
                    }
                }

                break;
            }

            case R.id.rb_my_bill:   // 我的账单
                readyGo(MyBillActivity.class);
                break;

            case R.id.rb_personal_center:   // 个人中心
                readyGo(PersonalCenterActivity.class);
                break;

            case R.id.rb_free_volume:   // 我的免息券
                freeVolumeIntent = new Intent(getActivity(), MyFreeVolumeActivity.class);
                freeVolumeIntent.putExtra("resourceActivity", "nomal");
                startActivity(freeVolumeIntent);
                break;

            case R.id.rb_bank_manager:  // 银行卡管理
                // The bank-card screen for an authed account opens only when the cached customer
                // info has a bank record with a non-empty account name. Missing info, a null
                // parse, a missing bank record or an empty name all lead to BankAuthActivity.
                String custInfo = SPUtils.getInstance().getString("cust_info", "");
                if (!StringEmpty.isEmpty(custInfo)) {
                    CustInfoModel custInfoModel = JSON.parseObject(custInfo, CustInfoModel.class);
                    if (custInfoModel != null) {
                        CustInfoModel.CustBankBean custBankBean = custInfoModel.getCustBank();
                        if (custBankBean != null) {
                            String custName = custBankBean.getAcctName();
                            if (StringEmpty.isEmpty(custName)) {
                                readyGo(BankAuthActivity.class);
                            } else {
                                readyGo(BankAuthedActivity.class);
                            }
                        } else {
                            readyGo(BankAuthActivity.class);
                        }
                    } else {
                        readyGo(BankAuthActivity.class);
                    }
                } else {
                    readyGo(BankAuthActivity.class);
                }
                break;

            case R.id.rb_about_us:  // 关于我们
                ToastUtils.showShort("待开发");
                break;

            case R.id.rb_look_report:   // 查看报告
                // If no loanNo is cached, "0000" is sent in its place. The reply reaches
                // onRequestSucess with the key "creditState".
                String loanNo = SPUtils.getInstance().getString("loanNo");
                String custNo = SPUtils.getInstance("account_table").getString("custNo");
                if (StringEmpty.isEmpty(loanNo)) {
                    loanNo = "0000";
                }
                new PaymentUtil(this).creditState(getActivity(), loanNo, custNo);
                break;

            case R.id.rb_help:  // 帮助
                protocolIntent = new Intent(getActivity(), WebViewAgreementActivity.class);
                // The web view screen picks what to show from the "protocol" extra.
                protocolIntent.putExtra("protocol", "4");
                startActivity(protocolIntent);
                break;

            case R.id.rb_public:
                readyGo(PublicActivity.class);
                break;

            case R.id.rb_login_out: // 退出登录
                // Only shows the confirmation; logout itself happens in the listener's btn_sure
                // branch.
                tipsDialog(getActivity(), loginOutDialogOnclick);
                break;
        }
    }

    /**
     * Builds a dialog that the back key cannot cancel and stores it in the dialog field. It sizes
     * the window to a fixed width and four fifths of the screen height (a 2000 px screen gives
     * 1600 px), then wires both buttons to the given listener.
     */
    public Dialog tipsDialog(Context context, View.OnClickListener onClickListener) {

        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_login_out_sure, null);
        dialog.setCancelable(false);
        // The window size and content are set after show(), on the window the dialog is now
        // displaying.
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ((ScreenUtils.getScreenHeight() * 4) / 5);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        return dialog;
    }

    /**
     * 广播通知关闭所有的activity
     */
    public void finishAllActivity() {
        Intent intent = new Intent();
        // Action names carry the package name as a prefix. Through LocalBroadcastManager they
        // reach only receivers registered in this process with the same strings.
        intent.setAction(getActivity().getPackageName() + "ACTIVITY_FINISH");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        Intent mainFinishIntent = new Intent();
        // A second, separate action covers the main screen, so two broadcasts go out.
        mainFinishIntent.setAction(getActivity().getPackageName() + "ACTIVITY_MAIN_FINISH");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mainFinishIntent);
    }


    @Override
    public void onRequestSucess(String resource, Object data) {
        // Only the credit-state reply is handled; other keys are ignored.
        if (resource.equals("creditState")) {
            String result = String.valueOf(data);
            CreditStateModel creditStateModel = JSON.parseObject(result, CreditStateModel.class);
            if (creditStateModel != null) {

                // A null model and a null state both show the same data-error toast, and any state
                // other than the purchased code shows the not-purchased message.
                if (creditStateModel.getState() != null) {
                    // 20430003: 已购买信用报告
                    if (TextUtils.equals(creditStateModel.getState(), "20430003")) {
                        readyGo(CreditActivity.class);

                    } else {
                        ToastUtils.showShort("您还未购买信用报告或已过期");
                    }

                } else {
                    ToastUtils.showShort("数据有误");
                }
            } else {
                ToastUtils.showShort("数据有误");
            }
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }
}
