package io.element.android.features.location.api;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int blurred_map = 2131230843;
        public static int stale_map = 2131231411;

        private drawable() {
        }
    }

    public static final class string {
        public static int vulkan_not_supported_dialog_content_android = 2131888460;
        public static int vulkan_not_supported_dialog_title_android = 2131888461;

        private string() {
        }
    }
}
