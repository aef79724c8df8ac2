/*
 * Lists upcoming schedule entries, alarms and notice-light items in rows built from
 * item_mine_ugc_remind. BaseQuickAdapter calls createBaseViewHolder, overridden so that every row
 * is a MineUgcHolder. It then calls convert, which hands the item to bindItem, and bindItem picks
 * one of three binders from lineType and subCatId. Schedule and notice rows show a countdown text,
 * while alarm rows show an on/off icon whose taps reach the AlarmClickCallback set by
 * setClickListener.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class MineUgcRemindAdapter extends BaseQuickAdapter {

    /**
     * Receives taps on an alarm row's on/off icon; while it is null, taps are ignored.
     */
    private AlarmClickCallback clickListener;

    /**
     * The list is raw, but convert casts every element to EcalendarTableDataBean, so that is the
     * required element type.
     */
    public MineUgcRemindAdapter(@Nullable List data) {
        super(R.layout.item_mine_ugc_remind, data);
    }

    public void setClickListener(AlarmClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MineUgcHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((MineUgcHolder) helper, (EcalendarTableDataBean) item);
    }

    public static class MineUgcHolder extends BaseViewHolder {
        @BindView(R.id.ugc_img)
        ImageView mUgcImg;
        @BindView(R.id.ugc_alarm_img)
        ImageView mUgcAlarmImg;
        @BindView(R.id.ugc_remind_txt)
        TextView mUgcRemindTxt;
        @BindView(R.id.ugc_title_txt)
        TextView mUgcTitleTxt;
        @BindView(R.id.ugc_time_txt)
        TextView mUgcTimeTxt;

        public MineUgcHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Order matters because the first test wins. A lineType 8 or 3 item with subCatId 5001 binds
     * as a schedule, while lineType 5 with 5001 falls to the alarm branch. Items reaching the
     * alarm branch must be EcalendarTableDataAlarmBean, and lineType 2 items
     * EcalendarNoticeLightBean, or the casts throw. Any other combination leaves the row as it was
     * last bound.
     */
    protected void bindItem(MineUgcHolder holder, EcalendarTableDataBean item) {
        if (holder == null || item == null) {
            return;
        }
        if (item.lineType == 8 || item.lineType == 3
            || (item.lineType == 5 && item.subCatId != 5001)) {
            bindTableItem(holder, item);
        } else if (item.subCatId == 5001) {
            bindAlarm(holder, (EcalendarTableDataAlarmBean) item);
        } else if (item.lineType == 2) {
            bindNoticeLight(holder, (EcalendarNoticeLightBean) item);
        }
    }

    private void bindTableItem(MineUgcHolder holder, EcalendarTableDataBean item) {
        if (holder == null || item == null) {
            return;
        }
        holder.mUgcImg.setImageResource(R.drawable.me_icon_richeng);
        if (StringUtils.isEmpty(item.customTitle)) {
            holder.mUgcTitleTxt.setText(item.title);
        } else {
            holder.mUgcTitleTxt.setText(item.customTitle);
        }
        // The second line joins the lunar or solar date text, chosen by isSolar == 1, with hour
        // and minute each passed through padZero.
        holder.mUgcTimeTxt.setText(mContext.getString(R.string.mine_ugc_title,
            LunarFormatter.getDateText(item.year, item.month, item.date, item.isSolar == 1, true), UiUtils.padZero(item.hour) + ":" + UiUtils.padZero(item.minute)));

        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        // Calendar months are zero-based, hence nextMonth - 1. Seconds are zeroed, and only the
        // day numbers of the two instants are compared.
        cal2.set(item.nextYear, item.nextMonth - 1, item.nextDay, item.nextHour, item.nextMinute, 0);
        int day = (int) (DateUtils.toDayNumber(cal2.getTimeInMillis()) - DateUtils.toDayNumber(cal.getTimeInMillis()));
        // A next occurrence already in the past is clamped to 0 and shown as today. If the next
        // occurrence falls two days after today, day is 2 and the text is mine_ugc_remind_title
        // with "2".
        if (day < 0) {
            day = 0;
        }
        if (day == 0) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.today));
        } else if (day == 1) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.tomorrow));
        } else {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.mine_ugc_remind_title, String.valueOf(day)));
        }
        holder.mUgcAlarmImg.setVisibility(View.GONE);
        holder.mUgcRemindTxt.setVisibility(View.VISIBLE);
        holder.mUgcRemindTxt.setTextColor(AppConstants.themeColor);
    }

    private void bindNoticeLight(MineUgcHolder holder, EcalendarNoticeLightBean item) {
        if (holder == null || item == null) {
            return;
        }
        // The title falls back to name when title is empty. Items with subCatId 1003 or 1004 then
        // get a suffix from getAgeText, while 1005 gets only its icon.
        StringBuilder title = new StringBuilder();
        title.append(StringUtils.isEmpty(item.title) ? item.name : item.title);
        if (item.subCatId == 1003) {
            holder.mUgcImg.setImageResource(R.drawable.me_icon_birthday);
            // The years suffix uses noticeYear minus startYear, so a gap of 30 passes 30. It is
            // skipped when year is 0.
            if (item.startYear != 0) {
                title.append(UiUtils.getAgeText(item.noticeYear - item.startYear, item.subCatId));
            }
        } else if (item.subCatId == 1004) {
            holder.mUgcImg.setImageResource(R.drawable.me_icon_jinian);
            if (item.startYear != 0) {
                title.append(UiUtils.getAgeText(item.noticeYear - item.startYear, item.subCatId));
            }
        } else if (item.subCatId == 1005) {
            holder.mUgcImg.setImageResource(R.drawable.me_icon_jinian);
        }
        holder.mUgcTitleTxt.setText(title.toString());

        // Unlike bindTableItem, a negative dayDiff is kept and shown with
        // mine_ugc_remind_last_title using its magnitude, so -3 shows "3".
        if (item.dayDiff == 0) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.today));
        } else if (item.dayDiff == 1) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.tomorrow));
        } else if (item.dayDiff > 0) {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.mine_ugc_remind_title, String.valueOf(item.dayDiff)));
        } else {
            holder.mUgcRemindTxt.setText(mContext.getString(R.string.mine_ugc_remind_last_title, String.valueOf(Math.abs(item.dayDiff))));
        }

        holder.mUgcTimeTxt.setText(item.dateText);
        holder.mUgcAlarmImg.setVisibility(View.GONE);
        holder.mUgcRemindTxt.setVisibility(View.VISIBLE);
        holder.mUgcRemindTxt.setTextColor(AppConstants.themeColor);
    }

    /**
     * Alarm rows reverse the layout of the other binders. The time goes in the title, the
     * countdown text is hidden, and the on/off icon is shown and made clickable.
     */
    private void bindAlarm(MineUgcHolder holder, EcalendarTableDataAlarmBean item) {
        if (holder == null || item == null) {
            return;
        }
        holder.mUgcImg.setImageResource(R.drawable.me_icon_clock);
        holder.mUgcTitleTxt.setText(UiUtils.formatTime(item.hour, item.minute));
        String text;
        if (!StringUtils.isEmpty(item.title)) {
            text = item.title;
        } else {
            // With no title, a polling alarm with four pollAlarmBeans reads "周期", then 4, then the
            // day string. A polling alarm with an empty list uses alarm_poll, and any other alarm
            // uses icon18.
            if (item.alarmData != null && item.alarmData.is_polling == 1 && item.alarmData.pollAlarmBeans.size() > 0) {
                text = "周期" + item.alarmData.pollAlarmBeans.size() + mContext.getString(R.string.day);
            } else if (item.alarmData != null && item.alarmData.is_polling == 1) {
                text = mContext.getString(R.string.alarm_poll);
            } else {
                text = mContext.getString(R.string.icon18);
            }
        }
        String time;
        if (item.alarmData != null && item.alarmData.is_polling == 1) {
            time = item.pollText;
        } else {
            time = item.getRepeatText();
        }
        holder.mUgcTimeTxt.setText(mContext.getString(R.string.mine_ugc_title, text, time));
        // The icon shows as off when isRing is 0 or the alarm is paused, and as on otherwise.
        if (item.isRing == 0 || item.isPaused) {
            holder.mUgcAlarmImg.setImageResource(R.drawable.btn_ic_remind_off);
        } else {
            holder.mUgcAlarmImg.setImageResource(R.drawable.btn_ic_remind_on);
        }
        holder.mUgcAlarmImg.setVisibility(View.VISIBLE);
        holder.mUgcRemindTxt.setVisibility(View.GONE);
        // The position is read when the row is bound and stored in the listener, not looked up at
        // tap time.
        holder.mUgcAlarmImg.setOnClickListener(new AlarmClickListener(item, holder.getAdapterPosition()));

    }

    /**
     * Forwards the bound alarm and its stored position to the adapter's clickListener, which is
     * read at tap time.
     */
    class AlarmClickListener implements View.OnClickListener {

        private int position;
        private EcalendarTableDataAlarmBean alarmBean;

        public AlarmClickListener(EcalendarTableDataAlarmBean alarmBean, int position) {
            this.alarmBean = alarmBean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (alarmBean != null && clickListener != null) {
                clickListener.onAlarmClick(alarmBean, position);
            }
        }
    }

    public interface AlarmClickCallback {

        /**
         * 点击提醒
         */
        void onAlarmClick(EcalendarTableDataAlarmBean item, int position);
    }

}
