/*
 * Static accessors that read the nickname, uid and username from a token verification result. Each
 * returns "" for a null or unsuccessful token, and otherwise reads the field through the token as
 * an AccessToken.
 */
package com.galsavan.android.fusion.verify;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionToken;

/**
 * 用于对客户端回传的令牌验证结果进行解析
 */

public class FusionTokenHelper {

    /**
     * 用于获取昵称
     *
     * @param token {@link FusionToken}
     * @return {@link String}
     */
    @KeepIt
    public static String getAccessNickname(FusionToken token) {
        // Shared guard in all three methods: a null or failed token maps to an empty string rather
        // than null.
        if (token == null || token.isSuccess() == false) {
            return "";
        }

        if (token != null && token.isSuccess()) {
            return ((AccessToken) token).getAccessNickname();
        }

        return "";
    }

    /**
     * 用于获取UID
     *
     * @param token {@link FusionToken}
     * @return {@link String}
     */
    @KeepIt
    public static String getAccessUId(FusionToken token) {
        if (token == null || token.isSuccess() == false) {
            return "";
        }

        // Only the uid and username accessors check the concrete type. A successful token of
        // another FusionToken type falls through to "".
        if (token != null && (token instanceof AccessToken)) {
            return ((AccessToken) token).getAccessUId();
        }

        return "";
    }

    /**
     * 用于获取用户名
     *
     * @param token {@link FusionToken}
     * @return {@link String}
     */
    @KeepIt
    public static String getAccessUserName(FusionToken token) {
        if (token == null || token.isSuccess() == false) {
            return "";
        }

        if (token != null && (token instanceof AccessToken)) {
            return ((AccessToken) token).getAccessUsername();
        }

        return "";
    }

}
