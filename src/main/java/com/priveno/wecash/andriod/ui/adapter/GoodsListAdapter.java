/*
 * Lists goods options as single-choice rows, each showing its validity in days, its group price
 * and a checkbox. A tap reports the tapped model to the listener, then marks only that row as
 * selected and redraws the list. The checkbox state lives in each model's selected flag, so it
 * survives recycling.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.GoodsModel;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.MyViewHolder> {

    private Context context;
    private List<GoodsModel> goodsModelList;


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, GoodsModel goodsModel);
    }

    public GoodsListAdapter(Context context, List<GoodsModel> goodsModelList) {

        this.context = context;
        this.goodsModelList = goodsModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_item, null));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final GoodsModel goodsModel = goodsModelList.get(position);
        // For example, a validDay of 30 is shown as "30天有效期".
        holder.tv_validate_time.setText(goodsModel.getValidDay() + "天有效期");
        holder.tv_money.setText(goodsModel.getGroupPrice() + "");
        // The checkbox is set from the model on every bind, because recycled holders keep whatever
        // state their previous row had.
        if (goodsModel.isSelected()) {
            holder.ck_select.setChecked(true);
        } else {
            holder.ck_select.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The listener runs before the flags are updated, so during the callback the
                // model's selected flag still holds its old value.
                mOnItemClickLitener.onItemClick(holder.itemView, goodsModel);

                // Uses the position captured at bind time. With three items, tapping index 1
                // leaves the flags as false, true, false.
                for (int i=0;i<goodsModelList.size();i++){

                    if (i==position){
                        goodsModelList.get(i).setSelected(true);
                    }else {

                        goodsModelList.get(i).setSelected(false);
                    }


                }
                // A full redraw is needed because the checkbox of the previously selected row also
                // changes.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return goodsModelList.size();
    }

    /**
     * Swaps in a new list and redraws; the selection comes from the new models' own flags.
     */
    public void setData(List<GoodsModel> goodsModelList) {

        this.goodsModelList = goodsModelList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_validate_time;
        private TextView tv_money;
        private CheckBox ck_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_validate_time = (TextView) itemView.findViewById(R.id.tv_validate_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            ck_select = (CheckBox) itemView.findViewById(R.id.ck_select);
        }
    }
}
