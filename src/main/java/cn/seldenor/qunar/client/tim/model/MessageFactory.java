package cn.seldenor.qunar.client.tim.model;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * The Message for an IM message by its first element: text, or the app's own content.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /** Null for a message without elements. */
    public static Message getMessage(TIMMessage message) {
        if (message.getElementCount() == 0) {
            return null;
        }
        return message.getElement(0) instanceof TIMTextElem ? new Message(message) : new CustomMessage(message);
    }
}
