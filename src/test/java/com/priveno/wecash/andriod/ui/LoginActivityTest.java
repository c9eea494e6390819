/*
 * Checks the login screen's validation order: clicking login with an empty phone, then a malformed
 * phone, then an empty password sets an error on the matching field.
 */
package com.priveno.wecash.andriod.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import com.priveno.wecash.andriod.AppTestBase;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.ui.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

  @Test
  public void loginChecksPhoneThenPassword() {
    LoginActivity a = launch(LoginActivity.class);
    EditText phone = a.findViewById(R.id.et_account);
    EditText pwd = a.findViewById(R.id.et_pwd);

    click(a, R.id.btn_login);
    // String.valueOf turns a missing error into the text null, so the assertion fails instead of
    // throwing.
    assertEquals(a.getString(R.string.phone_not_null), String.valueOf(phone.getError()));

    type(a, R.id.et_account, "12345");
    click(a, R.id.btn_login);
    assertEquals(a.getString(R.string.phone_not_ok), String.valueOf(phone.getError()));

    // A well-formed phone moves the check on to the password.
    type(a, R.id.et_account, "13800138000");
    click(a, R.id.btn_login);
    assertEquals(a.getString(R.string.pwd_not_null), String.valueOf(pwd.getError()));
  }
}
