/*
 * Repayment screen for the current loan. initData sends three queries (loan detail, extension
 * state, usable interest-free vouchers), and their results arrive in onRequestSucess keyed by
 * resource name and fill the views; the pay button stays disabled until the loan detail is in.
 * Pressing pay opens a confirmation dialog that sends either a normal or a minimum payment through
 * PaymentUtil, and the reply starts a ten-second lockout timer, asks for an SMS code in a second
 * dialog, or shows an error. While that timer runs, isCountDown blocks the back icon and back key,
 * and a success ends the screen with RESULT_OK.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.ExtensionModel;
import com.priveno.wecash.andriod.bean.FreeModel;
import com.priveno.wecash.andriod.bean.LoanDetailModel;
import com.priveno.wecash.andriod.bean.RepaymentModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.DeviceUtil;
import com.priveno.wecash.andriod.presenter.FreeVolumeUtil;
import com.priveno.wecash.andriod.presenter.LoanQueryUtil;
import com.priveno.wecash.andriod.presenter.PaymentUtil;
import com.priveno.wecash.andriod.util.CountDownUtils;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ScreenUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.view.CustomEditText;

public class RepaymentActivity extends BaseActivity implements ILoginView{
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_interest)
    TextView tvInterest;
    @BindView(R.id.tv_service_charge)
    TextView tvServiceCharge;
    @BindView(R.id.tv_corpus)
    TextView tvCorpus;
    @BindView(R.id.tv_free)
    TextView tvFree;
    @BindView(R.id.rb_normal_repamnet)
    RadioButton rbNormalRepamnet;
    @BindView(R.id.rb_min_repamnet)
    RadioButton rbMinRepamnet;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.btn_repament)
    Button btnRepament;
    @BindView(R.id.ck_free)
    CheckBox ckFree;
    @BindView(R.id.rl_free)
    RelativeLayout rlFree;
    @BindView(R.id.ll_extension_describe)
    LinearLayout llExtensionDescribe;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    /**
     * Shared by both dialog builders and all three dialog click listeners; whichever dialog was
     * built last is the one they dismiss.
     */
    private Dialog dialog;
    /**
     * tvGetCode and etCode are set only by repayDialog and read by the SMS-code countdown and by
     * repayClick.
     */
    private TextView tvGetCode;
    private CustomEditText etCode;
    private LoanQueryUtil loanQueryUtil;
    private String loanNo;
    private String custNo;
    private LoanDetailModel loanDetailModel;
    private ExtensionModel extensionModel;
    /**
     * Replaced by the payment reply and again by each repaymentMessage reply; repayClick reads
     * repayAmt and smsSeq from the latest one.
     */
    private RepaymentModel repaymentModel;
    /**
     * Either the first voucher from the query or the one picked in MyFreeVolumeActivity; it is
     * only used when ckFree is ticked.
     */
    private FreeModel freeModel;
    /**
     * Decides in ButtonDownUtils.onFinish whether the screen closes once the lockout ends.
     */
    private boolean isRepamentSucess=false;
    /**
     * Request code for the voucher picker; onActivityResult checks it before reading selectedFree.
     */
    private final int FREE_REQUEST_CODE = 3000;
    private CountDownTimer buttonDownTimer, codeDownTimer;//页面关闭时取消

    @Override
    public int getContentView() {
        return R.layout.activity_repayment;
    }

    @Override
    public void initView() {
        setTitle(R.string.repayment_title);
        btnRepament.setEnabled(false);//借款详情返回后才能还款
        // The back icon does nothing while a lockout countdown runs, matching onKeyUp.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCountDown) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // When offline, the error layout is shown and no queries are sent, so the pay button stays
        // disabled.
        if(!NetworkUtils.isConnected()){
            rl_error.setVisibility(View.VISIBLE);
        }else{
            rl_error.setVisibility(View.GONE);
            loanQueryUtil = new LoanQueryUtil(this);
            // loanNo comes from the default preferences and custNo from account_table; both
            // default to empty strings.
            loanNo = SPUtils.getInstance().getString("loanNo","");
            custNo = SPUtils.getInstance("account_table").getString("custNo","");
            loanQueryUtil.loanInfoQuery(this, loanNo);//借款详情
            loanQueryUtil.loanDeferQuery(this,custNo);//是否展期
            FreeVolumeUtil freeVolumeUtil=new FreeVolumeUtil(this);
            freeVolumeUtil.freeVolumeQuery(this,custNo,loanNo, "35600002", "13900001");//可用免息券
        }
    }

    @OnClick({R.id.tv_more, R.id.btn_repament})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more://查看更多
                Intent intent = new Intent(this, MyFreeVolumeActivity.class);
                intent.putExtra("resourceActivity", "repay");
                startActivityForResult(intent, FREE_REQUEST_CODE);
                break;
            case R.id.btn_repament://立即还款
                new DeviceUtil().buriedPointUpload("还款", "");//埋点
                startRepayMent();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        if(resource.equals("loanInfoQuery")){//借款详情
            String result=String.valueOf(data);
            loanDetailModel = JSON.parseObject(result, LoanDetailModel.class);
            // Empty fee or service amounts are shown as 0 instead of the raw value.
            if(!StringEmpty.isEmpty(loanDetailModel.getFeeAmt())){
                tvInterest.setText("利息"+loanDetailModel.getFeeAmt()+"元");
            }else{
                tvInterest.setText("利息0元");
            }
            if(!StringEmpty.isEmpty(loanDetailModel.getCoverAmt())){
                tvServiceCharge.setText("服务费"+loanDetailModel.getCoverAmt()+"元");
            }else{
                tvServiceCharge.setText("服务费0元");
            }
            tvCorpus.setText("本金"+loanDetailModel.getLoanAmt()+"元");
            tvDate.setText(loanDetailModel.getFstRepayDate());
            // The total and the normal-payment label both use the first repayment amount, which
            // paymentSureClick also sends.
            tvTotalMoney.setText(loanDetailModel.getFstRepayAmt());//账单日还款
            rbNormalRepamnet.setText("正常还款"+loanDetailModel.getFstRepayAmt()+"元");
            btnRepament.setEnabled(true);
        }else if(resource.equals("payment")||resource.equals("minPayment")){//正常或最低还款
            // Here data is cast directly to RepaymentModel, unlike the other branches, which parse
            // JSON text.
            repaymentModel = (RepaymentModel) data;
            // Codes other than 0000, 0001 and 1111 leave the screen unchanged.
            if (TextUtils.equals(repaymentModel.getCode(), "0000")) {//成功
                isRepamentSucess = true;
                // Locks the button for 10000 ms in 1000 ms steps; on finish the screen closes if
                // isRepamentSucess is still true.
                buttonDownTimer = new ButtonDownUtils(10000,1000).start();
            }else if (TextUtils.equals(repaymentModel.getCode(), "0001")) {//需要输入验证码
                // The dialog must be built before the countdown, because repayDialog sets
                // tvGetCode, which the countdown runs on.
                dialog = repayDialog(this,repayClick,repaymentModel.getRepayAmt());
                codeDownTimer = new CountDownUtils(this,tvGetCode,60000,1000).start();
            }else if (TextUtils.equals(repaymentModel.getCode(), "1111")) {//失败
                ToastUtils.showShort(repaymentModel.getMsg());
            }
        }else if(resource.equals("loanDeferQuery")){//是否展期
            String result=String.valueOf(data);
            if(!StringEmpty.isEmpty(result)){
                extensionModel = JSON.parseObject(result, ExtensionModel.class);
                // Only the two listed states change the views; any other state leaves them as laid
                // out.
                if(extensionModel.getState().equals("13900001")){//已展期
                    llExtensionDescribe.setVisibility(View.VISIBLE);
                    rbMinRepamnet.setVisibility(View.VISIBLE);
                    rbMinRepamnet.setText("最小还款"+extensionModel.getMinAmt()+"元");
                } else if(extensionModel.getState().equals("13900002")){//未展期
                    llExtensionDescribe.setVisibility(View.GONE);
                    rbMinRepamnet.setVisibility(View.GONE);
                }
            }else{
                llExtensionDescribe.setVisibility(View.GONE);
                rbMinRepamnet.setVisibility(View.GONE);
            }
        }else if(resource.equals("freeVolume")){//免息券
            String result=String.valueOf(data);
            // Only the first voucher of the returned array becomes the default.
            freeModel =JSON.parseArray(result, FreeModel.class).get(0);
            rlFree.setVisibility(View.VISIBLE);
            tvFree.setText(freeModel.getFeeVal()+"元免息券");
        }else if(resource.equals("repaymentMessage")){//获取验证码
            String result=String.valueOf(data);
            repaymentModel = JSON.parseObject(result, RepaymentModel.class);
            // The new reply replaces repaymentModel, so the smsSeq sent on confirm comes from the
            // most recent code request.
            codeDownTimer = new CountDownUtils(this, tvGetCode, 60000, 1000).start();
        }else if(resource.equals("p2pRepaymnet")){//验证码点击确定
            Intent intent = new Intent();
            // A p2pRepaymnet success closes the screen at once with RESULT_OK, without the lockout
            // timer.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
        // Only freeVolume and paymentFail failures are handled; any other name changes nothing.
        if(resource.equals("freeVolume")){//免息券
            rlFree.setVisibility(View.GONE);
        }else if(resource.equals("paymentFail")){
            // A failed payment also locks the button for ten seconds, but onFinish then only
            // re-enables it because the flag is false.
            isRepamentSucess = false;
            buttonDownTimer = new ButtonDownUtils(10000,1000).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the voucher picker replaces freeModel; a cancelled picker keeps the
        // earlier voucher.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if(requestCode==FREE_REQUEST_CODE){
                    freeModel= (FreeModel) data.getSerializableExtra("selectedFree");
                    tvFree.setText(freeModel.getFeeVal()+"元免息券");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lockout timer for the pay button: building it disables the button and sets isCountDown, each
     * tick shows the seconds left, and onFinish restores the button and closes the screen with
     * RESULT_OK if the payment succeeded.
     */
    public class ButtonDownUtils extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         */
        public ButtonDownUtils(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            btnRepament.setEnabled(false);
            isCountDown=true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 8500 ms left shows as 8 seconds.
            btnRepament.setText("处理中,请稍等"+millisUntilFinished / 1000+"秒");//用于确定每个“间隔”的动作。millisUntilFinished指的是当前剩余时间。
        }

        @Override
        public void onFinish() {
            isCountDown=false;
            btnRepament.setText("立即还款");
            btnRepament.setEnabled(true);
            if(isRepamentSucess){
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

        }
    }

    private void startRepayMent(){
        // Anything other than the normal option, including neither button checked, takes the
        // minimum-payment route.
        if(rbNormalRepamnet.isChecked()){
            dialog=tipsDialog(this,paymentSureClick);
        }else{
            dialog=tipsDialog(this,minRepaySureClick);
        }
    }

    private View.OnClickListener paymentSureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel://取消
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_sure://确定
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The voucher number is sent only when ckFree is ticked and a voucher is
                    // loaded; otherwise an empty string is passed.
                    if(ckFree.isChecked()&&freeModel!=null){
                        new PaymentUtil(RepaymentActivity.this).payment(RepaymentActivity.this,loanNo,custNo,loanDetailModel.getFstRepayAmt(),freeModel.getFreeNo());
                    }else{
                        new PaymentUtil(RepaymentActivity.this).payment(RepaymentActivity.this,loanNo,custNo,loanDetailModel.getFstRepayAmt(),"");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener minRepaySureClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel://取消
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_sure://确定
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The minimum amount comes from the extension query result stored in
                    // extensionModel.
                    new PaymentUtil(RepaymentActivity.this).minPayment(RepaymentActivity.this,loanNo,custNo,extensionModel.getMinAmt());
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener repayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_get_code:
                    // Asks for a new SMS code; the reply arrives as repaymentMessage and restarts
                    // the countdown.
                    new PaymentUtil(RepaymentActivity.this).repaymentMessage(RepaymentActivity.this,loanNo,custNo);
                    break;
                case R.id.btn_cancel://取消
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_sure://确定
                    // The code is checked for emptiness without trimming, so a value made only of
                    // spaces is sent as is.
                    String code=etCode.getText().toString();
                    if(!StringEmpty.isEmpty(code)){
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // repayAmt from the latest reply is passed for both amount arguments,
                        // along with the loan's instNum and the latest smsSeq.
                        new PaymentUtil(RepaymentActivity.this).p2pRepaymnet(RepaymentActivity.this,loanNo,custNo,repaymentModel.getRepayAmt(),repaymentModel.getRepayAmt(),loanDetailModel.getInstNum(),repaymentModel.getSmsSeq(),code);
                    }else{
                        ToastUtils.showShort("验证码不能为空");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public Dialog tipsDialog(Context context, View.OnClickListener onClickListener) {
        // Builds and shows the confirmation dialog, stores it in the dialog field as well as
        // returning it, and routes both buttons to the given listener.
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_repayment_sure, null);
        TextView tv_repayment_info= (TextView) layout.findViewById(R.id.tv_repayment_info);
        String bankNo=SPUtils.getInstance().getString("bank_no","");
        if(!StringEmpty.isEmpty(bankNo)){
            // The bank number is masked to its first four and last four characters, e.g.
            // 1234567890123456 becomes 1234******3456; with no saved number the layout's own text
            // stays.
            tv_repayment_info.setText("我们将从您"+bankNo.substring(0,4)+"******"+bankNo.substring(bankNo.length()-4,bankNo.length())+"的银行卡扣除您本期的账单金额，请确保您的银行卡有足够的金额。");
        }
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        // Height is four fifths of the screen, e.g. 1920 px gives 1536 px; width comes from a
        // fixed dimension.
        int height = ScreenUtils.getScreenHeight() * 4 / 5;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        return dialog;
    }

    public Dialog repayDialog(Context context, View.OnClickListener onClickListener,String money) {
        // Same sizing as tipsDialog, plus the SMS code field and the resend link; all three
        // clickable views share one listener.
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_repayment, null);
        TextView tv_repayment_money= (TextView) layout.findViewById(R.id.tv_repayment_money);
        // etCode and tvGetCode are overwritten on each build and must be set before a countdown or
        // confirm uses them.
        etCode= (CustomEditText) layout.findViewById(R.id.et_code);
        tvGetCode= (TextView) layout.findViewById(R.id.tv_get_code);
        tv_repayment_money.setText(money+"元");
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight() * 4 / 5;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        tvGetCode.setOnClickListener(onClickListener);
        return dialog;
    }

    /**
     * True from ButtonDownUtils construction until its onFinish; while true, leaving the screen is
     * blocked.
     */
    private boolean isCountDown=false;

    @Override
    protected void onDestroy() {
        // Timers are cancelled so their ticks and onFinish do not run against a destroyed
        // activity.
        if (buttonDownTimer != null) buttonDownTimer.cancel();
        if (codeDownTimer != null) codeDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {//点击返回键
        // Back finishes only when no lockout runs; the event is consumed (true) both while blocked
        // and for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            if(!isCountDown){
                finish();
                return false;
            }
        }
        return true;
    }
}
