// Stand-in for Tencent IM (com.tencent.imsdk): a user's profile as the IM service keeps it.
package com.tencent.imsdk;

public class TIMUserProfile {
    private String nickName;
    private String faceUrl;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
