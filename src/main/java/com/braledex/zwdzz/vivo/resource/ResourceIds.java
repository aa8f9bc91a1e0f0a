/*
 * Holds fixed integer resource ids, grouped by resource kind, that the protocol screens pass to
 * inflate, getString and findViewById in place of generated ids. Each value must equal the id the
 * packaged resources assign to that name. A stale value makes inflate or getString throw a
 * not-found error, or makes findViewById return null.
 */
package com.braledex.zwdzz.vivo.resource;

/**
 * 资源文件id
 */
public final class ResourceIds {
    /**
     * ProtocolActivity inflates protocol_dialog_content as the dialog's content view.
     */
    public static final class LayoutIds {
        public static final int activity_advice            = 2131296284;
        public static final int dialog_protocol            = 2131296285;
        public static final int protocol_base_dialog_bottom = 2131296293;
        public static final int protocol_dialog_content     = 2131296294;
    }

    public static final class StyleIds {
        public static final int AppTheme = 2131492869;
        public static final int dialog   = 2131493211;
    }

    /**
     * ProtocolDialog looks up center_content and prompt_check_box inside the inflated content, so
     * both ids must exist in that layout.
     */
    public static final class ViewIds {
        public static final int agree_tip            = 2131165210;
        public static final int base_cancelBtn       = 2131165216;
        public static final int base_okBtn           = 2131165217;
        public static final int bottom               = 2131165220;
        public static final int center_content       = 2131165223;
        public static final int center_layout        = 2131165225;
        public static final int end                  = 2131165243;
        public static final int gone                 = 2131165255;
        public static final int image_view_fusion_splash = 2131165264;
        public static final int invisible            = 2131165266;
        public static final int left                 = 2131165269;
        public static final int packed               = 2131165283;
        public static final int parent               = 2131165284;
        public static final int percent              = 2131165286;
        public static final int prompt_check_box     = 2131165289;
        public static final int right                = 2131165291;
        public static final int spread               = 2131165315;
        public static final int spread_inside        = 2131165316;
        public static final int start                = 2131165321;
        public static final int top                  = 2131165336;
        public static final int uniform_dialog_title = 2131165339;
        public static final int wrap                 = 2131165343;
    }

    /**
     * ProtocolActivity reads protocol_title as the dialog title.
     */
    public static final class StringIds {
        public static final int agree_tip        = 2131427367;
        public static final int cancel           = 2131427369;
        public static final int notip            = 2131427384;
        public static final int ok               = 2131427385;
        public static final int protocol_content = 2131427386;
        public static final int protocol_title   = 2131427387;
    }
}
