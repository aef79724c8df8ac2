package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns post and note texts into pieces for {@link TopicAndUrlTextView}: web links and #topics#
 * become {@link TopicClickSpan}s.
 */
public class LifeCommentApi {
    private static final Pattern TOPIC_PATTERN = Pattern.compile("#[^#\\s]{1,30}#");
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("<[a-zA-Z/][^>]*>");
    private static LifeCommentApi sInstance;

    public static synchronized LifeCommentApi getInstance() {
        if (sInstance == null) {
            sInstance = new LifeCommentApi();
        }
        return sInstance;
    }

    /**
     * Parses an HTML text. A text without tags gives an empty list, so the caller parses it as
     * plain text. Otherwise the list holds one piece: with linkify and at least one anchor, a
     * SpannableString whose anchors are clickable; else the plain text of the HTML.
     *
     * @param postId    the post the text belongs to; local links do not need it
     * @param linkColor colour of the links as "#RRGGBB"; empty for the view's link colour
     */
    public static ArrayList<CharSequence> parseHtmlTexts(Context context, String html,
                                                         Html.ImageGetter imageGetter,
                                                         String postId, String linkColor,
                                                         boolean linkify) {
        ArrayList<CharSequence> result = new ArrayList<>();
        if (TextUtils.isEmpty(html) || !HTML_TAG_PATTERN.matcher(html).find()) {
            return result;
        }
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            spanned = Html.fromHtml(html, imageGetter, null);
        }
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (!linkify || urlSpans.length == 0) {
            result.add(spanned.toString().trim());
            return result;
        }
        SpannableString text = new SpannableString(spanned);
        for (URLSpan urlSpan : urlSpans) {
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            text.removeSpan(urlSpan);
            TopicClickSpan span = TextUtils.isEmpty(linkColor)
                    ? new TopicClickSpan(urlSpan.getURL())
                    : new TopicClickSpan(urlSpan.getURL(), Color.parseColor(linkColor));
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        result.add(text);
        return result;
    }

    /**
     * Marks the web links (in urlColor) and #topics# (in topicColor) of a plain text. postId is
     * the post the text belongs to; local links do not need it. An empty text gives an empty list.
     */
    public ArrayList<CharSequence> parseTexts(Context context, String text, String postId,
                                              int topicColor, int urlColor) {
        ArrayList<CharSequence> result = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher urlMatcher = Patterns.WEB_URL.matcher(text);
        while (urlMatcher.find()) {
            String url = urlMatcher.group();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            spannable.setSpan(new TopicClickSpan(url, urlColor), urlMatcher.start(), urlMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher topicMatcher = TOPIC_PATTERN.matcher(text);
        while (topicMatcher.find()) {
            if (spannable.getSpans(topicMatcher.start(), topicMatcher.end(), TopicClickSpan.class).length > 0) {
                continue;
            }
            spannable.setSpan(new TopicClickSpan(null, topicColor), topicMatcher.start(),
                    topicMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        result.add(spannable);
        return result;
    }

    /**
     * Like {@link #parseTexts}, followed by a space and a label that opens url.
     */
    public ArrayList<CharSequence> parseTextsWithLink(Context context, String text, String url,
                                                      String postId, String label,
                                                      int topicColor, int urlColor) {
        ArrayList<CharSequence> result = parseTexts(context, text, postId, topicColor, urlColor);
        SpannableStringBuilder link = new SpannableStringBuilder(" ");
        int start = link.length();
        link.append(label);
        link.setSpan(new TopicClickSpan(url, urlColor), start, link.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.add(link);
        return result;
    }

    /**
     * Publishes a comment on a post, or a reply to the comment replyId; the backend's answer, ""
     * without one. photoList is a JSON array of picture URLs. Blocks, so it runs off the main
     * thread.
     */
    public String publishComment(Context context, String content, String postId, String replyId, String photoList,
                                 String lat, String lon, String addressName, String locationAddress, String cityKey,
                                 String baseCommentId, long adItemId, String shareLink, int headlineCategoryId,
                                 String userKey) {
        SyncManager account = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", account.getUid());
        params.put("acctk", account.getUserKey());
        params.put("content", content);
        params.put("post_id", postId);
        params.put("reply_id", replyId);
        params.put("photo_list", photoList);
        params.put("lat", lat == null ? "" : lat);
        params.put("lon", lon == null ? "" : lon);
        params.put("address_name", addressName);
        params.put("address", locationAddress);
        params.put("city_key", cityKey);
        params.put("base_comment_id", baseCommentId);
        params.put("ad_item_id", String.valueOf(adItemId));
        params.put("share_link", shareLink);
        params.put("headline_category_id", String.valueOf(headlineCategoryId));
        params.put("user_key", userKey);
        NetworkManager.addCommonParams(context, params);
        return NetworkManager.getInstance().post(ApiUrls.LIFE_COMMENT_PUBLISH_URL, params);
    }

    /**
     * Replies to the comment commentId of the post tid (parentId: the comment it answers, or "");
     * the backend's answer, "" without one. Blocks, so it runs off the main thread.
     */
    public String replyComment(Context context, String content, String tid, String commentId, String parentId) {
        SyncManager account = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", account.getUid());
        params.put("acctk", account.getUserKey());
        params.put("content", content);
        params.put("tid", tid);
        params.put("comment_id", commentId);
        params.put("parent_id", parentId);
        NetworkManager.addCommonParams(context, params);
        return NetworkManager.getInstance().post(ApiUrls.LIFE_COMMENT_REPLY_URL, params);
    }
}
