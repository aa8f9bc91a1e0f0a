package com.galsavan.android.fusion.open.response;

/**
 * 初始化结果: the extension handed to the game when the SDK is ready.
 */
public class InitResponse {
    private String extension;

    public InitResponse(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
