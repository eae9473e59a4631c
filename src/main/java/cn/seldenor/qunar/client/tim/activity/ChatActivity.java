/*
 * Opens one conversation from the extras "identify" and "type". A non-empty "nickName" is stored
 * in FriendshipInfo, which then supplies the title and the sender names. Every message shown is
 * rebuilt from the whole conversation on start and whenever MessageEvent reports a message of this
 * conversation; the activity observes MessageEvent from initView until onDestroy. The send button
 * wraps the input in a text message, clears the input on success and shows a toast on failure.
 */
package cn.seldenor.qunar.client.tim.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.tim.model.CustomMessage;
import cn.seldenor.qunar.client.tim.model.FriendshipInfo;
import cn.seldenor.qunar.client.tim.model.Message;
import cn.seldenor.qunar.client.tim.model.MessageFactory;
import cn.seldenor.qunar.client.tim.util.PushUtil;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 聊天: the conversation with one person ("identify", of conversation "type"; "nickName" is the
 * title), its messages as they come, and a text to send.
 */
public class ChatActivity extends BaseActivity implements Observer, View.OnClickListener {

    private String mIdentify;
    private TIMConversation mConversation;
    private EditText mEtInput;
    /**
     * This list backs the ArrayAdapter; it is cleared and refilled in place, so the adapter always
     * sees the same list.
     */
    private final List<String> mLines = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        super.initView();
        mIdentify = getIntent().getStringExtra("identify");
        String nickName = getIntent().getStringExtra("nickName");
        if (!TextUtils.isEmpty(nickName)) {
            // Only a non-empty nickname overwrites the stored name. Otherwise the title uses
            // whatever FriendshipInfo already holds for this id.
            FriendshipInfo.getInstance().setName(mIdentify, nickName);
        }
        ((HeadLayout) findViewById(R.id.hl_head)).setTitle(FriendshipInfo.getInstance().getName(mIdentify));
        // The "type" extra must hold a TIMConversationType, or this cast fails.
        mConversation = TIMManager.getInstance().getConversation((TIMConversationType) getIntent().getSerializableExtra("type"), mIdentify);
        mEtInput = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.tv_chat_send).setOnClickListener(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mLines);
        ((ListView) findViewById(R.id.lv_chat)).setAdapter(mAdapter);
        // The list is filled once before subscribing, and later notifications rebuild it.
        showMessages();
        MessageEvent.getInstance().addObserver(this);
        PushUtil.getInstance().reset(mIdentify);
    }

    private void showMessages() {
        mLines.clear();
        // Each call rebuilds every line from the conversation rather than appending the new one.
        for (TIMMessage timMessage : mConversation.getMessages()) {
            Message message = MessageFactory.getMessage(timMessage);
            // Messages that MessageFactory returns as null, and custom messages, are left out; the
            // rest show as "sender: summary".
            if (message != null && !(message instanceof CustomMessage)) {
                mLines.add((timMessage.isSelf() ? getString(R.string.chat_me) : FriendshipInfo.getInstance().getName(mIdentify))
                        + ": " + message.getSummary());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a TIMMessage whose conversation is this same conversation object triggers a redraw;
        // other data is ignored.
        if (data instanceof TIMMessage && ((TIMMessage) data).getConversation() == mConversation) {
            showMessages();
        }
    }

    @Override
    public void onClick(View v) {
        String text = mEtInput.getText().toString();
        // Empty input sends nothing, but text of spaces alone is still sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        mConversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastSingleUtil.showShort(ChatActivity.this, R.string.chat_send_failed);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // The input is cleared only on success, so text that failed to send stays for
                // another try. Nothing here adds the sent text to the list.
                mEtInput.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops MessageEvent from calling update on the destroyed activity.
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
