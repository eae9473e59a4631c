// Stand-in for Baidu face check (com.baidu.aip.fp.model.AccessToken): the face service's token. The
// stand-in never issues one.
package com.baidu.aip.fp.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
