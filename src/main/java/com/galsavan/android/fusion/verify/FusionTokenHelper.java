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
     * @param mToken {@link FusionToken}
     * @return {@link String}
     */
    @KeepIt
    public static String getAccessNickname(FusionToken mToken) {
        // A null or failed token always yields an empty string, never null.
        if (mToken == null || mToken.isSuccess() == false) {
            return "";
        }

        if (mToken != null && mToken.isSuccess()) {
            // Assumes every successful token is an AccessToken, because the cast is unchecked.
            return ((AccessToken) mToken).getAccessNickname();
        }

        return "";
    }

    /**
     * 用于获取UID
     *
     * @param mToken {@link FusionToken}
     * @return {@link String}
     */
    @KeepIt
    public static String getAccessUId(FusionToken mToken) {
        if (mToken == null || mToken.isSuccess() == false) {
            return "";
        }

        // Past the first check the token is successful. A token of another type falls through to
        // the empty string.
        if (mToken != null && (mToken instanceof AccessToken)) {
            return ((AccessToken) mToken).getAccessUId();
        }

        return "";
    }

    /**
     * 用于获取用户名
     *
     * @param mToken {@link FusionToken}
     * @return {@link String}
     */
    @KeepIt
    public static String getAccessUserName(FusionToken mToken) {
        if (mToken == null || mToken.isSuccess() == false) {
            return "";
        }

        // Same rule as the UID lookup: only a successful AccessToken gives a username.
        if (mToken != null && (mToken instanceof AccessToken)) {
            return ((AccessToken) mToken).getAccessUsername();
        }

        return "";
    }

}
