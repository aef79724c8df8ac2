/*
 * Hosts the calendar's home-screen cards in a vertical scroll container and rebuilds them from a
 * list of card beans. setMainCardData walks the list, getCardType turns each bean's module_type
 * string into a numeric type, and createCardView creates or reuses the view for that type. Card
 * views are created lazily and kept across rebuilds: one instance per type for most cards, and
 * per-id maps for tools, small ad and big ad cards. The other public methods forward refresh,
 * style or visibility calls only to cards that already exist, so they do nothing until
 * setMainCardData has built the matching card.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.data.bean.GodLotBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardAdBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardTopicBean;
import cn.ralvitor.ecalendar.module.calendar.component.carddata.CalendarCardDataUtil;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarActivityRemindCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarAdCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarAstroCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarBigAdCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarCleanCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarDataRemindCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarEditCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarFestivalCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarHistoryTodayCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarNewsCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarNovelCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarSignCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarSunMoonCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarTimeYiJiCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarToolsCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarTopicCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarTrafficLimitCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarVideoCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarWeatherTrendCard;
import cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.CalendarWifiCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 主界面模块视图
 */
public class MainCardScrollview extends NestedScrollView {
    /**
     * Container that receives every card view; it is bound in the constructor, so it must be set
     * before setMainCardData runs.
     */
    @BindView(R.id.main_card_layout)
    LinearLayout mMainCardLayout;
    private Context context;

    /**
     * Holds the last non-empty list given to setMainCardData, not a copy, so the bean changes made
     * by clearExpiredAds and setDataReminder are visible to the caller's list as well.
     */
    private List<CalendarCardBean> cardBeans = new ArrayList<>();

    /**
     * Each single-instance card stays null until a bean of its type first reaches createCardView,
     * then is reused and rebound by every later rebuild.
     */
    private CalendarEditCard editCard;
    private CalendarTimeYiJiCard timeYiJiCard;
    private CalendarSunMoonCard sunMoonCard;
    private CalendarTrafficLimitCard trafficLimitCard;
    public CalendarAstroCard astroCard;
    private CalendarFestivalCard festivalCard;
    private CalendarVideoCard videoCard;
    private CalendarNewsCard newsCard;
    private CalendarNovelCard novelCard;
    private CalendarHistoryTodayCard historyTodayCard;
    private CalendarActivityRemindCard activityRemindCard;
    private CalendarSignCard signCard;
    private CalendarTopicCard topicCard;
    private CalendarWeatherTrendCard weatherTrendCard;
    private CalendarDataRemindCard dataRemindCard;
    private CalendarCleanCard cleanCard;
    private CalendarWifiCard wifiCard;
    /**
     * Tools cards keyed by the bean id as a string, so beans with different ids get separate
     * views.
     */
    private ConcurrentHashMap<String, CalendarToolsCard> toolsCards = new ConcurrentHashMap<>();
    /**
     * Small ad cards keyed by the ad's own id (ad.ad.id), not the bean id.
     */
    private ConcurrentHashMap<String, CalendarAdCard> adCards = new ConcurrentHashMap<>();
    /**
     * Big ad cards, keyed by ad id in the same way as the small ones.
     */
    private ConcurrentHashMap<String, CalendarBigAdCard> bigAdCards = new ConcurrentHashMap<>();

    public MainCardScrollview(Context context) {
        this(context, null);
    }

    public MainCardScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainCardScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with attachToRoot true returns this view itself, so the binding searches this
        // view's own children for main_card_layout.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_main_card_parent, this, true));
    }

    /**
     * A null or empty list returns early, leaving the previous cards and the stored list
     * untouched.
     */
    public synchronized void setMainCardData(List<CalendarCardBean> cardBeans) {
        if (cardBeans == null || cardBeans.isEmpty()) {
            return;
        }
        this.cardBeans = cardBeans;
        // Detaching all children first lets reused card views pass the getParent() check below;
        // without it, cards kept from the last build would be skipped and vanish.
        mMainCardLayout.removeAllViews();
        // Index of the first ad card of either size, or -1 when there is none. createCardView
        // passes true to setCard (setData on a small ad card) only for that one position.
        int bigAdIndex = -1;
        for (int i = 0; i < cardBeans.size(); i++) {
            int cardType = getCardType(cardBeans.get(i));
            // Types 12 and 13 are the small and big ad cards produced for module_type "dt_ad".
            if (12 == cardType || 13 == cardType) {
                bigAdIndex = i;
                break;
            }
        }
        for (int i = 0; i < cardBeans.size(); i++) {
            View cardView = createCardView(cardBeans.get(i), bigAdIndex, i);
            // A single-instance card returned for a second bean of the same type is already
            // attached, so it is added only once, at the first bean's position, while holding the
            // later bean's data. Example: [news A, news B] adds newsCard once where A was, bound
            // last to B.
            if (cardView != null && cardView.getParent() == null) {
                mMainCardLayout.addView(cardView);
            }
        }
    }

    /**
     * Refreshes the sun/moon data and the weather trend card, whichever exist.
     */
    public void pauseCards() {
        if (sunMoonCard != null) {
            sunMoonCard.refreshData();
        }
        if (weatherTrendCard != null) {
            weatherTrendCard.refresh();
        }
    }

    /**
     * Refreshes the Wi-Fi card's info when that card exists.
     */
    public void releaseWifiCard() {
        if (wifiCard != null) {
            wifiCard.refreshWifiInfo();
        }
    }

    /**
     * Updates the clean card's description when that card exists.
     */
    public void releaseCleanCard() {
        if (cleanCard != null) {
            cleanCard.updateDescription();
        }
    }

    /**
     * Passes the lot result to the sign card only when both the card and the bean are non-null.
     */
    public void setGodLotData(final GodLotBean godLotBean) {
        if (signCard != null && godLotBean != null) {
            signCard.onSignEvent(godLotBean);
        }
    }

    /**
     * Passes topic data on only when the topic card and the bean both exist.
     */
    public void setTopicData(final CalendarCardTopicBean topicBean) {
        if (topicCard != null && topicBean != null) {
            topicCard.setTopicData(topicBean);
        }
    }

    /**
     * Refreshes the time shown on the yi/ji card when it has been created.
     */
    public void updateTimeYiJi() {
        if (timeYiJiCard != null) {
            timeYiJiCard.refreshTime();
        }
    }

    public synchronized void pauseVideoCard() {
        if (videoCard != null) {
            videoCard.pauseVideo();
        }
    }

    /**
     * Runs exposure and visibility checks over the video card, every cached small and big ad card,
     * and every tools card.
     */
    public synchronized void pauseAllCards() {
        if (videoCard != null) {
            videoCard.checkExposure();
        }
        if (adCards != null && !adCards.isEmpty()) {
            for (CalendarAdCard calendarAdCard : adCards.values()) {
                if (calendarAdCard != null) {
                    calendarAdCard.loadAdIfVisible();
                }
            }
        }
        if (bigAdCards != null && !bigAdCards.isEmpty()) {
            for (CalendarBigAdCard calendarBigAdCard : bigAdCards.values()) {
                if (calendarBigAdCard != null) {
                    calendarBigAdCard.loadIfVisible();
                }
            }
        }
        if (toolsCards != null && !toolsCards.isEmpty()) {
            for (CalendarToolsCard toolsCard : toolsCards.values()) {
                if (toolsCard != null) {
                    toolsCard.checkExposure();
                }
            }
        }
    }

    /**
     * Touches only bean data, not views: the cleared ad state is seen by the cards the next time
     * they read these beans.
     */
    public synchronized void clearExpiredAds() {
        if (cardBeans == null || cardBeans.isEmpty()) {
            return;
        }
        for (CalendarCardBean card : cardBeans) {
            if (StringUtils.isEqual(card.module_type, "dt_ad") && (card.data instanceof CalendarCardAdBean)) {
                CalendarCardAdBean ad = (CalendarCardAdBean) card.data;
                // An ad is treated as expired when the inner ad is missing or its title or banner
                // is empty; a bean whose data is not a CalendarCardAdBean is skipped.
                boolean needRemoveAd = ad.ad == null || StringUtils.isEmpty(ad.ad.title) || StringUtils.isEmpty(ad.ad.banner);
                if (needRemoveAd) {
                    ad.mAdsBean = null;
                    ad.hasBindAd = false;
                }
            }
        }
    }

    /**
     * Returns early when no card list has been set, even if ad maps hold cards; otherwise repeats
     * the ad visibility loads of pauseAllCards and also refreshes the clean and Wi-Fi cards.
     */
    public synchronized void releaseAdCards() {
        if (cardBeans == null || cardBeans.isEmpty()) {
            return;
        }
        if (adCards != null && !adCards.isEmpty()) {
            for (CalendarAdCard calendarAdCard : adCards.values()) {
                if (calendarAdCard != null) {
                    calendarAdCard.loadAdIfVisible();
                }
            }
        }
        if (bigAdCards != null && !bigAdCards.isEmpty()) {
            for (CalendarBigAdCard calendarAdCard : bigAdCards.values()) {
                if (calendarAdCard != null) {
                    calendarAdCard.loadIfVisible();
                }
            }
        }
        if (cleanCard != null) {
            cleanCard.updateDescription();
        }
        if (wifiCard != null) {
            wifiCard.refreshWifiInfo();
        }
    }

    /**
     * Does nothing unless the reminder card exists. The fresh notices are also stored in the first
     * "date_reminder" bean, so a later rebuild using the same list binds the same data.
     */
    public synchronized void setDataReminder() {
        if (dataRemindCard != null) {
            ArrayList upcomingNotices = CalendarCardDataUtil.getUpcomingNotices();
            if (cardBeans != null) {
                for (int i = 0; i < cardBeans.size(); i++) {
                    CalendarCardBean card = cardBeans.get(i);
                    if (StringUtils.isEqual(card.module_type, "date_reminder")) {
                        card.data = upcomingNotices;
                        break;
                    }
                }
            }
            dataRemindCard.setViewData(upcomingNotices);
        }
    }

    /**
     * Reapplies styling to every card created so far; unlike most public methods here it is not
     * synchronized.
     */
    public void refreshAllCards() {
        if (editCard != null) {
            editCard.initStyle();
        }
        if (videoCard != null) {
            videoCard.initStyle();
        }
        if (sunMoonCard != null) {
            sunMoonCard.initStyle();
        }
        if (toolsCards != null) {
            for (CalendarToolsCard toolsCard : toolsCards.values()) {
                if (toolsCard != null) {
                    toolsCard.initStyle();
                }
            }
        }
        if (timeYiJiCard != null) {
            timeYiJiCard.initStyle();
        }
        if (astroCard != null) {
            astroCard.initStyle();
        }
        if (trafficLimitCard != null) {
            trafficLimitCard.initStyle();
        }
        if (festivalCard != null) {
            festivalCard.initStyle();
        }
        if (historyTodayCard != null) {
            historyTodayCard.initStyle();
        }
        if (newsCard != null) {
            newsCard.initStyle();
        }
        if (novelCard != null) {
            novelCard.initStyle();
        }
        if (activityRemindCard != null) {
            activityRemindCard.applyTheme();
        }
        if (signCard != null) {
            signCard.initStyle();
        }
        if (topicCard != null) {
            topicCard.initStyle();
        }
        if (weatherTrendCard != null) {
            weatherTrendCard.setTitleStyle();
        }
        if (dataRemindCard != null) {
            dataRemindCard.applyTitleStyle();
        }
        if (cleanCard != null) {
            cleanCard.applyStyles();
        }
        if (wifiCard != null) {
            wifiCard.updateStyle();
        }
    }

    /**
     * Returns the view for one bean, creating its card on first use. Unknown types get a
     * zero-height TextView, so every bean still yields a view.
     */
    private synchronized View createCardView(CalendarCardBean calendarCardBean, int bigAdIndex, int position) {
        switch (getCardType(calendarCardBean)) {
            case 1:
                // Tools cards are looked up by bean id, so the same id reuses one view across
                // rebuilds.
                CalendarToolsCard toolsCard = getToolsCard(String.valueOf(calendarCardBean.id));
                if (toolsCard == null) {
                    toolsCard = new CalendarToolsCard(context);
                    putToolsCard(String.valueOf(calendarCardBean.id), toolsCard);
                }
                toolsCard.setBindData(calendarCardBean);
                return toolsCard;
            case 2:
                if (timeYiJiCard == null) {
                    timeYiJiCard = new CalendarTimeYiJiCard(context);
                }
                timeYiJiCard.setBindData(calendarCardBean);
                return timeYiJiCard;
            case 3:
                if (sunMoonCard == null) {
                    sunMoonCard = new CalendarSunMoonCard(context);
                }
                sunMoonCard.bindData(calendarCardBean);
                return sunMoonCard;
            case 4:
                if (trafficLimitCard == null) {
                    trafficLimitCard = new CalendarTrafficLimitCard(context);
                }
                trafficLimitCard.setBindData(calendarCardBean);
                return trafficLimitCard;
            case 5:
                if (festivalCard == null) {
                    festivalCard = new CalendarFestivalCard(context);
                }
                festivalCard.setBindData(calendarCardBean);
                return festivalCard;
            case 6:
                if (astroCard == null) {
                    astroCard = new CalendarAstroCard(context);
                }
                astroCard.setBindData(calendarCardBean);
                return astroCard;
            case 7:
                if (videoCard == null) {
                    videoCard = new CalendarVideoCard(context, 0);
                }
                videoCard.setBindData(calendarCardBean);
                return videoCard;
            case 8:
                if (newsCard == null) {
                    newsCard = new CalendarNewsCard(context);
                }
                newsCard.setBindData(calendarCardBean);
                return newsCard;
            case 9:
                if (novelCard == null) {
                    novelCard = new CalendarNovelCard(context);
                }
                novelCard.setBindData(calendarCardBean);
                return novelCard;
            case 10:
                if (historyTodayCard == null) {
                    historyTodayCard = new CalendarHistoryTodayCard(context);
                }
                historyTodayCard.setBindData(calendarCardBean);
                return historyTodayCard;
            case 11:
                if (activityRemindCard == null) {
                    activityRemindCard = new CalendarActivityRemindCard(context);
                }
                activityRemindCard.setBindData(calendarCardBean);
                return activityRemindCard;
            case 16:
                if (topicCard == null) {
                    topicCard = new CalendarTopicCard(context);
                }
                topicCard.setBindData(calendarCardBean);
                return topicCard;
            case 18:
                if (dataRemindCard == null) {
                    dataRemindCard = new CalendarDataRemindCard(context);
                }
                dataRemindCard.setBindData(calendarCardBean);
                return dataRemindCard;
            case 12:
                // Type 12 also covers "dt_ad" beans whose data is not a CalendarCardAdBean or
                // whose inner ad is null; those become a zero-height placeholder instead of an ad
                // card.
                CalendarCardAdBean adBean = calendarCardBean.data instanceof CalendarCardAdBean
                        ? (CalendarCardAdBean) calendarCardBean.data : null;
                if (adBean == null || adBean.ad == null) {
                    TextView emptyAdView = new TextView(context);
                    emptyAdView.setHeight(0);
                    return emptyAdView;
                }
                CalendarAdCard adCard = getAdCard(String.valueOf(adBean.ad.id));
                if (adCard == null) {
                    adCard = new CalendarAdCard(context);
                    putAdCard(String.valueOf(adBean.ad.id), adCard);
                }
                // The flag is true only for the first ad position in the list, computed in
                // setMainCardData.
                adCard.setData(calendarCardBean, bigAdIndex == position);
                return adCard;
            case 13:
                // The unchecked cast and the ad.id access hold because getCardType returns 13 only
                // when data is a CalendarCardAdBean with a non-null ad.
                CalendarCardAdBean bigAdBean = (CalendarCardAdBean) calendarCardBean.data;
                CalendarBigAdCard bigAdCard = getBigAdCard(String.valueOf(bigAdBean.ad.id));
                if (bigAdCard == null) {
                    bigAdCard = new CalendarBigAdCard(context);
                    putBigAdCard(String.valueOf(bigAdBean.ad.id), bigAdCard);
                }
                bigAdCard.setCard(calendarCardBean, bigAdIndex == position);
                return bigAdCard;
            case 14:
                // The edit card is returned without binding any bean data.
                if (editCard == null) {
                    editCard = new CalendarEditCard(context);
                }
                return editCard;
            case 15:
                if (signCard == null) {
                    signCard = new CalendarSignCard(context);
                }
                signCard.setBindData(calendarCardBean);
                return signCard;
            case 17:
                if (weatherTrendCard == null) {
                    weatherTrendCard = new CalendarWeatherTrendCard(context);
                }
                weatherTrendCard.bindData(calendarCardBean);
                return weatherTrendCard;
            case 19:
                if (cleanCard == null) {
                    cleanCard = new CalendarCleanCard(context);
                }
                cleanCard.setBindData(calendarCardBean);
                return cleanCard;
            case 20:
                if (wifiCard == null) {
                    wifiCard = new CalendarWifiCard(context);
                }
                wifiCard.setBindData(calendarCardBean);
                return wifiCard;
            default:
                // Reached for type 0: a null bean or an unmatched module_type.
                TextView textView = new TextView(context);
                textView.setHeight(0);
                return textView;
        }
    }

    /**
     * The map is initialised at declaration, so the null guard only matters if the field were
     * cleared; a missing id returns null and the caller creates a card.
     */
    private synchronized CalendarToolsCard getToolsCard(String cardId) {
        return toolsCards != null ? toolsCards.get(cardId) : null;
    }

    /**
     * Creates the map on demand, then stores the card, replacing any earlier card with the same
     * id.
     */
    private synchronized void putToolsCard(String cardId, CalendarToolsCard card) {
        if (toolsCards == null) {
            toolsCards = new ConcurrentHashMap<>();
        }
        toolsCards.put(cardId, card);
    }

    /**
     * Looks up a small ad card by ad id; null tells createCardView to build one.
     */
    private synchronized CalendarAdCard getAdCard(String cardId) {
        return adCards != null ? adCards.get(cardId) : null;
    }

    /**
     * Same lazy-create-then-put pattern as putToolsCard, for small ad cards.
     */
    private synchronized void putAdCard(String cardId, CalendarAdCard card) {
        if (adCards == null) {
            adCards = new ConcurrentHashMap<>();
        }
        adCards.put(cardId, card);
    }

    /**
     * Looks up a big ad card by ad id; null means none has been built yet.
     */
    private synchronized CalendarBigAdCard getBigAdCard(String cardId) {
        return bigAdCards != null ? bigAdCards.get(cardId) : null;
    }

    /**
     * Same lazy-create-then-put pattern, for big ad cards.
     */
    private synchronized void putBigAdCard(String cardId, CalendarBigAdCard card) {
        if (bigAdCards == null) {
            bigAdCards = new ConcurrentHashMap<>();
        }
        bigAdCards.put(cardId, card);
    }

    // Maps a module type to the card view type used by createCardView; 0 means no card.
    private int getCardType(CalendarCardBean calendarCardBean) {
        if (calendarCardBean != null) {
            // Switching on a String throws NullPointerException when module_type is null, so such
            // a bean never reaches the zero return.
            switch (calendarCardBean.module_type) {
                case "dt_dex":
                    return 1;
                case "local_edit":
                    return 14;
                case "should":
                    return 2;
                case "sun_moon":
                    return 3;
                case "limit_line":
                    return 4;
                case "festival":
                    return 5;
                case "horoscope":
                    return 6;
                     case "small_videos":
                         return 7;
                case "news":
                    return 8;
                case "novel":
                    return 9;
                case "god_lot":
                    return 15;
                case "topic":
                    return 16;
                case "day5_weather_trend":
                    return 17;
                case "clean_deep":
                    return 19;
                case "today_history":
                    return 10;
                case "dt_ad":
                    boolean isBigCard = false;
                    // A "dt_ad" bean is big (13) when its ad layout equals 100, or when both title
                    // and banner are non-empty; anything else is small (12). Example: layout 5,
                    // title set, banner empty gives 12.
                    if (calendarCardBean.data != null && calendarCardBean.data instanceof CalendarCardAdBean) {
                        CalendarCardAdBean ad = (CalendarCardAdBean) calendarCardBean.data;
                        if (ad.ad != null) {
                            if (ad.ad.layout == 100) {
                                isBigCard = true;
                            } else if (!StringUtils.isEmpty(ad.ad.title) && !StringUtils.isEmpty(ad.ad.banner)) {
                                isBigCard = true;
                            }
                        }
                    }
                    return isBigCard ? 13 : 12;
                case "activity":
                    return 11;
                case "wifi_enlarge":
                    return 20;
                case "date_reminder":
                    return 18;
            }
        }

        // Returned for a null bean and for any module_type not listed above.
        return 0;
    }
}
