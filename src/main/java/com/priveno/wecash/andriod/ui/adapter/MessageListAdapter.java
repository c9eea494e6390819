/*
 * Shows MessageModel entries in a RecyclerView and keeps track of which ones are read. Binding
 * sets the title, content and time, and shows the iv_new badge only for unread messages. A tap
 * marks the message read, hides the badge and saves the whole list as JSON to
 * ConstantUtil.MESSAGE_FILE_CACHA. It then passes the list and position to the row's
 * ExpandableTextView. setData swaps in a new list and redraws every row.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.MessageModel;
import com.priveno.wecash.andriod.constant.ConstantUtil;
import com.priveno.wecash.andriod.util.FileIOUtils;
import com.priveno.wecash.andriod.view.ExpandableTextView;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyViewHolder> {

    private List<MessageModel> messageModelList;
    private Context context;

    public MessageListAdapter(Context context, List<MessageModel> messageModelList) {
        this.context = context;
        this.messageModelList = messageModelList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.adapter_message_item, null));

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The listener captures the position passed to this bind, so a tap acts on the list entry
        // at that index when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageModel messageModel = messageModelList.get(position);
                // The file is written only on the first tap of an unread message, not for messages
                // already read. The JSON holds the entire list, so the saved file carries every
                // message's read flag at once.
                if (!messageModel.isRead()) {
                    holder.iv_new.setVisibility(View.GONE);
                    messageModel.setRead(true);
                    String result = JSON.toJSONString(messageModelList);
                    FileIOUtils.writeFileFromString(ConstantUtil.MESSAGE_FILE_CACHA, result, false);
                }
                holder.expandable_tv.handleClick(messageModelList, position);

            }
        });
        MessageModel messageModel = messageModelList.get(position);
        // Visibility is set in both branches because rows are recycled. A reused row would
        // otherwise keep the previous message's badge state.
        if (messageModel.isRead()) {
            holder.iv_new.setVisibility(View.GONE);
        } else {
            holder.iv_new.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(messageModel.getTitle());
        holder.tv_content.setText(messageModel.getContent());
        holder.tv_time.setText(messageModel.getSendTime());
    }


    @Override
    public int getItemCount() {
        return messageModelList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_time, tv_content;
        private ImageView iv_new;
        private ExpandableTextView expandable_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_new = (ImageView) itemView.findViewById(R.id.iv_new);
            expandable_tv = (ExpandableTextView) itemView.findViewById(R.id.expandable_tv);
        }

    }

    /**
     * Replaces the list reference instead of merging into it, then notifyDataSetChanged rebinds
     * every visible row against the new list.
     */
    public void setData(List<MessageModel> messageModelList) {
        this.messageModelList = messageModelList;
        notifyDataSetChanged();
    }
}
