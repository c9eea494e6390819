/*
 * Shows a list of fee vouchers, each with its remark, amount and end date formatted as yyyy-MM-dd.
 * A tap on a row and a tap on its use button are each passed to a separate listener, together with
 * the row's position at the time of the click. setData swaps the backing list and redraws every
 * row.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.FreeModel;
import com.priveno.wecash.andriod.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class FreeVolumeAdapter extends RecyclerView.Adapter<FreeVolumeAdapter.MyViewHolder> {

    private Context context;
    private List<FreeModel> freeModelList;
    /**
     * A single formatter is created in the constructor and reused for every bind.
     */
    private DateFormat df;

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

    public FreeVolumeAdapter(Context context, List<FreeModel> freeModelList) {
        this.freeModelList = freeModelList;
        this.context = context;
        df= new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_free_volume_item, null));

        return holder;
    }

    /**
     * Replaces the list and redraws all rows; the list must be non-null because getItemCount reads
     * its size.
     */
    public void setData(List<FreeModel> freeModelList) {

        this.freeModelList = freeModelList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Listeners are set again on every bind, replacing the ones a recycled holder had for an
        // earlier row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read when the click happens rather than captured at bind time,
                // so it matches where the row is now.
                int pos = holder.getLayoutPosition();
                // setmOnItemClickLitener must be called before any row is tapped, because the
                // listener is invoked without a null check.
                mOnItemClickLitener.onItemClick(holder.itemView, pos);
            }
        });
        holder.tv_use_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = holder.getLayoutPosition();
                // Likewise, setOnItemUseClickLitener must be set before the use button is tapped.
                mOnUserClickListener.onItemUseClick(pos);
            }
        });

        FreeModel freeModel=freeModelList.get(position);
        holder.tv_free_describe.setText(freeModel.getRemark());
        holder.tv_free_money.setText(freeModel.getFeeVal());
        // The end date, in milliseconds, is formatted with df into day precision.
        String endDate= TimeUtils.millis2String(freeModel.getEndDate(),df) ;

        // A fixed validity label is shown in front of the formatted date.
        holder.tv_free_validity.setText("有效期："+endDate);

    }

    @Override
    public int getItemCount() {
        return freeModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_use_free;
        private TextView tv_free_describe;
        private TextView tv_free_validity;
        private TextView tv_free_money;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_use_free = (TextView) itemView.findViewById(R.id.tv_use_free);
            tv_free_money = (TextView) itemView.findViewById(R.id.tv_free_money);
            tv_free_validity = (TextView) itemView.findViewById(R.id.tv_free_validity);
            tv_free_describe = (TextView) itemView.findViewById(R.id.tv_free_describe);
        }
    }
}
