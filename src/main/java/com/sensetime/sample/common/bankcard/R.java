package com.sensetime.sample.common.bankcard;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_back = 0x7f0200a4;
    }

    public static final class layout {
        public static final int activity_bankcard = 0x7f04001e;
    }

    public static final class string {
        public static final int app_name = 0x7f090037;
        public static final int scan_tip = 0x7f090198;
    }

    public static final class id {
        public static final int camera_preview = 0x7f10009d;

        public static final int img_back = 0x7f10009f;
        public static final int overlay = 0x7f10009e;
        public static final int pb_loading = 0x7f1000a0;
    }
}
