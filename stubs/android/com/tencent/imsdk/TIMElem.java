// Stand-in for Tencent IM (com.tencent.imsdk): one piece of a message's content.
package com.tencent.imsdk;

public abstract class TIMElem {
}
