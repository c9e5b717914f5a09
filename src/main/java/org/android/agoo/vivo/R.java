package org.android.agoo.vivo;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131427328;

        private string() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout = 2131230757;
        public static final int upush_notification_shade_layout = 2131230758;

        private layout() {
        }
    }

    public static final class id {
        public static final int upush_notification_app_name = 2131099813;
        public static final int upush_notification_banner = 2131099814;
        public static final int upush_notification_content = 2131099815;
        public static final int upush_notification_content_layout = 2131099816;
        public static final int upush_notification_date = 2131099817;
        public static final int upush_notification_large_iv = 2131099818;
        public static final int upush_notification_shade_iv = 2131099819;
        public static final int upush_notification_small_icon = 2131099820;
        public static final int upush_notification_title = 2131099821;
        public static final int upush_notification_top_layout = 2131099822;

        private id() {
        }
    }

    public static final class color {
        public static final int upush_notification_content_color = 2130903083;
        public static final int upush_notification_title_color = 2130903084;

        private color() {
        }
    }
}
