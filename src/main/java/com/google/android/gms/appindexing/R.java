package com.google.android.gms.appindexing;

public final class R {
    private R() {}

    public static final class attr {
        public static final int circleCrop = 2130903256;
        public static final int imageAspectRatio = 2130903550;
        public static final int imageAspectRatioAdjust = 2130903551;

        private attr() {}
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165321;

        private drawable() {}
    }

    public static final class id {
        public static final int adjust_height = 2131296337;
        public static final int adjust_width = 2131296338;
        public static final int none = 2131297005;
        public static final int normal = 2131297006;
        public static final int slide = 2131297170;
        public static final int wrap_content = 2131297450;

        private id() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361803;

        private integer() {}
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131820601;
        public static final int common_google_play_services_enable_text = 2131820602;
        public static final int common_google_play_services_enable_title = 2131820603;
        public static final int common_google_play_services_install_button = 2131820604;
        public static final int common_google_play_services_install_title = 2131820606;
        public static final int common_google_play_services_notification_ticker = 2131820608;
        public static final int common_google_play_services_unknown_issue = 2131820609;
        public static final int common_google_play_services_unsupported_text = 2131820610;
        public static final int common_google_play_services_update_button = 2131820611;
        public static final int common_google_play_services_update_text = 2131820612;
        public static final int common_google_play_services_update_title = 2131820613;
        public static final int common_google_play_services_updating_text = 2131820614;
        public static final int common_open_on_phone = 2131820616;
        public static final int common_signin_button_text = 2131820617;
        public static final int common_signin_button_text_long = 2131820618;

        private string() {}
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130903256, 2130903550, 2130903551};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        private styleable() {}
    }
}
