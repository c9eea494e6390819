/*
 * Shows the screen for a declined loan application: a message with the days left until the user
 * may reapply, an embedded web page, and a button that either opens the credit flow or offers a
 * paid report. When the view is created, it reads the stored loan and account values, starts a
 * lookup by loan number, and loads the web page. Responses arrive in onRequestSucess, keyed by a
 * resource name. A "selectloan" reply supplies the price and goods number and triggers a credit
 * state query. The "creditState" reply sets isPay and the button label. Pull-to-refresh, the retry
 * button and the fragment becoming visible again all call MainActivity.queryState.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseFragment;
import com.priveno.wecash.andriod.bean.CreditStateModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.bean.SelectModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.PaymentUtil;
import com.priveno.wecash.andriod.presenter.TrailUtil;
import com.priveno.wecash.andriod.ui.activity.CreditActivity;
import com.priveno.wecash.andriod.util.DeviceUtils;
import com.priveno.wecash.andriod.util.DialogSet;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.util.List;

public class RefuseHomeFragment extends BaseFragment implements ILoginView {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.btn_loan)
    Button btnLoan;
    @BindView(R.id.web_view_id)
    WebView web_view_id;
    @BindView(R.id.fl_error)
    FrameLayout fl_error;
    /**
     * Set in initView from getActivity(). onHiddenChanged uses it without a null check, so it
     * relies on initView having run.
     */
    public MainActivity mainActivity;
    private Dialog payDialog;
    private PaymentUtil paymentUtil;
    /**
     * goodno and price come from the first SelectModel of a "selectloan" reply and stay null until
     * that reply arrives.
     */
    private String goodno;
    private String loanNo;
    private String price;
    public String custNo;
    /**
     * Decides what btn_loan does. It starts false, so until a credit state reply says otherwise,
     * the button opens CreditActivity.
     */
    private boolean isPay = false;
    /**
     * Shared by both buttons of the pay dialog. Each button dismisses the dialog, but only
     * btn_sure starts a payment with the stored loan, customer, price and goods values.
     */
    private View.OnClickListener payOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    break;
                case R.id.btn_sure:
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    // A successful "creditPayment" reply is handled in onRequestSucess by querying
                    // the credit state again, which refreshes the button.
                    paymentUtil.creditPayment(getActivity(), loanNo, custNo, "0", price, goodno, "34520002");//支付
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // custNo comes from the "account_table" store and loanNo from the default store. Both
        // become "" when the key is missing.
        custNo = SPUtils.getInstance("account_table").getString("custNo","");
        loanNo = SPUtils.getInstance().getString("loanNo","");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only toggles the offline overlay to match connectivity; it does not reload any
        // data.
        if(!NetworkUtils.isConnected()){
            fl_error.setVisibility(View.VISIBLE);
        }else{
            fl_error.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refuse_home, container, false);
        // Binding has to come before initView, because initView uses swipeRefresh and web_view_id.
        ButterKnife.bind(this, view);
        initView();
        loanNo = SPUtils.getInstance().getString("loanNo","");
        showDays(view);
        Button btn_refresh = view.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtils.isConnected()){
                    fl_error.setVisibility(View.VISIBLE);
                }else{
                    fl_error.setVisibility(View.GONE);
                    // Assumes the host activity is a MainActivity; the cast throws
                    // ClassCastException under any other host.
                    MainActivity mainActivity = (MainActivity)getActivity();
                    mainActivity.queryState();
                }
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when a hide/show transaction makes the fragment visible again. It redraws the days
        // message, refreshes the state and reruns the loan lookup, so the price and credit state
        // chain starts over.
        if(!hidden){
            showDays(getView());
            mainActivity.queryState();
            TrailUtil mTrailUtil = new TrailUtil(this);
            mTrailUtil.selectByLoanNo(getActivity(), loanNo);
        }
    }

    /**
     * 显示距可再次申请借款的天数
     */
    private void showDays(View view) {
        // The "{}" default makes a missing "loanStatus" entry parse into an empty model instead of
        // null.
        LoanStateModel loanStateModel = JSON.parseObject(SPUtils.getInstance().getString("loanStatus", "{}"), LoanStateModel.class);
        ((TextView) view.findViewById(R.id.tv_refuse_days)).setText("抱歉，您的借款审批没有通过，" + loanStateModel.getExpirfDays() + "天后可再次申请");
    }

    /**
     * Creates the payment helper before any response can call it, sends the first lookup by loan
     * number, sets up pull-to-refresh and loads the web page.
     */
    public void initView(){
        loanNo = SPUtils.getInstance().getString("loanNo","");
        paymentUtil = new PaymentUtil(this);
        TrailUtil mTrailUtil = new TrailUtil(this);
        mTrailUtil.selectByLoanNo(getActivity(), loanNo);
        mainActivity = (MainActivity)getActivity();
        swipeRefresh.setColorSchemeResources(R.color.title_bg);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once. When online, it keeps spinning;
                // closeRefresh is the public way to stop it.
                if(!NetworkUtils.isConnected()){
                    fl_error.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }else{
                    fl_error.setVisibility(View.GONE);
                    mainActivity.queryState();
                }
            }
        });
        //启用支持javascript
        WebSettings websetting = web_view_id.getSettings();
        websetting.setJavaScriptEnabled(true);
        // Every link followed inside the page is handed to an external ACTION_VIEW activity, and
        // returning true keeps the WebView from loading it. The framework's default request-based
        // overload forwards to the string overload, so both paths end up here.
        web_view_id.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URL's scheme.
                startActivity(intent);
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        String phoneNo = SPUtils.getInstance("account_table").getString("phoneNo");
        // The query carries the stored phone number, the device IP address from NetworkUtils and
        // the manufacturer name.
        String url = "https://affiliate.lender.example/camp/index.html" + "?phoneNo="+phoneNo+"&source=android&ip="+ NetworkUtils.getIPAddress(true)+ "&phoneType="+ DeviceUtils.getManufacturer();
        Log.e("OkGo",url);
        web_view_id.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_loan})
    public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.btn_loan:
                    // isPay reflects the latest "creditState" reply; a new pay dialog is built on
                    // each click.
                    if (isPay){
                        payDialog = new DialogSet().paySeeDialog(getActivity(),price,payOnclick);
                    }else{
                        readyGo(CreditActivity.class);
                    }
                    break;
            }
    }
    @Override
    public void onRequestSucess(String resource, Object data) {
        if (resource.equals("goodsQuery")){
            String result = String.valueOf(data);
        }else if(resource.equals("selectloan")){
            String result = String.valueOf(data);
            // Only the first entry is used. A null or empty list leaves price and goodno unchanged
            // and skips the credit state query.
            List<SelectModel> selectModel = JSON.parseArray(result, SelectModel.class);
            if (selectModel != null && !selectModel.isEmpty()) { //查询失败或没有报告商品时不取
                price = selectModel.get(0).getGoodsPrice();
                goodno = selectModel.get(0).getGoodsNo();
                paymentUtil.creditState(getActivity(),loanNo,custNo);
            }
        }else if(resource.equals("creditState")){
            String  result = String.valueOf(data);
            CreditStateModel creditStateModel = JSON.parseObject(result, CreditStateModel.class);
            if( creditStateModel !=null){
                if (creditStateModel.getState() != null){
                    // When the state matches this code, the report opens without payment. Any
                    // other non-null state switches the button to the pay path and puts the price
                    // in its label.
                    if (creditStateModel.getState().equals("20430003")){
                        btnLoan.setText("查看信用报告");
                        isPay = false;
                    }else{
                        isPay = true;
                        btnLoan.setText("支付"+ price +"元,查看评估报告");
                    }
                }else{
                    // A missing state or model disables the button; nothing in this class enables
                    // it again.
                    ToastUtils.showShort("数据有误");
                    btnLoan.setEnabled(false);
                }
            }else{
                ToastUtils.showShort("数据有误");
                btnLoan.setEnabled(false);
            }
        }else if(resource.equals("creditPayment")){
            // Querying the state again after payment lets the button move off the pay path once
            // the backend reports the new state.
            paymentUtil.creditState(getActivity(),loanNo,custNo);
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }
    public void closeRefresh(){
        // The null check covers a call made while no view is bound.
        if(swipeRefresh != null){
            if(swipeRefresh.isRefreshing()){
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
