package com.obvadex.zkad;

public final class R {
    public static final class color {
        public static final int zk_sdk_transparent = com.obvadex.R.color.zk_sdk_transparent;
    }

    public static final class drawable {
        public static final int dn_ad_close_iv = com.obvadex.R.drawable.dn_ad_close_iv;
        public static final int dn_ad_confirm_bg = com.obvadex.R.drawable.dn_ad_confirm_bg;
        public static final int dn_ad_dialog_bg = com.obvadex.R.drawable.dn_ad_dialog_bg;
        public static final int dn_ad_infotemp_tv_bg = com.obvadex.R.drawable.dn_ad_infotemp_tv_bg;
        public static final int dn_ad_loading_write = com.obvadex.R.drawable.dn_ad_loading_write;
        public static final int dn_ad_notaication_button_bg = com.obvadex.R.drawable.dn_ad_notaication_button_bg;
        public static final int dn_ad_progress_bg = com.obvadex.R.drawable.dn_ad_progress_bg;
        public static final int dn_ad_progressbar = com.obvadex.R.drawable.dn_ad_progressbar;
        public static final int dn_banner_close = com.obvadex.R.drawable.dn_banner_close;
        public static final int dn_default_bg = com.obvadex.R.drawable.dn_default_bg;
        public static final int dn_default_icon = com.obvadex.R.drawable.dn_default_icon;
        public static final int dn_rewardvideo_banner_bg = com.obvadex.R.drawable.dn_rewardvideo_banner_bg;
        public static final int dn_rewardvideo_banner_download_bg = com.obvadex.R.drawable.dn_rewardvideo_banner_download_bg;
        public static final int dn_rewardvideo_close_bg = com.obvadex.R.drawable.dn_rewardvideo_close_bg;
        public static final int dn_rewardvideo_countdown_bg = com.obvadex.R.drawable.dn_rewardvideo_countdown_bg;
        public static final int dn_rewardvideo_novoice_iv = com.obvadex.R.drawable.dn_rewardvideo_novoice_iv;
        public static final int dn_rewardvideo_voice_bg = com.obvadex.R.drawable.dn_rewardvideo_voice_bg;
        public static final int dn_rewardvideo_voice_iv = com.obvadex.R.drawable.dn_rewardvideo_voice_iv;
        public static final int dn_video_default_bg = com.obvadex.R.drawable.dn_video_default_bg;
        public static final int dn_webview_back_iv = com.obvadex.R.drawable.dn_webview_back_iv;
        public static final int dn_zk_ad_logo = com.obvadex.R.drawable.dn_zk_ad_logo;
        public static final int temp_test = com.obvadex.R.drawable.temp_test;
    }

    public static final class id {
        public static final int dn_dialog_iv = com.obvadex.R.id.dn_dialog_iv;
        public static final int dn_notification_progress = com.obvadex.R.id.dn_notification_progress;
        public static final int dn_temp_adlogo_iv = com.obvadex.R.id.dn_temp_adlogo_iv;
        public static final int dn_temp_big_adlogo_iv = com.obvadex.R.id.dn_temp_big_adlogo_iv;
        public static final int dn_temp_big_close_iv = com.obvadex.R.id.dn_temp_big_close_iv;
        public static final int dn_temp_big_fl = com.obvadex.R.id.dn_temp_big_fl;
        public static final int dn_temp_big_iv = com.obvadex.R.id.dn_temp_big_iv;
        public static final int dn_temp_big_rl = com.obvadex.R.id.dn_temp_big_rl;
        public static final int dn_temp_big_rltv = com.obvadex.R.id.dn_temp_big_rltv;
        public static final int dn_temp_big_tv = com.obvadex.R.id.dn_temp_big_tv;
        public static final int dn_temp_group_adlogo_iv = com.obvadex.R.id.dn_temp_group_adlogo_iv;
        public static final int dn_temp_group_centeriv = com.obvadex.R.id.dn_temp_group_centeriv;
        public static final int dn_temp_group_close_iv = com.obvadex.R.id.dn_temp_group_close_iv;
        public static final int dn_temp_group_firstiv = com.obvadex.R.id.dn_temp_group_firstiv;
        public static final int dn_temp_group_lastiv = com.obvadex.R.id.dn_temp_group_lastiv;
        public static final int dn_temp_group_ll = com.obvadex.R.id.dn_temp_group_ll;
        public static final int dn_temp_group_tv = com.obvadex.R.id.dn_temp_group_tv;
        public static final int dn_temp_smal_close_iv = com.obvadex.R.id.dn_temp_smal_close_iv;
        public static final int dn_temp_small_des_tv = com.obvadex.R.id.dn_temp_small_des_tv;
        public static final int dn_temp_small_fl = com.obvadex.R.id.dn_temp_small_fl;
        public static final int dn_temp_small_iv = com.obvadex.R.id.dn_temp_small_iv;
        public static final int dn_temp_small_ll = com.obvadex.R.id.dn_temp_small_ll;
        public static final int dn_temp_small_rl = com.obvadex.R.id.dn_temp_small_rl;
        public static final int dn_tv_file_name = com.obvadex.R.id.dn_tv_file_name;
        public static final int dn_tv_percentage = com.obvadex.R.id.dn_tv_percentage;
        public static final int dn_tv_title = com.obvadex.R.id.dn_tv_title;
        public static final int download_file_ll = com.obvadex.R.id.download_file_ll;
        public static final int rl_ad_title = com.obvadex.R.id.rl_ad_title;
        public static final int tv_ad_no = com.obvadex.R.id.tv_ad_no;
        public static final int tv_ad_sure = com.obvadex.R.id.tv_ad_sure;
        public static final int tv_ad_title = com.obvadex.R.id.tv_ad_title;
        public static final int zk_ad_banner_bg_iv = com.obvadex.R.id.zk_ad_banner_bg_iv;
        public static final int zk_ad_banner_close_iv = com.obvadex.R.id.zk_ad_banner_close_iv;
        public static final int zk_ad_banner_logo_iv = com.obvadex.R.id.zk_ad_banner_logo_iv;
        public static final int zk_interstitial_adbg_iv = com.obvadex.R.id.zk_interstitial_adbg_iv;
        public static final int zk_interstitial_close_iv = com.obvadex.R.id.zk_interstitial_close_iv;
        public static final int zk_interstitial_logo_iv = com.obvadex.R.id.zk_interstitial_logo_iv;
        public static final int zk_rewardvide_openvoice_iv = com.obvadex.R.id.zk_rewardvide_openvoice_iv;
        public static final int zk_rewardvide_openvoice_ll = com.obvadex.R.id.zk_rewardvide_openvoice_ll;
        public static final int zk_rewardvideo_banner_destv = com.obvadex.R.id.zk_rewardvideo_banner_destv;
        public static final int zk_rewardvideo_banner_rl = com.obvadex.R.id.zk_rewardvideo_banner_rl;
        public static final int zk_rewardvideo_bannerdes_tv = com.obvadex.R.id.zk_rewardvideo_bannerdes_tv;
        public static final int zk_rewardvideo_bannericon_iv = com.obvadex.R.id.zk_rewardvideo_bannericon_iv;
        public static final int zk_rewardvideo_bannertitle_tv = com.obvadex.R.id.zk_rewardvideo_bannertitle_tv;
        public static final int zk_rewardvideo_bg_iv = com.obvadex.R.id.zk_rewardvideo_bg_iv;
        public static final int zk_rewardvideo_close_ll = com.obvadex.R.id.zk_rewardvideo_close_ll;
        public static final int zk_rewardvideo_countdown_tv = com.obvadex.R.id.zk_rewardvideo_countdown_tv;
        public static final int zk_rewardvideo_surfaceview = com.obvadex.R.id.zk_rewardvideo_surfaceview;
        public static final int zk_zk_ad_logo_iv = com.obvadex.R.id.zk_zk_ad_logo_iv;
        public static final int zz_myself_polllevel_ll = com.obvadex.R.id.zz_myself_polllevel_ll;
    }

    public static final class layout {
        public static final int dn_ad_banner = com.obvadex.R.layout.dn_ad_banner;
        public static final int dn_ad_big_infotemplate = com.obvadex.R.layout.dn_ad_big_infotemplate;
        public static final int dn_ad_group_infotemplate = com.obvadex.R.layout.dn_ad_group_infotemplate;
        public static final int dn_ad_reward_video = com.obvadex.R.layout.dn_ad_reward_video;
        public static final int dn_ad_rewardvideo_loading_dialog = com.obvadex.R.layout.dn_ad_rewardvideo_loading_dialog;
        public static final int dn_ad_small_infotemplate = com.obvadex.R.layout.dn_ad_small_infotemplate;
        public static final int dn_confirm_dialog = com.obvadex.R.layout.dn_confirm_dialog;
        public static final int dn_interstital_ad_dg = com.obvadex.R.layout.dn_interstital_ad_dg;
        public static final int dn_layout_remoteviews_download = com.obvadex.R.layout.dn_layout_remoteviews_download;
    }

    public static final class style {
        public static final int DnInterstitalDialog = com.obvadex.R.style.DnInterstitalDialog;
        public static final int ZKRewardVideoNoAnimation = com.obvadex.R.style.ZKRewardVideoNoAnimation;
        public static final int ZKRewardVideoTheme = com.obvadex.R.style.ZKRewardVideoTheme;
        public static final int dnAdRewardAnimDialogStyle = com.obvadex.R.style.dnAdRewardAnimDialogStyle;
    }
}
