package com.priveno.wecash.andriod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import com.priveno.wecash.andriod.AppTestBase;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.ui.activity.FindPwdActivity;
import com.priveno.wecash.andriod.ui.activity.HelpActivity;
import com.priveno.wecash.andriod.ui.activity.LoginActivity;
import com.priveno.wecash.andriod.ui.activity.ModifyPwdActivity;
import com.priveno.wecash.andriod.ui.activity.MyMessageActivity;
import com.priveno.wecash.andriod.ui.activity.PersonalCenterActivity;
import com.priveno.wecash.andriod.ui.activity.RegisterActivity;
import com.priveno.wecash.andriod.ui.activity.RegisterAgreementActivity;
import com.priveno.wecash.andriod.ui.fragment.LoanBeforeHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.MessageFragment;
import com.priveno.wecash.andriod.ui.fragment.MineFragment;
import com.priveno.wecash.andriod.util.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

  /**
   * Returns the first visible fragment of the home screen, or null when none is visible. It does
   * not check that only one fragment is visible.
   */
  private static Fragment shown(MainActivity main) {
    for (Fragment f : main.getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) return f;
    }
    return null;
  }

  @Test
  public void registerLoginAndSwitchTabs() {
    // Registration ends on the home screen with the loan-before fragment shown. Each tab button
    // then swaps the visible fragment, and going back home shows the same fragment type again.
    MainActivity main = registerAndLogin(newPhone(), "abc123");
    assertTrue(shown(main) instanceof LoanBeforeHomeFragment);
    click(main, R.id.rb_mine);
    assertTrue(shown(main) instanceof MineFragment);
    click(main, R.id.rb_my_message);
    assertTrue(shown(main) instanceof MessageFragment);
    click(main, R.id.rb_home);
    assertTrue(shown(main) instanceof LoanBeforeHomeFragment);
  }

  @Test
  public void recreatedHomeShowsOnePage() {
    registerAndLogin(newPhone(), "abc123");
    // A second home screen is built for the already logged-in customer. recreate then destroys and
    // rebuilds it, and the count requires exactly one visible fragment afterwards.
    ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
    settle();
    home.recreate();
    settle();
    int shown = 0;
    for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
      if (f.isVisible()) shown++;
    }
    assertEquals(1, shown);
  }

  @Test
  public void wrongCodeTakenPhoneAndWrongPasswordShowServerMessage() {
    String phone = newPhone();
    RegisterActivity reg = launch(RegisterActivity.class);
    type(reg, R.id.et_phone, phone);
    click(reg, R.id.tv_get_validation_code);
    String code = server.lastSmsCode(phone);
    // Picks a code that always differs from the one the server sent: 111111 when the real code is
    // 000000, otherwise 000000.
    type(reg, R.id.et_validation, code.equals("000000") ? "111111" : "000000");
    type(reg, R.id.et_pwd, "abc123");
    reg.<android.widget.CheckBox>findViewById(R.id.ck_select).setChecked(true);
    click(reg, R.id.btn_register);
    // A refused registration keeps the screen open, and the toast carries the server's message,
    // which must contain 验证码.
    assertFalse(reg.isFinishing());
    assertTrue(toast(), toast().contains("验证码"));

    // The phone is now registered for real, so asking for a code for it again must be refused with
    // a message containing 已注册.
    registerAndLogin(phone, "abc123");
    RegisterActivity again = launch(RegisterActivity.class);
    type(again, R.id.et_phone, phone);
    click(again, R.id.tv_get_validation_code);
    assertTrue(toast(), toast().contains("已注册"));

    // A wrong password starts no next screen and leaves the login screen open.
    LoginActivity login = login(phone, "wrong99");
    assertNull(shadowOf(login).getNextStartedActivity());
    assertFalse(login.isFinishing());
    assertTrue(toast(), toast().contains("密码"));
  }

  @Test
  public void resetForgottenPassword() {
    String phone = newPhone();
    registerAndLogin(phone, "old123");
    FindPwdActivity find = launch(FindPwdActivity.class);
    type(find, R.id.et_phone_number, phone);
    click(find, R.id.tv_get_code);
    type(find, R.id.et_code, server.lastSmsCode(phone));
    type(find, R.id.et_pwd, "new456");
    click(find, R.id.btn_modify);
    assertTrue(find.isFinishing());

    // After the reset, the old password must start nothing, while the new password must start the
    // home screen.
    assertNull(shadowOf(login(phone, "old123")).getNextStartedActivity());
    assertEquals(MainActivity.class.getName(),
        shadowOf(login(phone, "new456")).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void changePasswordFromPersonalCentre() {
    String phone = newPhone();
    MainActivity main = registerAndLogin(phone, "old123");
    // The stored account preferences must not hold the plain password after login.
    assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("account_table", 0).getAll().containsValue("old123"));
    click(main, R.id.rb_mine);
    click(main, R.id.rb_personal_center);
    // Each follow builds the screen started by the latest click. The help, message and agreement
    // rows are therefore checked one click at a time before the password row.
    PersonalCenterActivity centre = (PersonalCenterActivity) follow(main);
    click(centre, R.id.rl_help);
    assertTrue(follow(centre) instanceof HelpActivity);
    click(centre, R.id.rl_message);
    assertTrue(follow(centre) instanceof MyMessageActivity);
    click(centre, R.id.rl_agreement);
    assertTrue(follow(centre) instanceof RegisterAgreementActivity);
    click(centre, R.id.rl_modify_pwd);
    ModifyPwdActivity modify = (ModifyPwdActivity) follow(centre);
    click(modify, R.id.tv_get_code);
    type(modify, R.id.et_code, server.lastSmsCode(phone));
    type(modify, R.id.et_pwd, "new456");
    click(modify, R.id.btn_modify);
    // A successful change finishes three screens: the modify screen, the personal centre and the
    // home screen. It then sends the user to the login screen.
    assertTrue(modify.isFinishing());
    assertTrue(centre.isFinishing());
    assertTrue(main.isFinishing());
    assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

    assertNull(shadowOf(login(phone, "old123")).getNextStartedActivity());
    assertTrue(follow(login(phone, "new456")) instanceof MainActivity);
  }

  @Test
  public void logOutAndLogInAgain() {
    String phone = newPhone();
    MainActivity main = registerAndLogin(phone, "abc123");
    click(main, R.id.rb_mine);
    click(main, R.id.rb_login_out);
    // The confirm button belongs to the logout dialog rather than an activity. It is clicked
    // directly, and settle is called by hand.
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
    settle();
    assertTrue(main.isFinishing());
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    // Logging out must clear the stored customer number and the cached customer info. Both are
    // read with an empty default.
    assertEquals("", SPUtils.getInstance("account_table").getString("custNo", ""));
    assertEquals("", SPUtils.getInstance().getString("cust_info", ""));
    // Logging in again with the same password leads back to the home screen.
    Activity home = follow(login(phone, "abc123"));
    assertTrue(home instanceof MainActivity);
  }
}
