/*
 * Renders a shareable horoscope card: setBindData keeps the card and hands its data, cast to
 * CalendarCardStarBean, to setViewData, which resolves one sign index and either hides the whole
 * view or fills it. The index comes from the bean's scope position, or, when that is -1, from the
 * first astro_key entry matching the star-sign string. That one index then selects the entry in
 * astroIcons, ConstellationResources.icons and the astro string array. The view also shows the
 * rating, match, colour, number and hint texts, plus a header with today's Gregorian and lunar
 * dates. The view fields are bound in the constructor, so binding data only works after
 * construction.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardStarBean;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.almanac.ConstellationResources;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;

import java.util.Calendar;

public class CalendarAstroShareView extends LinearLayout {
    @BindView(R.id.calendar_astro_img)
    ImageView mCalendarAstroImg;
    @BindView(R.id.calendar_astro_change_img)
    ImageView mCalendarAstroChangeImg;
    @BindView(R.id.calendar_astro_date_txt)
    TextView mCalendarAstroDate;
    @BindView(R.id.calendar_astro_ys_title_txt)
    TextView mCalendarAstroYsTitleTxt;
    @BindView(R.id.calendar_astro_ys_bar)
    RatingBar mCalendarAstroYsBar;
    @BindView(R.id.calendar_astro_match_title_txt)
    TextView mCalendarAstroMatchTitleTxt;
    @BindView(R.id.calendar_astro_match_content_txt)
    TextView mCalendarAstroMatchContentTxt;
    @BindView(R.id.calendar_astro_empty_txt)
    TextView mCalendarAstroEmptyTxt;
    @BindView(R.id.calendar_astro_color_title_txt)
    TextView mCalendarAstroColorTitleTxt;
    @BindView(R.id.calendar_astro_color_txt)
    TextView mCalendarAstroColorTxt;
    @BindView(R.id.calendar_astro_num_title_txt)
    TextView mCalendarAstroNumTitleTxt;
    @BindView(R.id.calendar_astro_num_txt)
    TextView mCalendarAstroNumTxt;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.calendar_astro_love_hint_txt)
    TextView mCalendarAstroLoveHintTxt;
    @BindView(R.id.calendar_astro_type_img)
    RoundedImageView mCalendarAstroTypeImg;
    /**
     * Kept so that string and resource lookups in setViewData use the context the view was created
     * with.
     */
    private Context context;
    /**
     * Lower-cased entries are matched against the star-sign string, and a match's position becomes
     * the sign index.
     */
    private String[] astroKeys;
    /**
     * Twelve drawables whose order matches the index found from astroKeys, so index 2 selects the
     * gemini drawable.
     */
    private int[] astroIcons;
    private CalendarCardBean cardBean;

    public CalendarAstroShareView(Context context) {
        this(context, null);
    }

    public CalendarAstroShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarAstroShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot set to true, inflate returns this view itself, so mainView is the root
        // that ButterKnife.bind searches for the annotated ids; binding must follow inflation.
        View mainView = LayoutInflater.from(this.context).inflate(R.layout.layout_calendar_astro_share, this, true);
        astroKeys = this.context.getResources().getStringArray(R.array.astro_key);
        astroIcons = new int[]{R.drawable.arie, R.drawable.taurus, R.drawable.gemini, R.drawable.cancer, R.drawable.leo, R.drawable.virgo, R.drawable.libra, R.drawable.scoprio, R.drawable.sagittarius, R.drawable.capricorn, R.drawable.aquarius, R.drawable.pisces};
        ButterKnife.bind(this, mainView);
    }

    public void setBindData(CalendarCardBean cardBean) {
        this.cardBean = cardBean;
        // The cast throws if data is some other type; null data passes through and hides the view.
        setViewData((CalendarCardStarBean) cardBean.data);
    }

    public String getCardModuleName() {
        if (cardBean != null) {
            return cardBean.module_name;
        }
        // An empty string is returned until setBindData has stored a card.
        return "";
    }

    private void setViewData(CalendarCardStarBean data) {
        if (data == null || data.getHoroscope_info() == null) {
            setVisibility(GONE);
            return;
        }
        int type = data.getHoroscope_info().getScopePosition();
        // -1 means the position is unknown, so the sign is looked up by name; if no key matches,
        // the view is hidden and nothing else is touched.
        if (type == -1) {
            String userAstro = data.getHoroscope_info().getStar_sign();
            for (int i = 0; i < astroKeys.length; i++) {
                if (StringUtils.matches(userAstro, astroKeys[i].toLowerCase())) {
                    type = i;
                    break;
                }
            }
            if (type == -1) {
                setVisibility(GONE);
                return;
            }
        }
        setVisibility(VISIBLE);
        // Guards only the icon array; the later lookups in ConstellationResources.icons and the
        // astro array use the same index without a check.
        if (type < astroIcons.length) {
            mCalendarAstroTypeImg.setImageResource(astroIcons[type]);
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get the month number used in the text and
        // the lunar conversion.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append(context.getString(R.string.str_year));
        sb.append(month);
        sb.append(context.getString(R.string.str_month));
        sb.append(day);
        sb.append(context.getString(R.string.str_day));
        String cn_date = LunarFormatter.formatDate(year, month, day, true);
        CnNongLiManager mCnNongLiManager = new CnNongLiManager();
        // Only positions 1, 2, 3 and 6 of the returned array are read below: 3 goes to cyclicalm
        // for the year text, and 1, 2 and 6 go to the month-day formatter.
        long lDatas[] = mCnNongLiManager.calGongliToNongli(year, month, day);
        String nong_date = mCnNongLiManager.cyclicalm((int) lDatas[3]) + "年";
        sb.append(" ");
        sb.append(cn_date);
        sb.append(" ");
        sb.append(nong_date);
        sb.append(" ");
        // When position 6 equals 1, R.string.run is put in front of the lunar month-day text.
        if (lDatas[6] == 1) {
            sb.append(context.getString(R.string.run));
        }
        // Year 0 is passed so that only the lunar month and day are formatted here; the year part
        // was already appended as nong_date.
        sb.append(LunarFormatter.formatDate(0, (int) lDatas[1], (int) lDatas[2], false, true, (int) lDatas[6]));
        mTvDate.setText(sb.toString());
        mCalendarAstroImg.setImageResource(ConstellationResources.icons[type]);
        // The total index is doubled before it becomes the bar's progress, so an index of 3 gives
        // progress 6.
        mCalendarAstroYsBar.setProgress(data.getHoroscope_info().getIndex_total() * 2);
        mCalendarAstroMatchContentTxt.setText(data.getHoroscope_info().getMatch_star_sign_name());
        mCalendarAstroColorTxt.setText(data.getHoroscope_info().getLuck_color());
        mCalendarAstroNumTxt.setText(data.getHoroscope_info().getLuck_num());
        mCalendarAstroLoveHintTxt.setText(data.getHoroscope_info().getIndex_desc());
        mCalendarAstroDate.setText(context.getResources().getStringArray(R.array.astro)[type]);
    }
}
