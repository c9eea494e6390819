/*
 * Covers the messages tab, the help list and its call button, the agreement and help web pages,
 * the mine tab's links, offline error layouts, update offers and the events sent to the server.
 * Small helpers lay out RecyclerViews so that rows exist and read the URL a WebView loaded. Other
 * helpers fetch that URL over HTTP to check the server's answer and turn the server's recorded
 * events into event|detail|custNo strings. The update test changes the published version on the
 * shared server and restores it in finally.
 */
package com.priveno.wecash.andriod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priveno.wecash.andriod.AppTestBase;
import com.priveno.wecash.andriod.MainActivity;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.ui.activity.HelpActivity;
import com.priveno.wecash.andriod.ui.activity.LoginActivity;
import com.priveno.wecash.andriod.ui.activity.MyFreeVolumeActivity;
import com.priveno.wecash.andriod.ui.activity.MyMessageActivity;
import com.priveno.wecash.andriod.ui.activity.PublicActivity;
import com.priveno.wecash.andriod.ui.activity.RegisterActivity;
import com.priveno.wecash.andriod.ui.activity.RegisterAgreementActivity;
import com.priveno.wecash.andriod.ui.activity.WebViewAgreementActivity;
import com.priveno.wecash.andriod.util.SPUtils;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagesHelpUpdateTest extends AppTestBase {

  /** Lays the list out as the screen would and returns the row view at the given position. */
  private static View row(Activity a, int listId, int position) {
    // Runs pending main-thread work first so the adapter has its data.
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = a.findViewById(listId);
    // Without measure and layout the list has no view holders and the lookup returns null; 1080 by
    // 4000 is tall enough for the rows these tests read.
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 4000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  private static int visibility(View v, int id) {
    return v.findViewById(id).getVisibility();
  }

  private static String loaded(Activity a) {
    return shadowOf((WebView) a.findViewById(R.id.web_view_id)).getLastLoadedUrl();
  }

  private static WebViewAgreementActivity agreement(String protocol, String url) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewAgreementActivity.class).putExtra("protocol", protocol);
    // url is added only when given, so both the protocol-derived address and an explicit one can
    // be tested.
    if (url != null) i.putExtra("url", url);
    return Robolectric.buildActivity(WebViewAgreementActivity.class, i).setup().get();
  }

  /** GETs a page as the WebView would; returns "status body". */
  private static String page(String url) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    int status = c.getResponseCode();
    // HttpURLConnection throws from getInputStream on error statuses, so 400 and above are read
    // from the error stream; the result is the status, a space, then the body.
    try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
      return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static List<String> events() {
    List<String> out = new ArrayList<>();
    for (Object o : JSON.parseArray(server.buriedPoints())) {
      JSONObject p = (JSONObject) o;
      // A missing field becomes the word null here, so entries asserted with an empty detail or
      // custNo need those fields present and empty.
      out.add(p.getString("event") + "|" + p.getString("detail") + "|" + p.getString("custNo"));
    }
    return out;
  }

  @Test
  public void messagesTabListsServerMessagesKeepsReadStateAndPushShowsDot() {
    MainActivity main = registerAndLogin(newPhone(), "abc123");
    View dot = main.findViewById(R.id.iv_message_notice);
    assertEquals(View.GONE, dot.getVisibility());
    // the push service's message broadcast reaches the app's receiver, which lights the dot
    main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(main.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, dot.getVisibility());

    click(main, R.id.rb_my_message);
    // Opening the tab clears the dot.
    assertEquals(View.GONE, dot.getVisibility());
    View item = row(main, R.id.message_list, 0);
    assertEquals("欢迎加入微现金", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
    assertEquals(View.VISIBLE, visibility(item, R.id.iv_new));
    TextView content = item.findViewById(R.id.tv_content);
    // Rows start unread and limited to two lines; a click marks them read and lifts the limit.
    assertEquals(2, content.getMaxLines());
    item.performClick();
    assertEquals(View.GONE, visibility(item, R.id.iv_new));
    assertEquals(Integer.MAX_VALUE, content.getMaxLines());

    // leave and come back: fetched again, the read state comes from the cache file
    click(main, R.id.rb_home);
    click(main, R.id.rb_my_message);
    assertEquals(View.GONE, visibility(row(main, R.id.message_list, 0), R.id.iv_new));
    // A separate message screen also shows the first message as read.
    MyMessageActivity other = launch(MyMessageActivity.class);
    View again = row(other, R.id.message_list, 0);
    assertEquals("欢迎加入微现金", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
    assertEquals(View.GONE, visibility(again, R.id.iv_new));
  }

  @Test
  public void helpExpandsAnswersAndCallsServiceOnlyWithPermission() {
    Application app = RuntimeEnvironment.getApplication();
    HelpActivity help = launch(HelpActivity.class);
    View first = row(help, R.id.help_list, 0);
    // The help list holds 25 entries.
    assertEquals(25, ((RecyclerView) help.findViewById(R.id.help_list)).getAdapter().getItemCount());
    assertEquals(View.GONE, visibility(first, R.id.ll_help));
    first.findViewById(R.id.rl_help_title).performClick();
    assertEquals(View.VISIBLE, visibility(first, R.id.ll_help));
    // scrolled to the end and back on a short screen: rows that reuse its view stay closed, the first stays open
    RecyclerView list = help.findViewById(R.id.help_list);
    // On a 600-pixel list, 60 scrolls of 100 pixels go 6000 down and back; recycled views must
    // come back closed while position 0 keeps its open state.
    list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 600);
    for (int i = 0; i < 60; i++) list.scrollBy(0, 100);
    for (int i = 0; i < list.getChildCount(); i++) assertEquals(View.GONE, visibility(list.getChildAt(i), R.id.ll_help));
    for (int i = 0; i < 60; i++) list.scrollBy(0, -100);
    assertEquals(View.VISIBLE, visibility(list.findViewHolderForAdapterPosition(0).itemView, R.id.ll_help));

    click(help, R.id.rl_help);
    ShadowActivity.PermissionsRequest asked = shadowOf(help).getLastRequestedPermission();
    assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
    // what started is the system's permission dialog, not a call
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
    // A denied answer shows the permission toast and starts nothing.
    help.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(help.getString(R.string.permissonTxt), toast());
    assertNull(shadowOf(app).getNextStartedActivity());

    shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    // Granting and answering again starts exactly one call intent to the service number.
    help.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    Intent call = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:4005550100", call.getDataString());
    assertNull("dialled once", shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void agreementAndHelpPagesOpenAtServerAddress() throws Exception {
    // Every page address is built on this base.
    String base = BaseApiService.SERVERCEAPI;
    RegisterActivity reg = launch(RegisterActivity.class);
    click(reg, R.id.tv_protocol);
    Activity register = follow(reg);
    assertEquals(base + "/anon/v1/common/agreement", loaded(register));
    // The page is also fetched, so the server's answer is checked as well as the URL.
    assertTrue(page(loaded(register)).startsWith("200 ") && page(loaded(register)).contains("微现金用户注册协议"));

    // Each row is protocol, path, expected status and text the body must contain; protocol 2
    // answers 404 while no loan exists.
    String[][] pages = {{"1", "/api/anon/v1/service/contract?loanNo=", "200", "风控报告服务协议"},
        {"2", "/api/anon/v1/loan/contract?loanNo=", "404", "借款单不存在"}, // no loan yet
        {"4", "/anon/v1/common/help", "200", "常见问题"}, {"5", "/anon/v1/common/help?action=11", "200", "还款说明"},
        {"6", "/anon/v1/common/help?action=22", "200", "免息券使用说明"}};
    for (String[] p : pages) {
      WebViewAgreementActivity w = agreement(p[0], null);
      assertEquals(base + p[1], loaded(w));
      String answer = page(loaded(w));
      assertTrue(p[0] + ": " + answer, answer.startsWith(p[2] + " ") && answer.contains(p[3]));
      // String comparison works for single digits: "1".compareTo("4") is negative, so protocols 1
      // and 2 hide the help row and 4 to 6 show it.
      assertEquals(p[0].compareTo("4") >= 0 ? View.VISIBLE : View.GONE, w.findViewById(R.id.rl_help).getVisibility());
    }
    // With protocol 8 the given url is loaded unchanged.
    assertEquals(base + "/anon/v1/common/help?action=22", loaded(agreement("8", base + "/anon/v1/common/help?action=22")));

    RegisterAgreementActivity own = launch(RegisterAgreementActivity.class);
    // The registration agreement screen shows its text from the app itself.
    assertTrue(((TextView) own.findViewById(R.id.tv_agreement)).getText().toString().startsWith("微现金软件用户使用许可协议"));
  }

  @Test
  public void mineOpensHelpPageAndPublicAccountPicture() {
    MainActivity main = registerAndLogin(newPhone(), "abc123");
    click(main, R.id.rb_mine);
    click(main, R.id.rb_help);
    Activity help = follow(main);
    assertEquals(BaseApiService.SERVERCEAPI + "/anon/v1/common/help", loaded(help));
    // Help opened from the mine tab loads the general help page and shows its help row.
    assertEquals(View.VISIBLE, help.findViewById(R.id.rl_help).getVisibility());

    click(main, R.id.rb_public);
    Activity pub = follow(main);
    assertTrue(pub instanceof PublicActivity);
    ImageView picture = pub.findViewById(R.id.iv_public);
    assertEquals(View.VISIBLE, picture.getVisibility());
    // The public-account picture must load, with no error layout shown.
    assertTrue(picture.getDrawable() != null);
    assertEquals(View.GONE, pub.findViewById(R.id.rl_error).getVisibility());
  }

  @Test
  public void withoutNetworkScreensShowTheirErrorLayout() {
    // Offline for the rest of the test, so each screen shows its error layout instead of content.
    takePhoneOffline();
    PublicActivity pub = launch(PublicActivity.class);
    assertEquals(View.VISIBLE, pub.findViewById(R.id.rl_error).getVisibility());
    assertEquals(View.GONE, pub.findViewById(R.id.iv_public).getVisibility());
    HelpActivity help = launch(HelpActivity.class);
    assertEquals(View.VISIBLE, help.findViewById(R.id.rl_error).getVisibility());
    // No adapter is set when the list could not load.
    assertNull(((RecyclerView) help.findViewById(R.id.help_list)).getAdapter());
    WebViewAgreementActivity web = agreement("3", null);
    assertEquals(View.VISIBLE, web.findViewById(R.id.rl_error).getVisibility());
    // Protocol 3 loads no URL at all while offline.
    assertNull(loaded(web));
    MyMessageActivity messages = launch(MyMessageActivity.class);
    assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_error).getVisibility());
    // resourceActivity is set as when the screen is opened from the mine tab.
    Intent fromMine = new Intent(RuntimeEnvironment.getApplication(), MyFreeVolumeActivity.class).putExtra("resourceActivity", "nomal");
    MyFreeVolumeActivity coupons = Robolectric.buildActivity(MyFreeVolumeActivity.class, fromMine).setup().get();
    click(coupons, R.id.rb_invalid); // the tab under the error layout, reached by keyboard
    assertEquals(View.VISIBLE, coupons.findViewById(R.id.rl_error).getVisibility());
  }

  @Test
  public void updateOfferedAndDownloadedOnlyWhenServerHasNewerVersion() throws Exception {
    launch(LoginActivity.class);
    // At the same version no dialog appears.
    assertNull("same version: nothing offered", ShadowDialog.getLatestDialog());
    try {
      // A higher published version makes the next login screen offer the update with its notes.
      server.publishVersion(2, "1.1.0", "修复已知问题");
      LoginActivity login = launch(LoginActivity.class);
      AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
      assertTrue(offer.isShowing());
      assertEquals("修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
      // Accepting downloads to external files as wecash_ plus the version name, and the toast
      // reports the path.
      offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
      File apk = new File(login.getExternalFilesDir(null), "wecash_1.1.0.apk");
      assertEquals("下载完成：" + apk.getAbsolutePath(), toast());
      try (ZipFile zip = new ZipFile(apk)) {
        // The download is a zip whose version.txt must name the offered build.
        String info = new String(zip.getInputStream(zip.getEntry("assets/version.txt")).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(info.startsWith("versionCode=2\nversionName=1.1.0"));
      }

      // the offered file is gone by the time the user accepts (an even newer one replaced it)
      launch(LoginActivity.class);
      AlertDialog stale = (AlertDialog) ShadowDialog.getLatestDialog();
      // Publishing version 3 after the offer makes the accepted download fail.
      server.publishVersion(3, "1.2.0", "新版本");
      stale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settle();
      assertEquals("下载失败", toast());
    } finally {
      // Restores the first version so other tests see no update offer.
      server.publishVersion(1, "1.0.0", "首个版本");
    }
  }

  @Test
  public void buriedPointsAndLocationReachServer() {
    LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    // The network provider is enabled and given a fixed position before login so the app can
    // report it.
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLongitude(116.5);
    here.setLatitude(39.75);
    shadowOf(lm).simulateLocation(here);
    // Counting first keeps events from earlier tests out of the check.
    int before = events().size();
    registerAndLogin(newPhone(), "abc123");
    String custNo = SPUtils.getInstance("account_table").getString("custNo");
    List<String> got = events().subList(before, events().size());
    // The location event carries longitude then latitude and no customer number.
    assertTrue(got.toString(), got.contains("定位|116.5,39.75|"));
    assertTrue(got.toString(), got.contains("注册成功||") && got.contains("点击登录||"));
    // Only the login-success event carries the customer number saved at login.
    assertTrue(got.toString(), got.contains("登录成功||" + custNo));
  }
}
