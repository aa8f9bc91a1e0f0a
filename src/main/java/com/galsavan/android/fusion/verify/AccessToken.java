package com.galsavan.android.fusion.verify;

import com.galsavan.android.fusion.FusionToken;

/**
 * A verified login: the fusion user key and token, and the account's uid, username and nickname.
 */
public class AccessToken extends FusionToken {
    private String uid;
    private String username;
    private String nickname;

    public AccessToken(String uKey, String token, String uid, String username, String nickname) {
        super(true, uKey, token, "");
        this.uid = uid;
        this.username = username;
        this.nickname = nickname;
    }

    String getAccessUId() {
        return uid;
    }

    String getAccessUsername() {
        return username;
    }

    String getAccessNickname() {
        return nickname;
    }
}
