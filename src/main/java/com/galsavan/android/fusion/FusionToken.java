package com.galsavan.android.fusion;

/**
 * 融合令牌: the fusion server's answer to a login verification. A refused verification is a token
 * that is not a success and carries the server's message.
 */
public class FusionToken {
    private boolean success;
    private String uKey;
    private String token;
    private String message;

    public FusionToken(boolean success, String uKey, String token, String message) {
        this.success = success;
        this.uKey = uKey;
        this.token = token;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUKey() {
        return uKey;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return message;
    }
}
