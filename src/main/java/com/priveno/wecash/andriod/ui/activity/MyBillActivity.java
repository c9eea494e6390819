/*
 * Lists the customer's loans in a pull-to-refresh RecyclerView and shows cached loan totals. When
 * online, initData builds the adapter over mList, requests the loan list for the stored custNo,
 * and fills the totals from the loan_count preference; offline it shows only the error layout.
 * Each loanList reply replaces the contents of mList and redraws, and any reply, success or
 * failure, stops the refresh spinner. Tapping a row opens RepaymentActivity unless its
 * after-status is empty or one of two excluded codes.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.BillModel;
import com.priveno.wecash.andriod.bean.LoanCountModel;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.LoanQueryUtil;
import com.priveno.wecash.andriod.ui.adapter.LoanListAdapter;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;

import java.util.ArrayList;
import java.util.List;

public class MyBillActivity extends BaseActivity implements LoanListAdapter.OnItemClickLitener, ILoginView {

    @BindView(R.id.tv_loan_money)
    TextView tvLoanMoney;
    @BindView(R.id.tv_loanCount)
    TextView tvLoanCount;
    @BindView(R.id.tv_overdue_count)
    TextView tvOverdueCount;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    @BindView(R.id.loan_list)
    RecyclerView loanList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.fail_load_rl)
    RelativeLayout failLoadRl;

    private LoanQueryUtil loanQueryUtil;
    private LinearLayoutManager mLinearLayoutManager;
    private LoanListAdapter loanListAdapter;
    /**
     * Created here and shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<BillModel> mList;
    private String custNo;

    @Override
    public int getContentView() {
        return R.layout.activity_my_bill;
    }

    @Override
    public void initView() {
        setTitle(R.string.bill_title);

        swipeRefresh.setColorSchemeResources(R.color.red, R.color.new_follower_orange, R.color.bg_color_blue, R.color.light_red);
    }

    @Override
    public void initData() {
        // Offline, none of the list objects are built, so mList, loanQueryUtil and loanListAdapter
        // stay null.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {
            rl_error.setVisibility(View.GONE);

            loanQueryUtil = new LoanQueryUtil(this);
            mList = new ArrayList<BillModel>();
            mLinearLayoutManager = new LinearLayoutManager(this);
            loanListAdapter = new LoanListAdapter(this, mList);
            loanListAdapter.setOnItemClickLitener(this);
            loanList.setLayoutManager(mLinearLayoutManager);
            loanList.setAdapter(loanListAdapter);
            // The refresh listener reuses custNo, which is assigned just below; the listener only
            // runs later, after that assignment.
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loanQueryUtil.loanListQuery(MyBillActivity.this, custNo);

                }
            });
            custNo = SPUtils.getInstance("account_table").getString("custNo", "");
            loanQueryUtil.loanListQuery(this, custNo);
            //显示缓存的借款统计
            recoverData();
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Stops the spinner for every reply, whether it came from a pull or from the first load.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
        if (resource.equals("loanList")) {
            String result = String.valueOf(data);
            mList.clear();
            // The reply is a JSON array of BillModel, and mList keeps the server's order.
            List<BillModel> billModelList = JSON.parseArray(result, BillModel.class);
            mList.addAll(billModelList);
            loanListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Reads LoanCountModel JSON cached under loan_count in the default preferences; with nothing
     * cached the totals keep their layout text. Each empty field shows 0. For example, an empty
     * overdue count prints 0, while a total amount of 1500 prints 1500.
     */
    private void recoverData() {
        String loanCountStr = SPUtils.getInstance().getString("loan_count", "");
        if (!StringEmpty.isEmpty(loanCountStr)) {
            LoanCountModel loanCountModel = JSON.parseObject(loanCountStr, LoanCountModel.class);
            if (StringEmpty.isEmpty(loanCountModel.getLoanTotalAmt())) {
                tvLoanMoney.setText("0");
            } else {
                tvLoanMoney.setText("" + loanCountModel.getLoanTotalAmt());
            }

            if (StringEmpty.isEmpty(loanCountModel.getLoanTotalNum())) {
                tvLoanCount.setText("0");
            } else {
                tvLoanCount.setText("" + loanCountModel.getLoanTotalNum());
            }

            if (StringEmpty.isEmpty(loanCountModel.getOvduTotalNum())) {
                tvOverdueCount.setText("0");
            } else {
                tvOverdueCount.setText("" + loanCountModel.getOvduTotalNum());
            }
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mList directly, because the adapter was built on the same list.
        BillModel billModel = mList.get(position);
        String afterStat = billModel.getAfterStat();
        if (!StringEmpty.isEmpty(afterStat)) {
            // A row with an empty after-status, or with 17700004 or 17700003, opens nothing.
            if (!afterStat.equals("17700004") && !afterStat.equals("17700003")) {
                readyGo(RepaymentActivity.class);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
