/*
 * Shows a list of free-volume entries fetched through FreeVolumeUtil, with the query depending on
 * the screen that opened this activity. initView wires a RecyclerView to an adapter that shares
 * freeModelList. When the device is online, initData reads the customer and loan numbers from
 * SPUtils, picks a mode from the "resourceActivity" extra and starts a query. Results arrive
 * through the ILoginView callbacks tagged "freeVolume", which replace the list contents. Two
 * buttons re-run the query with a different second code. In "trail" or "repay" mode, tapping an
 * item's use button returns that item to the caller as the activity result.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.FreeModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.FreeVolumeUtil;
import com.priveno.wecash.andriod.ui.adapter.FreeVolumeAdapter;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFreeVolumeActivity extends BaseActivity implements FreeVolumeAdapter.OnItemClickLitener, FreeVolumeAdapter.OnUserClickListener, ILoginView {
    @BindView(R.id.free_list)
    RecyclerView freeList;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;

    private FreeVolumeAdapter freeVolumeAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * This is the same list instance the adapter was given, so callbacks refill it in place with
     * clear and addAll instead of reassigning it.
     */
    private List<FreeModel> freeModelList;
    private FreeVolumeUtil freeVolumeUtil;
    /**
     * freeType is set only by initData's online branch and is read again in the click handlers to
     * repeat the same first code.
     */
    private String custNo, loanNo, freeType;

    @Override
    public int getContentView() {
        return R.layout.activity_free_volume;
    }

    @Override
    public void initView() {
        setTitle(R.string.free_volume_title);
        freeModelList = new ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(this);
        freeVolumeAdapter = new FreeVolumeAdapter(this, freeModelList);
        freeVolumeAdapter.setmOnItemClickLitener(this);
        freeVolumeAdapter.setOnItemUseClickLitener(this);
        freeList.setLayoutManager(mLinearLayoutManager);
        freeList.setAdapter(freeVolumeAdapter);
    }

    @Override
    public void initData() {
        // Offline, only the error layout is shown, and freeVolumeUtil, custNo, loanNo and freeType
        // all stay null.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {
            rl_error.setVisibility(View.GONE);
            custNo =  SPUtils.getInstance("account_table").getString("custNo","");
            // Unlike custNo, loanNo comes from the default SPUtils store rather than
            // "account_table"; a missing key gives an empty string.
            loanNo = SPUtils.getInstance().getString("loanNo", "");
            freeVolumeUtil = new FreeVolumeUtil(this);
            // The extra has to be supplied, since a null value would throw at the equals call
            // below.
            String resourceActivity = getIntent().getStringExtra("resourceActivity");
            if (resourceActivity.equals("trail")) {
                freeType = "trail";
                freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "35600001", "13900001");
            } else if (resourceActivity.equals("repay")) {
                freeType = "repay";
                freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "35600002", "13900001");
            } else {
                freeType = "nomal";
                freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "", "13900001");
            }
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Callbacks are tagged by resource, and only "freeVolume" responses touch this list.
        if (resource.equals("freeVolume")) {
            String result = String.valueOf(data);
            freeModelList.clear();
            // The response is converted to text and parsed as a JSON array of FreeModel, then it
            // replaces the previous entries.
            freeModelList.addAll(JSON.parseArray(result, FreeModel.class));
            freeVolumeAdapter.setData(freeModelList);
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
        // A failed query empties the list, so entries from an earlier query are not left on
        // screen.
        if (resource.equals("freeVolume")) {
            freeModelList.clear();
            freeVolumeAdapter.setData(freeModelList);
        }
    }

    /**
     * Both buttons reuse the first code chosen in initData; rb_effective sends second code
     * 13900001 (as initData does), and rb_invalid sends 13900002.
     */
    @OnClick({R.id.rb_effective, R.id.rb_invalid, R.id.tv_how_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_effective:
                if (freeVolumeUtil == null) break;//无网络进入时未初始化，不查询
                if (freeType.equals("trail")) {
                    freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "35600001", "13900001");
                } else if (freeType.equals("repay")) {
                    freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "35600002", "13900001");
                } else {
                    freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "", "13900001");
                }
                break;
            case R.id.rb_invalid:
                if (freeVolumeUtil == null) break;//无网络进入时未初始化，不查询
                if (freeType.equals("trail")) {
                    freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "35600001", "13900002");
                } else if (freeType.equals("repay")) {
                    freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "35600002", "13900002");
                } else {
                    freeVolumeUtil.freeVolumeQuery(MyFreeVolumeActivity.this, custNo, loanNo, "", "13900002");
                }
                break;
            case R.id.tv_how_use:
                Intent sIntent = new Intent(MyFreeVolumeActivity.this, WebViewAgreementActivity.class);
                // Passes the "protocol" extra with the value "6" to WebViewAgreementActivity,
                // which reads it.
                sIntent.putExtra("protocol", "6");
                startActivity(sIntent);
                break;
        }
    }

    /**
     * Tapping a row does nothing; only the use button has an effect.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemUseClick(int position) {
        // In "nomal" mode use clicks are ignored. Otherwise the position indexes freeModelList,
        // the same list the adapter displays, and the chosen model goes back under "selectedFree"
        // with RESULT_OK before the activity closes.
        if (freeType.equals("trail") || freeType.equals("repay")) {
            Intent intent = new Intent();
            FreeModel freeModel = freeModelList.get(position);
            intent.putExtra("selectedFree", freeModel);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
