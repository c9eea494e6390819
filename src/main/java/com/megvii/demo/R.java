package com.megvii.demo;

public final class R {
    public static final class drawable {
        public static final int bg_nothing;
        public static final int bg_return_p=2130837592;
        public static final int bg_return_select=2130837593;
        public static final int btn_backselect=2130837600;
        public static final int btn_n=2130837605;
        public static final int btn_p=2130837606;
        public static final int edit_back=2130837662;
        public static final int ic_launcher=2130837669;
        public static final int loading_background=2130837692;
        public static final int retunimage=2130837740;

        static {
            bg_nothing = 2130837591;
        }
    }

    public static final class layout {
        public static final int activity_resutl;
        public static final int bankcardscan_layout;
        public static final int title_layout=2130968719;

        static {
            activity_resutl = 2130968631;
            bankcardscan_layout = 2130968643;
        }
    }

    public static final class string {
        public static final int app_name;

        static {
            app_name = 2131296311;
        }
    }

    public static final class id {
        public static final int bankcard_layout_image=2131755387;
        public static final int bankcardscan_layout_allBankIndicator;
        public static final int bankcardscan_layout_debuge;
        public static final int bankcardscan_layout_fps;
        public static final int bankcardscan_layout_image;
        public static final int bankcardscan_layout_image2;
        public static final int bankcardscan_layout_indicator;
        public static final int bankcardscan_layout_numText;
        public static final int bankcardscan_layout_pointAllText;
        public static final int bankcardscan_layout_pointText;
        public static final int bankcardscan_layout_surface;
        public static final int bankcardscan_layout_titleRel=2131755379;
        public static final int result_bankcard_confidencetext;
        public static final int result_bankcard_editText;
        public static final int result_bankcard_image;
        public static final int result_bankcard_text;
        public static final int result_bankcard_titleText=2131755323;
        public static final int result_layout_sureBtn;
        public static final int resutl_layout_rootRel;
        public static final int resutl_layout_title;
        public static final int resutl_layout_titleRel=2131755322;
        public static final int title_layout_returnRel;

        static {
            bankcardscan_layout_allBankIndicator = 2131755378;
            bankcardscan_layout_debuge = 2131755381;
            bankcardscan_layout_fps = 2131755380;
            bankcardscan_layout_image = 2131755382;
            bankcardscan_layout_image2 = 2131755383;
            bankcardscan_layout_indicator = 2131755377;
            bankcardscan_layout_numText = 2131755384;
            bankcardscan_layout_pointAllText = 2131755386;
            bankcardscan_layout_pointText = 2131755385;
            bankcardscan_layout_surface = 2131755376;
            result_bankcard_confidencetext = 2131755327;
            result_bankcard_editText = 2131755325;
            result_bankcard_image = 2131755324;
            result_bankcard_text = 2131755326;
            result_layout_sureBtn = 2131755328;
            resutl_layout_rootRel = 2131755321;
            resutl_layout_title = 2131755588;
            title_layout_returnRel = 2131755587;
        }
    }

    public static final class style {
        public static final int AppBaseTheme;
        public static final int AppTheme;

        static {
            AppBaseTheme = 2131427340;
            AppTheme = 2131427497;
        }
    }

    public static final class raw {
        public static final int bankcardmodel;

        static {
            bankcardmodel = 2131230720;
        }


    }
}
