/*
 * Shows the user's message list fetched through CommonUtil and keeps each message's read flag
 * across fetches by merging with a cached JSON file. When online, initData requests the list for
 * the stored customer number. A successful "messageList" response is parsed, takes read flags from
 * the cached copy by id, is shown, and then replaces the cache. Failures are ignored.
 */
package com.priveno.wecash.andriod.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseActivity;
import com.priveno.wecash.andriod.bean.MessageModel;
import com.priveno.wecash.andriod.constant.ConstantUtil;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CommonUtil;
import com.priveno.wecash.andriod.ui.adapter.MessageListAdapter;
import com.priveno.wecash.andriod.util.FileIOUtils;
import com.priveno.wecash.andriod.util.NetworkUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements ILoginView {
    @BindView(R.id.message_list)
    RecyclerView messageList;
    @BindView(R.id.rl_error)
    RelativeLayout rl_error;
    private MessageListAdapter messageListAdapter;
    /**
     * This list is shared with the adapter and refilled in place.
     */
    private List<MessageModel> messageModelList;

    @Override
    public int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        setTitle(R.string.message);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        messageModelList = new ArrayList<>();
        messageListAdapter = new MessageListAdapter(this, messageModelList);
        messageList.setLayoutManager(mLinearLayoutManager);
        messageList.setAdapter(messageListAdapter);
    }

    @Override
    public void initData() {
        // Offline, only the error layout is shown and no request is made.
        if (!NetworkUtils.isConnected()) {
            rl_error.setVisibility(View.VISIBLE);
        } else {
            rl_error.setVisibility(View.GONE);
            String custNo = SPUtils.getInstance("account_table").getString("custNo", "");
            CommonUtil commonUtil = new CommonUtil(this);
            commonUtil.commonMessageList(MyMessageActivity.this, custNo);
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        if (resource.equals("messageList")) {
            String result = String.valueOf(data);
            // An empty response shows a "no messages" toast and leaves both the displayed list and
            // the cache file untouched.
            if (!StringEmpty.isEmpty(result)) {

                String localStr = FileIOUtils.readFile2String(ConstantUtil.MESSAGE_FILE_CACHA);
                List<MessageModel> localList = JSON.parseArray(localStr, MessageModel.class);
                List<MessageModel> serviceList = JSON.parseArray(result, MessageModel.class);

                // carry the read state of locally cached messages over to the fetched ones
                if (localList != null && localList.size() > 0) {
                    // If the cache gives a null or empty list, this merge is skipped. Otherwise,
                    // for each cached message, the first fetched message with an equal id takes
                    // its read flag. For example, cached [A read] with fetched [A unread, B
                    // unread] gives [A read, B unread]. Cached ids absent from the fetch are
                    // simply dropped.
                    for (int i = 0; i < localList.size(); i++) {
                        MessageModel localMessage = localList.get(i);
                        for (int j = 0; j < serviceList.size(); j++) {
                            MessageModel serviceMessage = serviceList.get(j);
                            if (localMessage.getId().equals(serviceMessage.getId())) {
                                serviceMessage.setRead(localMessage.isRead());
                                break;
                            }
                        }
                    }
                }

                // Cleared and refilled instead of reassigned, so the adapter keeps pointing at the
                // same list.
                messageModelList.clear();
                messageModelList.addAll(serviceList);
                messageListAdapter.setData(messageModelList);
                String serviceStr = JSON.toJSONString(serviceList);
                // The cache is overwritten (append is false) with the merged list, so messages the
                // server no longer returns disappear from it.
                FileIOUtils.writeFileFromString(ConstantUtil.MESSAGE_FILE_CACHA, serviceStr, false);
            } else {
                ToastUtils.showShort("没有消息");
            }
        }
    }

    /**
     * On failure the screen keeps whatever list it already showed.
     */
    @Override
    public void onRequestFail(String resource, Object data) {

    }
}
