/*
 * Trial-calculation home screen for a loan: it loads the borrower's product tiers, the risk-report
 * goods and any interest-free coupon, lets the user pick a tier, then runs a trial calculation,
 * confirms the loan and handles the report purchase. Every server reply arrives in onRequestSucess
 * or onRequestFail, keyed by a resource tag, and each branch fills shared fields that later steps
 * read. The tier amounts in list, report prices in list_fk and goods numbers in list_num are
 * paired by rank through finalnum. The flow is clickSubmit, then pridCalc, tryDialog, sureLoan,
 * the "sure" reply, riskStateQuery, and finally either MainActivity.queryState or the purchase
 * dialog and creditPayment.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseFragment;
import com.priveno.wecash.andriod.bean.FreeModel;
import com.priveno.wecash.andriod.bean.LoanProInfoModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.bean.LoanSubmitModel;
import com.priveno.wecash.andriod.bean.RiskStateModel;
import com.priveno.wecash.andriod.bean.SelectModel;
import com.priveno.wecash.andriod.bean.TrailRequestModel;
import com.priveno.wecash.andriod.bean.TrailResultModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.presenter.FreeVolumeUtil;
import com.priveno.wecash.andriod.presenter.PaymentUtil;
import com.priveno.wecash.andriod.presenter.SureLoanUtil;
import com.priveno.wecash.andriod.presenter.TrailUtil;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：试算主页：1、申请借款 2、选择免息券 3、购买风控报告
 */
public class TrailHomeFragment extends BaseFragment implements ILoginView,OnBannerListener {

    /**
     * Full-screen error overlay; onResume, the refresh button and pull-to-refresh show it when the
     * network check fails and hide it otherwise.
     */
    @BindView(R.id.fl_error)
    FrameLayout fl_error;

    /**
     * Its listener in initData resets progress to minProgress on every change, so dragging never
     * moves this bar.
     */
    @BindView(R.id.trail_seekbar)
    SeekBar trailSeekbar;
    @BindView(R.id.btn_loan1)
    Button btn_loan;
    @BindView(R.id.rl_free)
    RelativeLayout rlFree;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.ck_free)
    CheckBox ckFree;
    @BindView(R.id.tv_loan_money)
    TextView tvLoanMoney;
    @BindView(R.id.tv_loan_time)
    TextView tvLoanTime;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_current_money)
    TextView tvCurrentMoney;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.tv_max)
    TextView tv_max;
    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_fk_money)
    TextView tv_fk_money;
    @BindView(R.id.tv_tipss)
    TextView tv_tipss;
    @BindView(R.id.tv_current)
    TextView tv_current;
    @BindView(R.id.tv_current_max)
    TextView tv_current_max;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.sb_money)
    SeekBar sb_money;
    @BindView(R.id.tv_tips_trail)
    TextView tv_tips_trail;
    @BindView(R.id.ll_seven_tips)
    LinearLayout ll_seven_tips;

    @BindView(R.id.banner)
    Banner banner;

    private LoanProInfoModel loanProInfoModel;
    private TrailUtil trailUtil;
    private String prodNo;
    private PaymentUtil paymentUtil;
    private FreeVolumeUtil freeVolumeUtil;
    /**
     * Fee item numbers from the product reply, sent with both the trial and the submit requests;
     * it is rebuilt only when the reply has fees and stays null until then.
     */
    private List<String> feeNos;
    /**
     * Instalment count from the first entry of the product's instNums; it is sent with the trial
     * request and with creditPayment.
     */
    private int instNum;
    private int min, max;
    private String custNo, loanNo;
    /**
     * Selected amount as text, set to the top tier by the product reply and moved by sb_money; the
     * trial and submit models read it.
     */
    private String loanAmt;
    /**
     * One field is shared by the trial dialog and the report-purchase dialog, so opening one
     * replaces the reference to the other.
     */
    private Dialog dialog, payment_fail_dialog;
    private TrailResultModel trailResultModel;
    private int minProgress;
    private int LoanMoney;
    private int cha;
    private List<FreeModel> freeModelList;
    /**
     * Coupon used when ckFree is ticked: the first one from the coupon reply, replaced by a pick
     * from MyFreeVolumeActivity, and cleared when the coupon query fails.
     */
    private FreeModel freeModel;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int REQUEST_FREE_CODE = 4000;
    private final int REQUEST_CREDIT_REPORT_CODE = 4001;
    /**
     * Risk-report prices in ascending order; entry i belongs to the i-th smallest tier in list and
     * to goods number list_num[i].
     */
    List<Double> list_fk = new ArrayList<>();
    List<Integer> list_num = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Only the overlay is toggled here; no data is fetched again on resume.
        if (!NetworkUtils.isConnected()) {
            fl_error.setVisibility(View.VISIBLE);

        } else {
            fl_error.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trial_home, container, false);
        // Views are bound before initView runs, because initView uses the bound fields. Both
        // refresh paths cast the host to MainActivity, so this fragment has to live inside that
        // activity.
        ButterKnife.bind(this, view);
        initView();
        Button btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络不可用时显示错误页，否则重新查询借款状态
                if (!NetworkUtils.isConnected()) {
                    fl_error.setVisibility(View.VISIBLE);

                } else {
                    fl_error.setVisibility(View.GONE);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.queryState();
                }
            }
        });
        return view;
    }

    /**
     * Sets up pull-to-refresh, the auto-playing banner and the amount bar that snaps to tiers. The
     * handlers read list and list_fk, which the server replies fill in later.
     */
    public void initView() {
        swipeRefresh.setColorSchemeResources(R.color.blue_font);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!NetworkUtils.isConnected()) {
                    fl_error.setVisibility(View.VISIBLE);
                    // Without a network, the spinner is stopped here at once. With one, it keeps
                    // running until closeRefresh is called.
                    swipeRefresh.setRefreshing(false);
                } else {
                    fl_error.setVisibility(View.GONE);
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.queryState();
                }
            }
        });

        // Three images loop in the banner, one slide every 3000 ms; the setters have to run before
        // start().
        final List<String> imageList = new ArrayList<>();
        imageList.add("https://banner-images.example/baner1.png");
        imageList.add("https://banner-images.example/baner2.jpg");
        imageList.add("https://banner-images.example/baner1.png");
        banner.setOnBannerListener(this);
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageList);
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();

        sb_money.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar does nothing until both the tier reply and the report-goods reply have
                // arrived.
                if (list == null || list_fk.isEmpty()) { //额度档位或报告费用尚未查询返回
                    return;
                }
                // A single tier pins the bar at the end and shows that amount. loanAmt, LoanMoney
                // and finalnum keep the values from the product reply, which are index 0 here.
                if (list.size() == 1) {
                    sb_money.setProgress(100);
                    tv_current.setText("借款金额" + String.valueOf(list.get(0)) + "元");
                    tv_current_max.setText("本次最高可借" + String.valueOf(list.get(0)) + "元");
                    tv_fk_money.setText("风控报告费用：" + String.valueOf(list_fk.get(0)) + "元");

                } else {
                    //将进度对齐到最近的额度档位
                    double scaledPos = ((double) progress / 100) * (list.size() - 1);
                    // The progress is mapped onto tier indexes, rounded to the nearest one, and
                    // written back as a snapped percentage. With 3 tiers and progress 60: 0.6 × 2
                    // = 1.2, which rounds to 1, which snaps to 0.5, so progress 50 shows list[1].
                    // The setProgress call runs this handler again with 50, lands on the same tier
                    // and stops. list_fk must hold at least as many entries as list.
                    double rounded = Math.round(scaledPos);
                    double snapped = rounded / (list.size() - 1);
                    sb_money.setProgress((int) Math.round(100 * snapped));

                    tv_current.setText("借款金额" + String.valueOf(list.get((int) rounded)) + "元");
                    tv_fk_money.setText("风控报告费用：" + String.valueOf(list_fk.get((int) rounded)) + "元");
                    // Records the chosen index, so that sureLoan and the risk-state reply use the
                    // matching report price and goods number.
                    finalnum = (int) rounded;
                    loanAmt = "" + list.get((int) rounded);
                    LoanMoney = list.get((int) rounded);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void OnBannerClick(int position) {
        //点击banner进入详情页
        if (position == 1) {
            Intent intent = new Intent(getActivity(), WebViewAgreementActivity.class);
            intent.putExtra("url", "http://promo-page.example/#/wxj");
            intent.putExtra("protocol", "8");
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Runs from onViewCreated, after the views are bound. It creates the helpers, which report
     * back through this fragment's ILoginView callbacks, and fires the coupon, product and
     * report-goods queries. Their replies can come back in any order.
     */
    public void initData() {
        trailUtil = new TrailUtil(this);
        paymentUtil = new PaymentUtil(this);
        freeVolumeUtil = new FreeVolumeUtil(this);
        // loanNo comes from the default preferences and custNo from the "account_table"
        // preferences; an empty string is used when a key is missing.
        loanNo = SPUtils.getInstance().getString("loanNo", "");
        custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        freeVolumeUtil.freeVolumeQuery(getActivity(), custNo, loanNo, "35600001", "13900001");
        trailUtil.prodLoanQuery(getActivity(), loanNo);
        trailUtil.selectByLoanNo(getActivity(), loanNo);
        trailSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change snaps the bar back to minProgress and copies LoanMoney into loanAmt.
                trailSeekbar.setProgress(minProgress);
                loanAmt = String.valueOf(LoanMoney);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            loanNo = SPUtils.getInstance().getString("loanNo", "");
            custNo = SPUtils.getInstance("account_table").getString("custNo", "");
            trailUtil.prodLoanQuery(getActivity(), loanNo);
            freeVolumeUtil.freeVolumeQuery(getActivity(), custNo, loanNo,"35600001","13900001");
        }
    }

    @OnClick({R.id.tv_more, R.id.btn_loan1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                //选择免息券
                Intent intent = new Intent(getActivity(), MyFreeVolumeActivity.class);
                // MyFreeVolumeActivity is told which screen it came from. The chosen coupon comes
                // back in onActivityResult under "selectedFree".
                intent.putExtra("resourceActivity", "trail");
                startActivityForResult(intent, REQUEST_FREE_CODE);
                break;
            case R.id.btn_loan1:
                clickSubmit();
                break;
        }
    }

    /**
     * Starts the trial calculation from the cached loan status JSON. Only the one state code
     * handled in the switch goes ahead; any other state does nothing.
     */
    private void clickSubmit() {
        String loanStatus = SPUtils.getInstance().getString("loanStatus", "");
        if (!StringEmpty.isEmpty(loanStatus)) {
            LoanStateModel loanStateModel = JSON.parseObject(loanStatus, LoanStateModel.class);
            String state = loanStateModel.getStat();
            switch (state) {
                case "31000004":
                    //试算信息录入
                    TrailRequestModel trailRequestModel = new TrailRequestModel();
                    Log.v("loanAmt", "" + loanAmt);
                    // The coupon number is sent only when ckFree is ticked and a coupon is loaded;
                    // in every other case it is an empty string. The fee total is always sent as
                    // "0".
                    trailRequestModel.setLoanAmt(loanAmt);
                    trailRequestModel.setProdNo(prodNo);
                    trailRequestModel.setFeeNos(feeNos);//收取的费用项数组
                    trailRequestModel.setPayAmt("0");//收取的费用总额
                    trailRequestModel.setInstNum("" + instNum);//借款分期数
                    if (ckFree.isChecked()) {
                        if (freeModel != null) {
                            trailRequestModel.setFreeNo(freeModel.getFreeNo());//免息券编号
                        } else {
                            trailRequestModel.setFreeNo("");
                        }
                    } else {
                        trailRequestModel.setFreeNo("");
                    }
                    trailRequestModel.setCustNo(custNo);//客户编号
                    trailRequestModel.setLoanNo(loanNo);//借款单号
                    String trailStr = JSON.toJSONString(trailRequestModel);
                    // The reply comes back as "pridCalc" and opens tryDialog.
                    trailUtil.pridCalc(getActivity(), trailStr);//进行还款试算
                    break;
            }

        } else {
            ToastUtils.showShort("贷款状态查询失败,请刷新");
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        String result = String.valueOf(data);
        if (resource.equals("prodLoanQuery")) {
            //返回借款人产品编码及额度
            loanProInfoModel = JSON.parseObject(result, LoanProInfoModel.class);
            LoanProInfoModel.ProdBean prodBean = loanProInfoModel.getProd();
            prodNo = prodBean.getProdNo();
            // gradAmt is a comma-separated list of integer amounts. Sorting makes index 0 the
            // smallest tier. For example, "1000,500,1500" becomes [500, 1000, 1500].
            String[] gradAmt = prodBean.getGradAmt().split(",");
            list = new ArrayList<>();
            tv_tipss.setText(prodBean.getRemark());
            for (int i = 0; i < gradAmt.length; i++) {
                list.add(Integer.valueOf(gradAmt[i]));
            }
            // 借款期限
            if (loanProInfoModel.getInstNums() != null) {
                tv_day.setText("借款周期" + loanProInfoModel.getInstNums().get(0) + "天");
            }
            Collections.sort(list);
            // This local max is the last index and hides the field max. In the example it is 2, so
            // 1500 becomes the default amount and finalnum is 2.
            int max = list.size() - 1;
            tv_min.setText(list.get(0) + "");
            tv_max.setText(list.get(max) + "");
            tv_current.setText("借款金额" + String.valueOf(list.get(max)) + "元");
            tv_current_max.setText("本次最高可借" + String.valueOf(list.get(max)) + "元");
            loanAmt = String.valueOf(list.get(max));
            LoanMoney = list.get(max);
            finalnum = max;
            // 借款分期数
            if (loanProInfoModel.getInstNums() != null) {
                // Only the first instalment entry is used. A value of 7 also reveals
                // ll_seven_tips.
                instNum = Integer.parseInt(loanProInfoModel.getInstNums().get(0));
                tvLoanTime.setText(instNum + "天");
                if (instNum == 7) {
                    ll_seven_tips.setVisibility(View.VISIBLE);
                }
            }
            // 收费项信息编号集合
            List<LoanProInfoModel.FeesBean> feesBeanList = loanProInfoModel.getFees();
            if (feesBeanList != null && feesBeanList.size() > 0) {
                feeNos = new ArrayList<>();
                for (int i = 0; i < feesBeanList.size(); i++) {
                    LoanProInfoModel.FeesBean feesBean = feesBeanList.get(i);
                    feeNos.add(feesBean.getFeeNo());
                }
            }
        } else if (resource.equals("pridCalc")) {
            //根据产品试算请求还款信息
            trailResultModel = JSON.parseObject(result, TrailResultModel.class);
            // The parsed result is stored in a field, because tryDialog's confirm button later
            // passes it to sureLoan.
            tryDialog(getActivity());
        } else if (resource.equals("sure")) {
            // After the loan is confirmed, the app checks whether the risk report has already been
            // bought.
            paymentUtil.riskStateQuery(getActivity(), custNo);
        }else if (resource.equals("freeVolume")) {
            //免息券单个查询
            rlFree.setVisibility(View.VISIBLE);
            //对返回的免息券集合进行数据解析
            freeModelList = JSON.parseArray(result, FreeModel.class);
            // The first coupon in the reply is the default choice. The label shows its value
            // followed by the coupon suffix.
            freeModel = freeModelList.get(0);
            tvFree.setText(freeModel.getFeeVal() + "元免息券");
        } else if (resource.equals("riskStateQuery")) {
            //查询是否购买风控报告
            RiskStateModel riskStateModel = JSON.parseObject(result, RiskStateModel.class);
            // The compared state code means no purchase is needed, so the host refreshes. Any
            // other state opens the purchase dialog with the price and goods number at finalnum.
            if (riskStateModel.getState().equals("13900001")) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.queryState();
            } else {
                buyWindContralReportDialog(getActivity(), String.valueOf(list_fk.get(finalnum)), String.valueOf(list_num.get(finalnum)));
            }
        } else if (resource.equals("goodsQuery")) {
            //goodsQuery 无需处理
        } else if (resource.equals("creditPayment")) {
            Log.e("data", data.toString());
            // The message shown is the "msg" field of the reply. Its button dismisses the dialog
            // and refreshes the host. If parsing throws JSONException, the trace is printed and no
            // dialog opens.
            JSONObject object = null;
            try {
                object = new JSONObject(data.toString());
                payment_fail_dialog = new DialogSet().
                        Payment_Fail_Dialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payment_fail_dialog.dismiss();
                                MainActivity mainActivity = (MainActivity) getActivity();
                                mainActivity.queryState();
                            }
                        }, object.optString("msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resource.equals("creditPayment_fail")) {
            Log.e("data", data.toString());
            payment_fail_dialog = new DialogSet().
                    Payment_Fail_Dialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payment_fail_dialog.dismiss();
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.queryState();
                        }
                    }, data.toString());
        } else if (resource.equals("selectloan")) {
            // A null or empty reply leaves the earlier prices and goods numbers in place.
            selectModel = JSON.parseArray(result, SelectModel.class);
            if (selectModel == null || selectModel.isEmpty()) { //查询失败或没有报告商品
                return;
            }
            // The lists are cleared first, so a repeated reply replaces the entries instead of
            // adding to them.
            list_fk.clear();
            list_num.clear();
            //按价格排序，价格与商品编号保持对应
            Collections.sort(selectModel, new Comparator<SelectModel>() {
                @Override
                public int compare(SelectModel a, SelectModel b) {
                    return Double.compare(Double.valueOf(a.getGoodsPrice()), Double.valueOf(b.getGoodsPrice()));
                }
            });
            for (int i = 0; i < selectModel.size(); i++) {
                list_fk.add(Double.valueOf(selectModel.get(i).getGoodsPrice()));
                list_num.add(Integer.valueOf(selectModel.get(i).getGoodsNo()));
            }
            // The highest price is shown, which matches the highest tier that the product reply
            // selects by default.
            tv_fk_money.setText("风控报告费用：" + String.valueOf(list_fk.get(list_fk.size() - 1)) + "元");
        }
    }

    /**
     * Tier amounts in ascending order, built from the product reply; the bar handler treats null
     * as "not loaded yet".
     */
    List<Integer> list;

    /**
     * Report goods from the "selectloan" reply, sorted in place by price.
     */
    List<SelectModel> selectModel;

    @Override
    public void onRequestFail(String resource, Object data) {
        if (resource.equals("freeVolume")) {
            //免息券单个查询
            rlFree.setVisibility(View.GONE);
            freeModel = null;
            ckFree.setChecked(false);
        }
    }

    /**
     * Shows the trial result in a dialog that the back key cannot close. It is sized to the
     * dialog_nice_width dimension and four fifths of the screen height. Empty amounts are shown as
     * "0"; the repayment date is shown as it is.
     */
    public void tryDialog(Context context) {
        //借款试算dialog弹框
        dialog = new Dialog(context, R.style.Dialog_NoTitle);//创建Dialog并设置样式主题
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_trail, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight() * 4 / 5;
        // The window size and content are set after show(), on the window that show() has already
        // created.
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        TextView tv_loan_money = (TextView) layout.findViewById(R.id.tv_loan_money);
        TextView tv_get_money = (TextView) layout.findViewById(R.id.tv_get_money);
        TextView tv_repayment_day = (TextView) layout.findViewById(R.id.tv_repayment_day);
        TextView tv_repayment_money = (TextView) layout.findViewById(R.id.tv_repayment_money);
        TextView tv_interest = (TextView) layout.findViewById(R.id.tv_interest);
        TextView tv_service_charge = (TextView) layout.findViewById(R.id.tv_service_charge);
        //初始化页面
        if (StringEmpty.isEmpty(trailResultModel.getLoanAmt())) {
            // The same empty-means-"0" rule is used for the received amount, repayment amount,
            // interest and service charge below.
            tv_loan_money.setText("0");//借款金额
        } else {
            tv_loan_money.setText(trailResultModel.getLoanAmt());//借款金额
        }

        if (StringEmpty.isEmpty(trailResultModel.getActLoanAmt())) {
            tv_get_money.setText("0");//到账金额
        } else {
            tv_get_money.setText(trailResultModel.getActLoanAmt());//到账金额
        }

        tv_repayment_day.setText(trailResultModel.getRepayDate());//还款日期

        if (StringEmpty.isEmpty(trailResultModel.getRepayAmt())) {
            tv_repayment_money.setText("0");//还款金额
        } else {
            tv_repayment_money.setText(trailResultModel.getRepayAmt());//还款金额
        }

        if (StringEmpty.isEmpty(trailResultModel.getFeeAmt())) {
            tv_interest.setText("0");//利息
        } else {
            tv_interest.setText(trailResultModel.getFeeAmt());//利息
        }

        if (StringEmpty.isEmpty(trailResultModel.getCoverAmt())) {
            tv_service_charge.setText("0");//服务费
        } else {
            tv_service_charge.setText(trailResultModel.getCoverAmt());//服务费
        }

        Button btn_trail_cancel = (Button) layout.findViewById(R.id.btn_trail_cancel);
        Button btn_trail_ok = (Button) layout.findViewById(R.id.btn_trail_ok);
        btn_trail_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });

        // On confirm, a tracking event is uploaded, the loan is submitted with the stored result,
        // and then the dialog is closed and its reference is cleared.
        btn_trail_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeviceUtil().buriedPointUpload("确认借款", "");
                sureLoan(trailResultModel);
                dialog.dismiss();
                dialog = null;
            }
        });

    }


    /**
     * Asks the user to buy the risk report at the given price. Payment starts only after the
     * service agreement box is ticked.
     */
    public void buyWindContralReportDialog(Context context, final String price, final String num) {
        //购买风控报告dialog弹框
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_buy_wind_contral_report, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight()*4/5;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        //初始化页面
        final CheckBox ckServiceArguement = (CheckBox) layout.findViewById(R.id.ck_service_arguement);
        // 显示协议
        TextView tvServiceProtocol = (TextView) layout.findViewById(R.id.tv_service_protocol);
        tvServiceProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sIntent = new Intent(getActivity(), WebViewAgreementActivity.class);
                sIntent.putExtra("protocol", "1");
                startActivity(sIntent);
            }
        });

        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

        Button btn_sure = (Button) layout.findViewById(R.id.btn_sure);
        TextView tv_money = (TextView) layout.findViewById(R.id.tv_money);
        tv_money.setText(price + "元");

        // Cancel only dismisses; the dialog field still refers to this dialog.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is closed before the payment request, and the reply comes back as
                // "creditPayment" or "creditPayment_fail".
                if (ckServiceArguement.isChecked()) {
                    //同意协议则发送支付请求，否则提示先同意微现金服务协议
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    paymentUtil.creditPayment(getActivity(), loanNo, custNo, "" + instNum, price, num, "34520001");
                } else {
                    //提示用户勾选服务协议勾选框
                    ToastUtils.showShort("需要先同意微现金服务协议");
                }

            }
        });

    }

    /**
     * Index of the selected tier, shared by list, list_fk and list_num; it is set by the product
     * reply and by sb_money.
     */
    private int finalnum;

    /**
     * Builds the loan submission from the trial result and the fragment's fields. The instalment
     * count comes from the trial result, not from the instNum field, and the amount comes from
     * loanAmt.
     */
    private void sureLoan(TrailResultModel trailResultModel) {
        //确认借款
        LoanSubmitModel loanSubmitModel = new LoanSubmitModel();
        loanSubmitModel.setInstNum(trailResultModel.getInstNum());//借款分期数
        loanSubmitModel.setFeeNos(feeNos);//收取的费用项数组
        loanSubmitModel.setProdNo(prodNo);//产品编码
        loanSubmitModel.setCustNo(custNo);//客户编号（必传）
        if (ckFree.isChecked()) {
            if (freeModel != null) {
                loanSubmitModel.setFreeTiketNo(freeModel.getFreeNo());//免息券编号
            } else {
                loanSubmitModel.setFreeTiketNo("");
            }
        } else {
            loanSubmitModel.setFreeTiketNo("");
        }
        loanSubmitModel.setFstRepayDate(trailResultModel.getRepayDate());//第一期还款日期
        loanSubmitModel.setLoanAmt(loanAmt);//(借款金额)
        loanSubmitModel.setLoanNo(loanNo);//借款单号（必传）
        if (StringEmpty.isEmpty(trailResultModel.getRepayAmt())) {
            loanSubmitModel.setRepayAmt("0");//还款金额
        } else {
            loanSubmitModel.setRepayAmt(trailResultModel.getRepayAmt());//还款金额
        }

        String jsonStr = JSON.toJSONString(loanSubmitModel);
        new SureLoanUtil(this).loanSubmit(getActivity(), jsonStr);

    // Sent right after loanSubmit, without waiting for its reply. It reads the goods number that
    // matches the selected tier.
    trailUtil.selectByGoodsNo(getActivity(),String.valueOf(list_num.get(finalnum)));
    }

    /**
     * Stops the pull-to-refresh spinner if it is still running. The null check covers calls made
     * before the views are bound.
     */
    public void closeRefresh() {
        //关闭下拉刷新
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored. Only a RESULT_OK return with a known request
        // code changes state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FREE_CODE:
                    //带回选择的免息券
                    freeModel = (FreeModel) data.getSerializableExtra("selectedFree");
                    tvFree.setText(freeModel.getFeeVal() + "元免息券");
                    break;
                case REQUEST_CREDIT_REPORT_CODE:
                    //购买完风控报告之后，刷新状态
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.queryState();
                    break;
            }
        }
    }

    private int every=50;

}
