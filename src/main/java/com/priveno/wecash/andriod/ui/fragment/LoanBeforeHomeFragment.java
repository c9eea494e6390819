/*
 * Drives the loan home screen from a loan status code cached in SPUtils. showUiByState reads the
 * loan number and status JSON and sets tip texts, visibility and the main button for that code.
 * clickSubmit then sends the main button to the auth, signing, loan application, withdrawal or
 * payment flow that matches the same code. Network results come back through the ILoginView
 * callbacks, keyed by a resource name. Most of these start a 10-second ButtonDownUtils countdown
 * that locks the button and pull-to-refresh, then asks MainActivity.queryState again; the shared
 * isCountDowning flag stops other refresh paths from querying during that window.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseFragment;
import com.priveno.wecash.andriod.bean.CreditStateModel;
import com.priveno.wecash.andriod.bean.LoanCountModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.bean.LoanWithdrawModel;
import com.priveno.wecash.andriod.bean.SelectModel;
import com.priveno.wecash.andriod.bean.SignResultModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.presenter.LoanRepWithdUtil;
import com.priveno.wecash.andriod.presenter.PaymentUtil;
import com.priveno.wecash.andriod.presenter.SignUtil;
import com.priveno.wecash.andriod.presenter.TrailUtil;
import com.priveno.wecash.andriod.ui.activity.CreditActivity;
import com.priveno.wecash.andriod.ui.activity.LoanAuthActivity;
import com.priveno.wecash.andriod.ui.activity.MyBillActivity;
import com.priveno.wecash.andriod.ui.activity.MyFreeVolumeActivity;
import com.priveno.wecash.andriod.ui.activity.WebViewAgreementActivity;
import com.priveno.wecash.andriod.util.DialogSet;
import com.priveno.wecash.andriod.util.GlideImageLoader;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ScreenUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */

public class LoanBeforeHomeFragment extends BaseFragment implements ILoginView, OnBannerListener {
    /**
     * These views are injected by ButterKnife.bind in onCreateView, so they can only be used after
     * the view has been created.
     */
    @BindView(R.id.rl_free)
    RelativeLayout rlFree;
    @BindView(R.id.tv_tips_top)
    TextView tvTipsTop;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.btn_loan)
    Button btnLoan;
    @BindView(R.id.tv_tips_bottom)
    TextView tvTipsBottom;
    @BindView(R.id.tv_free_count)
    TextView tvFreeCount;
    @BindView(R.id.tv_loan_number)
    TextView tvLoanNumber;
    @BindView(R.id.ck_loan_arguement)
    CheckBox ckLoanArguement;
    @BindView(R.id.tv_free_tips)
    TextView tvFreeTips;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tv_state_tips)
    TextView tvStateTips;
    @BindView(R.id.tv_btn_tips)
    TextView tvBtnTips;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.iv_loan_step)
    ImageView ivLoanStep;
    /**
     * Overlay shown when there is no network; onResume, the refresh button and pull-to-refresh
     * each re-check connectivity and toggle it.
     */
    @BindView(R.id.fl_error)
    FrameLayout fl_error;
    /**
     * llStatusTips and ivLoanStep take turns: the status tips show for an active loan, and the
     * step image shows on the start-a-loan screen.
     */
    @BindView(R.id.ll_status_tips)
    LinearLayout llStatusTips;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;

    /**
     * Set in initView by casting the host activity, so this fragment must be hosted by
     * MainActivity; every state re-query goes through its queryState.
     */
    public MainActivity mainActivity;

    private SignUtil signUtil; //签约工具类
    /**
     * Read from the "account_table" store, not the default one, and passed to the payment and
     * withdrawal requests.
     */
    public String custNo;
    /**
     * Only handled in onActivityResult when the result is RESULT_OK, and then it re-queries the
     * loan state.
     */
    private final int REQUEST_AUTH_CODE = 1000;
    /**
     * Used for the web pages opened with protocol "7"; onActivityResult starts the "放款中" countdown
     * when such a page returns anything other than RESULT_OK.
     */
    private final int REQUEST_SET_PASSWORD_CODE = 1001;
    /**
     * Parsed from the cached "loanStatus" JSON in showUiByState; while it is null, clickSubmit and
     * the tips text treat the user as having no loan.
     */
    private LoanStateModel loanStateModel;
    /**
     * Re-read from the default SPUtils store on every showUiByState, so requests always use the
     * loan number of the last cached status.
     */
    private String loanNo;
    private PaymentUtil paymentUtil;
    /**
     * True from the construction of a ButtonDownUtils until its onFinish; while it is true, the
     * refresh button and onHiddenChanged skip queryState so they do not race the countdown's own
     * query.
     */
    private boolean isCountDowning = false;//是否在倒计时

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers get this fragment as their ILoginView, so their results arrive in
        // onRequestSucess or onRequestFail.
        signUtil = new SignUtil(this);
        paymentUtil = new PaymentUtil(this);
        custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        showUiByState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isConnected()) {
            fl_error.setVisibility(View.VISIBLE);
        } else {
            fl_error.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_loan_before_home, container,
                false);
        // Binding must come before initView, which uses swipeRefresh and banner straight away.
        ButterKnife.bind(this, view);
        initView();
        // Looked up by id rather than bound, because the button sits inside the error overlay
        // layout.
        Button btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!NetworkUtils.isConnected()) {
                    fl_error.setVisibility(View.VISIBLE);
                } else {
                    fl_error.setVisibility(View.GONE);
                    // While a countdown runs, its onFinish will query the state itself, so a
                    // manual retry is skipped.
                    if (!isCountDowning) {
                        mainActivity.queryState();
                    }

                }

            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {//展示的时候
            if (!isCountDowning) {
                mainActivity.queryState();
            }

        }
    }

    public void initView() {
        mainActivity = (MainActivity) getActivity();
        swipeRefresh.setColorSchemeResources(R.color.title_bg);
        // When offline, the spinner is stopped at once because no request is made; when online it
        // keeps spinning until closeRefresh is called.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!NetworkUtils.isConnected()) {
                    fl_error.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                } else {
                    fl_error.setVisibility(View.GONE);
                    mainActivity.queryState();
                }


            }
        });

        // COUNT_FINISH re-draws the loan and coupon counters from the cache, and LOAN_STATUS
        // re-runs showUiByState; both are local broadcasts only, and both are unregistered in
        // onDestroy.
        IntentFilter countFilter = new IntentFilter();
        countFilter.addAction("android.intent.action.COUNT_FINISH");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loanCountReceiver, countFilter);

        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("android.intent.action.LOAN_STATUS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loanStatusReceiver, statusFilter);

        //轮播图配置
        List<String> imageList = new ArrayList<>();
        // 需要关联的链接
        imageList.add("https://images.lender.example/baner1.png");
        imageList.add("https://images.lender.example/baner2.jpg");
        imageList.add("https://images.lender.example/baner1.png");

        banner.setOnBannerListener(this);
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageList);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    public void OnBannerClick(int position) {
        // Opens the same promotion page, with protocol "8", as the ad image in tipsDialog.
        if (position == 1) {
            Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
            intent.putExtra("url", "http://promo.lender.example/#/ad");
            intent.putExtra("protocol", "8");
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loanCountReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loanStatusReceiver);
    }

    @OnClick({R.id.rl_free, R.id.tv_btn_tips, R.id.btn_loan, R.id.tv_loan_protocol, R.id.rl_loan_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            case R.id.rl_free:
                Intent intent = new Intent(getActivity(), MyFreeVolumeActivity.class);
                intent.putExtra("resourceActivity", "nomal");
                startActivity(intent);
                break;
            case R.id.rl_loan_number:
                readyGo(MyBillActivity.class);
                break;
            case R.id.btn_loan:
                clickSubmit();
                break;
            case R.id.tv_btn_tips:
                if (loanStateModel != null) {
                    String state = loanStateModel.getStat();

                    // showUiByState labels tv_btn_tips "查看信用报告" for 31000009, and this branch
                    // makes that label open the credit report; other states ignore the tap.
                    if (state.equals("31000009") || state.equals("31000006")) {

                        Intent i = new Intent(getActivity(), CreditActivity.class);
                        startActivity(i);
                    }
                }

                break;
            case R.id.tv_loan_protocol:
                Intent lIntent = new Intent(getActivity(), WebViewAgreementActivity.class);
                lIntent.putExtra("protocol", "2");
                startActivity(lIntent);
                break;
        }
    }

    /**
     * Chooses the action for the main button from the cached status code; any code without a case
     * does nothing, and those states usually have the button disabled in showUiByState.
     */
    private void clickSubmit() {
        if (loanStateModel != null) {

            String state = loanStateModel.getStat();
            switch (state) {
                case "31000005": //拒绝
                    // isPay starts false and only becomes true after a creditState answer, so
                    // before that answer arrives the tap opens CreditActivity without payment.
                    if (isPay) {
                        payDialog = new DialogSet().paySeeDialog(getActivity(), price, payOnclick);
                    } else {
                        readyGo(CreditActivity.class);
                    }
                    break;

                case "31000006": //合同准备
                case "31000009":
                case "31000010": //待签约
                    // Signing needs the agreement checkbox, which showUiByState makes visible for
                    // these states; the sign result comes back as "loanSsqSign".
                    if (ckLoanArguement.isChecked()) {
                        new DeviceUtil().buriedPointUpload("签约", "");
                        signUtil.loanSsqSign(getActivity(), loanNo);

                    } else {

                        ToastUtils.showShort("需要先同意借款协议");
                    }
                    break;
                case "31000007":
                case "31999999":
                    new DeviceUtil().buriedPointUpload("点击首页开始借款", "");
                    // The result is handled in onActivityResult under REQUEST_AUTH_CODE, which
                    // re-queries the state when the result is OK.
                    readyGoForResult(LoanAuthActivity.class, REQUEST_AUTH_CODE);
                    break;
                case "31000020": //待申请放款
                case "31000019":
                    // The answer arrives as "p2pApplyLoan" and starts the "申请放款" countdown.
                    paymentUtil.p2pApplyLoan(getActivity(), loanNo, custNo);
                    break;
                case "31000012":
                case "31000017":
                case "31000015":
                    // The answer arrives as "loanWithdraw" in either callback.
                    new LoanRepWithdUtil(this).loanWithdraw(getActivity(), loanNo, custNo);
                    break;


            }

        } else {

            // A missing status is handled like a new loan: the same tracking event and auth flow
            // as 31000007.
            new DeviceUtil().buriedPointUpload("点击首页开始借款", "");
            readyGoForResult(LoanAuthActivity.class, REQUEST_AUTH_CODE);
        }

    }

    /**
     * num and price come from the first item of the "selectloan" answer and are sent back in
     * creditPayment.
     */
    private String num; //商品Id
    private String price; //商品金额
    private boolean isPay = false;//是否需要支付
    /**
     * Held in a field so that payOnclick can dismiss the dialog that clickSubmit created.
     */
    private Dialog payDialog; //支付对话框

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Any sign response code other than the four handled here leaves the screen unchanged.
        if (resource.equals("loanSsqSign")) { //签约返回
            final SignResultModel signResultModel = (SignResultModel) data;

            if (TextUtils.equals(signResultModel.getCode(), "0000")) { //签约接口成功
                //启动倒计时
                new ButtonDownUtils("签约成功", 10000, 1000).start();


            } else if (TextUtils.equals(signResultModel.getCode(), "1111")) {
                // The server returned a page to finish in a WebView; its return is handled under
                // REQUEST_SET_PASSWORD_CODE.
                Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
                intent.putExtra("protocol", "7");
                intent.putExtra("url", signResultModel.getUrl());
                startActivityForResult(intent, REQUEST_SET_PASSWORD_CODE);

            } else if (TextUtils.equals(signResultModel.getCode(), "0001")) {
                ToastUtils.showShort(signResultModel.getMsg());
            } else if (TextUtils.equals(signResultModel.getCode(), "0002")) {
                ToastUtils.showShort(signResultModel.getMsg());
                new ButtonDownUtils("立即提现", 10000, 1000).start();

            }
        } else if (resource.equals("loanSsqSignStatus")) { //签约状态
            // Success and failure of the signing status poll both end in a state re-query.
            mainActivity.queryState();

        } else if (resource.equals("loanWithdraw")) { //提现

            final LoanWithdrawModel loanWithdrawModel = (LoanWithdrawModel) data;

            // Codes "1111" and "0001" both open the returned page; "0002" shows the message and
            // then locks the button for another 10 seconds.
            if (TextUtils.equals(loanWithdrawModel.getCode(), "0000")) { //提现成功
                //启动倒计时
                new ButtonDownUtils("立即还款", 10000, 1000).start();


            } else if (TextUtils.equals(loanWithdrawModel.getCode(), "1111")) {
                Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
                intent.putExtra("protocol", "7");
                intent.putExtra("url", loanWithdrawModel.getUrl());
                startActivityForResult(intent, REQUEST_SET_PASSWORD_CODE);


            } else if (TextUtils.equals(loanWithdrawModel.getCode(), "0001")) {
                Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
                intent.putExtra("protocol", "7");
                intent.putExtra("url", loanWithdrawModel.getUrl());
                startActivityForResult(intent, REQUEST_SET_PASSWORD_CODE);
            } else if (TextUtils.equals(loanWithdrawModel.getCode(), "0002")) {
                ToastUtils.showShort(loanWithdrawModel.getMsg());
                new ButtonDownUtils("立即提现", 10000, 1000).start();

            }
        } else if (resource.equals("creditState")) { //服务费查询
            // The payload is turned into a string and parsed with fastjson. A state of "20430003"
            // clears isPay; any other non-null state sets isPay and puts the price in the label,
            // for example price "9.9" gives "支付9.9元,查看评估报告".
            String result = String.valueOf(data);
            CreditStateModel creditStateModel = JSON.parseObject(result, CreditStateModel.class);

            if (creditStateModel != null) {
                if (creditStateModel.getState() != null) {
                    if (creditStateModel.getState().equals("20430003")) {
                        isPay = false;
                        btnLoan.setText("查看信用报告");
                    } else {
                        isPay = true;
                        btnLoan.setText("支付" + price + "元,查看评估报告");

                    }
                } else {
                    ToastUtils.showShort("数据有误");
                    // A null model or a null state disables the button, and it stays disabled
                    // until a later countdown or status redraw enables it again.
                    btnLoan.setEnabled(false);
                }
            } else {
                ToastUtils.showShort("数据有误");
                btnLoan.setEnabled(false);
            }

        } else if (resource.equals("creditPayment")) { //服务费支付
            // After a payment the fee state is queried again, so isPay and the button label
            // reflect the new state.
            paymentUtil.creditState(getActivity(), loanNo, custNo);

        } else if (resource.equals("selectloan")) { //查询商品信息
            // Last step but one of a chain: a rejected loan with days left calls
            // TrailUtil.selectByLoanNo, its "selectloan" answer sets price and num, and then
            // creditState sets the button. An empty or unparsable list stops the chain, leaving
            // price, num and isPay as they were.
            String result = String.valueOf(data);
            List<SelectModel> selectModel = JSON.parseArray(result, SelectModel.class);
            if (selectModel != null && !selectModel.isEmpty()) { //查询失败或没有报告商品时不取
                price = selectModel.get(0).getGoodsPrice();
                num = selectModel.get(0).getGoodsNo();
                //去查询服务费
                paymentUtil.creditState(getActivity(), loanNo, custNo);
            }

        } else if (resource.equals("p2pApplyLoan")) { //申请放款
            //启动倒计时
            new ButtonDownUtils("申请放款", 10000, 1000).start();
        } else if (resource.equals("p2pPassword")) { //交易密码
            //不处理
        } else if (resource.equals("create")) { //开始合同
            //启动倒计时
            new ButtonDownUtils("合同准备中", 10000, 1000).start();
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
        if (resource.equals("loanWithdraw")) { //提现失败
            //启动倒计时
            new ButtonDownUtils("立即提现", 10000, 1000).start();
        } else if (resource.equals("loanSsqSign")) { //签约失败后再次执行签约
            new ButtonDownUtils("立即签约", 10000, 1000).start();

        } else if (resource.equals("loanSsqSignStatus")) { //签约状态失败
            mainActivity.queryState();

        } else if (resource.equals("create")) { //开始合同
            //启动倒计时
            new ButtonDownUtils("合同准备中", 10000, 1000).start();
        }
    }

    /**
     * 关闭刷新
     */
    public void closeRefresh() {
        // The null check covers calls that arrive before the view is bound.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the screen from the cached status. An empty cache shows the initial "立即借款" screen
     * and returns early; otherwise common defaults are set first and each case in the switch
     * overrides only what it needs.
     */
    public void showUiByState() {
        loanNo = SPUtils.getInstance().getString("loanNo", "");
        String result = SPUtils.getInstance().getString("loanStatus", "");

        if (!StringEmpty.isEmpty(result)) {
            loanStateModel = JSON.parseObject(result, LoanStateModel.class);

        } else {
            ivLoanStep.setVisibility(View.VISIBLE);
            llStatusTips.setVisibility(View.GONE);
            tvBtnTips.setVisibility(View.VISIBLE);
            btnLoan.setEnabled(true);
            btnLoan.setText("立即借款");
            new DeviceUtil().buriedPointUpload("加载首页", "");
            return;
        }
        // Codes that no case handles keep the defaults set below, with the button left as it was
        // before.
        String state = loanStateModel.getStat();

        ivLoanStep.setVisibility(View.GONE);
        llStatusTips.setVisibility(View.VISIBLE);
        llProtocol.setVisibility(View.GONE); //默认协议不可见

        tvBtnTips.setText("请点击上面的按钮,开始借款");
        ivTips.setVisibility(View.VISIBLE);
        ivTips.setImageDrawable(getResources().getDrawable(R.mipmap.icon_approval));
        tvStateTips.setTextColor(getResources().getColor(R.color.yellow));

        switch (state) {

            // The button is disabled while the loan is under review; only a new status can enable
            // it again.
            case "31000011": //审批中
                tvStateTips.setText("您的借款正在审批中,请稍后...");
                tvTipsTop.setText("如果长时间未得到结果");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                btnLoan.setEnabled(false);
                tvBtnTips.setVisibility(View.VISIBLE);
                break;
            case "31000002":
            case "31000013":
                tvStateTips.setText("资金准备中，请稍后...");
                // Both codes show the same screen; only 31000013 changes the tip to "设置交易密码".
                if (state.equals("31000013")) {
                    tvBtnTips.setText("设置交易密码");
                }

                btnLoan.setText("立即提现");
                btnLoan.setEnabled(false);
                tvBtnTips.setVisibility(View.VISIBLE);
                break;
            // Falls through into 31000010 on purpose: both share the signing screen, and the check
            // further down keeps this code's "查看信用报告" tip instead of the signing hint.
            case "31000009":
                tvBtnTips.setVisibility(View.VISIBLE);
                tvBtnTips.setText("查看信用报告");
            case "31000010": //待签约
                tvStateTips.setText("完成签约即可提现");
                tvTipsTop.setText("如果签约失败");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                btnLoan.setEnabled(true);
                llProtocol.setVisibility(View.VISIBLE);

                tvBtnTips.setVisibility(View.VISIBLE);
                if (!state.equals("31000009")) { //31000009 保留"查看信用报告"
                    tvBtnTips.setText("请点击上面的按钮开始签约");
                }
                btnLoan.setText("立即签约");
                break;

            case "31000020": //待申请放款
            case "31000019":
                tvBtnTips.setText("请点击上面的按钮,开始放款");
                ivTips.setVisibility(View.INVISIBLE);
                tvStateTips.setText("");
                tvTipsTop.setText("如果长时间未得到结果");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                btnLoan.setText("申请放款");
                btnLoan.setEnabled(true);
                tvBtnTips.setVisibility(View.VISIBLE);
                break;
            // 31000012 and 31000017 fall through into 31000015, so all three end on the same
            // enabled "立即提现" button.
            case "31000012":
                tvBtnTips.setVisibility(View.VISIBLE);
            case "31000017":
                tvBtnTips.setVisibility(View.VISIBLE);

            case "31000015":
                tvStateTips.setText("您可以点击下方按钮,立即提现!");
                tvTipsTop.setText("如果长时间未获取到结果");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                tvBtnTips.setText("点击上面按钮立即提现");
                tvBtnTips.setVisibility(View.VISIBLE);
                btnLoan.setText("立即提现");
                btnLoan.setEnabled(true);
                break;
            // Falls through into 31999999, which hides the status tips and shows the start-a-loan
            // screen again.
            case "31000007":
                tvBtnTips.setVisibility(View.VISIBLE);

            case "31999999":
                tvStateTips.setText("失效");
                btnLoan.setEnabled(true);
                ivLoanStep.setVisibility(View.VISIBLE);
                llStatusTips.setVisibility(View.GONE);
                tvBtnTips.setVisibility(View.VISIBLE);
                btnLoan.setText("开始借款");
                new DeviceUtil().buriedPointUpload("加载首页", "");

                break;
            case "17700005":
                tvStateTips.setText("还款处理中，请稍后...");
                tvTipsTop.setText("如果长时间未得到结果");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                btnLoan.setText("立即申请");
                btnLoan.setEnabled(false);
                tvBtnTips.setVisibility(View.VISIBLE);
                break;

            case "31000006": //合同准备
                tvStateTips.setText("正在为你准备合同，请稍后...");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                llProtocol.setVisibility(View.VISIBLE);
                btnLoan.setEnabled(false);
                btnLoan.setText("合同准备中");
                // Every redraw in this state requests contract creation; its answer, success or
                // failure, starts a "合同准备中" countdown that ends in another state query.
                signUtil.loanSsqCreate(getActivity(), loanNo);
                tvBtnTips.setVisibility(View.VISIBLE);
                break;
            case "31000008":
                tvStateTips.setTextColor(getResources().getColor(R.color.yellow));
                tvTipsTop.setText("如果长时间未获取到结果");
                tvTipsBottom.setText("请拨打客服电话400-000-0000");
                btnLoan.setEnabled(false);
                btnLoan.setText("开始借款");
                tvBtnTips.setVisibility(View.VISIBLE);
                break;
            case "31000005": //拒绝
                tvStateTips.setText("拒绝");
                tvBtnTips.setVisibility(View.VISIBLE);
                // Integer.parseInt expects the remaining-days field to hold a whole number. Zero
                // days returns the user to the start-a-loan screen; any other value shows the
                // rejection text and starts the price lookup chain.
                int days = Integer.parseInt(loanStateModel.getExpirfDays());
                if (days == 0) { //结束天数到期可以重新选择
                    btnLoan.setEnabled(true);
                    btnLoan.setText("开始借款");
                    ivLoanStep.setVisibility(View.VISIBLE);
                    llStatusTips.setVisibility(View.GONE);

                } else { //未到结束时间
                    tvStateTips.setTextColor(getResources().getColor(R.color.blue_font));
                    tvStateTips.setText("抱歉，你的借款审批没有通过!");
                    tvTipsTop.setText("");
                    tvTipsBottom.setText("");
                    ivTips.setImageDrawable(null);
                    btnLoan.setEnabled(true);
                    new TrailUtil(this).selectByLoanNo(getActivity(), loanNo);
                }


                break;

        }
    }


    /**
     * Fired on COUNT_FINISH; reads the counters again from the cache.
     */
    private BroadcastReceiver loanCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recoverData();
        }

    };

    /**
     * Fired on LOAN_STATUS; redraws the whole state screen from the cache.
     */
    private BroadcastReceiver loanStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUiByState();
        }

    };


    public void recoverData() {
        // With no cached "loan_count" the counters are left untouched; an empty field in the cache
        // shows as "0".
        String loanCountStr = SPUtils.getInstance().getString("loan_count", "");

        if (!StringEmpty.isEmpty(loanCountStr)) {
            LoanCountModel loanCountModel = JSON.parseObject(loanCountStr, LoanCountModel.class);
            if (StringEmpty.isEmpty(loanCountModel.getLoanTotalNum())) { //借款笔数
                tvLoanNumber.setText("0");
            } else {
                tvLoanNumber.setText(loanCountModel.getLoanTotalNum() + "");

            }
            if (StringEmpty.isEmpty(loanCountModel.getFreeTiketNum())) { //可用卷额度
                tvFreeCount.setText("0");
            } else {
                tvFreeCount.setText(loanCountModel.getFreeTiketNum() + "");
            }


        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auth request is handled on RESULT_OK; other result codes reach the branch for
        // the password page.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_AUTH_CODE: //认证返回


                    mainActivity.queryState();


                    break;


            }

        } else if (requestCode == REQUEST_SET_PASSWORD_CODE) {

            new ButtonDownUtils("放款中", 10000, 1000).start();
        }


    }


    private Dialog dialog;

    /**
     * Builds and shows a non-cancelable ad dialog each time it is called, and overwrites the
     * dialog field. Its width comes from a dimen and its height is four fifths of the screen, for
     * example 1920 px gives 1536. The size and content are applied after show(), and either the
     * close icon or the ad image dismisses it.
     */
    public Dialog tipsDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight() * 4 / 5;

        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.iv_ad_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.iv_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
                intent.putExtra("url", "http://promo.lender.example/#/ad");
                intent.putExtra("protocol", "8");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Click handler for the pay dialog that clickSubmit creates. Confirm dismisses the dialog and
     * sends creditPayment with the price and num from "selectloan"; the result arrives as
     * "creditPayment" and triggers a fresh creditState query.
     */
    private View.OnClickListener payOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_cancel:
                    if (payDialog != null && payDialog.isShowing()) {

                        payDialog.dismiss();
                    }
                    break;

                case R.id.btn_sure:
                    if (payDialog != null && payDialog.isShowing()) {

                        payDialog.dismiss();
                    }
                    paymentUtil.creditPayment(getActivity(), loanNo, custNo, "0", price, num, "34520001");
                    break;
            }

        }
    };

    /**
     * 按钮倒计时工具类
     */
    public class ButtonDownUtils extends CountDownTimer {

        private String btnStr;

        /**
         * As an inner class it works directly on the fragment's views and flag; the button and
         * pull-to-refresh are locked as soon as it is constructed, before start() is called.
         */
        public ButtonDownUtils(String btnStr, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            isCountDowning = true;
            this.btnStr = btnStr;
            btnLoan.setEnabled(false);
            swipeRefresh.setEnabled(false);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division gives whole seconds; for example 9400 ms left shows "处理中,请稍等9秒".
            btnLoan.setText("处理中,请稍等" + (millisUntilFinished / 1000) + "秒");

        }

        @Override
        public void onFinish() {
            // Clears the flag before the re-query so the refresh paths work again; the button
            // label becomes btnStr until the state redraw replaces it.
            isCountDowning = false;

            btnLoan.setText(btnStr);
            swipeRefresh.setEnabled(true);
            btnLoan.setEnabled(true);
            if (btnStr.equals("签约成功")) {
                signUtil.loanSsqSignStatus(getActivity(), loanNo);

            } else {
                mainActivity.queryState();
            }
        }
    }
}
