package cn.ralvitor.ecalendar.common.api;

/**
 * Addresses of the app's backend. Every URL is built from one base URL, read from the
 * "ecalendar.api" system property; by default it points at the local server on this machine.
 */
public class ApiUrls {
    public static final String BASE_URL = System.getProperty("ecalendar.api", "http://127.0.0.1:18765");
    public static final String baseUrl = BASE_URL;
    public static final String API_BASE_URL = BASE_URL;

    // start and main page
    public static final String TAB_CONFIG_URL = BASE_URL + "/tab/config";
    public static final String PUSH_ALIAS_URL = BASE_URL + "/push/alias";
    public static final String ITEM_FOCUS_URL = BASE_URL + "/item/focus";
    public static final String FEEDBACK_URL = BASE_URL + "/feedback";
    // the cards under the calendar: {"data": [{"id", "module_type", "module_name", "action_name",
    // "action_url", "data"}]}
    public static final String CALENDAR_CARDS_URL = BASE_URL + "/calendar/cards";

    // recycle bin of the user's records (page, then an id to restore or delete for good)
    public static final String UGC_RECYCLE_URL = BASE_URL + "/ugc/recycle";
    public static final String UGC_RECOVER_URL = BASE_URL + "/ugc/recycle/recover";
    public static final String UGC_RECYCLE_DELETE_URL = BASE_URL + "/ugc/recycle/delete";

    // night radio: the story list and the background picture
    public static final String NIGHT_RADIO_LIST_URL = BASE_URL + "/night/radios";
    public static final String NIGHT_RADIO_BG_URL = BASE_URL + "/night/background";

    // weather
    public static final String weatherUrl = BASE_URL + "/weather";
    public static final String RELATED_NEWS_URL = BASE_URL + "/weather/news";

    // life circle
    public static final String LIFE_CIRCLE_URL = BASE_URL + "/life/circle";
    public static final String MAIN_BG_GALLERY_URL = BASE_URL + "/life/backgrounds";
    public static final String TIMELINE_LIST_URL = BASE_URL + "/life/timeline";
    public static final String PRAISE_LIST_URL = BASE_URL + "/life/praise/list";
    public static final String REPORT_USER_URL = BASE_URL + "/life/report";
    public static final String LIFE_PUBLISH_URL = BASE_URL + "/life/publish";
    /** Star-sign fortunes of a sign (star_sign: its index), by day. */
    public static final String ALMANAC_LIST_URL = BASE_URL + "/almanac/stars";
    /** One post: tid -> {data: {nickName, content}}. */
    public static final String LIFE_POST_DETAIL_URL = BASE_URL + "/life/post";
    public static final String LIFE_COMMENT_PUBLISH_URL = BASE_URL + "/life/comments/publish";
    public static final String LIFE_COMMENT_REPLY_URL = BASE_URL + "/life/comments/reply";
    public static final String LIFE_ADDRESS_NEARBY_URL = BASE_URL + "/life/address/nearby";
    public static final String IMAGE_UPLOAD_URL = BASE_URL + "/upload/image";
    public static final String MUSIC_UPLOAD_URL = BASE_URL + "/upload/music";
    public static final String ALBUM_HISTORY_URL = BASE_URL + "/album/history";
    public static final String ALBUM_MODULE_TYPE_URL = BASE_URL + "/album/module/type";
    public static final String ALBUM_MODULE_LIST_URL = BASE_URL + "/album/module/list";
    public static final String ALBUM_MODULE_HOT_URL = BASE_URL + "/album/module/hot";
    public static final String ALBUM_MUSIC_LIST_URL = BASE_URL + "/album/music/list";
    public static final String ALBUM_CREATE_URL = BASE_URL + "/album/create";
    public static final String FEEDBACK_TYPES_URL = BASE_URL + "/feedback/types";
    public static final String FEEDBACK_SUBMIT_URL = BASE_URL + "/feedback/submit";
    public static final String FEEDBACK_LIST_URL = BASE_URL + "/feedback/list";
    public static final String BIND_PHONE_URL = BASE_URL + "/account/phone/bind";
    /** Messages of the message centre newer than last_time: {data: [items]}. */
    public static final String MESSAGE_LIST_URL = BASE_URL + "/message/list";
    public static final String PRIVATE_MESSAGE_LIST_URL = BASE_URL + "/message/private/list";
    public static final String PRIVATE_MESSAGE_SEND_URL = BASE_URL + "/message/private/send";
    public static final String PRIVATE_MESSAGE_SHIELD_URL = BASE_URL + "/message/private/shield";
    /** Followed by the subject id and "/items?". */
    public static final String SUBJECT_URL = BASE_URL + "/life/subjects/";

    // knowledge articles
    /** Followed by the column id and "/arts". */
    public static final String ARTS_LIST_URL = BASE_URL + "/know/columns/";
    /** Followed by the article id. */
    public static final String ARTS_DETAILS_URL = BASE_URL + "/know/arts/";
    /** Formatted with the article id. */
    public static final String COMMENTS_URL = BASE_URL + "/know/arts/%s/comments";
    /** Formatted with the comment id. */
    public static final String COMMENT_STATUS_URL = BASE_URL + "/know/comments/%s/status";
    /** Formatted with the comment id. */
    public static final String LIKE_COMMENT_URL = BASE_URL + "/know/comments/%s/like";
    public static final String SEARCH_URL = BASE_URL + "/know/search";
    public static final String SEARCH_KEYWORDS_URL = BASE_URL + "/know/search/keywords";
    public static final String SEARCH_HINTS_URL = BASE_URL + "/know/search/hints";

    // user
    public static final String USER_CENTER_STATS_URL = BASE_URL + "/user/center/stats";
    public static final String ugcInfoUrl = BASE_URL + "/user/ugc/info";
    public static final String bindOauthUrl = BASE_URL + "/user/oauth/bind";
    public static final String WX_ACCESS_TOKEN_URL = BASE_URL + "/wx/access_token";
    public static final String SHORT_MESSAGE_URL = BASE_URL + "/message/short";
    public static final String MESSAGE_STATUS_URL = BASE_URL + "/message/status";
    public static final String SUBMIT_RELATION_URL = BASE_URL + "/message/relation";

    // tools
    public static final String FORTUNE_DESTINED_URL = BASE_URL + "/fortune/destined";
    public static final String ASTRO_PAIR = BASE_URL + "/astro/pair";
    // dream package (data.url, data.version_id); wishing garden: a page of wishes, a new wish, a blessing
    public static final String DREAM_DATA_URL = BASE_URL + "/dream/package";
    public static final String WISH_LIST_URL = BASE_URL + "/wish/list";
    public static final String WISH_PUBLISH_URL = BASE_URL + "/wish/publish";
    public static final String WISH_BLESS_URL = BASE_URL + "/wish/bless";
    /** Followed by the radio id. */
    public static final String NIGHT_RADIO_DETAIL_URL = BASE_URL + "/night/radios/";

    // videos and comments
    public static final String VIDEO_LIST_URL = BASE_URL + "/video/list";
    public static final String VIDEO_PATH_URL = BASE_URL + "/video/path";
    /** One post's video, as a list item (post_id). */
    public static final String VIDEO_DETAIL_URL = BASE_URL + "/video/detail";
    public static final String VIDEO_COMMENTS_URL = BASE_URL + "/video/comments";
    public static final String VIDEO_PRAISE_URL = BASE_URL + "/video/praise";
    public static final String COMMENT_PRAISE_URL = BASE_URL + "/comment/praise";
    public static final String COMMENT_REPORT_URL = BASE_URL + "/comment/report";
    public static final String COMMENT_DELETE_URL = BASE_URL + "/comment/delete";

    // the in-house ad SDK's ad server (com.obvadex.zkad)
    public static final String ZK_AD_URL = BASE_URL + "/zkad/ad";
}
