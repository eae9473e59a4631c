package cn.seldenor.qunar.client.tim.model;

import com.tencent.imsdk.TIMMessage;

/**
 * A message of the app's own content rather than text: neither listed nor notified.
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        super(message);
    }
}
