package com.priveno.wecash.andriod;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import com.priveno.wecash.andriod.ui.activity.LoginActivity;
import com.priveno.wecash.andriod.ui.activity.RegisterActivity;
import com.lzy.okgo.OkGo;
import com.priveno.wecash.server.StandInServer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import okhttp3.Dispatcher;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared test plumbing: one stand-in server per Robolectric sandbox, and helpers to drive screens. */
public abstract class AppTestBase {
  protected static StandInServer server;
  private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 9000));

  @Before
  public void startServer() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
    if (server == null) {
      server = StandInServer.start(0);
      System.setProperty("wecash.server", "http://127.0.0.1:" + server.port());
    }
  }

  /** A phone number no test has used yet. */
  protected static String newPhone() {
    return String.format("1380000%04d", PHONES.incrementAndGet() % 10000);
  }

  /** Takes the phone offline the way Android reports it: the system knows no active network. */
  protected static void takePhoneOffline() {
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
  }

  /** Runs the main looper until every HTTP call has answered and its callback has run. */
  protected static void settle() {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
      if (d.runningCallsCount() == 0 && d.queuedCallsCount() == 0) {
        shadowOf(Looper.getMainLooper()).idle();
        if (d.runningCallsCount() == 0 && d.queuedCallsCount() == 0) return; // else a callback made a new call: keep waiting
      }
      sleep();
    }
    throw new AssertionError("HTTP calls did not finish");
  }

  protected static void waitFor(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      sleep();
    }
  }

  private static void sleep() {
    try {
      Thread.sleep(10);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
  }

  protected static <T extends Activity> T launch(Class<T> cls) {
    T a = Robolectric.buildActivity(cls).setup().get();
    settle();
    return a;
  }

  /** Starts the activity that the given one asked for, as the system would. */
  protected static Activity follow(Activity from) {
    Intent next = shadowOf(from).getNextStartedActivity();
    assertTrue("no activity started from " + from.getClass().getSimpleName(), next != null);
    try {
      Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      Activity a = Robolectric.buildActivity(cls, next).setup().get();
      settle();
      return a;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Registers a new customer through the register screen and logs in; returns the home screen. */
  protected static MainActivity registerAndLogin(String phone, String pwd) {
    RegisterActivity reg = launch(RegisterActivity.class);
    type(reg, R.id.et_phone, phone);
    click(reg, R.id.tv_get_validation_code);
    type(reg, R.id.et_validation, server.lastSmsCode(phone));
    type(reg, R.id.et_pwd, pwd);
    ((CheckBox) reg.findViewById(R.id.ck_select)).setChecked(true);
    click(reg, R.id.btn_register);
    assertTrue("registered", reg.isFinishing());
    return (MainActivity) follow(login(phone, pwd));
  }

  /** Logs in through the login screen and returns it (the next screen is started, not built). */
  protected static LoginActivity login(String phone, String pwd) {
    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.et_account, phone);
    type(login, R.id.et_pwd, pwd);
    click(login, R.id.btn_login);
    return login;
  }

  /** Whether the server keeps the customer's file of this type (downloaded with the login token). */
  protected static boolean serverHas(String type) throws Exception {
    com.priveno.wecash.andriod.util.SPUtils sp = com.priveno.wecash.andriod.util.SPUtils.getInstance("account_table");
    okhttp3.Request req = new okhttp3.Request.Builder().url(System.getProperty("wecash.server") + "/api/v1/common/download")
        .header("User-Token", sp.getString("User-Token"))
        .post(new okhttp3.FormBody.Builder().add("custNo", sp.getString("custNo")).add("type", type).build()).build();
    try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(req).execute()) {
      return r.code() == 200 && r.body().bytes().length > 100;
    }
  }

  protected static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  protected static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    settle();
  }

  protected static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }
}
