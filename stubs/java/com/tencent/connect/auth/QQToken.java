package com.tencent.connect.auth;

/** Stand-in for the QQ open SDK's QQToken (no registry serves the QQ SDK): the signed-in identity. */
public class QQToken {
    private String accessToken;
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
    }

    public void setOpenId(String id) {
        openId = id;
    }
}
