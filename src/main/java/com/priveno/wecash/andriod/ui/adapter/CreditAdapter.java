/*
 * Backs a RecyclerView that lists risk-data entries, one row per entry, each showing its node type
 * and its words. The list is held by reference: setData swaps it and redraws every row, and the
 * holder looks up its two text views once for reuse.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.CreditModel;

import java.util.List;

public class CreditAdapter extends RecyclerView.Adapter<CreditAdapter.MyViewHolder> {

    private Context context;
    /**
     * Must be non-null, because getItemCount calls size on it directly.
     */
    private List<CreditModel.ListRiskDataBean> creditList;


    public void setmOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setOnItemUseClickLitener(OnUserClickListener mOnUserClickListener) {
        this.mOnUserClickListener = mOnUserClickListener;
    }

    private OnItemClickLitener mOnItemClickLitener;
    private OnUserClickListener mOnUserClickListener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public interface OnUserClickListener {
        void onItemUseClick(int position);
    }

    public CreditAdapter(Context context, List<CreditModel.ListRiskDataBean> creditList) {
        this.creditList = creditList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches it itself.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_credit, parent, false));

        return holder;
    }

    /**
     * Replaces the list reference and redraws every row, with no per-item diff.
     */
    public void setData(List<CreditModel.ListRiskDataBean> creditList) {

        this.creditList=creditList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CreditModel.ListRiskDataBean listRiskDataBean=creditList.get(position);
         // Appending "" turns each value into a String, so it is always shown as text whatever
         // type the getter returns.
         holder.tv_credit_name.setText(listRiskDataBean.getNodeType()+"");
        holder.tv_credit_content.setText(listRiskDataBean.getWords()+"");

    }



    @Override
    public int getItemCount() {
        return creditList.size();
    }

    /**
     * The row's text views are looked up once here instead of on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_credit_content;
        private TextView tv_credit_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_credit_content = (TextView) itemView.findViewById(R.id.tv_credit_content);
            tv_credit_name = (TextView) itemView.findViewById(R.id.tv_credit_name);
        }
    }
}
