package com.galsavan.android.fusion.net.model;

/**
 * The fusion server's time answer; the time becomes the pay order's time.
 */
public class OrderInfo {
    private int code;
    private String message;
    private long time;

    boolean success;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
