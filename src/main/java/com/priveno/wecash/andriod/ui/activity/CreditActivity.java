/*
 * Shows the credit review result for the cached loan. It queries risk info with the loan and
 * customer numbers, then shows the pass or not-pass panel according to the returned type. It also
 * shows the given score against the total with a whole-number percentage and lists the risk items
 * in a RecyclerView. Leaving through the back icon or the back key sets RESULT_OK before
 * finishing.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.CreditModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.PaymentUtil;
import com.priveno.wecash.andriod.ui.adapter.CreditAdapter;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditActivity extends BaseActivity implements ILoginView {
    @BindView(R.id.tv_total_pass)
    TextView tvTotalPass;
    @BindView(R.id.tv_chance_pass)
    TextView tvChancePass;
    @BindView(R.id.tv_total_not_pass)
    TextView tvTotalNotPass;
    @BindView(R.id.ll_not_pass)
    LinearLayout llNotPass;
    @BindView(R.id.ll_pass)
    LinearLayout llPass;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.tv_chance)
    TextView tvChance;
    @BindView(R.id.credit_list)
    RecyclerView creditList;
    private CreditAdapter creditAdapter;
    private List<CreditModel.ListRiskDataBean> creditInfoList;

    @Override
    public int getContentView() {
        return R.layout.activity_credit;
    }

    @Override
    public void initView() {
        setTitle(R.string.personal_credit);
        // The back icon returns RESULT_OK with an empty intent, the same as the back key in
        // onKeyUp.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {

            rl_error.setVisibility(View.GONE);

            // The adapter shares this list, and onRequestSucess refills it in place.
            creditInfoList = new ArrayList<>();

            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
            creditList.setLayoutManager(mLinearLayoutManager);
            creditAdapter = new CreditAdapter(CreditActivity.this, creditInfoList);
            creditList.setAdapter(creditAdapter);


            // The loan number comes from the default preferences and the customer number from
            // "account_table"; both default to empty.
            String loanNo = SPUtils.getInstance().getString("loanNo", "");
            String custNo = SPUtils.getInstance("account_table").getString("custNo", "");
            new PaymentUtil(this).riskInfoQuery(this, loanNo, custNo);

        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Only the "riskInfoQuery" response is handled.
        if (resource.equals("riskInfoQuery")) {


            String result = String.valueOf(data);
            CreditModel creditModel = JSON.parseObject(result, CreditModel.class);

            // One type code shows the pass panel and the other shows the not-pass panel; any other
            // type leaves both panels as laid out.
            if (creditModel.getType().equals("34520001")) {
                llNotPass.setVisibility(View.GONE);
                llPass.setVisibility(View.VISIBLE);

            } else if (creditModel.getType().equals("34520002")) {
                llNotPass.setVisibility(View.VISIBLE);
                llPass.setVisibility(View.GONE);
            }


            if (creditModel.getScoreData() != null) {
                float total = creditModel.getScoreData().getTotalScore();
                float current = creditModel.getScoreData().getGiveScore();
                // The percentage is computed in float, then truncated. For example, 45 of 60 gives
                // 75.0 and shows 75, while 2 of 3 gives 66.66 and shows 66.
                float persent = (current * 100) / total;
                int per = (int) persent;

                // Both scores are truncated to whole numbers, and the total is prefixed with "/".
                tvChancePass.setText("" + (int) current);
                tvTotalPass.setText("/" + (int) total);
                tvChance.setText("" + per);
                tvTotalNotPass.setText("%");

            }
            // The list is cleared and refilled only when the response carries risk data; otherwise
            // the earlier rows stay.
            if (creditModel.getListRiskData() != null) {
                creditInfoList.clear();
                creditInfoList.addAll(creditModel.getListRiskData());
                creditAdapter.setData(creditInfoList);
            }

        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing the back key finishes with RESULT_OK and returns false; any other key returns
        // true, marking it as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return true;
    }
}
