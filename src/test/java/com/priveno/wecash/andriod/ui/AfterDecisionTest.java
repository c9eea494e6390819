package com.priveno.wecash.andriod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.priveno.wecash.andriod.AppTestBase;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.ui.activity.CreditActivity;
import com.priveno.wecash.andriod.ui.activity.LoanAuthActivity;
import com.priveno.wecash.andriod.ui.activity.LoanUseActivity;
import com.priveno.wecash.andriod.ui.activity.MyBillActivity;
import com.priveno.wecash.andriod.ui.activity.MyFreeVolumeActivity;
import com.priveno.wecash.andriod.ui.activity.RepaymentActivity;
import com.priveno.wecash.andriod.ui.activity.WebViewAgreementActivity;
import com.priveno.wecash.andriod.ui.fragment.LoanAfterHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.LoanBeforeHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.RefuseHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.TrailHomeFragment;
import com.priveno.wecash.andriod.util.SPUtils;
import java.io.IOException;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** After the decision: trial, confirmation, report, contract, disbursement, repayment, bills, coupons, refusal. */
@RunWith(RobolectricTestRunner.class)
public class AfterDecisionTest extends AppTestBase {
  /**
   * A plain OkHttp client, separate from the app's, used by call and get. Its synchronous calls
   * are not counted by the OkGo dispatcher that settle watches.
   */
  private static final OkHttpClient HTTP = new OkHttpClient();

  @Test
  public void approvedCustomerConfirmsBuysReportSignsAndWithdraws() throws Exception {
    // An applicant with income 8000 whose loan is not yet withdrawn, so the home shows the trial
    // fragment.
    MainActivity main = customer("8000", false);
    TrailHomeFragment early = new TrailHomeFragment(); // the amount bar moved before the product query answers
    // commitNow applies the add and the remove immediately, before settle lets the real home's
    // queries answer.
    main.getSupportFragmentManager().beginTransaction().add(early, "early").commitNow();
    early.getView().<SeekBar>findViewById(R.id.sb_money).setProgress(0);
    main.getSupportFragmentManager().beginTransaction().remove(early).commitNow();
    settle();
    View trail = shownView(main, TrailHomeFragment.class);
    // Before any bar is moved, the trial page shows 3000 yuan.
    assertEquals("借款金额3000元", text(trail, R.id.tv_current));
    trail.<SeekBar>findViewById(R.id.trail_seekbar).setProgress(50);
    // Until the calculation dialog opens, these amount fields on the trial page are not shown.
    for (int unset : new int[] {R.id.tv_loan_money, R.id.tv_total_money, R.id.tv_current_money}) {
      assertFalse(trail.findViewById(unset).isShown());
    }
    assertEquals("3021.00", text(calc(trail), R.id.tv_repayment_money));
    cancel(R.id.btn_trail_cancel);
    trail.<SeekBar>findViewById(R.id.sb_money).setProgress(0);
    assertEquals("借款金额500元", text(trail, R.id.tv_current));
    Dialog small = calc(trail);
    // The five numbers hang together: 470.00 is the 500.00 loan less the 30.00 service charge, and
    // 503.50 is the loan plus 3.50 interest.
    assertEquals("500.00|470.00|503.50|3.50|30.00", text(small, R.id.tv_loan_money) + "|" + text(small, R.id.tv_get_money)
        + "|" + text(small, R.id.tv_repayment_money) + "|" + text(small, R.id.tv_interest) + "|" + text(small, R.id.tv_service_charge));
    cancel(R.id.btn_trail_cancel);
    trail.<SeekBar>findViewById(R.id.sb_money).setProgress(100);

    // pick a coupon: only the valid loan coupon is listed; the picked one comes back to the trial
    trail.findViewById(R.id.tv_more).performClick();
    MyFreeVolumeActivity coupons = (MyFreeVolumeActivity) follow(main);
    RecyclerView list = coupons.findViewById(R.id.free_list);
    // Only one coupon is listed. row lays the list out first, so the first row's view holder
    // exists before its button is clicked.
    assertEquals(1, list.getAdapter().getItemCount());
    row(list, 0).findViewById(R.id.tv_use_free).performClick();
    // The coupon screen finished with a result. backTo delivers it to the home screen, so the
    // trial page shows the picked coupon.
    backTo(main, coupons);
    assertEquals("10元免息券", text(trail, R.id.tv_free));
    trail.<CheckBox>findViewById(R.id.ck_free).setChecked(true);
    Dialog withCoupon = calc(trail);
    // 3011.00 is the earlier 3021.00 less the 10-yuan coupon.
    assertEquals("3011.00", text(withCoupon, R.id.tv_repayment_money));

    // confirm the loan, buy the risk report
    withCoupon.findViewById(R.id.btn_trail_ok).performClick();
    settle();
    // Confirming the loan opens the report purchase dialog at 35.0 yuan. The first buy click is
    // refused with a toast until the service agreement box is ticked.
    Dialog buy = ShadowDialog.getLatestDialog();
    assertEquals("35.0元", text(buy, R.id.tv_money));
    buy.findViewById(R.id.btn_sure).performClick();
    assertEquals("需要先同意微现金服务协议", toast());
    buy.<CheckBox>findViewById(R.id.ck_service_arguement).setChecked(true);
    buy.findViewById(R.id.btn_sure).performClick();
    settle();
    Dialog paid = ShadowDialog.getLatestDialog();
    assertTrue(text(paid, R.id.tv_msg), text(paid, R.id.tv_msg).contains("35.00元"));
    // The payment result dialog has no id on its title, so the title is read as the first child of
    // the message view's parent.
    assertEquals("支付结果", ((TextView) ((ViewGroup) paid.findViewById(R.id.tv_msg).getParent()).getChildAt(0)).getText());
    cancel(R.id.btn_cancel);

    // contract being prepared; after the countdown, ready to sign
    View before = shownView(main, LoanBeforeHomeFragment.class);
    // The home now shows the loan-before fragment with one coupon counted. elapse(11) runs the
    // looper 11 seconds ahead, so the countdown finishes and the button turns to signing.
    assertEquals("1", text(before, R.id.tv_free_count));
    elapse(11);
    assertEquals("立即签约", text(before, R.id.btn_loan));

    click(before, R.id.tv_loan_protocol);
    // The protocol link opens a web page. Its URL is fetched directly to check that it names the
    // 3000.00 amount.
    WebView contract = follow(main).findViewById(R.id.web_view_id);
    assertTrue(get(shadowOf(contract).getLastLoadedUrl()).contains("借款金额：人民币3000.00元"));
    click(before, R.id.btn_loan);
    assertEquals("需要先同意借款协议", toast());
    before.<CheckBox>findViewById(R.id.ck_loan_arguement).setChecked(true);
    click(before, R.id.btn_loan);
    Activity page = follow(main);
    assertTrue(page instanceof WebViewAgreementActivity);
    String signUrl = page.getIntent().getStringExtra("url");
    // The signing page is fetched and its confirm link extracted. That link is then requested on
    // the same host and port, the part of signUrl before /api/, which completes the signature on
    // the server.
    Matcher m = Pattern.compile("id=\"confirm\" href=\"([^\"]+)\"").matcher(get(signUrl));
    assertTrue(m.find());
    assertTrue(get(signUrl.substring(0, signUrl.indexOf("/api/")) + m.group(1)).contains("签署成功"));
    // The signing screen's cancelled result is handed back by hand, as the system would do on
    // return. The next countdown then moves the button on to applying for disbursement.
    shadowOf(main).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
    elapse(11);
    assertEquals("申请放款", text(before, R.id.btn_loan));

    // Applying for disbursement and then withdrawing each need another 11-second countdown before
    // the next state shows.
    click(before, R.id.btn_loan);
    elapse(11);
    assertEquals("立即提现", text(before, R.id.btn_loan));
    click(before, R.id.btn_loan);
    elapse(11);
    View after = shownView(main, LoanAfterHomeFragment.class);
    assertTrue(text(after, R.id.tv_tips_bottom).startsWith("请在"));
    // After withdrawal, the home switches to the loan-after fragment, owing the 3011.00 computed
    // with the coupon.
    assertEquals("3011.00", text(after, R.id.tv_repament_count));

    // Mine tab: view the bought report
    click(main, R.id.rb_mine);
    click(main, R.id.rb_look_report);
    CreditActivity report = (CreditActivity) follow(main);
    assertEquals(View.VISIBLE, report.findViewById(R.id.ll_pass).getVisibility());
    // The bought report shows its passed section with five entries.
    assertEquals(5, report.<RecyclerView>findViewById(R.id.credit_list).getAdapter().getItemCount());

    // settled, then a new application in the same session: its trial runs without the used coupon
    click(main, R.id.rb_home);
    // Repaying settles the first loan. A new application is then submitted straight to the server,
    // and the tabs are switched to reload the home.
    click(after, R.id.btn_loan);
    RepaymentActivity repay = (RepaymentActivity) follow(main);
    Dialog sms = pay(repay);
    sms.<EditText>findViewById(R.id.et_code).setText(server.lastSmsCode(phone));
    sms.findViewById(R.id.btn_sure).performClick();
    settle();
    backTo(main, repay);
    call("/api/v1/cust/submit", null, "loanType", "81000002", "loanUse", "80000001");
    click(main, R.id.rb_mine);
    click(main, R.id.rb_home);
    View again = shownView(main, TrailHomeFragment.class);
    // The coupon used on the first loan is gone. The coupon row is hidden, and the trial falls
    // back to 3021.00.
    assertEquals(View.GONE, again.findViewById(R.id.rl_free).getVisibility());
    assertEquals("3021.00", text(calc(again), R.id.tv_repayment_money));
    cancel(R.id.btn_trail_cancel);
  }

  @Test
  public void refusedCustomerSeesDaysToWaitAndBuysTheReport() throws Exception {
    // With income 0, the customer's home shows the refusal fragment with a 30-day wait.
    MainActivity main = customer("0", false);
    View refuse = shownView(main, RefuseHomeFragment.class);
    assertEquals("抱歉，您的借款审批没有通过，30天后可再次申请", text(refuse, R.id.tv_refuse_days));
    assertEquals("支付9.90元,查看评估报告", text(refuse, R.id.btn_loan));
    // Paying 9.90 yuan turns the button into a report link, and the report then shows its
    // not-passed section.
    click(refuse, R.id.btn_loan);
    Dialog pay = ShadowDialog.getLatestDialog();
    assertEquals("9.90元", text(pay, R.id.tv_money));
    pay.findViewById(R.id.btn_sure).performClick();
    settle();
    assertEquals("查看信用报告", text(refuse, R.id.btn_loan));
    click(refuse, R.id.btn_loan);
    CreditActivity report = (CreditActivity) follow(main);
    assertEquals(View.VISIBLE, report.findViewById(R.id.ll_not_pass).getVisibility());

    // logged in on another phone: this phone's token is refused, the goods query fails and says so
    call("/api/anon/v1/account/login", null, "loginNo", phone, "password", "abc123");
    // The API login's returned data is dropped, so the app keeps its old token. Switching tabs
    // reloads the home and brings the expired-login toast.
    click(main, R.id.rb_mine);
    click(main, R.id.rb_home);
    assertEquals("登录已失效，请重新登录", toast());
  }

  @Test
  public void repayWithCouponAndSmsCodeSettlesTheLoanAndAllowsANewApplication() throws Exception {
    // A customer whose 1000-yuan, 14-day loan is already withdrawn, so the home shows the
    // loan-after fragment with 1007.00 due.
    MainActivity main = customer("8000", true);
    View after = shownView(main, LoanAfterHomeFragment.class);
    click(after, R.id.btn_loan);
    RepaymentActivity repay = (RepaymentActivity) follow(main);
    assertEquals("正常还款1007.00元", text(repay.getWindow().getDecorView(), R.id.rb_normal_repamnet));
    click(repay, R.id.tv_more);
    MyFreeVolumeActivity coupons = (MyFreeVolumeActivity) follow(repay);
    row(coupons.findViewById(R.id.free_list), 0).findViewById(R.id.tv_use_free).performClick();
    backTo(repay, coupons);
    repay.<CheckBox>findViewById(R.id.ck_free).setChecked(true);

    Dialog sms = pay(repay);
    // With the repayment coupon checked, the SMS dialog shows 1002.00: the 1007.00 due less that
    // coupon's 5 yuan.
    assertEquals("1002.00元", text(sms, R.id.tv_repayment_money));
    String code = server.lastSmsCode(phone);
    // Uses the same different-code choice as registration. The wrong code brings a toast, and the
    // repayment screen stays open.
    sms.<EditText>findViewById(R.id.et_code).setText(code.equals("000000") ? "111111" : "000000");
    sms.findViewById(R.id.btn_sure).performClick();
    settle();
    assertEquals("验证码错误", toast());
    assertFalse(repay.isFinishing());

    // A new debit confirmation opens a fresh SMS dialog. A new code is requested first and then
    // read back from the server.
    sms = pay(repay);
    sms.findViewById(R.id.tv_get_code).performClick();
    settle();
    sms.<EditText>findViewById(R.id.et_code).setText(server.lastSmsCode(phone));
    sms.findViewById(R.id.btn_sure).performClick();
    settle();
    assertTrue(repay.isFinishing());
    backTo(main, repay);
    View before = shownView(main, LoanBeforeHomeFragment.class);
    assertEquals("开始借款", text(before, R.id.btn_loan));

    // coupons: the loan coupon is still valid, the used repayment coupon is listed as invalid
    click(before, R.id.rl_free);
    // The valid tab lists only the 10-yuan loan coupon. The invalid tab's first row is the 5-yuan
    // coupon used above.
    MyFreeVolumeActivity coupons2 = (MyFreeVolumeActivity) follow(main);
    assertEquals("10", text(row(coupons2.findViewById(R.id.free_list), 0), R.id.tv_free_money));
    assertEquals(1, coupons2.<RecyclerView>findViewById(R.id.free_list).getAdapter().getItemCount());
    click(coupons2, R.id.rb_invalid);
    assertEquals("5", text(row(coupons2.findViewById(R.id.free_list), 0), R.id.tv_free_money));

    // bills: the loan is settled; a new application is possible
    click(before, R.id.rl_loan_number);
    // The only bill is the first loan, now settled.
    MyBillActivity bills = (MyBillActivity) follow(main);
    RecyclerView loans = bills.findViewById(R.id.loan_list);
    assertEquals(1, loans.getAdapter().getItemCount());
    assertEquals("结清", text(row(loans, 0), R.id.tv_loan_status));
    // The new application goes through the auth screen to the loan-use screen. It is then
    // submitted through the API with the other loan type, which yields a second loan number and a
    // second bill.
    click(before, R.id.btn_loan);
    LoanAuthActivity auth = (LoanAuthActivity) follow(main);
    click(auth, R.id.btn_next);
    assertTrue(follow(auth) instanceof LoanUseActivity);
    String second = JSON.parseObject(call("/api/v1/cust/submit", null, "loanType", "81000001", "loanUse", "80000001")).getString("loanNo");
    assertEquals(2, openBills(main).<RecyclerView>findViewById(R.id.loan_list).getAdapter().getItemCount());

    // the second loan, withdrawn: no repayment coupon is left; the coupon query answers last (one call at a time, in
    // the order made), and the minimum repayment stays offered
    withdraw(second, "81000001", 7);
    click(main, R.id.rb_home);
    // Limiting the app's dispatcher to one call per host makes the calls the repayment screen
    // starts on opening run one at a time, in the order made. The limit goes back to 5 after
    // follow has settled them.
    Dispatcher http = OkGo.getInstance().getOkHttpClient().dispatcher();
    http.setMaxRequestsPerHost(1);
    click(shownView(main, LoanAfterHomeFragment.class), R.id.btn_loan);
    RepaymentActivity noCoupon = (RepaymentActivity) follow(main);
    http.setMaxRequestsPerHost(5);
    // With no repayment coupon left, the coupon row is hidden. The minimum repayment option and
    // its extension note stay visible.
    assertEquals(View.GONE, noCoupon.findViewById(R.id.rl_free).getVisibility());
    assertEquals(View.VISIBLE, noCoupon.findViewById(R.id.rb_min_repamnet).getVisibility());
    assertEquals(View.VISIBLE, noCoupon.findViewById(R.id.ll_extension_describe).getVisibility());
  }

  @Test
  public void minimumRepaymentExtendsTheLoanOnce() throws Exception {
    MainActivity main = customer("8000", true);
    click(shownView(main, LoanAfterHomeFragment.class), R.id.btn_loan);
    RepaymentActivity repay = (RepaymentActivity) follow(main);
    TextView min = repay.findViewById(R.id.rb_min_repamnet);
    assertEquals(View.VISIBLE, min.getVisibility());
    // On the 1007.00 loan, the minimum repayment is offered at 57.00 yuan.
    assertEquals("最小还款57.00元", min.getText().toString());
    min.performClick();
    // After choosing minimum repayment, the debit confirmation alone is followed by 11 seconds of
    // looper time. By then the repayment screen has finished.
    click(repay, R.id.btn_repament);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    settle();
    elapse(11);
    assertTrue(repay.isFinishing());
    backTo(main, repay);

    click(shownView(main, LoanAfterHomeFragment.class), R.id.btn_loan);
    RepaymentActivity again = (RepaymentActivity) follow(main);
    // Reopening repayment hides the minimum option and still shows the full 1007.00 due. The bill
    // then carries the 展期 mark.
    assertEquals(View.GONE, again.findViewById(R.id.rb_min_repamnet).getVisibility());
    assertEquals("正常还款1007.00元", again.<TextView>findViewById(R.id.rb_normal_repamnet).getText().toString());
    MyBillActivity bills = openBills(main);
    assertEquals("展期", text(row(bills.findViewById(R.id.loan_list), 0), R.id.tv_zhanqi));

    // logged in on another phone: the loan detail can't be read here, so no repayment can be started
    call("/api/anon/v1/account/login", null, "loginNo", phone, "password", "abc123");
    // After the second API login, the app's stored token no longer works. The repayment screen
    // therefore opens with its repay button disabled.
    assertFalse(launch(RepaymentActivity.class).findViewById(R.id.btn_repament).isEnabled());
  }

  // ---------- helpers ----------

  private static String phone; // the latest test customer's phone

  /**
   * A customer who applied through the server's API (identity, info, contacts, carrier, card, submit); when withdrawn,
   * the 1000-yuan 14-day loan is also confirmed, signed, disbursed and withdrawn there. Then the home is refreshed.
   */
  private static MainActivity customer(String income, boolean withdrawn) throws IOException {
    // phone stays in the static field so the test body can look up SMS codes later.
    phone = newPhone();
    MainActivity main = registerAndLogin(phone, "abc123");
    String custNo = SPUtils.getInstance("account_table").getString("custNo");
    // The certificate number ends with the phone's last four digits, taken with substring(7):
    // 13800001234 gives 1234. Each customer therefore gets a different number.
    call("/api/v1/cust/identify/save", "{\"custName\":\"张三\",\"certNo\":\"33010619880808" + phone.substring(7)
        + "\",\"ethnic\":\"22300001\",\"regAddr\":\"杭州市西湖区\"}");
    call("/api/v1/cust/base/save", "{\"liveAddr\":\"文三路1号\",\"workUnit\":\"某公司\",\"income\":\"" + income + "\"}");
    call("/api/v1/cust/contact/save", "[{\"contctName\":\"李四\",\"contctPhone\":\"13911112222\"}]");
    // The carrier step is completed by posting to the server's notify endpoint, with a task id
    // built from the phone.
    call("/api/anon/v1/moxie/notify", null, "custNo", custNo, "taskId", "t" + phone);
    String card = "\"acctNo\":\"6222020200112233445\",\"acctPhoneNum\":\"" + phone + "\",\"openOrg\":\"21100001\"";
    // Binding the card takes two calls. The SMS request returns reqestSn, which is sent back
    // together with the code the server issued for the phone.
    String sn = JSON.parseObject(call("/api/v1/cust/bank/sms", "{" + card + "}")).getString("reqestSn");
    call("/api/v1/cust/bank/save", "{" + card + ",\"smsCode\":\"" + server.lastSmsCode(phone) + "\",\"reqestSn\":\"" + sn + "\"}");
    // The submit call returns the loan number that withdraw needs.
    String loanNo = JSON.parseObject(call("/api/v1/cust/submit", null, "loanType", "81000002", "loanUse", "80000001")).getString("loanNo");
    if (withdrawn) {
      withdraw(loanNo, "81000002", 14);
    }
    // Switching to Mine and back reloads the home, so it reflects the server state just set up.
    click(main, R.id.rb_mine);
    click(main, R.id.rb_home);
    return main;
  }

  /** Confirms the 1000-yuan loan of the given type and term, signs, disburses and withdraws it through the server's API. */
  private static void withdraw(String loanNo, String loanType, int days) throws IOException {
    // The product number is PD plus the loan type, and the term goes in instNum. The fee list is
    // fixed. The loan amount is always 1000, with an empty coupon and repayment amount.
    String fees = "\"loanNo\":\"" + loanNo + "\",\"prodNo\":\"PD" + loanType + "\",\"instNum\":\"" + days + "\",\"feeNos\":[\"FEE01\",\"FEE02\"]";
    call("/api/v1/loan/submit", "{" + fees + ",\"loanAmt\":\"1000\",\"freeTiketNo\":\"\",\"repayAmt\":\"\"}");
    call("/api/v1/loan/ssq/create", null, "loanNo", loanNo);
    get(JSON.parseObject(call("/api/v1/loan/ssq/sign", null, "loanNo", loanNo)).getString("url").replace("/page?", "/confirm?"));
    // Before this status call, the signing URL's /page? was replaced by /confirm? and fetched,
    // which signs the contract without the web screen.
    call("/api/v1/loan/ssq/status", null, "loanNo", loanNo);
    call("/api/v1/p2p/applyloan", null, "loanNo", loanNo);
    call("/api/v1/loan/withdraw", null, "loanNo", loanNo);
  }

  /**
   * Posts JSON when json is given. Otherwise it posts form fields taken from form as name and
   * value pairs, so form needs an even length or form[i + 1] throws. Each call sends the stored
   * User-Token and asserts that the server's code is 0000, with the path and msg in the failure
   * text. It returns the data field as a string.
   */
  private static String call(String path, String json, String... form) throws IOException {
    Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + server.port() + path)
        .header("User-Token", SPUtils.getInstance("account_table").getString("User-Token"));
    if (json != null) {
      b.post(RequestBody.create(MediaType.parse("application/json"), json));
    } else {
      FormBody.Builder f = new FormBody.Builder();
      for (int i = 0; i < form.length; i += 2) f.add(form[i], form[i + 1]);
      b.post(f.build());
    }
    try (Response r = HTTP.newCall(b.build()).execute()) {
      JSONObject o = JSON.parseObject(r.body().string());
      assertEquals(path + " " + o.getString("msg"), "0000", o.getString("code"));
      return o.getString("data");
    }
  }

  /**
   * A plain GET without the token, used for web pages and signing links. It returns the body text
   * whatever the status.
   */
  private static String get(String url) throws IOException {
    try (Response r = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
      return r.body().string();
    }
  }

  /**
   * Opens the bill list through the Mine tab and returns the started screen.
   */
  private static MyBillActivity openBills(MainActivity main) {
    click(main, R.id.rb_mine);
    click(main, R.id.rb_my_bill);
    return (MyBillActivity) follow(main);
  }

  /**
   * Asserts that the first visible fragment has exactly the given class and returns its view. It
   * fails when no fragment is visible.
   */
  private static View shownView(MainActivity main, Class<? extends Fragment> cls) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) {
        assertEquals(cls, f.getClass());
        return f.getView();
      }
    }
    throw new AssertionError("no fragment shown");
  }

  /**
   * btn_loan1 opens the calculation dialog after its query answers, so settle runs before the
   * latest dialog is taken.
   */
  private static Dialog calc(View trail) {
    trail.findViewById(R.id.btn_loan1).performClick();
    settle();
    return ShadowDialog.getLatestDialog();
  }

  /** Repay now, confirm the debit; returns the SMS-code dialog. */
  private static Dialog pay(RepaymentActivity repay) {
    // Returns whichever dialog is latest after the confirm click. In the repayment flows above,
    // that is the SMS-code dialog.
    click(repay, R.id.btn_repament);
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    settle();
    return ShadowDialog.getLatestDialog();
  }

  private static void cancel(int id) {
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
    settle();
  }

  private static void click(View root, int id) {
    root.findViewById(id).performClick();
    settle();
  }

  /** Hands the finished screen's result back to the screen that started it. */
  private static void backTo(Activity caller, Activity finished) {
    // The finished screen's starting intent is passed as the request intent, together with the
    // result code and data that screen set.
    assertTrue(finished.isFinishing());
    shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    settle();
  }

  private static void elapse(int seconds) {
    // idleFor moves the looper's clock forward and runs the delayed messages that fall due in that
    // time. settle then waits for any HTTP calls they started.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    settle();
  }

  /**
   * RecyclerView creates view holders only during layout, so the list is measured and laid out at
   * 1080 by 4000 pixels first. The position must fall inside the laid-out rows, or no view holder
   * is found.
   */
  private static View row(RecyclerView list, int position) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  private static String text(Dialog d, int id) {
    return ((TextView) d.findViewById(id)).getText().toString();
  }
}
