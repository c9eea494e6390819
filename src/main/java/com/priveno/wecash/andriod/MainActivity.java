/*
 * Main screen that swaps one container between loan-stage home pages, a message page and a "mine"
 * page. On create it reads custNo, shows a home page from the cached loanStatus, and then starts
 * the loan state and count queries. When their caches are empty, it also fetches the code table
 * and the customer info. Replies arrive through onRequestSucess and onRequestFail, which write
 * SharedPreferences caches, send local broadcasts and pick the home page again. curfragment tracks
 * the visible page, and two receivers, registered once in onResume, close the activity and show
 * the unread-message dot.
 */
package com.priveno.wecash.andriod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.bean.CustInfoModel;
import com.priveno.wecash.andriod.bean.LoanStateModel;
import com.priveno.wecash.andriod.constant.ConstantUtil;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CommonUtil;
import com.priveno.wecash.andriod.presenter.CustQueryUtil;
import com.priveno.wecash.andriod.presenter.IdcardAccredit;
import com.priveno.wecash.andriod.presenter.LoanQueryUtil;
import com.priveno.wecash.andriod.presenter.UpdateUtil;
import com.priveno.wecash.andriod.ui.fragment.LoanAfterHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.LoanBeforeHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.MessageFragment;
import com.priveno.wecash.andriod.ui.fragment.MineFragment;
import com.priveno.wecash.andriod.ui.fragment.RefuseHomeFragment;
import com.priveno.wecash.andriod.ui.fragment.TrailHomeFragment;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements ILoginView {

    @BindView(R.id.rb_home)
    RadioButton rb_home;
    @BindView(R.id.rb_my_message)
    RadioButton rb_my_message;
    @BindView(R.id.iv_message_notice)
    ImageView ivMessageNotice;
    @BindView(R.id.rb_mine)
    RadioButton rb_mine;

    /**
     * The fragment now in fragment_main; while it is null, jumpFrm replaces the container's
     * contents instead of hiding and adding.
     */
    private Fragment curfragment;
    private LoanBeforeHomeFragment loanBeforeHomeFragment;
    private LoanAfterHomeFragment loanAfterHomeFragment;
    private RefuseHomeFragment refuseHomeFragment;
    private MineFragment mineFragment;
    private MessageFragment messageFragment;
    private LocalBroadcastManager localBroadcastManager;
    private String custNo;
    private TrailHomeFragment trailHomeFragment;
    /**
     * True for two seconds after the first back press; a second press inside that window ends the
     * process.
     */
    private boolean isExit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager reference doubles as the "already registered" flag, so returning to this
        // screen does not register the receivers twice.
        if (localBroadcastManager == null) { //只注册一次，onDestroy时注销
            //注册关闭页面的广播接收者
            IntentFilter intentFilter = new IntentFilter();
            // The action is the package name with ACTIVITY_MAIN_FINISH appended and no separator;
            // senders must build the identical string.
            intentFilter.addAction(getPackageName() + "ACTIVITY_MAIN_FINISH");
            localBroadcastManager = LocalBroadcastManager.getInstance(this);

            localBroadcastManager.registerReceiver(receiver, intentFilter);
            //接收未读消息的通知的接收者
            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("android.intent.action.MYMESSAGE_NOTICE");
            localBroadcastManager.registerReceiver(reciveMessageReceiver, intentFilter2);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiver);
        localBroadcastManager.unregisterReceiver(reciveMessageReceiver);

    }

    public void initView() { //初始化数据
        // Defaults to an empty string when nothing is stored, and that value is still passed to
        // every query.
        custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        // The cached state is shown first, so a page appears before the network answers;
        // queryState then refreshes it.
        showUiByStatus();
        queryState();//查询贷款状态数据
    }

    /**
     * 页面数据初始化
     */
    public void initData() {
        IdcardAccredit certify=new IdcardAccredit(this);
        UpdateUtil update=new UpdateUtil(this);
        String codeStr = SPUtils.getInstance().getString("code_table", "");

        // The code table is requested only when no cached copy exists.
        if (StringEmpty.isEmpty(codeStr)) {
            CommonUtil commonUtil = new CommonUtil(this);
            //查询公共代码表数据
            commonUtil.commonCodes(this);

        }
        String custInfo = SPUtils.getInstance().getString("cust_info", "");
        Log.e("custInfo", StringEmpty.isEmpty(custInfo) ? "无缓存" : "已缓存");
        // Requested only when uncached; the "custInfo" branch of onRequestSucess stores the reply
        // under this same key, so later launches skip the request.
        if(StringEmpty.isEmpty(custInfo)){
            CustQueryUtil custQueryUtil=new CustQueryUtil(this);
            custQueryUtil.custInfo(this,custNo);
        }

        File file = new File(ConstantUtil.DEVICE_FILE_BURIED);
        if (file.exists()) {
        }
    }


    /**
     * 根据缓存的贷款状态显示界面，无缓存时显示贷款前页面
     */
    private void showUiByStatus() {
        String loanStatusStr = SPUtils.getInstance().getString("loanStatus", "");

        if (!StringEmpty.isEmpty(loanStatusStr)) {
            Log.e("loanStatusStr",loanStatusStr);
            // The cached JSON is parsed on every call; loanNo and repay_day are copied out even
            // when another tab is showing.
            LoanStateModel loanStateModel = JSON.parseObject(loanStatusStr, LoanStateModel.class);
            SPUtils.getInstance().put("loanNo", loanStateModel.getLoanNo());
            SPUtils.getInstance().put("repay_day", loanStateModel.getRepayDate());
            if (rb_home.isChecked()) { //在"我的"、"消息"页时只更新数据，不切换页面
                showHome(loanStateModel);
            }
        } else if (rb_home.isChecked()) {
            skipLoanBeforeHome();
        }

    }

    @Override
    public void onRequestSucess(String resource, Object data) {

        // String.valueOf turns a null payload into the text "null" rather than throwing.
        String result = String.valueOf(data);
        if (resource.equals("custInfo")) {
            CustInfoModel custInfoModel = JSON.parseObject(result, CustInfoModel.class);
            CustInfoModel.CustBankBean custBankBean = custInfoModel.getCustBank();
            if (custBankBean != null) {
                //银行卡号
                SPUtils.getInstance().put("bank_no", custBankBean.getAcctNo());
            }
            CustInfoModel.IdentifyBean identifyBean = custInfoModel.getIdentify();
            if (identifyBean != null) {
                // Appending "" stores a missing name or certificate number as the text "null"
                // instead of a null value.
                SPUtils.getInstance().put("cust_name", identifyBean.getCustName() + "");
                SPUtils.getInstance().put("id_card_number", identifyBean.getCertNo() + "");
            }
            // Cached last; once present, initData skips the customer query on later launches.
            SPUtils.getInstance().put("cust_info", result);

        } else if (resource.equals("loanState")) {
            // The cache is written before the broadcast and before showUiByStatus, because
            // showUiByStatus reads the status back from this key.
            SPUtils.getInstance().put("loanStatus", result);
            //发广播跟新当前贷款状态
            Intent msgIntent = new Intent("android.intent.action.LOAN_STATUS");
            LocalBroadcastManager.getInstance(this).sendBroadcast(msgIntent);
            closeRefresh();
            showUiByStatus();
        } else if (resource.equals("count")) {
            //查询借款数量
            SPUtils.getInstance().put("loan_count", result);
            Intent msgIntent = new Intent("android.intent.action.COUNT_FINISH");
            LocalBroadcastManager.getInstance(this).sendBroadcast(msgIntent);
        }
    }



    @Override
    public void onRequestFail(String resource, Object data) {

        // Only a failed status query while the home tab is checked falls back to the pre-loan
        // page; any failure still stops the refresh indicators.
        if (resource.equals("loanState") && rb_home.isChecked()) {
            skipLoanBeforeHome();
        }
        closeRefresh();

    }

    /**
     * 单击事件
     *
     * @param view
     */
    @OnClick({R.id.rb_home, R.id.rb_my_message, R.id.rb_mine})
    public void onClick(View view) {
        // Each tab checks itself and unchecks the other two by hand, then switches content. Home
        // re-reads the cached status rather than querying again.
        switch (view.getId()) {
            case R.id.rb_home: //主页
                rb_home.setChecked(true);
                rb_mine.setChecked(false);
                rb_my_message.setChecked(false);
                showUiByStatus();
                break;
            case R.id.rb_my_message: // 消息
                rb_home.setChecked(false);
                rb_mine.setChecked(false);
                rb_my_message.setChecked(true);
                skipMessage();
                break;
            case R.id.rb_mine:// 我的
                rb_home.setChecked(false);
                rb_mine.setChecked(true);
                rb_my_message.setChecked(false);
                skipMine();

                break;
        }
    }

    /**
     * Two separate LoanQueryUtil instances are used; their replies are handled by the "loanState"
     * and "count" branches of the callbacks.
     */
    public void queryState() {
        //查询贷款状态
        new LoanQueryUtil(this).loanStateQuery(this, custNo);
        //查询贷款数量
        new LoanQueryUtil(this).loanCountQuery(this, custNo);

    }

    /**
     * 根据贷款状态显示界面
     */
    private void showHome(LoanStateModel loanStateModel) {

        // getStat must not be null, because a switch on a null String throws NullPointerException.
        String state = loanStateModel.getStat();
        Log.e("state",state);

        // Every listed code leads to the pre-loan page; "31000004" opens the trial page,
        // "31000016" the after-loan page and "31000005" the refusal page. Any other code leaves
        // the current page unchanged.
        switch (state) {
            case "31000002":
            case "31000006":
            case "31000007":
            case "31000008":
            case "31000009":
            case "31000010":
            case "31000011":
            case "31000012":
            case "31000013":
            case "31000015":
            case "31000017":
            case "31000018":
            case "31000019":
            case "31000020":
            case "31999999":
            case "17700005":

                skipLoanBeforeHome();
                break;
            case "31000004":
                skipTrailHome();
                break;
            case "31000016":
                skipLoanAfterHome();
                break;
            case "31000005":
                skipLoanRefuseHome();
                break;
            default:
                break;
        }

    }

    /**
     * 接收关闭页面的广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any sender of the finish action closes this activity; onDestroy then unregisters
            // both receivers.
            MainActivity.this.finish();
        }
    };

    //接收未读消息的接收器
    private BroadcastReceiver reciveMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dot stays visible until skipMessage hides it when the message tab opens.
            if (ivMessageNotice.getVisibility() == View.GONE) {
                ivMessageNotice.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 我的
     */
    private void skipMine() {
        // Created lazily and then kept, so its state survives tab switches. The instanceof check
        // avoids committing a transaction when this page is already showing.
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        if (!(curfragment instanceof MineFragment)) {
            jumpFrm(curfragment, mineFragment, R.id.fragment_main, "我的");
            curfragment = mineFragment;

        }
    }

    /**
     * 跳转到贷款前页面
     */
    private void skipLoanBeforeHome() {
        if (loanBeforeHomeFragment == null) {
            loanBeforeHomeFragment = new LoanBeforeHomeFragment();
        }

        // Follows the same pattern as the other page switches; the tag passed to jumpFrm names the
        // fragment in the FragmentManager.
        if (!(curfragment instanceof LoanBeforeHomeFragment)) {
            jumpFrm(curfragment, loanBeforeHomeFragment, R.id.fragment_main, "贷前");
            curfragment = loanBeforeHomeFragment;

        }
    }
    /**
     * 跳转到试算页面
     */
    public void skipTrailHome() {
        // Public, unlike the other page switches, so it can be called from outside this activity.
        if (trailHomeFragment == null) {
            trailHomeFragment = new TrailHomeFragment();
        }

        if (!(curfragment instanceof TrailHomeFragment)) {
            jumpFrm(curfragment, trailHomeFragment, R.id.fragment_main, "试算");
            curfragment = trailHomeFragment;

        }
    }
    /**
     * 跳转到贷款后页面
     */
    private void skipLoanAfterHome() {
        if (loanAfterHomeFragment == null) {
            loanAfterHomeFragment = new LoanAfterHomeFragment();
        }

        if (!(curfragment instanceof LoanAfterHomeFragment)) {
            jumpFrm(curfragment, loanAfterHomeFragment, R.id.fragment_main, "贷后");
            curfragment = loanAfterHomeFragment;

        }
    }

    /**
     * Shown for status "31000005", using the same lazy-create and skip-if-current pattern.
     */
    private void skipLoanRefuseHome() {
        if (refuseHomeFragment == null) {
            refuseHomeFragment = new RefuseHomeFragment();
        }

        if (!(curfragment instanceof RefuseHomeFragment)) {
            jumpFrm(curfragment, refuseHomeFragment, R.id.fragment_main, "拒绝");
            curfragment = refuseHomeFragment;

        }
    }

    /**
     * 查看消息
     */
    private void skipMessage() {
        // Opening the message tab clears the unread dot set by reciveMessageReceiver.
        if (ivMessageNotice.getVisibility() == View.VISIBLE) {
            ivMessageNotice.setVisibility(View.GONE);
        }

        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }

        if (!(curfragment instanceof MessageFragment)) {
            jumpFrm(curfragment, messageFragment, R.id.fragment_main, "更多");
            curfragment = messageFragment;
        }
    }

    /**
     * 关闭刷新
     */
    private void closeRefresh() {
        // Every home fragment created so far stops refreshing, whether or not it is visible, since
        // any of them may have started the pull.
        if (loanBeforeHomeFragment != null) {
            loanBeforeHomeFragment.closeRefresh();
        }
        if (trailHomeFragment!=null){
            trailHomeFragment.closeRefresh();
        }
        if (loanAfterHomeFragment != null) {
            loanAfterHomeFragment.closeRefresh();
        }
        if (refuseHomeFragment != null) {
            refuseHomeFragment.closeRefresh();
        }

    }

    /**
     * 以下为Fragment页面之间的跳转
     *
     * @param from
     * @param to
     * @param id
     */
    protected void jumpFrm(Fragment from, Fragment to, int id, String tag) {
        // A null target makes the call do nothing.
        if (to != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (from == null) { //首次显示(含页面重建后)替换掉系统恢复的Fragment，避免页面重叠
                ft.replace(id, to, tag);
            } else {
                // Hiding instead of removing keeps the old fragment and its views for the next
                // switch; an already-added target is only shown, not added twice.
                ft.hide(from);
                if (to.isAdded()) {
                    ft.show(to);
                } else {
                    ft.add(id, to, tag);
                }
            }
            //避免IllegalStateException: Can not perform this action inside of onSaveInstanceState错误
            ft.commitAllowingStateLoss();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        // Back presses go only to exitBy2Click; super.onKeyDown is not called for any key, and
        // false is returned every time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exitBy2Click(); // 调用双击退出函数
        }
        return false;
    }

    private void exitBy2Click() {
        // The first press arms isExit and shows a toast, and a Timer thread clears the flag after
        // 2000 ms. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only
        // re-arm it.
        if (isExit == false) {
            isExit = true; // 准备退出
            ToastUtils.showShort("再按一次退出程序");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel(); // 结束计时线程
                }
            }, 2000); // 2秒后取消退出状态

        } else {
            // System.exit ends the whole process, not just this activity.
            System.exit(0);
        }
    }
}
