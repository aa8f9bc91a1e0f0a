package com.galsavan.android.fusion.vivo;

public final class R {
    private R() {
        // 禁止实例化
    }

    public static final class string {
        public static final int module_name = 0x7f0b0036;

        private string() {
            // 禁止实例化
        }
    }
}
