package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

/**
 * Stand-in for the Tencent Weibo SDK's OAuth client (the sign-in service can't be had): the
 * verified request token becomes the access token, its verifier the secret; no verifier is refused.
 */
public class OAuthClient {

    public OAuth accessToken(OAuth oauth) {
        if (oauth.getOauth_verifier() == null || oauth.getOauth_verifier().isEmpty()) {
            oauth.setStatus(2);
        } else {
            oauth.setOauth_token_secret(oauth.getOauth_verifier());
            oauth.setStatus(0);
        }
        return oauth;
    }
}
