/*
 * Drives the loan application end to end under Robolectric: every test registers and logs in a new
 * customer, opens the checklist and walks the authentication screens by clicking views, typing
 * text and delivering the results that camera or scanner screens would return. Each private step
 * method opens one screen from the checklist with follow and fills it. When asked for errors, it
 * also asserts that screen's validation messages. It then hands the finished screen's result back
 * with returnTo, and back pauses and resumes the checklist so its status icons refresh. home sets
 * the phone field that certNo and bank read, so it must run first in every test.
 */
package com.priveno.wecash.andriod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.priveno.wecash.andriod.AppTestBase;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.ui.activity.BankAuthActivity;
import com.priveno.wecash.andriod.ui.activity.BankAuthedActivity;
import com.priveno.wecash.andriod.ui.activity.BasicInfoAuthActivity;
import com.priveno.wecash.andriod.ui.activity.IdentityAuthActivity;
import com.priveno.wecash.andriod.ui.activity.LoanAuthActivity;
import com.priveno.wecash.andriod.ui.activity.LoanUseActivity;
import com.priveno.wecash.andriod.ui.activity.RelationAuthActivity;
import com.priveno.wecash.andriod.ui.fragment.RefuseHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.TrailHomeFragment;
import com.priveno.wecash.andriod.view.wheel.AreaPop;
import com.priveno.wecash.andriod.view.wheel.widget.WheelView;
import com.sensetime.liveness.motion.MotionLivenessActivity;
import java.io.File;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** A new customer applies for a loan: checklist, each authentication, purpose and submission. */
@RunWith(RobolectricTestRunner.class)
public class ApplyLoanTest extends AppTestBase {
  /**
   * Nineteen-digit card used by bank; the bound-card screen must show it masked, and no log line
   * may contain it after the cached relaunch.
   */
  private static final String CARD = "6222020200112233445";
  /**
   * Set by home for each test; certNo needs it to have at least eleven characters, and bank
   * expects it prefilled on the bank screen.
   */
  private String phone;

  @Before
  public void grantCamera() {
    // Granted before every test so the runtime permission checks in the identity and bank screens
    // succeed.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  @Test
  public void newCustomerCompletesEveryAuthenticationAndIsApproved() throws Exception {
    MainActivity main = home();
    ActivityController<LoanAuthActivity> list = checklist(main);
    LoanAuthActivity auth = list.get();
    // The submit button starts disabled, and clicking basic info before identity is done gives a
    // toast instead of opening that screen.
    assertFalse(auth.findViewById(R.id.btn_next).isEnabled());
    click(auth, R.id.rl_personal_auth);
    assertEquals("先认证身份信息", toast());

    identity(auth, true);
    back(list);
    assertTrue(done(auth, R.id.iv_idcard_status));
    assertTrue(((TextView) auth.findViewById(R.id.tv_date_to)).getText().length() == 10);
    // Both records appear in the megvii test only after the front image and after the liveness
    // result, so they mark the identity step's two uploads.
    assertTrue(serverHas("20800004") && serverHas("20800017"));
    // Reopening a finished identity item gives a toast instead of a second identity screen.
    click(auth, R.id.rl_idcard_auth);
    assertEquals("身份信息已认证", toast());

    // Runs with errors, which also checks that the detail address arrives prefilled from the
    // identity step.
    basicInfo(auth, "8000", true);
    back(list);
    assertTrue(done(auth, R.id.iv_personal_status));
    contacts(auth, true);
    back(list);
    assertTrue(done(auth, R.id.iv_emergency_contact));
    carrier(auth);
    back(list);
    assertTrue(done(auth, R.id.iv_phone_status));
    bank(auth, true);
    back(list);
    assertTrue(done(auth, R.id.iv_bank_status));

    // Once a card is bound, the bank row opens a different screen that shows the bank and the
    // number with only its first three and last four digits kept.
    click(auth, R.id.rl_bank_auth);
    Activity bound = follow(auth);
    assertTrue(bound instanceof BankAuthedActivity);
    assertEquals("中国工商银行", text(bound, R.id.tv_bank_name));
    assertEquals("622***********3445", text(bound, R.id.tv_bank_code));

    // A non-zero income leads home to the trial fragment; the refusal test enters 0 and gets the
    // refusal fragment.
    Fragment trail = shown(submit(main, auth));
    assertTrue(trail instanceof TrailHomeFragment);
    assertEquals(View.VISIBLE, trail.getView().findViewById(R.id.ll_seven_tips).getVisibility());
    click(main, R.id.btn_loan1);
    // The dialog is found as the latest shown, so no other dialog may open between the click and
    // this read.
    assertEquals("10.50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_interest)).getText().toString());
    // Clearing first limits the check to what the relaunch logs.
    ShadowLog.clear();
    launch(MainActivity.class); // with the customer record cached
    assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains(CARD)));
  }

  @Test
  public void noIncomeIsRefusedAndHomeShowsRefusal() throws Exception {
    MainActivity main = home();
    ActivityController<LoanAuthActivity> list = checklist(main);
    LoanAuthActivity auth = list.get();
    identity(auth, false);
    back(list);
    // Income 0 is the only data difference from the approval path and is what leads to refusal.
    basicInfo(auth, "0", false);
    contacts(auth, false);
    carrier(auth);
    back(list);
    // Submitting while the bank item is still open is refused with a toast before the purpose
    // screen opens.
    click(auth, R.id.btn_next);
    assertEquals("请先完成银行卡认证", toast());
    bank(auth, false);
    back(list);
    assertTrue(shown(submit(main, auth)) instanceof RefuseHomeFragment);
  }

  @Test
  public void megviiScanIsSentToOcrAndTheOcrResultFillsTheIdentity() throws Exception {
    MainActivity main = home();
    ActivityController<LoanAuthActivity> list = checklist(main);
    click(list.get(), R.id.rl_idcard_auth);
    IdentityAuthActivity id = (IdentityAuthActivity) follow(list.get());
    // Request 100 with side 0 and raw image bytes is the megvii result path; the blank picture
    // gives the failure toast and leaves no upload record.
    byte[] photo = java.nio.file.Files.readAllBytes(jpeg(new File(id.getCacheDir(), "megvii.jpg")).toPath());
    deliver(id, 100, Activity.RESULT_OK, new Intent().putExtra("side", 0).putExtra("idcardImg", photo));
    assertTrue(toast(), toast().startsWith("未识别到身份证信息"));
    assertFalse(serverHas("20800004"));

    String certNo = certNo();
    // Calls the OCR callback directly with a front-side JSON answer; the screen is expected to
    // append a suffix to the race value, as the later nation assertion shows.
    id.onRequestSucess("front", "{\"id_card_number\":\"" + certNo + "\",\"name\":\"王芳\",\"gender\":\"女\","
        + "\"race\":\"保安\",\"address\":\"宁夏银川市兴庆区解放东街1号\"}");
    // The callback starts compression and upload, so wait for them before reading fields.
    settleFiles();
    assertEquals("王芳", text(id, R.id.et_name));
    assertEquals(certNo, text(id, R.id.et_idcard_number));
    assertEquals("保安族", text(id, R.id.tv_nation));
    assertTrue(((android.widget.RadioButton) id.findViewById(R.id.rb_girl)).isChecked());
    assertTrue(serverHas("20800004"));
    click(id, R.id.iv_face);
    // The image is written where the liveness result is expected before request 998 is delivered.
    jpeg(new File(MotionLivenessActivity.RESULT_PATH + "0.jpg"));
    deliver(id, 998, Activity.RESULT_OK, new Intent());
    assertTrue(serverHas("20800017"));
    click(id, R.id.btn_auth);
    assertTrue(id.isFinishing());
    returnTo(list.get(), id);
    back(list);
    assertTrue(done(list.get(), R.id.iv_idcard_status));
    // A fresh identity screen still shows the nation, so the value outlives the finished screen.
    assertEquals("保安族", text(launch(IdentityAuthActivity.class), R.id.tv_nation));
  }

  @Test
  public void withoutNetworkTheChecklistAndBasicInfoShowTheirErrorLayout() {
    MainActivity main = home();
    takePhoneOffline();
    // the checklist still asks for the auth status on resume, and its answer fills the rows
    LoanAuthActivity auth = checklist(main).get();
    assertEquals(View.VISIBLE, auth.findViewById(R.id.rl_error).getVisibility());
    // Basic info opened while offline also shows its error layout.
    BasicInfoAuthActivity b = launch(BasicInfoAuthActivity.class);
    assertEquals(View.VISIBLE, b.findViewById(R.id.rl_error).getVisibility());
    // With nothing loaded, clicking rb_yes must leave the detail address empty.
    click(b, R.id.rb_yes);
    assertEquals("", text(b, R.id.et_detail_adress));
  }

  // ---------- 各个步骤 ----------

  private MainActivity home() {
    // A fresh phone per test keeps registrations from colliding on the shared server.
    phone = newPhone();
    return registerAndLogin(phone, "abc123");
  }

  private ActivityController<LoanAuthActivity> checklist(MainActivity main) {
    click(main, R.id.btn_loan);
    // peek leaves the intent queued; the checklist is then built from that same intent so it gets
    // whatever extras home set.
    Intent next = shadowOf(main).peekNextStartedActivity();
    assertEquals(LoanAuthActivity.class.getName(), next.getComponent().getClassName());
    // setup runs the create-to-resume lifecycle, and settle lets the resumed screen's status query
    // finish before any row is read.
    ActivityController<LoanAuthActivity> c = Robolectric.buildActivity(LoanAuthActivity.class, next).setup();
    settle();
    return c;
  }

  /** Identity on the server's vendor (SenseTime): licence refusals, then the scanners' results delivered. */
  private void identity(LoanAuthActivity auth, boolean errors) throws Exception {
    click(auth, R.id.rl_idcard_auth);
    IdentityAuthActivity id = (IdentityAuthActivity) follow(auth);
    String certNo = certNo();
    // With errors, the face button is tried before a card is read, and the card camera is opened
    // and returned from; the toast shows that screen ended for lack of its licence file.
    if (errors) {
      click(id, R.id.iv_face);
      assertEquals("请先识别身份证", toast());
      click(id, R.id.iv_camera);
      returnTo(id, follow(id));
      assertEquals(id.getString(R.string.license_file_not_found), toast());
    } else {
      click(id, R.id.iv_camera);
      // The started scanner intent is taken from the queue so a later follow does not pick it up.
      shadowOf(id).getNextStartedActivity();
    }
    // Request 2 carries the fields a card scanner returns plus the path of a real JPEG, which the
    // screen compresses before the test continues.
    Intent scan = new Intent().putExtra("extra_name", "张三").putExtra("extra_number", certNo)
        .putExtra("extra_address", "北京市东城区景山前街4号").putExtra("extra_sex", "男").putExtra("extra_nation", "汉族")
        .putExtra("extra_front_result_image", jpeg(new File(id.getCacheDir(), "front.jpg")).getPath());
    deliver(id, 2, Activity.RESULT_OK, scan);
    assertEquals("张三", text(id, R.id.et_name));
    assertEquals(certNo, text(id, R.id.et_idcard_number));

    click(id, R.id.iv_face);
    if (errors) {
      returnTo(id, follow(id));
      assertEquals(id.getString(R.string.license_file_not_found), toast());
    } else {
      shadowOf(id).getNextStartedActivity();
    }
    jpeg(new File(MotionLivenessActivity.RESULT_PATH + "0.jpg"));
    // Liveness result: request 998 with an empty intent, delivered after its image is on disk.
    deliver(id, 998, Activity.RESULT_OK, new Intent());

    click(id, R.id.rl_select_nation);
    // Item 19 of the nation wheel must match the nation the scan already set.
    pick(19);
    assertEquals("汉族", text(id, R.id.tv_nation));
    if (errors) {
      // An empty domicile address makes submission set an error on that field instead of
      // finishing.
      type(id, R.id.et_domicile_location, "");
      click(id, R.id.btn_auth);
      assertEquals("户籍地址不能为空", ((TextView) id.findViewById(R.id.et_domicile_location)).getError().toString());
      type(id, R.id.et_domicile_location, "北京市东城区景山前街4号");
    }
    click(id, R.id.btn_auth);
    assertTrue(id.isFinishing());
    returnTo(auth, id);
  }

  private void basicInfo(LoanAuthActivity auth, String income, boolean errors) {
    click(auth, R.id.rl_personal_auth);
    BasicInfoAuthActivity b = (BasicInfoAuthActivity) follow(auth);
    if (errors) {
      // The detail address arrives prefilled from the identity scan; it is replaced after the city
      // check.
      assertEquals("北京市东城区景山前街4号", text(b, R.id.et_detail_adress));
      click(b, R.id.btn_next);
      // Validation order is city first, then marriage, as the two toasts show.
      assertEquals("请选择城市", toast());
    }
    type(b, R.id.et_detail_adress, "南山区科技园1栋");
    // Indexes 18, 1 and 2 on the province, city and district wheels must produce the label passed
    // in.
    area(b, R.id.rl_city, R.id.tv_city_adress, 18, 1, 2, "广东省 深圳市 南山区");
    if (errors) {
      click(b, R.id.btn_next);
      assertEquals("请选择婚姻状况", toast());
    }
    click(b, R.id.rl_marry);
    // pick turns the one_wheel of the newest popup, so each row is clicked right before its pick.
    pick(1);
    click(b, R.id.rl_education);
    pick(2);
    assertEquals("已婚", text(b, R.id.tv_marry));
    type(b, R.id.et_unit_name, "深圳某某科技有限公司");
    area(b, R.id.rl_unit_adress, R.id.tv_unit_adress, 18, 1, 1, "广东省 深圳市 福田区");
    type(b, R.id.et_unit_detail_adress, "福田区深南大道1号");
    // Income is the one field the tests vary; 0 leads to refusal.
    type(b, R.id.et_income, income);
    click(b, R.id.btn_next);
    assertTrue(b.isFinishing());
    returnTo(auth, b);
  }

  private void contacts(LoanAuthActivity auth, boolean errors) {
    click(auth, R.id.rl_emergency_contact);
    RelationAuthActivity r = (RelationAuthActivity) follow(auth);
    type(r, R.id.et_relation_name, "张父");
    type(r, R.id.et_relation_phone, "13912345678");
    type(r, R.id.et_other_name, "李四");
    // With errors, the second contact reuses the first phone, so saving is rejected and the screen
    // stays open until the number is changed.
    type(r, R.id.et_other_phone, errors ? "13912345678" : "13712345678");
    click(r, R.id.tv_relation);
    AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
    // The relationship list is an AlertDialog; clicking item 0 with a null view is enough for its
    // listener.
    d.getListView().performItemClick(null, 0, 0);
    settle();
    assertEquals("父母", text(r, R.id.tv_relation));
    click(r, R.id.btn_save);
    if (errors) {
      assertEquals("联系人手机号不能重复", toast());
      assertFalse(r.isFinishing());
      type(r, R.id.et_other_phone, "13712345678");
      click(r, R.id.btn_save);
    }
    assertTrue(r.isFinishing());
    returnTo(auth, r);
  }

  private void carrier(LoanAuthActivity auth) {
    click(auth, R.id.rl_phone_auth);
    // No screen is followed here; the test waits until the row click produces the submission
    // toast.
    waitFor(() -> "运营商认证已提交".equals(toast()));
  }

  private void bank(LoanAuthActivity auth, boolean errors) throws Exception {
    click(auth, R.id.rl_bank_auth);
    BankAuthActivity b = (BankAuthActivity) follow(auth);
    // The login phone and the identity name come prefilled.
    assertEquals(phone, text(b, R.id.et_phone_number));
    assertEquals("张三", text(b, R.id.tv_cust_name));
    if (errors) {
      click(b, R.id.tv_see);
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bank);
      // The first row of the bank list must render an icon.
      assertNotNull(((ImageView) banks.getAdapter().getView(0, null, banks)).getDrawable());
      ShadowDialog.getLatestDialog().dismiss();
      click(b, R.id.tv_get_code);
      // Asking for a code before a card number sets an error on the number field.
      assertEquals("请输入银行卡号", ((TextView) b.findViewById(R.id.et_bank_number)).getError().toString());
      click(b, R.id.iv_bank_auth_camera);
      returnTo(b, follow(b));
      assertEquals(b.getString(R.string.license_file_not_found), toast());
      // A scanned card arrives as request 2 with its number and image path; uploading that image
      // records 20800002, as in the card-scan test.
      Intent card = new Intent().putExtra("extra_card_number", CARD)
          .putExtra("extra_card_result_image", jpeg(new File(b.getCacheDir(), "card.jpg")).getPath());
      deliver(b, 2, Activity.RESULT_OK, card);
      assertTrue(serverHas("20800002"));
    } else {
      type(b, R.id.et_bank_number, CARD);
    }
    assertEquals(CARD, text(b, R.id.et_bank_number));
    click(b, R.id.rl_open_org);
    pick(0);
    area(b, R.id.rl_city, R.id.tv_city_adress, 18, 1, 2, "广东省 深圳市 南山区");
    click(b, R.id.tv_get_code);
    // Reads back the code the server sent to this phone.
    String code = server.lastSmsCode(phone);
    assertNotNull(code);
    if (errors) {
      // Picks a wrong code that cannot equal the real one.
      type(b, R.id.et_code, code.equals("000000") ? "111111" : "000000");
      click(b, R.id.btn_bind);
      assertEquals("验证码错误", toast());
      assertFalse(b.isFinishing());
      // A wrong code disables binding for a while; six seconds of main-looper time are enough for
      // it to be enabled again.
      assertFalse(b.findViewById(R.id.btn_bind).isClickable());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
      assertTrue(b.findViewById(R.id.btn_bind).isClickable());
    }
    type(b, R.id.et_code, code);
    click(b, R.id.btn_bind);
    assertTrue(b.isFinishing());
    returnTo(auth, b);
  }

  /** With every item done: qualification, purpose and term, submission; returns the home screen after it. */
  private MainActivity submit(MainActivity main, LoanAuthActivity auth) {
    click(auth, R.id.btn_next);
    LoanUseActivity use = (LoanUseActivity) follow(auth);
    click(use, R.id.btn_next);
    // Next without a purpose is refused with a toast.
    assertEquals("请选择借款用途", toast());
    click(use, R.id.rl_use);
    pick(0);
    click(use, R.id.rl_term);
    pick(0);
    click(use, R.id.btn_next);
    // Finishing the purpose screen also finishes the checklist once its result is handed back; the
    // checklist's result then reaches home.
    assertTrue(use.isFinishing());
    returnTo(auth, use);
    assertTrue(auth.isFinishing());
    returnTo(main, auth);
    return main;
  }

  // ---------- 辅助 ----------

  private static Fragment shown(MainActivity main) {
    // Returns the first visible fragment, or null when none is, so an instanceof check on the
    // result is just false.
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) return f;
    }
    return null;
  }

  /** The checklist is shown again (onPause/onResume re-query the server's auth status). */
  private static void back(ActivityController<LoanAuthActivity> list) {
    list.pause().resume();
    settle();
  }

  private static boolean done(Activity a, int icon) {
    ImageView v = a.findViewById(icon);
    // True only when the icon was created from the authenticated mipmap.
    return shadowOf(v.getDrawable()).getCreatedFromResId() == R.mipmap.icon_authenticated;
  }

  /** Hands the finished child's result to the screen that started it, as the system would. */
  private static void returnTo(Activity parent, Activity child) {
    // Robolectric matches the result to the parent's pending request by this intent, so it must be
    // the intent the parent started the child with.
    Intent started = child.getIntent();
    shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    settle();
  }

  /** Delivers what a scanner screen would return to the screen's own onActivityResult. */
  private static void deliver(Activity a, int request, int result, Intent data) throws Exception {
    // onActivityResult is protected; reflection lets the test call it, and the call still
    // dispatches to the screen's override.
    java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
    m.setAccessible(true);
    m.invoke(a, request, result, data);
    settleFiles();
  }

  /** Waits for the HTTP calls, the photo compression (Luban runs on its own thread) and the uploads after it. */
  private static void settleFiles() {
    // The first settle lets the callbacks start the compression thread, the wait polls until no
    // live thread is named Luban, and the last settle runs what the compression posts back, such
    // as the uploads.
    settle();
    waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "Luban".equals(t.getName()) && t.isAlive()));
    settle();
  }

  /** Turns the wheel(s) of the latest popup to the given items and confirms. */
  private static void pick(int item) {
    View v = popup().getContentView();
    ((WheelView) v.findViewById(R.id.one_wheel)).setCurrentItem(item);
    v.findViewById(R.id.btn_confirm).performClick();
    settle();
  }

  /** Picks province, city and district by their places in area.code.json on the area wheels. */
  private static void area(Activity a, int row, int label, int prov, int city, int dist, String shown) {
    // Clicks the row until the area popup shows, at most 100 tries, each followed by up to 20
    // settle rounds, since the picker's data may load in the background.
    for (int i = 0; !areaShown(); i++) {
      assertTrue("area picker did not open", i < 100);
      click(a, row);
      for (int k = 0; k < 20 && !areaShown(); k++) settleFiles();
    }
    View v = popup().getContentView();
    // The latest popup is app-wide, so this guards against a picker left from another screen.
    assertSame("area picker of this screen", a, v.getContext());
    ((WheelView) v.findViewById(R.id.id_province)).setCurrentItem(prov);
    ((WheelView) v.findViewById(R.id.id_city)).setCurrentItem(city);
    ((WheelView) v.findViewById(R.id.id_district)).setCurrentItem(dist);
    v.findViewById(R.id.btn_confirm).performClick();
    settle();
    assertEquals(shown, text(a, label));
  }

  private static boolean areaShown() {
    // True only for a showing area popup; the single-wheel popups do not count.
    return popup() instanceof AreaPop && popup().isShowing();
  }

  private static PopupWindow popup() {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** An 18-digit ID number (with its check digit) of someone born 1990-03-07, unique to this test's phone. */
  private String certNo() {
    // Fourteen fixed digits plus the phone's characters from index 8 on make the 17 digits the
    // check digit covers; with an 11-character phone the result is 18 characters long.
    String n = "11010119900307" + phone.substring(8);
    // Check-digit weights, one per leading digit.
    int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    int sum = 0;
    for (int i = 0; i < 17; i++) sum += (n.charAt(i) - '0') * w[i];
    // The weighted sum mod 11 indexes this table: remainder 0 gives 1, 2 gives X and 10 gives 2.
    return n + "10X98765432".charAt(sum % 11);
  }

  private static File jpeg(File f) throws Exception {
    // Creates parent folders so paths under the cache or the liveness result folder can be
    // written.
    f.getParentFile().mkdirs();
    // ImageIO writes this 64 by 40 RGB image, with a 48 by 24 filled rectangle, as a JPEG file
    // that the screens read and compress.
    java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
    img.getGraphics().fillRect(8, 8, 48, 24);
    javax.imageio.ImageIO.write(img, "jpg", f);
    return f;
  }
}
