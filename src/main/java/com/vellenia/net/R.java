package com.vellenia.net;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int nomIcon = 2130903672;
        public static final int selectedIcon = 2130903747;
        public static final int text1 = 2130903841;
        public static final int text2 = 2130903842;
        public static final int textColor = 2130903866;
        public static final int textXieyi = 2130903874;
        public static final int textYinsi = 2130903875;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int agg_rb_bg = 2131165276;

        private drawable() {
        }
    }

    public static final class id {
        public static final int agg_rb = 2131230788;
        public static final int un_agg_rb = 2131231227;
        public static final int userAgg = 2131231233;
        public static final int useryinsi = 2131231234;
        public static final int xieyi_yinsi_text1 = 2131231244;
        public static final int xieyi_yinsi_text2 = 2131231245;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_xieyi_yinsi = 2131427390;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int select_icon = 2131558453;
        public static final int unselect_icon = 2131558454;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int agg_tv = 2131689499;
        public static final int email_format_correct = 2131689529;
        public static final int frequent_operation = 2131689548;
        public static final int net_failed_204 = 2131689611;
        public static final int net_failed_2041 = 2131689612;
        public static final int net_failed_300 = 2131689613;
        public static final int net_failed_301 = 2131689614;
        public static final int net_failed_3010 = 2131689615;
        public static final int net_failed_3011 = 2131689616;
        public static final int net_failed_3012 = 2131689617;
        public static final int net_failed_3013 = 2131689618;
        public static final int net_failed_302 = 2131689619;
        public static final int net_failed_303 = 2131689620;
        public static final int net_failed_304 = 2131689621;
        public static final int net_failed_305 = 2131689622;
        public static final int net_failed_306 = 2131689623;
        public static final int net_failed_307 = 2131689624;
        public static final int net_failed_308 = 2131689625;
        public static final int net_failed_309 = 2131689626;
        public static final int net_failed_400 = 2131689627;
        public static final int net_failed_401 = 2131689628;
        public static final int net_failed_404 = 2131689629;
        public static final int net_failed_500 = 2131689630;
        public static final int net_need_fisrt_code = 2131689631;
        public static final int net_need_input_code = 2131689632;
        public static final int net_need_re_login = 2131689633;
        public static final int net_on_failure = 2131689634;
        public static final int net_succ_200 = 2131689635;
        public static final int net_succ_201 = 2131689636;
        public static final int net_succ_202 = 2131689637;
        public static final int net_success = 2131689638;
        public static final int no_weichat = 2131689642;
        public static final int product_forbidden = 2131689656;
        public static final int un_agg_tv = 2131689679;

        private string() {
        }
    }

    public static final class style {
        public static final int XieyiYinsiStyle = 2131755728;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] XiayiYinsiAtts = new int[]{2130903672, 2130903747, 2130903841, 2130903842, 2130903866, 2130903874, 2130903875};
        public static final int XiayiYinsiAtts_nomIcon = 0;
        public static final int XiayiYinsiAtts_selectedIcon = 1;
        public static final int XiayiYinsiAtts_text1 = 2;
        public static final int XiayiYinsiAtts_text2 = 3;
        public static final int XiayiYinsiAtts_textColor = 4;
        public static final int XiayiYinsiAtts_textXieyi = 5;
        public static final int XiayiYinsiAtts_textYinsi = 6;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131886081;

        private xml() {
        }
    }
}
