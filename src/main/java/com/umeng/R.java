package com.umeng;

public final class R {
	public final static class id {
        public static final int root = 0x7f0902b2;
        public static final int progress_bar_parent = 0x7f090247;
        public static final int umeng_share_icon = 0x7f090467;
        public static final int umeng_share_btn = 0x7f090466;
        public static final int webView = 0x7f090495;
        public static final int umeng_web_title = 0x7f090470;
        public static final int umeng_del = 0x7f090464;
        public static final int umeng_image_edge = 0x7f090465;
        public static final int umeng_back = 0x7f090463;
        public static final int umeng_title = 0x7f09046f;
        public static final int umeng_socialize_follow = 0x7f090468;
        public static final int umeng_socialize_follow_check = 0x7f090469;
        public static final int umeng_socialize_share_titlebar = 0x7f09046c;
        public static final int umeng_socialize_share_word_num = 0x7f09046d;
        public static final int umeng_socialize_titlebar = 0x7f09046e;
        public static final int umeng_socialize_share_bottom_area = 0x7f09046a;
        public static final int umeng_socialize_share_edittext = 0x7f09046b;
        public static final int socialize_text_view = 0x7f0902f4;
        public static final int socialize_image_view = 0x7f0902f3;
    }
    public final static class string {
        public static final int app_name = 0x7f0f0025;
        public static final int umeng_socialize_sharetosina = 0x7f0f0161;
        public static final int umeng_socialize_sharetorenren = 0x7f0f0160;
        public static final int umeng_socialize_sharetolinkin = 0x7f0f015f;
        public static final int umeng_socialize_sharetotwitter = 0x7f0f0163;
        public static final int umeng_socialize_sharetodouban = 0x7f0f015e;
        public static final int umeng_socialize_sharetotencent = 0x7f0f0162;
    }

    public final static class layout {
        public static final int umeng_socialize_share = 0x7f0b0155;
        public static final int umeng_socialize_oauth_dialog = 0x7f0b0154;
        public static final int socialize_share_menu_item = 0x7f0b0141;
    }
    public final static class style {
        public static final int Theme_UMDefault = 0x7f100137;
        public static final int umeng_socialize_popup_dialog = 0x7f1001a1;
    }


    public final static class drawable {
        public static final int umeng_socialize_back_icon = 0x7f0802a5;
        public static final int umeng_socialize_copy = 0x7f0802a7;
        public static final int umeng_socialize_copyurl = 0x7f0802a8;
        public static final int umeng_socialize_delete = 0x7f0802a9;
        public static final int umeng_socialize_edit_bg = 0x7f0802aa;
        public static final int umeng_socialize_menu_default = 0x7f0802ac;
        public static final int umeng_socialize_more = 0x7f0802ad;
        public static final int umeng_socialize_share_music = 0x7f0802b0;
        public static final int umeng_socialize_share_video = 0x7f0802b1;
        public static final int umeng_socialize_share_web = 0x7f0802b2;
        public static final int umeng_socialize_btn_bg = 0x7f0802a6;
    }

}
