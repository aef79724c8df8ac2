/*
 * Republishes the resource identifiers of the cooperative store library under this package, so
 * callers here can write AdResourceIds.Ids.name, AdResourceIds.Layouts.name and so on instead of
 * reaching into StoreResources directly. Seven nested holders, one per resource kind, each mirror
 * the nested class of the same name in StoreResources and hold only static final fields, each
 * taking its value from the field with the identical name there. Nothing in this file computes,
 * checks or transforms a value. No field reads another field of this file, so the holders can be
 * initialized and used in any order.
 */
package com.dallara.resources;

import com.sylavex.cooperativestorelib.StoreResources;

/**
 * Final, so it cannot be subclassed. It declares no fields and no constructor of its own, so the
 * compiler supplies a public no-argument one, and an instance exposes nothing that the static
 * nested holders don't already reach through their class names.
 */
public final class AdResourceIds {

    /**
     * Holds the identifier values of the Ids group. A field here and a field of the same name in
     * another holder are distinct values: adv_image_media_cell_group, for example, appears in both
     * Ids and Layouts. Both are plain ints, so using the wrong holder still compiles and only the
     * number received differs. Each use must therefore be qualified with the holder that matches
     * the kind of resource needed.
     */
    public static final class Ids {
        /**
         * If the source field is a compile-time constant, javac copies its number into this class
         * at build time, and a later change in StoreResources reaches this field only after this
         * file is recompiled. Otherwise the value is read when the Ids class is first initialized.
         * The same holds for every field in every holder below.
         */
        public static final int download_notification_progress = StoreResources.Ids.download_notification_progress;
        public static final int download_notification_progressbar = StoreResources.Ids.download_notification_progressbar;
        public static final int download_notification_title = StoreResources.Ids.download_notification_title;
        public static final int msg = StoreResources.Ids.msg;
        public static final int progressbar = StoreResources.Ids.progressbar;
        /**
         * The xm_ prefix is part of the source name and must be kept exactly. Each right-hand side
         * is resolved by name, so a misspelling fails compilation rather than silently yielding
         * another id.
         */
        public static final int xm_container = StoreResources.Ids.xm_container;
        public static final int xm_web_container = StoreResources.Ids.xm_web_container;
        public static final int xm_bottom_view = StoreResources.Ids.xm_bottom_view;
        public static final int xm_rs_starts = StoreResources.Ids.xm_rs_starts;
        public static final int xm_tv_title = StoreResources.Ids.xm_tv_title;
        public static final int xm_tv_desc = StoreResources.Ids.xm_tv_desc;
        public static final int xm_iv = StoreResources.Ids.xm_iv;
        public static final int xm_view_bg = StoreResources.Ids.xm_view_bg;
        public static final int xm_content = StoreResources.Ids.xm_content;
        public static final int xm_rl_container = StoreResources.Ids.xm_rl_container;
        public static final int xm_iv_close = StoreResources.Ids.xm_iv_close;
        public static final int xm_iv_label = StoreResources.Ids.xm_iv_label;
        public static final int xm_iv_icon = StoreResources.Ids.xm_iv_icon;
        public static final int xm_ll_bg = StoreResources.Ids.xm_ll_bg;
        public static final int xm_loading_progressbar = StoreResources.Ids.xm_loading_progressbar;
        public static final int xm_divider = StoreResources.Ids.xm_divider;
        public static final int xm_progress_bar = StoreResources.Ids.xm_progress_bar;
        public static final int xm_reward_progressbar = StoreResources.Ids.xm_reward_progressbar;
        public static final int xm_video_container = StoreResources.Ids.xm_video_container;
        public static final int xm_reward_over_progressbar = StoreResources.Ids.xm_reward_over_progressbar;
        public static final int xm_shadow_cover = StoreResources.Ids.xm_shadow_cover;
        public static final int xm_tv_continue = StoreResources.Ids.xm_tv_continue;
        public static final int xm_tv_give_up = StoreResources.Ids.xm_tv_give_up;
        public static final int xm_ll_download = StoreResources.Ids.xm_ll_download;
        public static final int xm_tv_close = StoreResources.Ids.xm_tv_close;
        public static final int xm_iv_icon_help = StoreResources.Ids.xm_iv_icon_help;
        public static final int xm_tv_operation = StoreResources.Ids.xm_tv_operation;
        public static final int xm_rl_bottom = StoreResources.Ids.xm_rl_bottom;
        public static final int xm_ll_people_num = StoreResources.Ids.xm_ll_people_num;
        public static final int xm_iv_voice_status = StoreResources.Ids.xm_iv_voice_status;
        public static final int xm_tv_people_num = StoreResources.Ids.xm_tv_people_num;
        /**
         * Unprefixed names such as tv_title sit beside prefixed ones such as xm_tv_title. They are
         * separate fields with separate sources, so renaming that strips or merges prefixes would
         * change which value a caller gets, or would collide two names into one.
         */
        public static final int view_placeholder = StoreResources.Ids.view_placeholder;
        public static final int tv_title = StoreResources.Ids.tv_title;
        public static final int xm_iv_close_fake = StoreResources.Ids.xm_iv_close_fake;
        /**
         * The titleBarWidget fields keep the mixed-case spelling of their sources letter for
         * letter. Java names are case-sensitive, so changing the case on either side breaks the
         * match with StoreResources or with callers that use these names.
         */
        public static final int imgBtn_titleBarWidget_leftImgBtn = StoreResources.Ids.imgBtn_titleBarWidget_leftImgBtn;
        public static final int ll_widgetTitleBar_right = StoreResources.Ids.ll_widgetTitleBar_right;
        public static final int rl_titleBarWidget_message = StoreResources.Ids.rl_titleBarWidget_message;
        public static final int iv_titleBarWidget_dot_img = StoreResources.Ids.iv_titleBarWidget_dot_img;
        public static final int iv_titleBarWidget_leftSecondBtn = StoreResources.Ids.iv_titleBarWidget_leftSecondBtn;
        public static final int tv_titleBarWidget_dot_number = StoreResources.Ids.tv_titleBarWidget_dot_number;
        public static final int tv_titleBarWidget_rightBtn = StoreResources.Ids.tv_titleBarWidget_rightBtn;
        public static final int tv_titleBarWidget_titelText = StoreResources.Ids.tv_titleBarWidget_titelText;
        public static final int imgBtn_titleBarWidget_rightImgBtn = StoreResources.Ids.imgBtn_titleBarWidget_rightImgBtn;
        public static final int v_titleBarWidget_titleBarBg = StoreResources.Ids.v_titleBarWidget_titleBarBg;
        public static final int iv_start = StoreResources.Ids.iv_start;
        public static final int iv_logo = StoreResources.Ids.iv_logo;
        public static final int iv_splash = StoreResources.Ids.iv_splash;
        public static final int tv_skip = StoreResources.Ids.tv_skip;
        public static final int ll_progress = StoreResources.Ids.ll_progress;
        public static final int tv_remain_des = StoreResources.Ids.tv_remain_des;
        public static final int tv_remain_time = StoreResources.Ids.tv_remain_time;
        public static final int sBottom = StoreResources.Ids.sBottom;
        public static final int xm_rl_bottom_help = StoreResources.Ids.xm_rl_bottom_help;
        public static final int xm_rl_iv_help = StoreResources.Ids.xm_rl_iv_help;
        public static final int xm_title_bar_back_icon = StoreResources.Ids.xm_title_bar_back_icon;

        /**
         * Second block of Ids, mostly adv_ and layout_ entries plus a few more xm_ and
         * titleBarWidget ones. The blank line only groups them. Every initializer reads
         * StoreResources rather than a neighbouring field, so moving fields between blocks changes
         * no value.
         */
        public static final int adv_desc_view = StoreResources.Ids.adv_desc_view;
        public static final int adv_desc_view2 = StoreResources.Ids.adv_desc_view2;
        public static final int adv_label_view = StoreResources.Ids.adv_label_view;
        public static final int adv_icon_view = StoreResources.Ids.adv_icon_view;
        public static final int adv_title_bar = StoreResources.Ids.adv_title_bar;
        public static final int adv_title_view = StoreResources.Ids.adv_title_view;
        public static final int adv_action_view = StoreResources.Ids.adv_action_view;
        public static final int adv_info_bar = StoreResources.Ids.adv_info_bar;
        public static final int container = StoreResources.Ids.container;
        public static final int layout_video_container = StoreResources.Ids.layout_video_container;
        public static final int layout_desc = StoreResources.Ids.layout_desc;
        public static final int layout_desc2 = StoreResources.Ids.layout_desc2;
        public static final int adv_ks_splash_container = StoreResources.Ids.adv_ks_splash_container;
        public static final int adv_template_render_container = StoreResources.Ids.adv_template_render_container;
        public static final int adv_custom_render_container = StoreResources.Ids.adv_custom_render_container;
        public static final int adv_media_view = StoreResources.Ids.adv_media_view;
        /**
         * Each image media cell kind has a _stub id and a plain id, and the large and small kinds
         * also have an adv_iv_ id. All are independent fields copied one for one; none is derived
         * from another here.
         */
        public static final int adv_image_media_cell_group_stub = StoreResources.Ids.adv_image_media_cell_group_stub;
        public static final int adv_image_media_cell_group = StoreResources.Ids.adv_image_media_cell_group;
        public static final int adv_image_media_cell_large_stub = StoreResources.Ids.adv_image_media_cell_large_stub;
        public static final int adv_image_media_cell_large = StoreResources.Ids.adv_image_media_cell_large;
        public static final int adv_iv_image_media_cell_large = StoreResources.Ids.adv_iv_image_media_cell_large;
        public static final int adv_image_media_cell_small_stub = StoreResources.Ids.adv_image_media_cell_small_stub;
        public static final int adv_image_media_cell_small = StoreResources.Ids.adv_image_media_cell_small;
        public static final int adv_iv_image_media_cell_small = StoreResources.Ids.adv_iv_image_media_cell_small;
        public static final int progress_circular = StoreResources.Ids.progress_circular;
        public static final int rating_view = StoreResources.Ids.rating_view;
        public static final int tv_downloadStatus = StoreResources.Ids.tv_downloadStatus;
        public static final int xm_ll_root = StoreResources.Ids.xm_ll_root;
        public static final int xm_tv_wifi_tip = StoreResources.Ids.xm_tv_wifi_tip;
        public static final int xm_title_bar = StoreResources.Ids.xm_title_bar;
        public static final int xm_end_image_container = StoreResources.Ids.xm_end_image_container;
        public static final int xm_iv_end_image = StoreResources.Ids.xm_iv_end_image;
        public static final int rl_titleBarWidget_titleBar = StoreResources.Ids.rl_titleBarWidget_titleBar;
        public static final int v_titleBarWidget_bottomDivider = StoreResources.Ids.v_titleBarWidget_bottomDivider;
        public static final int xm_fl_icon = StoreResources.Ids.xm_fl_icon;
        public static final int xm_tv_name = StoreResources.Ids.xm_tv_name;
        public static final int xm_view_gradient = StoreResources.Ids.xm_view_gradient;

        /**
         * Explicit public no-argument constructor. Every member of the class is static, so an
         * instance carries no state and constructing one has no effect on any value.
         */
        public Ids() {
        }
    }

    /**
     * Holds the layout values. The numbered style families (reward dialog cover, tail dialog and
     * reward float cover) are one field per number, with no array or lookup by index. A caller
     * that picks a style number at run time must map that number to one of these fields itself.
     */
    public static final class Layouts {
        public static final int download_tip_view = StoreResources.Layouts.download_tip_view;
        public static final int xm_interstitial_dialog = StoreResources.Layouts.xm_interstitial_dialog;
        public static final int xm_douyin_videoplayview = StoreResources.Layouts.xm_douyin_videoplayview;
        public static final int xm_activity_incentive = StoreResources.Layouts.xm_activity_incentive;
        public static final int xm_reward_interrupt_progressbar = StoreResources.Layouts.xm_reward_interrupt_progressbar;
        public static final int xm_reward_interrupt_progressbar1 = StoreResources.Layouts.xm_reward_interrupt_progressbar1;
        public static final int xm_layout_toast = StoreResources.Layouts.xm_layout_toast;
        public static final int xm_video_error_dialog = StoreResources.Layouts.xm_video_error_dialog;
        /**
         * The _h_ variants form their own numbered family beside the plain numbered tail dialog
         * styles. They are copied by name like the rest, so style_h_1 and style1 are unrelated
         * values.
         */
        public static final int xm_reward_dialog_cover_style_h_1 = StoreResources.Layouts.xm_reward_dialog_cover_style_h_1;
        public static final int xm_reward_dialog_cover_style_h_2 = StoreResources.Layouts.xm_reward_dialog_cover_style_h_2;
        public static final int xm_reward_dialog_cover_style_h_3 = StoreResources.Layouts.xm_reward_dialog_cover_style_h_3;
        public static final int xm_reward_dialog_cover_style_h_4 = StoreResources.Layouts.xm_reward_dialog_cover_style_h_4;
        public static final int xm_reward_dialog_close = StoreResources.Layouts.xm_reward_dialog_close;
        public static final int xm_tail_dialog_style1 = StoreResources.Layouts.xm_tail_dialog_style1;
        public static final int xm_tail_dialog_style2 = StoreResources.Layouts.xm_tail_dialog_style2;
        public static final int xm_tail_dialog_style3 = StoreResources.Layouts.xm_tail_dialog_style3;
        public static final int xm_tail_dialog_style5 = StoreResources.Layouts.xm_tail_dialog_style5;
        public static final int xm_tail_dialog_style6 = StoreResources.Layouts.xm_tail_dialog_style6;
        public static final int xm_tail_dialog_style7 = StoreResources.Layouts.xm_tail_dialog_style7;
        public static final int xm_tail_dialog_style8 = StoreResources.Layouts.xm_tail_dialog_style8;
        public static final int xm_tail_dialog_style9 = StoreResources.Layouts.xm_tail_dialog_style9;
        public static final int xm_tail_dialog_style10 = StoreResources.Layouts.xm_tail_dialog_style10;
        public static final int xm_tail_dialog_style11 = StoreResources.Layouts.xm_tail_dialog_style11;
        public static final int xm_tail_dialog_style_h_1 = StoreResources.Layouts.xm_tail_dialog_style_h_1;
        public static final int xm_tail_dialog_style_h_2 = StoreResources.Layouts.xm_tail_dialog_style_h_2;
        public static final int xm_tail_dialog_style_h_3 = StoreResources.Layouts.xm_tail_dialog_style_h_3;
        public static final int xm_tail_dialog_style_h_4 = StoreResources.Layouts.xm_tail_dialog_style_h_4;

        /**
         * The float cover styles are listed out of numeric order. Each one is copied by its own
         * name, so the order of these lines has no effect on any value.
         */
        public static final int xm_reward_float_cover_style1 = StoreResources.Layouts.xm_reward_float_cover_style1;
        public static final int xm_reward_float_cover_style4 = StoreResources.Layouts.xm_reward_float_cover_style4;
        public static final int xm_reward_float_cover_style5 = StoreResources.Layouts.xm_reward_float_cover_style5;
        public static final int xm_reward_float_cover_style9 = StoreResources.Layouts.xm_reward_float_cover_style9;
        public static final int xm_reward_float_cover_style10 = StoreResources.Layouts.xm_reward_float_cover_style10;
        public static final int xm_reward_float_cover_style11 = StoreResources.Layouts.xm_reward_float_cover_style11;
        public static final int xm_reward_float_cover_style6 = StoreResources.Layouts.xm_reward_float_cover_style6;
        public static final int xm_reward_float_cover_style7 = StoreResources.Layouts.xm_reward_float_cover_style7;
        public static final int xm_reward_float_cover_style2 = StoreResources.Layouts.xm_reward_float_cover_style2;
        public static final int xm_reward_float_cover_style3 = StoreResources.Layouts.xm_reward_float_cover_style3;

        /**
         * Single layout value. The splash-related fields in Ids, such as iv_splash and tv_skip,
         * are separate fields, and no code here ties them to this layout.
         */
        public static final int xm_splash = StoreResources.Layouts.xm_splash;

        public static final int xm_activity_landing = StoreResources.Layouts.xm_activity_landing;

        public static final int xm_feed_bar = StoreResources.Layouts.xm_feed_bar;

        /**
         * These four names also exist in Ids: adv_image_media_cell_group,
         * adv_image_media_cell_large and adv_image_media_cell_small all appear there too. If a
         * file static-imports the fields of both holders, any use of one of these names becomes
         * ambiguous and fails to compile. Each use has to name Layouts or Ids explicitly.
         */
        public static final int adv_image_media_cell = StoreResources.Layouts.adv_image_media_cell;
        public static final int adv_image_media_cell_group = StoreResources.Layouts.adv_image_media_cell_group;
        public static final int adv_image_media_cell_large = StoreResources.Layouts.adv_image_media_cell_large;
        public static final int adv_image_media_cell_small = StoreResources.Layouts.adv_image_media_cell_small;

        /**
         * The light layout and the _dark layout are two independent fields. This holder has no
         * logic, so choosing between them is left to the caller.
         */
        public static final int xm_download_notification_layout = StoreResources.Layouts.xm_download_notification_layout;
        public static final int xm_download_notification_layout_dark = StoreResources.Layouts.xm_download_notification_layout_dark;

        public Layouts() {
        }
    }

    /**
     * Holds the drawable values. xm_net_error here shares its name with a field in Strings. The
     * two come from different StoreResources holders, so the holder named at the call site decides
     * which value is used.
     */
    public static final class Drawables {
        public static final int progress_rotate = StoreResources.Drawables.progress_rotate;
        public static final int xm_ll_down_red_btn = StoreResources.Drawables.xm_ll_down_red_btn;
        public static final int xm_ll_down_btn = StoreResources.Drawables.xm_ll_down_btn;
        public static final int ic_progress = StoreResources.Drawables.ic_progress;
        public static final int xm_red_btn = StoreResources.Drawables.xm_red_btn;
        public static final int xm_shape_white_bg = StoreResources.Drawables.xm_shape_white_bg;
        public static final int xm_reward_close1 = StoreResources.Drawables.xm_reward_close1;
        public static final int xm_reward_close2 = StoreResources.Drawables.xm_reward_close2;
        public static final int xm_reward_progressbar_drawable = StoreResources.Drawables.xm_reward_progressbar_drawable;
        public static final int xm_reward_gradient_bg7 = StoreResources.Drawables.xm_reward_gradient_bg7;
        public static final int xm_reward_sharp_bg1 = StoreResources.Drawables.xm_reward_sharp_bg1;
        public static final int xm_reward_sharp_bg2 = StoreResources.Drawables.xm_reward_sharp_bg2;
        public static final int xm_reward_sharp_dialog_bg2 = StoreResources.Drawables.xm_reward_sharp_dialog_bg2;
        public static final int ad_reward_bg_btn_style2 = StoreResources.Drawables.ad_reward_bg_btn_style2;
        public static final int ad_reward_bg_shader_style1 = StoreResources.Drawables.ad_reward_bg_shader_style1;
        public static final int ad_reward_bg_label_style1 = StoreResources.Drawables.ad_reward_bg_label_style1;
        /**
         * Voice on and off icons come in pairs keyed by suffix: h_style1, style3, style9, and the
         * unsuffixed xm_icon_enable_voice and xm_icon_mute_voice. A caller switching sound state
         * must take both halves of a pair from the same suffix. Nothing in this file links the two
         * halves.
         */
        public static final int ad_reward_ic_voice_on_h_style1 = StoreResources.Drawables.ad_reward_ic_voice_on_h_style1;
        public static final int ad_reward_ic_voice_off_h_style1 = StoreResources.Drawables.ad_reward_ic_voice_off_h_style1;
        public static final int ad_reward_btn_close_fake_style1 = StoreResources.Drawables.ad_reward_btn_close_fake_style1;
        public static final int xm_back = StoreResources.Drawables.xm_back;
        public static final int xm_label_csj_plus = StoreResources.Drawables.xm_label_csj_plus;
        public static final int xm_label_ks_plus = StoreResources.Drawables.xm_label_ks_plus;
        public static final int xm_label_gdt_plus = StoreResources.Drawables.xm_label_gdt_plus;
        public static final int xm_download_progressbar_drawable = StoreResources.Drawables.xm_download_progressbar_drawable;
        public static final int xm_web_progressbar = StoreResources.Drawables.xm_web_progressbar;
        public static final int xm_icon_enable_voice = StoreResources.Drawables.xm_icon_enable_voice;
        public static final int xm_icon_mute_voice = StoreResources.Drawables.xm_icon_mute_voice;
        public static final int ad_reward_ic_voice_on_style3 = StoreResources.Drawables.ad_reward_ic_voice_on_style3;
        public static final int ad_reward_ic_voice_off_style3 = StoreResources.Drawables.ad_reward_ic_voice_off_style3;
        public static final int ad_reward_ic_voice_on_style9 = StoreResources.Drawables.ad_reward_ic_voice_on_style9;
        public static final int ad_reward_ic_voice_off_style9 = StoreResources.Drawables.ad_reward_ic_voice_off_style9;
        public static final int xm_reward_arrow_right = StoreResources.Drawables.xm_reward_arrow_right;
        public static final int xm_icon_people = StoreResources.Drawables.xm_icon_people;
        public static final int xm_tv_reward_ad = StoreResources.Drawables.xm_tv_reward_ad;
        /**
         * The three star states full, half and none are separate values. The ratingbar_ fields in
         * the later block form a second set that is independent of these.
         */
        public static final int ad_reward_ic_star_full = StoreResources.Drawables.ad_reward_ic_star_full;
        public static final int ad_reward_ic_star_half = StoreResources.Drawables.ad_reward_ic_star_half;
        public static final int ad_reward_ic_star_none = StoreResources.Drawables.ad_reward_ic_star_none;
        public static final int ad_reward_ic_gold_style4 = StoreResources.Drawables.ad_reward_ic_gold_style4;
        public static final int ad_reward_ic_people_style3 = StoreResources.Drawables.ad_reward_ic_people_style3;
        public static final int ad_reward_ic_close_white_style4 = StoreResources.Drawables.ad_reward_ic_close_white_style4;
        public static final int ad_reward_ic_close_white_style9 = StoreResources.Drawables.ad_reward_ic_close_white_style9;
        public static final int ad_reward_ic_download_style5 = StoreResources.Drawables.ad_reward_ic_download_style5;
        public static final int ad_reward_bg_dialog_btn_style5 = StoreResources.Drawables.ad_reward_bg_dialog_btn_style5;
        public static final int ad_reward_bg_dialog_style4 = StoreResources.Drawables.ad_reward_bg_dialog_style4;
        public static final int ad_reward_bg_switch_style1 = StoreResources.Drawables.ad_reward_bg_switch_style1;
        public static final int ad_reward_bg_btn_style9 = StoreResources.Drawables.ad_reward_bg_btn_style9;
        public static final int ad_reward_bg_btn_style11 = StoreResources.Drawables.ad_reward_bg_btn_style11;
        public static final int ad_reward_bg_btn_style11_dialog = StoreResources.Drawables.ad_reward_bg_btn_style11_dialog;
        public static final int ad_reward_bg_btn_style6 = StoreResources.Drawables.ad_reward_bg_btn_style6;
        public static final int ad_reward_bg_btn_style5 = StoreResources.Drawables.ad_reward_bg_btn_style5;
        public static final int ad_reward_bg_btn_style10 = StoreResources.Drawables.ad_reward_bg_btn_style10;
        public static final int ad_reward_bg_plane_style5 = StoreResources.Drawables.ad_reward_bg_plane_style5;
        public static final int ad_reward_bg_plane_style11 = StoreResources.Drawables.ad_reward_bg_plane_style11;
        public static final int xm_shape_ad_text_bg = StoreResources.Drawables.xm_shape_ad_text_bg;
        public static final int xm_shape_black_trans_big_radius = StoreResources.Drawables.xm_shape_black_trans_big_radius;
        public static final int ad_reward_interrupt_progressbar_bg1 = StoreResources.Drawables.ad_reward_interrupt_progressbar_bg1;
        public static final int ad_reward_interrupt_progressbar_bg2 = StoreResources.Drawables.ad_reward_interrupt_progressbar_bg2;
        public static final int xm_shape_toast = StoreResources.Drawables.xm_shape_toast;
        public static final int xm_feed_close_icon = StoreResources.Drawables.xm_feed_close_icon;
        public static final int xm_net_error = StoreResources.Drawables.xm_net_error;
        public static final int ad_reward_bg_label_style5 = StoreResources.Drawables.ad_reward_bg_label_style5;

        /**
         * Second drawable block. As in Ids, the blank line only groups the fields, and each one
         * still reads its own StoreResources field.
         */
        public static final int adv_default_bg = StoreResources.Drawables.adv_default_bg;
        public static final int adv_material_view_go_detail = StoreResources.Drawables.adv_material_view_go_detail;
        public static final int adv_banner_bg = StoreResources.Drawables.adv_banner_bg;
        public static final int xm_label_gdt_plus_round = StoreResources.Drawables.xm_label_gdt_plus_round;
        public static final int xm_label_csj_plus_round = StoreResources.Drawables.xm_label_csj_plus_round;
        public static final int shape_skip = StoreResources.Drawables.shape_skip;
        public static final int icon_interstitial_close = StoreResources.Drawables.icon_interstitial_close;
        public static final int ad_douyin_video_start = StoreResources.Drawables.ad_douyin_video_start;
        public static final int ratingbar_half_full_filled = StoreResources.Drawables.ratingbar_half_full_filled;
        public static final int ratingbar_full_empty = StoreResources.Drawables.ratingbar_full_empty;
        public static final int ratingbar_full_filled = StoreResources.Drawables.ratingbar_full_filled;
        public static final int xm_adv_label_round = StoreResources.Drawables.xm_adv_label_round;
        public static final int xm_tv_reward_ad3 = StoreResources.Drawables.xm_tv_reward_ad3;
        public static final int adv_label = StoreResources.Drawables.adv_label;
        public static final int ad_reward_bg_circle_gray_style3 = StoreResources.Drawables.ad_reward_bg_circle_gray_style3;
        public static final int ad_reward_btn_close_fake_style2 = StoreResources.Drawables.ad_reward_btn_close_fake_style2;

        public Drawables() {
        }
    }

    /**
     * Holds the style values, three in all, each copied by name from StoreResources.Styles.
     */
    public static final class Styles {
        public static final int XMDialogStyleLight = StoreResources.Styles.XMDialogStyleLight;
        public static final int XMDialogStyle = StoreResources.Styles.XMDialogStyle;
        public static final int InterstitialStyle = StoreResources.Styles.InterstitialStyle;

        public Styles() {
        }
    }

    /**
     * Holds the color values. Each field is the int that StoreResources.Colors gives for that
     * name, not a color computed here. Pairs such as xm_black and xm_white are separate lookups
     * with no relation enforced between them.
     */
    public static final class Colors {
        public static final int xm_transparent = StoreResources.Colors.xm_transparent;
        public static final int xm_black = StoreResources.Colors.xm_black;
        public static final int xm_reward_dialog_download_color = StoreResources.Colors.xm_reward_dialog_download_color;
        public static final int xm_white = StoreResources.Colors.xm_white;
        public static final int reward_dialog_ad_title_text_color_dark = StoreResources.Colors.reward_dialog_ad_title_text_color_dark;
        public static final int xm_feed_main_background = StoreResources.Colors.xm_feed_main_background;
        public static final int xm_feed_title_bar = StoreResources.Colors.xm_feed_title_bar;
        public static final int xm_feed_statusbar_color = StoreResources.Colors.xm_feed_statusbar_color;
        public static final int xm_feed_title_bar_right_text = StoreResources.Colors.xm_feed_title_bar_right_text;
        public static final int xm_feed_setting_item_line = StoreResources.Colors.xm_feed_setting_item_line;

        public Colors() {
        }
    }

    /**
     * Holds the string resource values. Each field is an int, not the text itself, so producing
     * text from one of these needs a lookup outside this class.
     */
    public static final class Strings {
        public static final int xm_rating_score = StoreResources.Strings.xm_rating_score;
        public static final int xm_ad_download_im = StoreResources.Strings.xm_ad_download_im;
        public static final int xm_start_download = StoreResources.Strings.xm_start_download;
        public static final int xm_app_downloading_please_wait = StoreResources.Strings.xm_app_downloading_please_wait;
        public static final int xm_feed_load_network_error_not_available = StoreResources.Strings.xm_feed_load_network_error_not_available;
        public static final int app_name = StoreResources.Strings.app_name;
        public static final int xm_continue_play = StoreResources.Strings.xm_continue_play;
        public static final int xm_ad_view_text = StoreResources.Strings.xm_ad_view_text;
        public static final int xm_net_error = StoreResources.Strings.xm_net_error;
        public static final int xm_close = StoreResources.Strings.xm_close;

        public Strings() {
        }
    }

    /**
     * Unlike the other holders, this one mixes int[] and int fields and declares no constructor,
     * so it gets the implicit public one. Each int[] field holds the same array object as its
     * StoreResources counterpart, because Java assignment copies only the reference. A write to an
     * element through either name is therefore seen through the other. The final modifier stops
     * only reassignment of the field, not changes to the array's elements.
     */
    public static final class Styleables {
        public static final int[] RoundCornerImageView = StoreResources.Styleables.RoundCornerImageView;
        /**
         * The int fields after each array carry that array's name as a prefix; for example,
         * RoundCornerImageView_roundCornerRadius follows RoundCornerImageView. They are copied as
         * plain ints, and no code here checks that any of them lies within the length of the array
         * it is named after.
         */
        public static final int RoundCornerImageView_roundCornerRadius = StoreResources.Styleables.RoundCornerImageView_roundCornerRadius;
        public static final int[] RoundImageView = StoreResources.Styleables.RoundImageView;
        public static final int RoundImageView_cornerRadius = StoreResources.Styleables.RoundImageView_cornerRadius;

        /**
         * The CircleProgressBar group: one array followed by nine prefixed int fields. Their order
         * here has no effect, because each is resolved by its own name in
         * StoreResources.Styleables rather than by position.
         */
        public static final int[] CircleProgressBar = StoreResources.Styleables.CircleProgressBar;
        public static final int CircleProgressBar_circleRoundColor = StoreResources.Styleables.CircleProgressBar_circleRoundColor;
        public static final int CircleProgressBar_circleRoundProgressColor = StoreResources.Styleables.CircleProgressBar_circleRoundProgressColor;
        public static final int CircleProgressBar_circleTextColor = StoreResources.Styleables.CircleProgressBar_circleTextColor;
        public static final int CircleProgressBar_circleTextSize = StoreResources.Styleables.CircleProgressBar_circleTextSize;
        public static final int CircleProgressBar_circleRoundWidth = StoreResources.Styleables.CircleProgressBar_circleRoundWidth;
        public static final int CircleProgressBar_circleTypeface = StoreResources.Styleables.CircleProgressBar_circleTypeface;
        public static final int CircleProgressBar_circleContSize = StoreResources.Styleables.CircleProgressBar_circleContSize;
        public static final int CircleProgressBar_circleBlank = StoreResources.Styleables.CircleProgressBar_circleBlank;
        public static final int CircleProgressBar_circleBgColor = StoreResources.Styleables.CircleProgressBar_circleBgColor;

        /**
         * The RatingView group: one array and seven prefixed ints. Names such as
         * RatingView_starts_width must match the source spelling exactly, since each is looked up
         * by name.
         */
        public static final int[] RatingView = StoreResources.Styleables.RatingView;
        public static final int RatingView_background_empty = StoreResources.Styleables.RatingView_background_empty;
        public static final int RatingView_background_filled = StoreResources.Styleables.RatingView_background_filled;
        public static final int RatingView_background_half_filled = StoreResources.Styleables.RatingView_background_half_filled;
        public static final int RatingView_num_rating = StoreResources.Styleables.RatingView_num_rating;
        public static final int RatingView_num_stars = StoreResources.Styleables.RatingView_num_stars;
        public static final int RatingView_step_space = StoreResources.Styleables.RatingView_step_space;
        public static final int RatingView_starts_width = StoreResources.Styleables.RatingView_starts_width;
    }
}
