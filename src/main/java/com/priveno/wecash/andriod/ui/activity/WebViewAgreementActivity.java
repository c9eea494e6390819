/*
 * Shows one agreement, contract or help page in a WebView, chosen by the "protocol" intent extra.
 * initView turns that code into a title, the visibility of the help bar and a server path.
 * initData, when the device is online, sets up the WebView and loads either the server base plus
 * that path or, for codes "7" and "8", the "url" extra, so initView must run before initData. Load
 * progress goes from the chrome client through a Handler message to the progress bar. Tapping the
 * help bar checks the phone-call permission and places a call once it is granted.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.constant.BaseApiService;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.PhoneUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.ToastUtils;
import com.priveno.wecash.andriod.util.permission.AfterPermissionGranted;
import com.priveno.wecash.andriod.util.permission.EasyPermissions;
import com.priveno.wecash.andriod.view.MyProgressBar;

import java.util.List;

public class WebViewAgreementActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    @BindView(R.id.web_view_id)
    WebView webViewId;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    private String api;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.progressBar)
    MyProgressBar progressBar;
    private String position;
    private boolean is_ad;

    /**
     * The back key first walks back through the WebView's own history and consumes the event; only
     * when there is no history does it fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webViewId.canGoBack()) {
                webViewId.goBack();

                return true;
            }
            // The ad flag is only logged here and does not change what the back key does.
            Log.d("ad", is_ad + "");
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent carries no "ad" extra.
        is_ad = getIntent().getBooleanExtra("ad", false);
    }

    /**
     * Only the help bar is bound, and it starts the permission check that leads to a phone call.
     */
    @OnClick(R.id.rl_help)
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.rl_help:
                getPermiss();
                break;
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_sigin_webview;
    }

    @Override
    public void initView() {

        // Codes 1 and 2 are contracts built with the stored loanNo, code 3 is the register
        // agreement, and codes 4 to 6 are help pages that show the help bar. Codes 7 and 8 match
        // no branch, so api stays null and initData loads the "url" extra for them instead.
        position = getIntent().getStringExtra("protocol");
        if (position.equals("1")) {
            rlHelp.setVisibility(View.GONE);
            setTitle(R.string.service_protocol);
            // For example, a stored loanNo of "A1" gives
            // "/api/anon/v1/service/contract?loanNo=A1".
            api = "/api/anon/v1/service/contract?loanNo=" + SPUtils.getInstance().getString("loanNo");
        } else if (position.equals("2")) {
            rlHelp.setVisibility(View.GONE);
            setTitle(R.string.loan_protocol);
            api = "/api/anon/v1/loan/contract?loanNo=" + SPUtils.getInstance().getString("loanNo");
        } else if (position.equals("3")) {
            rlHelp.setVisibility(View.GONE);
            setTitle(R.string.register_protocol);
            api = "/anon/v1/common/agreement";
        } else if (position.equals("4")) {

            rlHelp.setVisibility(View.VISIBLE);
            setTitle(R.string.help_title);
            api = "/anon/v1/common/help";
        } else if (position.equals("5")) {

            rlHelp.setVisibility(View.VISIBLE);
            setTitle(R.string.help_title);
            api = "/anon/v1/common/help?action=11";
        } else if (position.equals("6")) {

            rlHelp.setVisibility(View.VISIBLE);
            setTitle(R.string.help_title);
            api = "/anon/v1/common/help?action=22";
        }


    }

    @Override
    public void initData() {


        // When offline, only the error layout is shown, and the WebView is neither configured nor
        // loaded.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);

        } else {
            rl_error.setVisibility(View.GONE);

            // Looks the WebView up again by the same id as the bound field before configuring it.
            webViewId = (WebView) findViewById(R.id.web_view_id);
            // JavaScript and DOM storage are switched on for pages that rely on scripts or local
            // storage.
            webViewId.getSettings().setJavaScriptEnabled(true);
            webViewId.getSettings().setDefaultTextEncodingName("UTF-8");
            webViewId.requestFocusFromTouch();
            webViewId.getSettings().setDomStorageEnabled(true);
            //设置Web视图


            webViewId.setWebChromeClient(new WebChromeClient() {
                // Each progress value is wrapped in a message with what 200 and an Integer obj,
                // and the handler applies it to the progress bar.
                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    Message message = Message.obtain();
                    message.what = 200;
                    message.obj = newProgress;
                    handler.sendMessage(message);
                }

            });
            webViewId.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The bar is shown at the start of every page load, including navigations
                    // inside the page, and hidden again in onPageFinished.
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    progressBar.setVisibility(View.GONE);
                    // Codes 7 and 8 have no fixed title resource, so the page's own title is used
                    // once it has loaded.
                    if (TextUtils.equals(position, "7") || TextUtils.equals(position, "8")) {
                        setTitle(view.getTitle());
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.contains(".apk")) {

                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

            });
            // External pages come straight from the intent, while every other code is resolved
            // against the server base address.
            if (TextUtils.equals(position, "7") || TextUtils.equals(position, "8")) {

                String url = getIntent().getStringExtra("url");

                webViewId.loadUrl(url);
            } else {
                String url = BaseApiService.SERVERCEAPI + api;
                webViewId.loadUrl(url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending progress messages are dropped first so the handler does not update the progress
        // bar after the page is gone.
        handler.removeCallbacksAndMessages(null);
        webViewId.destroy();//页面关闭时释放 WebView，不再回调进度
        super.onDestroy();
    }

    /**
     * Created during field initialisation, so its messages are handled on the thread that builds
     * the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 200:
                    // The boxed Integer from onProgressChanged is unboxed, and the same value
                    // drives both the bar and its text.
                    int porgress = (int) msg.obj;
                    progressBar.setProgress(porgress);
                    progressBar.setTextProgress(porgress);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The same code is passed to requestPermissions and to the annotation below, which is how the
     * permission result is matched to getPermiss.
     */
    private final int REQUECT_CODE_SDCARD = 7;
    private String[] permission = {Manifest.permission.CALL_PHONE};

    @AfterPermissionGranted(REQUECT_CODE_SDCARD)
    private void getPermiss() {

        // If the permission is already held, the call is placed at once; otherwise a request is
        // made with the rationale text.
        if (EasyPermissions.hasPermissions(this, permission)) {
            PhoneUtils.call("4001234567");
        } else {
            // 没有申请过权限，现在去申请

            EasyPermissions.requestPermissions(this, getString(R.string.permissonTxt), REQUECT_CODE_SDCARD, permission);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only one permission is requested, so a granted list of size 1 means everything was
        // granted; any other size shows a toast instead.
        if (permission.length == perms.size()) {//全通过了
            PhoneUtils.call("4001234567");
        } else {
            ToastUtils.showShort(R.string.perminssions_content);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastUtils.showShort(R.string.permissonTxt);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions together with this activity, which then
        // receives onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
