/*
 * Gives every subclass a common shell: the base layout holds a title bar and a frame, the layout
 * from getContentView is inflated into that frame, ButterKnife then binds the subclass fields, and
 * initView and initData run in that order. From onCreate to onDestroy each instance listens for a
 * local broadcast whose action is the package name followed by ACTIVITY_FINISH. finishActivity
 * sends that broadcast, which closes every such page still alive, the caller included.
 */
package com.priveno.wecash.andriod.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;

import butterknife.ButterKnife;

/**
 * @desc: Activity基类，统一标题栏、页面跳转和退出广播
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImageView ivBack;
    private View titleBar;
    private TextView tvTitle;

    /**
     * 收到退出广播时关闭页面
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        titleBar = findViewById(R.id.rl_title);
        tvTitle = findViewById(R.id.tv_toolbar_title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FrameLayout content = findViewById(R.id.fl_content);
        // The inflate must come before ButterKnife.bind, since the bindings look up views of the
        // subclass layout.
        LayoutInflater.from(this).inflate(getContentView(), content, true);
        ButterKnife.bind(this);
        // Registered before initView and initData run, so a finish broadcast sent from them also
        // reaches this page.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter(getPackageName() + "ACTIVITY_FINISH"));
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // tvTitle is assigned only in onCreate, so title changes before that point are not shown
        // in the bar.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hiddenToolBar() {
        // Works only after onCreate, because titleBar is null before then.
        titleBar.setVisibility(View.GONE);
    }

    public void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * Starts the next page first and then finishes this one, so the new page takes this one's
     * place in the back stack.
     */
    public void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        finish();
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    /**
     * 关闭所有打开的页面（发送退出广播）
     */
    public void finishActivity() {
        // LocalBroadcastManager delivers asynchronously, so pages finish after this call returns.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getPackageName() + "ACTIVITY_FINISH"));
    }
}
