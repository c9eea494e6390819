/*
 * A LinearLayout that, after inflation, finds its tv_content child and toggles it between a
 * two-line ellipsized view and unlimited lines. handleClick marks the clicked MessageModel as read
 * when the position lies inside the list, then flips the expanded flag and reapplies the line
 * limit.
 */
package com.priveno.wecash.andriod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.bean.MessageModel;

import java.util.List;

/**
 * 可展开的消息内容：包住消息内容 tv_content，默认只显示前几行，点击展开/收起
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 2;

    private TextView contentView;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child exists only after inflation, so the lookup and the first showLines call happen
        // here. Without a tv_content child, showLines does nothing.
        contentView = (TextView) findViewById(R.id.tv_content);
        showLines();
    }

    /**
     * 点击消息：标记为已读，展开或收起内容
     */
    public void handleClick(List<MessageModel> list, int position) {
        if (list != null && position >= 0 && position < list.size()) {
            list.get(position).setRead(true);
        }
        // The toggle happens even when list is null or position is out of range.
        expanded = !expanded;
        showLines();
    }

    private void showLines() {
        if (contentView == null) {
            return;
        }
        if (expanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
        } else {
            contentView.setMaxLines(COLLAPSED_LINES);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
