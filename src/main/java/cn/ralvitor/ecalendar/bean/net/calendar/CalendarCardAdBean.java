/*
 * Wraps an ad card for the calendar feed, holding loading and binding flags, an AdBean reference
 * and the parsed CardAdBean. CardAdBean maps server fields onto the AdBean getters. Type,
 * description, source icon and icon URL come back as empty strings, while the title comes from
 * title and the image from banner. On a click it copies its fields into an AdItem and passes that
 * to AdList.open.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import android.view.View;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CalendarCardAdBean {

    public boolean isLoadingAd;
    public boolean hasBindAd;
    public AdBean mAdsBean;

    public CardAdBean ad;

    public static class CardAdBean extends AdBean {
        public static final int BIG_AD_LAYOUT = 100;
        public int id;
        public int layout;
        public String title;
        public String subtitle;
        public String action_url;
        public String banner;
        public String ad_id;
        public String sdk_type;
        public String backup_ad_id;
        public String backup_sdk;
        public String ext_json;

        @Override
        public boolean isAPP() {
            return false;
        }

        /**
         * A null view does nothing. ext_json is read only when it is not empty. optString yields
         * an empty string when the pkg or wake_up_link key is missing. If parsing fails, the error
         * is logged and the item still opens with its id, title and action URL.
         */
        @Override
        public void onClicked(View v) {
            if (v != null) {
                AdItem adItem = new AdItem();
                adItem.id = id;
                adItem.title = title;
                adItem.actionUrl = action_url;
                if (!StringUtils.isEmpty(ext_json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(ext_json);
                        adItem.packageName = jsonObject.optString("pkg");
                        adItem.wakeUpLink = jsonObject.optString("wake_up_link");
                    } catch (Exception e) {
                        Logger.error(e.getMessage());
                    }
                }
                AdList.open(v.getContext(), adItem, 99);
            }
        }

        @Override
        public void onExposured(View v) {

        }

        @Override
        public String getAdType() {
            return "";
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public String getSourceIcon() {
            return "";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getIconUrl() {
            return "";
        }

        @Override
        public String getImgUrl() {
            return banner;
        }

        /**
         * Returns a new empty list on every call, whatever banner holds.
         */
        @Override
        public List<String> getImageArray() {
            return new ArrayList<>();
        }
    }
}
