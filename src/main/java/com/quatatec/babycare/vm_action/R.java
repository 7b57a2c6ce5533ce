package com.quatatec.babycare.vm_action;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int color_progress_bar_data_loading = 0x7f05007a;
        public static final int refresh_view_scheme_color = 0x7f0502c0;
    }

    public static final class drawable {
        private drawable() {}

        public static final int shape_90000000_12dp = 0x7f0701f4;
    }

    public static final class id {
        private id() {}

        public static final int progress_bar_data_loading = 0x7f08055e;
        public static final int tv_error = 0x7f080806;
        public static final int tv_loading = 0x7f080811;
    }

    public static final class layout {
        private layout() {}

        public static final int __vm_action_loading = 0x7f0b0033;
        public static final int __vm_data_loading = 0x7f0b0034;
        public static final int __vm_error_view = 0x7f0b0035;
    }

    public static final class style {
        private style() {}

        public static final int VMDialog_FullScreen = 0x7f1102d9;
    }
}
