package com.pelnovex.meizu.guopan;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int mzuc_dialog_msg_text_color=0x7f030002;
        public static final int mzuc_dialog_sub_title_text_color=0x7f030001;
        public static final int mzuc_progress_bar_color=0x7f030000;
    }
    public static final class dimen {
        public static final int mzuc_dialog_btn_text_size_small=0x7f040000;
        public static final int mzuc_dialog_msg_line_spacing=0x7f040004;
        public static final int mzuc_dialog_msg_text_size=0x7f040002;
        public static final int mzuc_dialog_sub_title_text_size=0x7f040001;
        public static final int mzuc_dialog_title_line_spacing=0x7f040003;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int mzuc_stat_sys_update=0x7f020002;
        public static final int unity_static_splash=0x7f020003;
    }
    public static final class string {
        public static final int app_name=0x7f05001b;
        public static final int mzuc_cancel=0x7f050011;
        public static final int mzuc_cancel_download=0x7f050012;
        public static final int mzuc_cancel_install=0x7f05001a;
        public static final int mzuc_delete=0x7f050010;
        public static final int mzuc_download_fail=0x7f050003;
        public static final int mzuc_download_finish_install=0x7f050014;
        public static final int mzuc_download_finish_s=0x7f050005;
        public static final int mzuc_download_progress_desc_s=0x7f05000d;
        public static final int mzuc_downloading=0x7f05000f;
        public static final int mzuc_file_size_s=0x7f050019;
        public static final int mzuc_found_update_s=0x7f050018;
        public static final int mzuc_install_cancel_tip=0x7f050002;
        public static final int mzuc_install_fail=0x7f050004;
        public static final int mzuc_install_immediately=0x7f050006;
        public static final int mzuc_install_later=0x7f050017;
        public static final int mzuc_installing=0x7f05000b;
        public static final int mzuc_notification_message_s=0x7f05000a;
        public static final int mzuc_ok=0x7f050016;
        public static final int mzuc_retry=0x7f050013;
        public static final int mzuc_skip_version=0x7f050008;
        public static final int mzuc_skip_warn_tip=0x7f050015;
        public static final int mzuc_update_finish=0x7f05000c;
        public static final int mzuc_update_immediately=0x7f050009;
        public static final int mzuc_update_msg_title_s=0x7f05000e;
        public static final int mzuc_update_title_s=0x7f050001;
        public static final int mzuc_wait_tip=0x7f050000;
        public static final int mzuc_warn_later=0x7f050007;
    }
    public static final class style {
        public static final int MzPolyDialog=0x7f060001;
        public static final int MzucActivityNoDisplay=0x7f060000;
        public static final int UnityThemeSelector=0x7f060002;
    }
}
