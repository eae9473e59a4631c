/*
 * Lists the user's one-to-one conversations that hold messages, each shown as the peer's name over
 * the summary of its last message. mConversations and mLines are filled together, so a tapped
 * position maps back to its conversation. The list is rebuilt on every resume and on any
 * MessageEvent notification between onCreateView and onDestroyView. A tap opens ChatActivity
 * through the router with the peer's id and the C2C type.
 */
package cn.seldenor.qunar.client.tim.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.tim.model.FriendshipInfo;
import cn.seldenor.qunar.client.tim.model.Message;
import cn.seldenor.qunar.client.tim.model.MessageFactory;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.event.MessageEvent;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天消息: the user's one-to-one conversations, each with its last message; a tap opens the chat.
 */
public class ConversationFragment extends Fragment implements Observer, AdapterView.OnItemClickListener {

    /**
     * This list and mLines run in parallel: index i of each describes the same conversation.
     */
    private final List<TIMConversation> mConversations = new ArrayList<>();
    private final List<String> mLines = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversation, container, false);
        ListView listView = (ListView) root.findViewById(R.id.lv_conversation);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mLines);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Observing starts with the view and ends in onDestroyView, so updates only arrive while
        // the list exists.
        MessageEvent.getInstance().addObserver(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        showConversations();
    }

    private void showConversations() {
        // Both lists are cleared together so their indices stay aligned.
        mConversations.clear();
        mLines.clear();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            List<TIMMessage> messages = conversation.getMessages();
            // Group and system conversations, and conversations with no messages, are skipped.
            if (conversation.getType() == TIMConversationType.C2C && !messages.isEmpty()) {
                // The row uses the last element of the message list; if MessageFactory returns
                // null, the summary is blank.
                Message last = MessageFactory.getMessage(messages.get(messages.size() - 1));
                mConversations.add(conversation);
                // A newline splits the name and the summary into two lines of the simple list row.
                mLines.add(FriendshipInfo.getInstance().getName(conversation.getPeer()) + "\n" + (last == null ? "" : last.getSummary()));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification rebuilds the whole list, whatever its data.
        showConversations();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No "nickName" extra is sent, so ChatActivity titles the chat with the name
        // FriendshipInfo already holds.
        Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.ChatActivity");
        intent.putExtra("identify", mConversations.get(position).getPeer());
        intent.putExtra("type", TIMConversationType.C2C);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        MessageEvent.getInstance().deleteObserver(this);
        super.onDestroyView();
    }
}
