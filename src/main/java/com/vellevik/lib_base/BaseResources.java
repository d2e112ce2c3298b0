/*
 * Groups the library's resource ids as int fields in nested classes per resource type (attr,
 * color, drawable, id, layout, string, style, styleable). Callers reach them by type and name
 * instead of through a generated R class. Each nested class only holds static fields and cannot be
 * instantiated. The styleable class ties the attr values to an int array and a set of index
 * constants, so an attribute's position in the array can be looked up by name. None of the fields
 * is final, so any code can reassign them. They are also not compile-time constants and cannot
 * serve as switch case labels.
 */
package com.vellevik.lib_base;

/**
 * Description：本地资源, 引用方式 R.id.xxxx => BaseResources.id.xxx
 */
public final class BaseResources {
    /**
     * Attribute ids. The same six values appear, in this order, in styleable.BannerIndicatorView.
     */
    public static final class attr {
        /**
         * Private constructor so the holder is used only through its static fields. The other
         * nested classes use the same pattern.
         */
        private attr() {
        }

        public static int indicatorDotHeight = 2130903744;
        public static int indicatorNormalColor = 2130903746;
        public static int indicatorNormalWidth = 2130903747;
        public static int indicatorSelectedColor = 2130903748;
        public static int indicatorSelectedWidth = 2130903749;
        public static int indicatorSpace = 2130903751;
    }

    /**
     * Color resource ids. A field's name does not determine its value; only the assigned int is
     * used.
     */
    public static final class color {
        private color() {
        }

        public static int black = 2131034147;
        public static int colorPrimary = 2131034169;
        public static int color_00B849 = 2131034175;
        public static int color_161823 = 2131034176;
        public static int color_60646B = 2131034177;
        public static int color_8A9099 = 2131034178;
        public static int color_919499 = 2131034179;
        public static int color_D8D8D8 = 2131034180;
        public static int color_EDEDED = 2131034181;
        public static int color_F5F6F7 = 2131034182;
        public static int color_F5F7FA = 2131034183;
        public static int color_FF6633 = 2131034185;
        public static int navigationBarColor = 2131034950;
        public static int statusBarColor = 2131034973;
        public static int transparent = 2131034996;
        public static int white = 2131035085;
    }

    /**
     * Drawable resource ids, read by name like the other groups.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int base_permission_description_popup_bg = 2131165307;
        public static int icon_back = 2131165520;
        public static int icon_cha = 2131165521;
        public static int icon_refresh = 2131165525;
        public static int loading_bg = 2131165539;
        public static int shape_202124_a40_rx12 = 2131165621;
        public static int shape_transparent_a50_rx24 = 2131165646;
        public static int shape_white_r10 = 2131165651;
        public static int shape_white_r16 = 2131165652;
        public static int shape_white_r20 = 2131165653;
        public static int shape_white_r40 = 2131165654;
        public static int shape_white_r8 = 2131165655;
        public static int shape_white_rx24_a12 = 2131165657;
        public static int shape_white_top_r16 = 2131165658;
        public static int toast_bg = 2131165738;
    }

    /**
     * View ids from this library's layouts. They are separate from any same-named ids elsewhere
     * unless the values match.
     */
    public static final class id {
        private id() {
        }

        public static int btn_center_line = 2131296403;
        public static int dialogRootView = 2131296491;
        public static int tvCancel = 2131297359;
        public static int tvContent = 2131297362;
        public static int tvFilingNumber = 2131297365;
        public static int tvOk = 2131297371;
        public static int tvTitle = 2131297380;
        public static int tv_msg = 2131297419;
        public static int tv_permission_description_message = 2131297424;
        public static int tv_text = 2131297451;
    }

    /**
     * Layout resource ids for the library's popups, dialogs, toast and info view.
     */
    public static final class layout {
        private layout() {
        }

        public static int base_permission_description_popup = 2131492921;
        public static int dialog_custom_loading = 2131492945;
        public static int dialog_msg = 2131492948;
        public static int toast_custom = 2131493170;
        public static int view_filing_number_info = 2131493182;
    }

    /**
     * String resource ids. Most share the base_common_permission_ prefix, and the rest cover
     * network errors, loading, menu labels and file saving.
     */
    public static final class string {
        private string() {
        }

        public static int app_name = 2131820600;
        public static int base_common_permission_access_media_location = 2131820603;
        public static int base_common_permission_activity_recognition_api29 = 2131820604;
        public static int base_common_permission_activity_recognition_api30 = 2131820605;
        public static int base_common_permission_alarms_reminders = 2131820606;
        public static int base_common_permission_alert = 2131820607;
        public static int base_common_permission_all_file_access = 2131820608;
        public static int base_common_permission_allow_notifications = 2131820609;
        public static int base_common_permission_allow_notifications_access = 2131820610;
        public static int base_common_permission_apps_with_usage_access = 2131820611;
        public static int base_common_permission_background_default_option_label = 2131820612;
        public static int base_common_permission_background_location_fail_hint = 2131820613;
        public static int base_common_permission_background_sensors_fail_hint = 2131820614;
        public static int base_common_permission_body_sensors = 2131820615;
        public static int base_common_permission_body_sensors_background = 2131820616;
        public static int base_common_permission_calendar = 2131820617;
        public static int base_common_permission_call_logs = 2131820618;
        public static int base_common_permission_camera = 2131820619;
        public static int base_common_permission_colon = 2131820620;
        public static int base_common_permission_comma = 2131820621;
        public static int base_common_permission_contacts = 2131820622;
        public static int base_common_permission_denied = 2131820623;
        public static int base_common_permission_description_title = 2131820624;
        public static int base_common_permission_display_over_other_apps = 2131820625;
        public static int base_common_permission_do_not_disturb_access = 2131820626;
        public static int base_common_permission_fail_assign_hint = 2131820627;
        public static int base_common_permission_fail_hint = 2131820628;
        public static int base_common_permission_get_installed_apps = 2131820629;
        public static int base_common_permission_goto_setting_page = 2131820630;
        public static int base_common_permission_granted = 2131820631;
        public static int base_common_permission_ignore_battery_optimize = 2131820632;
        public static int base_common_permission_image_and_video = 2131820633;
        public static int base_common_permission_install_unknown_apps = 2131820634;
        public static int base_common_permission_location = 2131820635;
        public static int base_common_permission_location_background = 2131820636;
        public static int base_common_permission_manual_assign_fail_background_location_hint = 2131820637;
        public static int base_common_permission_manual_assign_fail_background_sensors_hint = 2131820638;
        public static int base_common_permission_manual_assign_fail_hint = 2131820639;
        public static int base_common_permission_manual_fail_hint = 2131820640;
        public static int base_common_permission_media_location_hint_fail = 2131820641;
        public static int base_common_permission_microphone = 2131820642;
        public static int base_common_permission_modify_system_settings = 2131820643;
        public static int base_common_permission_music_and_audio = 2131820644;
        public static int base_common_permission_nearby_devices = 2131820645;
        public static int base_common_permission_phone = 2131820646;
        public static int base_common_permission_picture_in_picture = 2131820647;
        public static int base_common_permission_post_notifications = 2131820648;
        public static int base_common_permission_sms = 2131820649;
        public static int base_common_permission_storage = 2131820650;
        public static int base_common_permission_unknown = 2131820651;
        public static int base_common_permission_vpn = 2131820652;
        public static int base_data_parsing_failure = 2131820653;
        public static int base_i_know = 2131820654;
        public static int base_loading = 2131820655;
        public static int base_menu_cancel = 2131820657;
        public static int base_menu_sure = 2131820658;
        public static int base_network_connection_error = 2131820659;
        public static int base_network_connection_timeout = 2131820660;
        public static int base_network_io_error = 2131820661;
        public static int base_network_socket_error = 2131820662;
        public static int base_network_unknown_host_error = 2131820663;
        public static int base_scan_permission_request = 2131820664;
        public static int base_ssl_certificate_error = 2131820665;
        public static int not_have_external_storage = 2131821056;
        public static int save_file_failed = 2131821070;
        public static int save_file_success = 2131821071;
    }

    /**
     * Style resource ids, used wherever a theme or style int is expected.
     */
    public static final class style {
        private style() {
        }

        public static int BottomSheetDialogFragmentStyle = 2131886373;
        public static int BottomSheetDialogFragmentTheme = 2131886374;
        public static int FullScreenDialogThemeTransparent = 2131886395;
        public static int MsgDialogThemeR16 = 2131886420;
        public static int MsgDialogThemeTransparent = 2131886421;
        public static int TopRounded20ImageView = 2131886878;
    }

    /**
     * Holds the styleable data for BannerIndicatorView. The array lists attr values, and each
     * index constant gives one attr's position in that array. The array's order and the index
     * constants must be changed together, or an index will select the wrong attribute.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Position by position, this array equals attr.indicatorDotHeight,
         * attr.indicatorNormalColor, attr.indicatorNormalWidth, attr.indicatorSelectedColor,
         * attr.indicatorSelectedWidth and attr.indicatorSpace. The entries are in ascending order.
         */
        public static int[] BannerIndicatorView = {2130903744, 2130903746,
                2130903747, 2130903748, 2130903749, 2130903751};
        /**
         * Has no initializer, so Java gives it 0, the array's first position, which holds the
         * indicatorDotHeight attr value.
         */
        public static int BannerIndicatorView_indicatorDotHeight;
        /**
         * Index 1 selects 2130903746 from the array, the same value as attr.indicatorNormalColor.
         */
        public static int BannerIndicatorView_indicatorNormalColor = 1;
        public static int BannerIndicatorView_indicatorNormalWidth = 2;
        public static int BannerIndicatorView_indicatorSelectedColor = 3;
        public static int BannerIndicatorView_indicatorSelectedWidth = 4;
        /**
         * Worked example: index 5 selects the last array entry, 2130903751, which equals
         * attr.indicatorSpace. Adding an attribute means appending to the array and giving it
         * index 6.
         */
        public static int BannerIndicatorView_indicatorSpace = 5;
    }
}
