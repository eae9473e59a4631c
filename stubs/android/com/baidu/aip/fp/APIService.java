// Stand-in for Baidu face check (com.baidu.aip.fp.APIService): the face service is not available
// here, so the token request and the identity check report an error and nothing passes.
package com.baidu.aip.fp;

import android.content.Context;

import com.baidu.aip.fp.exception.FaceException;
import com.baidu.aip.fp.model.AccessToken;
import com.baidu.aip.fp.model.LivenessVsIdcardResult;

public class APIService {
    private static final APIService instance = new APIService();

    public static APIService getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, String ak, String sk) {
        listener.onError(new FaceException("the face service is not available here"));
    }

    public void policeVerify(String name, String idNumber, String imagePath, OnResultListener<LivenessVsIdcardResult> listener) {
        listener.onError(new FaceException("the face service is not available here"));
    }
}
