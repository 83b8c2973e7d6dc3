package io.element.android.features.leaveroom.impl;

public final class R {
    private R() {
    }

    public static final class string {
        public static int leave_conversation_alert_subtitle = 2131886923;
        public static int leave_room_alert_empty_subtitle = 2131886924;
        public static int leave_room_alert_private_subtitle = 2131886925;
        public static int leave_room_alert_select_new_owner_action = 2131886926;
        public static int leave_room_alert_select_new_owner_subtitle = 2131886927;
        public static int leave_room_alert_select_new_owner_title = 2131886928;
        public static int leave_room_alert_subtitle = 2131886929;

        private string() {
        }
    }
}
