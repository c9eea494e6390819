/*
 * Shows the home screen for a user who already has a loan: the loan count, the amount still to
 * repay, and whether the repayment entry points are enabled. Most of that comes from JSON strings
 * kept in SPUtils under "loan_count", "loanStatus" and "loanNo". onCreateView binds the views and
 * runs initView, which creates the LoanQueryUtil and registers two local broadcast receivers.
 * onViewCreated then starts the first loan-detail query and the first render. A COUNT_FINISH
 * broadcast re-renders the counts from storage, and a LOAN_STATUS broadcast starts a new query
 * whose answer arrives through onRequestSucess or onRequestFail. Swipe refresh, the retry button,
 * un-hiding and a successful repayment all hand the refresh to the host MainActivity through
 * queryState.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.priveno.wecash.andriod.bean.LoanCountModel;
import com.priveno.wecash.andriod.bean.LoanDetailModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.LoanQueryUtil;
import com.priveno.wecash.andriod.ui.activity.MyBillActivity;
import com.priveno.wecash.andriod.ui.activity.RepaymentActivity;
import com.priveno.wecash.andriod.ui.activity.WebViewAgreementActivity;
import com.priveno.wecash.andriod.util.GlideImageLoader;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ScreenUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class LoanAfterHomeFragment extends BaseFragment implements ILoginView, OnBannerListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and stay null before it runs.
     */
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_loan_number)
    TextView tvLoanNumber;
    @BindView(R.id.tv_repament_count)
    TextView tvRepamentCount;
    @BindView(R.id.tv_repament_tips)
    TextView tvRepamentTips;
    @BindView(R.id.rl_repament)
    RelativeLayout rlRepament;
    @BindView(R.id.tv_tips_bottom)
    TextView tvTipsBottom;
    @BindView(R.id.btn_loan)
    Button btnLoan;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.fl_error)
    FrameLayout fl_error;
    /**
     * Keeps the dialog most recently built by tipsDialog so that its click listeners can dismiss
     * it.
     */
    private Dialog dialog;
    /**
     * Both repayment launches pass this code, and onActivityResult compares against it before
     * re-querying state.
     */
    private final int REQUEST_REPAMNET_CODE=12344;
    /**
     * Replaced on every successful "loanInfoQuery" response.
     */
    private LoanDetailModel loanDetailModel;

    /**
     * Created in initView; the receivers and onViewCreated use it, so initView must have run
     * first.
     */
    private LoanQueryUtil loanQueryUtil;
    /**
     * Only re-renders counts from the stored "loan_count" JSON; this receiver makes no network
     * call.
     */
    private BroadcastReceiver loanCountReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recoverData();
        }
    };
    /**
     * Re-queries loan details with the stored loan number; if "loanNo" was never stored, the empty
     * default is passed as it is.
     */
    private BroadcastReceiver loanStatusReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String loanNo = SPUtils.getInstance().getString("loanNo","");
            loanQueryUtil.loanInfoQuery(getActivity(),loanNo);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //首次显示时状态广播已发出，主动查询借款详情
        loanQueryUtil.loanInfoQuery(getActivity(), SPUtils.getInstance().getString("loanNo", ""));
        // Renders whatever counts are already in storage instead of waiting for the next
        // COUNT_FINISH broadcast.
        recoverData();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Only toggles the error overlay by connectivity; nothing is re-queried on resume.
        if(!NetworkUtils.isConnected()){
            fl_error.setVisibility(View.VISIBLE);
        }else{
            fl_error.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View view=inflater.inflate(R.layout.fragment_loan_after_home, container, false);
        // Binding must come before initView, which uses swipeRefresh, banner and fl_error.
        ButterKnife.bind(this, view);
        initView();
        // This retry button is looked up by hand rather than bound; offline it keeps the overlay
        // shown, online it hides the overlay and asks the host to re-query.
        Button btn_refresh=view.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(!NetworkUtils.isConnected()){
                fl_error.setVisibility(View.VISIBLE);
            }else{
                fl_error.setVisibility(View.GONE);
                // The cast requires the host activity to be MainActivity, otherwise
                // ClassCastException is thrown.
                MainActivity mainActivity= (MainActivity) getActivity();
                mainActivity.queryState();
            }
            }
        });
        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            MainActivity mainActivity= (MainActivity) getActivity();
            mainActivity.queryState();
        }
    }
    public void initView() {
        // Passing this as the view means query results come back to onRequestSucess and
        // onRequestFail.
        loanQueryUtil = new LoanQueryUtil(this);
        swipeRefresh.setColorSchemeResources(R.color.blue_font);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once because no request will finish to stop
                // it; online, it keeps spinning until closeRefresh is called.
                if(!NetworkUtils.isConnected()){
                    fl_error.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }else{
                    fl_error.setVisibility(View.GONE);
                    MainActivity mainActivity= (MainActivity) getActivity();
                    mainActivity.queryState();
                }
            }
        });

        // Both receivers registered here are removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.COUNT_FINISH");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loanCountReceiver,filter);

        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("android.intent.action.LOAN_STATUS");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loanStatusReceiver,statusFilter);

        // Three pages in order, the third repeating the first; the click handler keys on these
        // positions.
        List<String> imageList = new ArrayList<>();
        imageList.add("https://images.example/baner1.png");
        imageList.add("https://images.example/baner2.jpg");
        imageList.add("https://images.example/baner1.png");
        banner.setOnBannerListener(this);

        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageList);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        // Pages advance every 3000 ms while auto-play is on.
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(6);
        banner.start();

    }

    @Override
    public void OnBannerClick(int position) {
        // Positions are zero-based, so only the second image opens the agreement web page; the
        // other pages do nothing on click.
        if (position == 1) {
            Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
            intent.putExtra("url", "http://promo.example/#/wxj");
            intent.putExtra("protocol", "8");
            startActivity(intent);
        }

    }

    /**
     * 生命周期结束的时候移除广播监听
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later broadcasts from calling recoverData or loanInfoQuery on a
        // destroyed fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loanCountReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loanStatusReceiver);
    }

    @OnClick({R.id.rl_loan_number, R.id.btn_loan,R.id.rl_repament})
    public void onViewClicked(View view) {
        // btn_loan and rl_repament both open RepaymentActivity for a result with the same code;
        // rl_loan_number opens the bill list and expects no result.
        switch (view.getId()) {
            case R.id.rl_loan_number:
                readyGo(MyBillActivity.class);
                break;
            case R.id.btn_loan:
              readyGoForResult(RepaymentActivity.class,REQUEST_REPAMNET_CODE);
                break;
            case R.id.rl_repament:
                readyGoForResult(RepaymentActivity.class,REQUEST_REPAMNET_CODE);
                break;

            default:
                break;
        }
    }


    /**
     * 账单和剩余还款本金
     */
    public void recoverData() {
        // If "loan_count" is empty, nothing is changed and the views keep their previous text and
        // enabled state.
        String loanCountStr=SPUtils.getInstance().getString("loan_count","");
        if(!StringEmpty.isEmpty(loanCountStr)){
            LoanCountModel loanCountModel= JSON.parseObject(loanCountStr,LoanCountModel.class);
            // Concatenating with "" turns the total into a string, so setText can never read it as
            // a resource id.
            tvLoanNumber.setText(""+loanCountModel.getLoanTotalNum());
            // Example: a stored repayTotalAmt of "120.50" is shown as is, parses to 120.5 > 0, and
            // enables both entry points with the blue background.
            tvRepamentCount.setText(loanCountModel.getRepayTotalAmt());
            String repamnet=loanCountModel.getRepayTotalAmt();
            if(!StringEmpty.isEmpty(repamnet)){
                //如果待还款大于0
                if(Double.parseDouble(repamnet)>0){
                    rlRepament.setEnabled(true);
                    btnLoan.setEnabled(true);
                    tvRepamentTips.setBackground(getResources().getDrawable(R.drawable.shape_btn_blue));
                }else{
                    // With nothing left to repay, the decision moves to afterStat in the stored
                    // "loanStatus" JSON; any status other than the three codes tested below
                    // re-enables the entry points.
                    String result=SPUtils.getInstance().getString("loanStatus","");
                    LoanStateModel loanStateModel=JSON.parseObject(result,LoanStateModel.class);
                    if(loanStateModel.getAfterStat()!=null){
                        //结清判断
                        if(loanStateModel.getAfterStat().equals("17700000")){
                            tvRepamentTips.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray));
                            rlRepament.setEnabled(false);
                            btnLoan.setEnabled(false);
                        }
                        //等待展期，等待还款
                        else if(loanStateModel.getAfterStat().equals("17700004") ||
                                loanStateModel.getAfterStat().equals("17700003")){
                            tvRepamentTips.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray));
                            rlRepament.setEnabled(false);
                            btnLoan.setEnabled(false);
                        }
                        else {
                            rlRepament.setEnabled(true);
                            btnLoan.setEnabled(true);
                            tvRepamentTips.setBackground(getResources().getDrawable(R.drawable.shape_btn_blue));
                        }

                    }else{
                        tvRepamentTips.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray));
                        rlRepament.setEnabled(false);
                        btnLoan.setEnabled(false);
                    }
                }
            }else{
                // An empty amount also disables both entry points.
                tvRepamentTips.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray));
                rlRepament.setEnabled(false);
                btnLoan.setEnabled(false);
            }
        }
    }

    public void closeRefresh() {
        // The null check covers calls that arrive while no view is bound; the spinner is only
        // stopped if it is running.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is read through the activity instance, but it is Activity's static constant;
        // cancelled or failed returns trigger no re-query.
        if(resultCode==getActivity().RESULT_OK  && requestCode==REQUEST_REPAMNET_CODE){
            MainActivity mainActivity= (MainActivity) getActivity();
            mainActivity.queryState();
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Only the "loanInfoQuery" resource is handled; results for other resources are ignored.
        if (resource.equals("loanInfoQuery")) {
            String result = String.valueOf(data);
            loanDetailModel=JSON.parseObject(result,LoanDetailModel.class);
            String loanStateString = SPUtils.getInstance().getString("loanStatus","");
            // Example: "300" enables the repay button, while "0", a negative amount or an empty
            // string disables it. The tip text is the same in every branch, built from repayDate
            // in the stored "loanStatus". This also writes btnLoan's enabled state, as recoverData
            // does, so whichever of the two runs last wins.
            String repayAmt=loanDetailModel.getFstRepayAmt();
            // Logs the whole response body at error level under the tag "repayAmt".
            Log.e("repayAmt",result);
            if(!StringEmpty.isEmpty(repayAmt)){
                //剩余应还贷款本金大于零
                if(Float.parseFloat(repayAmt)>0){
                    LoanStateModel loanStateModel = JSON.parseObject(loanStateString, LoanStateModel.class);
                    tvTipsBottom.setText("请在"+loanStateModel.getRepayDate() + "之前还款哦!");
                    btnLoan.setText("立即还款");
                    btnLoan.setEnabled(true);
                }else{
                    LoanStateModel loanStateModel = JSON.parseObject(loanStateString, LoanStateModel.class);
                    tvTipsBottom.setText("请在"+loanStateModel.getRepayDate() + "之前还款哦!");
                    btnLoan.setText("立即还款");
                    btnLoan.setEnabled(false);
                }
            }else{
                LoanStateModel loanStateModel = JSON.parseObject(loanStateString, LoanStateModel.class);
                tvTipsBottom.setText("请在"+loanStateModel.getRepayDate() + "之前还款哦!");
                btnLoan.setText("立即还款");
                btnLoan.setEnabled(false);
            }

        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
        if (resource.equals("loanInfoQuery")) {
            // On failure, the same tip text is shown but the repay button is always disabled.
            String loanStateString = SPUtils.getInstance().getString("loanStatus","");
            LoanStateModel loanStateModel = JSON.parseObject(loanStateString, LoanStateModel.class);
            tvTipsBottom.setText("请在"+loanStateModel.getRepayDate() + "之前还款哦!");
            btnLoan.setText("立即还款");
            btnLoan.setEnabled(false);
        }
    }

    public Dialog tipsDialog(Context context) {
        // The dialog is not cancelable, so back presses do not close it; only the cancel icon or
        // the ad click dismisses it.
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        // The height is four fifths of the screen height in integer pixels; for example, a 1920 px
        // screen gives 1536 px.
        int height = ScreenUtils.getScreenHeight() * 4 / 5;
        // The window is sized and given its content only after show() has been called.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(linearLayout);
        linearLayout.findViewById(R.id.iv_ad_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        linearLayout.findViewById(R.id.iv_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same agreement page and protocol value as a click on banner position
                // 1, then closes the dialog.
                Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
                intent.putExtra("url", "http://promo.example/#/wxj");
                intent.putExtra("protocol", "8");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
