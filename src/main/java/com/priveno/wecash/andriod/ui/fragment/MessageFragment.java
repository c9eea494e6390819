/*
 * Shows the customer's message list in a RecyclerView, loading it from the server through
 * CommonUtil and keeping read flags in a local JSON cache file. onCreateView builds the view with
 * an empty list and adapter. onViewCreated then reads the customer number and sends the first
 * request, and the request is sent again each time the fragment is shown. Replies come back to
 * onRequestSucess under the resource key "messageList". There the server list takes the cached
 * read flags, replaces the shown list and overwrites the cache.
 */
package com.priveno.wecash.andriod.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.base.BaseFragment;
import com.priveno.wecash.andriod.bean.MessageModel;
import com.priveno.wecash.andriod.constant.ConstantUtil;
import com.priveno.wecash.andriod.okgo.uiInterface.ILoginView;
import com.priveno.wecash.andriod.presenter.CommonUtil;
import com.priveno.wecash.andriod.ui.adapter.MessageListAdapter;
import com.priveno.wecash.andriod.util.FileIOUtils;
import com.priveno.wecash.andriod.util.SPUtils;
import com.priveno.wecash.andriod.util.StringEmpty;
import com.priveno.wecash.andriod.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements ILoginView {


    @BindView(R.id.message_list)
    RecyclerView messageList;

    private MessageListAdapter messageListAdapter;
    private CommonUtil commonUtil;
    private String custNo;
    private List<MessageModel> messageModelList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs after onCreateView, so initView has already created messageModelList and
        // the adapter that the reply handler fills.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter gets this same list instance, and onRequestSucess clears and refills it
        // rather than assigning a new list.
        messageModelList = new ArrayList<>();
        messageListAdapter = new MessageListAdapter(getActivity(), messageModelList);
        messageList.setLayoutManager(mLinearLayoutManager);
        messageList.setAdapter(messageListAdapter);
    }

    private void initData() {
        // The customer number comes from the "account_table" preferences and falls back to an
        // empty string when the key is absent.
        custNo = SPUtils.getInstance("account_table").getString("custNo", "");
        commonUtil = new CommonUtil(this);
        commonUtil.commonMessageList(getActivity(), custNo);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The request is sent again whenever a show/hide transaction makes the fragment
            // visible, using the commonUtil and custNo that initData stored.
            commonUtil.commonMessageList(getActivity(), custNo);
        }
    }

    @Override
    public void onRequestSucess(String resource, Object data) {
        // Replies for any other resource key are ignored.
        if (resource.equals("messageList")) {
            String result = String.valueOf(data);
            if (!StringEmpty.isEmpty(result)) {
                String localStr = FileIOUtils.readFile2String(ConstantUtil.MESSAGE_FILE_CACHA);
                List<MessageModel> localList = JSON.parseArray(localStr, MessageModel.class);
                List<MessageModel> serviceList = JSON.parseArray(result,MessageModel.class);
                // 保留本地缓存中的已读状态
                if (localList != null && localList.size()>0){
                    // For each cached message, the first server message with the same id takes its
                    // read flag; server messages with no cached match keep their parsed value. For
                    // example, cache [a: read] and server [a, b] give a marked read and b
                    // unchanged.
                    for (int i = 0; i < localList.size(); i++) {
                        MessageModel localMessage = localList.get(i);
                        for (int j = 0; j < serviceList.size(); j++) {
                            MessageModel serviceMessage = serviceList.get(j);
                            if (localMessage.getId().equals(serviceMessage.getId())){
                                serviceMessage.setRead(localMessage.isRead());
                                break;
                            }
                        }
                    }
                }
                // Clearing and refilling keeps the list instance that the adapter was built with.
                messageModelList.clear();
                messageModelList.addAll(serviceList);
                messageListAdapter.setData(messageModelList);

                String serviceStr = JSON.toJSONString(serviceList);
                // Append is false, so the cache is overwritten with the merged server list, and
                // messages the server no longer returns drop out of the cache.
                FileIOUtils.writeFileFromString(ConstantUtil.MESSAGE_FILE_CACHA,serviceStr,false);

            } else {
                // An empty reply only shows a toast; the shown list and the cache stay as they
                // were.
                ToastUtils.showShort("没有消息");
            }
        }
    }

    @Override
    public void onRequestFail(String resource, Object data) {

    }
}
