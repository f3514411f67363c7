package com.umeng.message.push;

public final class R {

    private R() {
    }

    public static final class layout {

        public static final int upush_notification_banner_layout = 2131494031;

        private layout() {
        }
    }

    public static final class id {

        public static final int upush_notification_banner = 2131299467;

        private id() {
        }
    }

    public static final class color {

        public static final int upush_notification_content_color = 2131100014;
        public static final int upush_notification_title_color = 2131100015;

        private color() {
        }
    }

    public static final class string {

        public static final int app_name = 2131689646;

        private string() {
        }
    }

}
