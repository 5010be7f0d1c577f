package com.tencent.weibo.beans;

/**
 * Stand-in for the Tencent Weibo SDK's OAuth bean (the sign-in service can't be had): the request
 * and access tokens, the verifier and the status of the last exchange (2: refused).
 */
public class OAuth {
    private String oauth_token = "";
    private String oauth_token_secret = "";
    private String oauth_verifier = "";
    private int status;

    public String getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public String getOauth_token_secret() {
        return oauth_token_secret;
    }

    public void setOauth_token_secret(String oauth_token_secret) {
        this.oauth_token_secret = oauth_token_secret;
    }

    public String getOauth_verifier() {
        return oauth_verifier;
    }

    public void setOauth_verifier(String oauth_verifier) {
        this.oauth_verifier = oauth_verifier;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
