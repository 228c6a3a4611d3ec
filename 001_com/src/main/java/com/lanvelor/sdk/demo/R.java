package com.lanvelor.sdk.demo;

public final class R {
    public static final class integer {
        public static final int com_vk_sdk_AppId = 2131820548;
    }

    public static final class string {
        public static final int facebook_client_token = 2131099738;
        public static final int fb_app_id = 2131099742;
        public static final int firebase_database_url = 2131099751;
        public static final int gcm_defaultSenderId = 2131099752;
        public static final int google_api_key = 2131099756;
        public static final int google_app_id = 2131099757;
        public static final int google_crash_reporting_api_key = 2131099758;
        public static final int google_game_app_id = 2131099759;
        public static final int google_storage_bucket = 2131099760;
        public static final int kakao_app_key = 2131099761;
        public static final int kakao_scheme = 2131099762;
        public static final int kakaolink_host = 2131099763;
        public static final int project_id = 2131099764;
        public static final int welvaren_push_api_key = 2131099766;
        public static final int welvaren_push_app_id = 2131099767;
        public static final int welvaren_push_db_url = 2131099768;
        public static final int welvaren_push_send_id = 2131099769;
        public static final int thirdSdkConfig = 2131099770;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
        public static final int FullScreenTheme = 2131165359;
    }

    public static final class xml {
        public static final int hw_file_paths = 2131558404;
        public static final int network_security_config = 2131558406;
    }
}
