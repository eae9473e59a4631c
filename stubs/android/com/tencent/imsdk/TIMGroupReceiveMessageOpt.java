// Stand-in for Tencent IM (com.tencent.imsdk): how a conversation's messages are received.
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, ReceiveNotNotify
}
