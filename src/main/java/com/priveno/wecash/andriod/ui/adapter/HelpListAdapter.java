/*
 * Shows an expandable help list built from parallel arrays of titles and contents. Tapping a row's
 * title bar toggles its content, the bar's colour and the arrow icon. The open state of each row
 * is stored in opens by adapter position, and every bind redraws from that array, so recycled rows
 * show the correct state.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;

public class HelpListAdapter extends RecyclerView.Adapter<HelpListAdapter.MyViewHolder> {

    private String[] titles;
    private String[] contents;
    private Context context;
    private boolean[] opens;//各项是否展开，复用的条目按此显示

    public HelpListAdapter(Context context, String[] titles, String[] contents)

    {
        this.titles = titles;
        this.contents = contents;
        this.context = context;
        // The arrays are sized from titles, and getItemCount uses titles.length, so contents needs
        // at least as many entries as titles.
        this.opens = new boolean[titles.length];
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_help_item, null));

        return holder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.rl_help_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle reads the holder's current visibility, so it flips whatever that row
                // is showing right now.
                if (holder.ll_help.getVisibility() == View.GONE) {

                    holder.ll_help.setVisibility(View.VISIBLE);

                     // When expanded, the row gets the highlight colour and an up arrow; when
                     // collapsed, it returns to light gray with a down arrow.
                     holder.rl_help_title.setBackgroundColor(context.getResources().getColor(R.color.btn_tips_color));
                    holder.iv_arrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_arrow_up));

                } else {
                    holder.iv_arrow.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_arrow_down));
                    holder.rl_help_title.setBackgroundColor(context.getResources().getColor(R.color.light_gray));

                    holder.ll_help.setVisibility(View.GONE);
                }
                // The new state is stored at the adapter position read at click time, so it
                // follows the row rather than the holder.
                opens[holder.getAdapterPosition()] = holder.ll_help.getVisibility() == View.VISIBLE;
            }
        });
        holder.tv_title.setText(titles[position]);
        holder.tv_content.setText(contents[position]);
        // Restores the stored state. If row 2 was expanded and its holder is later reused for row
        // 9, the holder is drawn collapsed, because opens[9] is false.
        holder.ll_help.setVisibility(opens[position] ? View.VISIBLE : View.GONE);
        holder.rl_help_title.setBackgroundColor(context.getResources().getColor(opens[position] ? R.color.btn_tips_color : R.color.light_gray));
        holder.iv_arrow.setImageDrawable(context.getResources().getDrawable(opens[position] ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down));

    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    /**
     * Caches the title bar, arrow, content container and both text views once for each inflated
     * row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_content;
        private LinearLayout ll_help;
        private RelativeLayout rl_help_title;
        private ImageView iv_arrow;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            ll_help = (LinearLayout) itemView.findViewById(R.id.ll_help);
            rl_help_title = (RelativeLayout) itemView.findViewById(R.id.rl_help_title);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }


    }
}
