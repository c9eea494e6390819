/*
 * Backs a list of bank logos: each item is an ImageView showing the drawable id from the matching
 * BankListModel. The adapter stores the caller's list reference, so later changes to that list are
 * what getCount and getView read.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priveno.wecash.andriod.bean.BankListModel;

import java.util.List;

/**
 * 支持的银行列表
 */
public class BankListAdapter extends BaseAdapter {
    private Context context;
    private List<BankListModel> list;

    public BankListAdapter(Context context, List<BankListModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is an ImageView and otherwise builds a new one, so
        // a view of any other type is never modified.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setImageResource(list.get(position).getImgId());
        return imageView;
    }
}
