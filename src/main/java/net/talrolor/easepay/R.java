package net.talrolor.easepay;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
        
        public static int pulse_animation = 0x7f01002e;
    }
    public static final class color {
        private color() {}
        
        public static int black = 0x7f050021;
        public static int brand_blue = 0x7f050022;
        public static int brand_darkerlight_blue = 0x7f050023;
        public static int brand_facebook = 0x7f050024;
        public static int brand_green = 0x7f050025;
        public static int brand_light_blue = 0x7f050026;
        public static int brand_red = 0x7f050027;
        public static int brand_yellow = 0x7f050028;
        public static int ic_launcher_background = 0x7f050076;
        public static int purple_200 = 0x7f05030f;
        public static int purple_500 = 0x7f050310;
        public static int purple_700 = 0x7f050311;
        public static int teal_200 = 0x7f05031e;
        public static int teal_700 = 0x7f05031f;
        public static int white = 0x7f050322;
    }
    public static final class drawable {
        private drawable() {}
        
        public static int ic_call = 0x7f07009d;
        public static int ic_exit = 0x7f0700a6;
        public static int ic_facebook = 0x7f0700a7;
        public static int ic_launcher_background = 0x7f0700a9;
        public static int ic_launcher_foreground = 0x7f0700aa;
        public static int ic_login = 0x7f0700ab;
        public static int ic_signup = 0x7f0700b5;
        public static int ic_whatsapp = 0x7f0700b6;
        public static int new_icon = 0x7f0700f3;
        public static int rounded_image_background = 0x7f070101;
        public static int rounded_image_clip = 0x7f070102;
        public static int rounded_image_wrapper = 0x7f070103;
        public static int rounded_logo_background = 0x7f070104;
        public static int rounded_new_icon = 0x7f070105;
        public static int welcome_image = 0x7f070109;
        public static int whatsapp = 0x7f07010a;
    }
    public static final class id {
        private id() {}
        
        public static int buttonCall = 0x7f080069;
        public static int buttonExit = 0x7f08006a;
        public static int buttonLogin = 0x7f08006b;
        public static int buttonSignUp = 0x7f08006d;
        public static int buttonWhatsapp = 0x7f08006e;
        public static int cardViewLogo = 0x7f080072;
        public static int imageViewLogo = 0x7f0800ec;
        public static int imageViewSplash = 0x7f0800ed;
        public static int loadingContainer = 0x7f080103;
        public static int loadingLogo = 0x7f080104;
        public static int swipeRefreshLayout = 0x7f0801c5;
        public static int webView = 0x7f080205;
    }
    public static final class layout {
        private layout() {}
        
        public static int activity_main = 0x7f0b001c;
        public static int activity_splash = 0x7f0b001d;
        public static int activity_web_view = 0x7f0b001e;
    }
    public static final class mipmap {
        private mipmap() {}
        
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_round = 0x7f0d0002;
    }
    public static final class string {
        private string() {}
        
        public static int app_name = 0x7f10001c;
        public static int call_now = 0x7f10002b;
        public static int exit = 0x7f100045;
        public static int gcm_defaultSenderId = 0x7f10004d;
        public static int google_api_key = 0x7f10004e;
        public static int google_app_id = 0x7f10004f;
        public static int google_crash_reporting_api_key = 0x7f100050;
        public static int google_storage_bucket = 0x7f100051;
        public static int loading = 0x7f100055;
        public static int login = 0x7f10005a;
        public static int project_id = 0x7f1000c9;
        public static int sign_up = 0x7f1000d0;
        public static int welcome_to_easepay = 0x7f1000d2;
        public static int whatsapp = 0x7f1000d3;
    }
    public static final class style {
        private style() {}
        
        public static int RoundedCardView = 0x7f110144;
        public static int Theme_Bifeeq = 0x7f110222;
        public static int Theme_Bifeeq_NoActionBar = 0x7f110223;
    }
    public static final class xml {
        private xml() {}
        
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;
    }
}
