/*
 * Binds a list of BillModel loan records to RecyclerView rows, one adapter_loan_item row per
 * record. onCreateViewHolder inflates a row, and MyViewHolder looks up its eight TextViews once.
 * onBindViewHolder then fills those views from the record at the given position, showing "--"
 * placeholders for missing values and mapping status codes to fixed labels and colors. Row taps go
 * to an OnItemClickLitener, which the constructor takes from the Context and setOnItemClickLitener
 * can replace. getItemCount reads the same list, so the list must stay non-null and match what the
 * adapter was last notified about.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.BillModel;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.TimeUtils;

import java.util.List;

public class LoanListAdapter extends RecyclerView.Adapter<LoanListAdapter.MyViewHolder> {


    /**
     * The constructor stores this reference without copying it, so the caller's later changes show
     * up on the next bind or notify.
     */
    private List<BillModel> mlist;
    private Context context;
    /**
     * When null, onBindViewHolder leaves the row completely unbound: no click handler and no text
     * updates.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * The context must implement OnItemClickLitener or this cast throws ClassCastException. The
     * context also supplies the Resources used for the status colors.
     */
    public LoanListAdapter(Context context, List<BillModel> mlist) {
        this.context = context;
        this.mOnItemClickLitener = (OnItemClickLitener) context;
        this.mlist = mlist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item layout's layout_ attributes are not resolved against the
        // RecyclerView parent.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.adapter_loan_item, null));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Every field assignment below sits inside this check, so with a null listener a recycled
        // row keeps whatever its previous record put there.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's layout position when the tap happens, not the position
                    // passed to this bind, so the index matches the row's current place.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            BillModel billModel = mlist.get(position);
            // Any non-empty isDefer value shows the fixed label. Null or "" clears it, so a
            // recycled row does not keep the last record's label.
            if (TextUtils.isEmpty(billModel.getIsDefer())) {
                holder.tv_zhanqi.setText("");
            } else {
                holder.tv_zhanqi.setText("展期");
            }
            // Amount and day count are concatenated as they are. For example, an amount of 500
            // gives the prefix, 500 and the suffix with no spaces between them.
            if (billModel.getLoanAmt() == null) {
                holder.tv_loan_money.setText("借款 -- 元");
            } else {
                holder.tv_loan_money.setText("借款" + billModel.getLoanAmt() + "元");
            }
            if (billModel.getInstNum() == null) {
                holder.tv_time.setText("时间 -- 天");
            } else {
                holder.tv_time.setText("时间" + billModel.getInstNum() + "天");
            }
            // The null check runs first, so StringEmpty.isEmpty is never called with null here.
            if (billModel.getFstRepayDate() == null || StringEmpty.isEmpty(billModel.getFstRepayDate())) {
                holder.tv_repament_date.setText("--");
            } else {
                String date = billModel.getFstRepayDate();
                // Drops everything up to and including the first '-', so a value shaped yyyy-MM-dd
                // shows as MM-dd. With no '-', indexOf returns -1 and the whole string is shown.
                holder.tv_repament_date.setText(date.substring(date.indexOf("-") + 1, date.length()));
            }
            if (billModel.getFstRepayAmt() == null || StringEmpty.isEmpty(billModel.getFstRepayAmt())) {
                holder.tv_repament_money.setText("--");
            } else {
                holder.tv_repament_money.setText(billModel.getFstRepayAmt());
            }
            // Only a positive value goes to TimeUtils.millis2String; zero or a negative value
            // shows "--".
            if (billModel.getAprvDate() > 0) {
                holder.tv_loan_time.setText(TimeUtils.millis2String(billModel.getAprvDate()));
            } else {
                holder.tv_loan_time.setText("--");
            }
            // Unlike the other fields, the loan number gets no placeholder and is passed straight
            // to setText.
            holder.tv_loan_number.setText(billModel.getLoanNo());

            // afterStat takes precedence. When it is present, getStat is never consulted and one
            // of four after-state labels is shown. Otherwise the stat code picks one of twelve
            // labels.
            if (billModel.getAfterStat() == null || StringEmpty.isEmpty(billModel.getAfterStat())) {
                // Each stat code maps to a fixed label and color: yellow and red are each used for
                // one code, and the rest use blue_font. A code that matches no branch leaves
                // tv_loan_status with the text and color the view last had.
                if (billModel.getStat().equals("31000011")) {
                    holder.tv_loan_status.setText("待审核");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (billModel.getStat().equals("31000008")) {
                    holder.tv_loan_status.setText("审批中");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000004")) {
                    holder.tv_loan_status.setText("通过");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000005")) {
                    holder.tv_loan_status.setText("拒绝");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.red));
                } else if (billModel.getStat().equals("31000006")) {
                    holder.tv_loan_status.setText("待生成合同");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000009")) {
                    holder.tv_loan_status.setText("未签约");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000010")) {
                    holder.tv_loan_status.setText("签约失败");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000002")) {
                    holder.tv_loan_status.setText("待放款");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000013")) {
                    holder.tv_loan_status.setText("放款中");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000012")) {
                    holder.tv_loan_status.setText("放款成功");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000007")) {
                    holder.tv_loan_status.setText("失效");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getStat().equals("31000018")) {
                    holder.tv_loan_status.setText("提现中");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                }
            } else {
                // All four after-state codes use blue_font. An unlisted code leaves the previous
                // text and color in place, as in the stat branch.
                if (billModel.getAfterStat().equals("17700004")) {
                    holder.tv_loan_status.setText("结清");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getAfterStat().equals("17700001")) {
                    holder.tv_loan_status.setText("正常");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getAfterStat().equals("17700002")) {
                    holder.tv_loan_status.setText("逾期");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                } else if (billModel.getAfterStat().equals("17700003")) {
                    holder.tv_loan_status.setText("展期结清");
                    holder.tv_loan_status.setTextColor(context.getResources().getColor(R.color.blue_font));
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list the constructor received, so it must be non-null.
        return mlist.size();
    }

    /**
     * Caches the row's TextViews so onBindViewHolder does not repeat findViewById on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_loan_money, tv_time, tv_repament_date, tv_repament_money, tv_loan_status, tv_loan_time, tv_loan_number, tv_zhanqi;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_loan_money = (TextView) itemView.findViewById(R.id.tv_loan_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_repament_date = (TextView) itemView.findViewById(R.id.tv_repament_date);
            tv_repament_money = (TextView) itemView.findViewById(R.id.tv_repament_money);
            tv_loan_status = (TextView) itemView.findViewById(R.id.tv_loan_status);
            tv_loan_time = (TextView) itemView.findViewById(R.id.tv_loan_time);
            tv_loan_number = (TextView) itemView.findViewById(R.id.tv_loan_number);
            tv_zhanqi = (TextView) itemView.findViewById(R.id.tv_zhanqi);
        }

    }

    /**
     * Receives the tapped row's item view and its layout position at the moment of the tap.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


}
