/*
 * Shows a horizontal list of upcoming user items as colored cards, each counting down to its next
 * time in days and hours, hours and minutes, or minutes and seconds. bindData sets margins and a
 * five-color cycle, then picks notice, task or alarm handling by lineType and subCatId. Each
 * handler turns the item's date into milliseconds from now and passes it to startCountDown, which
 * runs one CountDownTimer per holder and, when it ends, posts the item's removal. Holders are kept
 * out of recycling, cancel their timer on detach, and rebind on attach when they have no timer.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.helper.CountDownTimer;
import cn.ralvitor.ecalendar.common.utils.DelayedTaskHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataAlarmBean;
import cn.ralvitor.ecalendar.tools.find.component.event.ListStateEvent;
import cn.ralvitor.ecalendar.tools.find.component.widget.CountNumberView;

import java.util.Calendar;

public class MineUgcAdapter extends BaseRecyclerAdapter<EcalendarTableDataBean> {
    /**
     * Unit labels are read once in the constructor and reused on every tick by updateCountDown.
     */
    private String dayText;
    private String hourText;
    private String minuteText;
    private String secondText;
    private String prefix;
    /**
     * Converts lunar notice dates to Gregorian ones in bindNoticeTime.
     */
    private CnNongLiManager nongLiManager;
    /**
     * One helper shared by the timers of all holders.
     */
    private DelayedTaskHelper delayedTaskHelper;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the adapter's mListener, and its constructor also sizes the card from
        // the screen width.
        return new MineUgcHolder(mInflater.inflate(R.layout.item_mine_ugc_view, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindData((MineUgcHolder) holder, getData().get(position), position);
    }

    /**
     * Called from onBindViewHolder and again when a holder with no timer is attached to the
     * window. Margins and colors are set even for a null bean; a non-null bean then shows either
     * the empty layout or the countdown content.
     */
    private void bindData(MineUgcHolder holder, EcalendarTableDataBean bean, int position) {
        if (holder == null) {
            return;
        }
        // Inflating with the RecyclerView as parent gives the item RecyclerView.LayoutParams, so
        // this cast holds.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // The first card gets a 30px-dimen left and a 15px-dimen right margin, the last card the
        // reverse, and the others 15 on both sides, so the outer edges get the wider gaps. With a
        // single item, position 0 takes the first branch.
        if (position == 0) {
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
        } else if (position == getItemCount() - 1) {
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        } else {
            layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
            layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_15px);
        }
        holder.rootView.setLayoutParams(layoutParams);
        // Colors are applied before the empty-item check, so an empty item's red background
        // replaces the one set here.
        applyColors(holder, position);
        if (bean == null) {
            return;
        }
        if (bean.isEmptyItem) {
            holder.mUgcEmptyLayout.setVisibility(View.VISIBLE);
            holder.mUgcContentLayout.setVisibility(View.GONE);
            holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_red);
        } else {
            holder.mUgcContentLayout.setVisibility(View.VISIBLE);
            holder.mUgcEmptyLayout.setVisibility(View.GONE);
            StringBuilder ugcTitle = new StringBuilder();
            // prefix leads every title. The space before each type label is removed by trim() when
            // the label is empty, as when subCatId is none of 1003, 1004 or 1005.
            ugcTitle.append(prefix);
            // Branch order matters: line types 8 and 3 go to the task branch whatever their
            // subCatId. subCatId 5001 reaches the alarm branch only when lineType is not 2, 3 or 8.
            // If no branch matches, no countdown starts and the title is the prefix alone.
            if (bean.lineType == 2) {
                // The cast assumes every lineType 2 bean is an EcalendarNoticeLightBean.
                EcalendarNoticeLightBean noticeBean = (EcalendarNoticeLightBean) bean;
                bindNoticeTime(holder, noticeBean, position);
                // An empty title falls back to the notice's name.
                ugcTitle.append(StringUtils.isEmpty(noticeBean.title) ? noticeBean.name : noticeBean.title);
                ugcTitle.append(" ");
                String birthStr = "";
                if (bean.subCatId == 1003) {
                    birthStr = mContext.getResources().getString(R.string.mine_ugc_type_title,
                            mContext.getResources().getString(R.string.birth));
                } else if (bean.subCatId == 1004) {
                    birthStr = mContext.getResources().getString(R.string.mine_ugc_type_title,
                            mContext.getResources().getString(R.string.catid_name5));
                } else if (bean.subCatId == 1005) {
                    birthStr = mContext.getResources().getString(R.string.mine_ugc_type_title,
                            mContext.getResources().getString(R.string.catid_name6));
                }
                ugcTitle.append(birthStr);
            } else if (bean.lineType == 8 || bean.lineType == 3 || (bean.lineType == 5 && bean.subCatId != 5001)) {
                bindTaskTime(holder, bean, position);
                ugcTitle.append(bean.title);
                ugcTitle.append(" ");
                ugcTitle.append(mContext.getResources().getString(R.string.mine_ugc_type_title,
                        mContext.getResources().getString(R.string.task_str)));
            } else if (bean.subCatId == 5001) {
                // Every bean reaching here with subCatId 5001 must be an EcalendarTableDataAlarmBean,
                // or this cast throws.
                EcalendarTableDataAlarmBean alarmBean = (EcalendarTableDataAlarmBean) bean;
                bindAlarmTime(holder, alarmBean, position);
                // An empty alarm title is replaced by the mine_ugc_next_title string.
                ugcTitle.append(StringUtils.isEmpty(alarmBean.title) ? mContext.getResources().getString(R.string.mine_ugc_next_title) : alarmBean.title);
                ugcTitle.append(" ");
                ugcTitle.append(mContext.getResources().getString(R.string.mine_ugc_type_title,
                        mContext.getResources().getString(R.string.icon18)));
            }
            holder.mUgcTitleTxt.setText(ugcTitle.toString().trim());
        }
    }

    /**
     * isGregorian 1 uses the stored date as is. Any other value goes through nongliToGongli,
     * whose result is read as {year, 1-based month, day}.
     */
    private void bindNoticeTime(MineUgcHolder holder, EcalendarNoticeLightBean bean, int position) {
        // now is read before calendar.set changes this same Calendar, so the difference is the
        // time left. A date already past gives a total of zero or below.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        if (bean.isGregorian == 1) {
            // Calendar.set leaves the millisecond field as read by getInstance, the same as in
            // now, so total is a whole number of seconds.
            calendar.set(bean.noticeYear, bean.noticeMonth - 1, bean.noticeDay, bean.hour, bean.minute, 0);
        } else {
            long[] times = nongLiManager.nongliToGongli(bean.noticeYear, bean.noticeMonth, bean.noticeDay, bean.isLeapMonth);
            calendar.set((int) times[0], (int) times[1] - 1, (int) times[2],
                    bean.hour, bean.minute, 0);
        }
        startCountDown(holder, calendar.getTimeInMillis() - now, position);
    }

    private void bindTaskTime(MineUgcHolder holder, EcalendarTableDataBean bean, int position) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // The bean's month is 1-based, hence the minus one for Calendar's 0-based months: month 3
        // sets March (Calendar.MARCH is 2).
        calendar.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute, 0);
        startCountDown(holder, calendar.getTimeInMillis() - now, position);
    }

    private void bindAlarmTime(MineUgcHolder holder, EcalendarTableDataAlarmBean bean, int position) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(bean.nextYear, bean.nextMonth - 1, bean.nextDay, bean.nextHour, bean.nextMinute, 0);
        startCountDown(holder, calendar.getTimeInMillis() - now, position);
    }

    private void startCountDown(MineUgcHolder holder, long total, int position) {
        // Captured before the timer starts. If the item has left the list by the time the timer
        // ends, indexOf gives -1.
        EcalendarTableDataBean bean = getData().get(position);
        // The first display happens right away, and the unit it shows picks the tick interval.
        int unitLevel = updateCountDown(holder, total);
        // Cancelling first keeps a single live timer per holder when the holder is bound again.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Ticks hourly for the day view, every minute for the hour view and every second for the
        // minute view. Example: 90 minutes left gives unitLevel 2 and 60000 ms ticks.
        long timeInterval = 60 * 60 * 1000;
        if (unitLevel == 1) {
            timeInterval = 1000;
        } else if (unitLevel == 2) {
            timeInterval = 60 * 1000;
        }
        holder.countDownTimer = new CountDownTimer(total, timeInterval);
        holder.countDownTimer.setListener(new CountDownTimer.CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The unit returned here is not used, so the interval chosen at start stays for
                // the timer's life.
                updateCountDown(holder, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Removal is posted through delayedTaskHelper instead of running inside onFinish.
                // It removes the bound item where it is now, as earlier removals move it.
                delayedTaskHelper.post(() -> removeItem(getData().indexOf(bean)));
            }
        });
        holder.countDownTimer.start();
    }

    /**
     * synchronized. The check skips a position outside the list, as for an item already removed.
     */
    @Override
    public synchronized void removeItem(int position) {
        if (position >= 0 && position < getData().size()) {
            getData().remove(position);
            // The whole list is refreshed because every later item moves down one position, and
            // its margins and color depend on that position.
            notifyDataSetChanged();
            // One card left, or none, posts ListStateEvent(false, true) on the default EventBus.
            if (getData().size() < 2) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ListStateEvent(false, true));
            }
        }
    }

    /**
     * Shows the remaining time and returns the shown unit: 3 for days, 2 for hours, 1 for minutes.
     */
    private int updateCountDown(MineUgcHolder holder, long millisUntilFinished) {
        // Example: 93,784,000 ms is 1 day, 2 h, 3 min and 4 s, so the card shows 1 day and 2 hours
        // and the method returns 3.
        int unitLevel = 3;
        // 24*60*60*1000 is 86,400,000, which fits in an int; the long dividend makes the division
        // itself long.
        int days = (int) (millisUntilFinished / (24 * 60 * 60 * 1000));
        int hours = (int) (millisUntilFinished % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        int minutes = (int) (millisUntilFinished % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int) (millisUntilFinished % (60 * 1000) / 1000);
        if (days > 0) {
            holder.mUgcLeftNumView.setText(UiUtils.formatNumber(days));
            holder.mUgcCenterTxt.setText(dayText);
            holder.mUgcRightNumView.setText(UiUtils.formatNumber(hours));
            holder.mUgcRightTxt.setText(hourText);
        } else if (hours > 0) {
            unitLevel = 2;
            holder.mUgcLeftNumView.setText(UiUtils.formatNumber(hours));
            holder.mUgcCenterTxt.setText(hourText);
            holder.mUgcRightNumView.setText(UiUtils.formatNumber(minutes));
            holder.mUgcRightTxt.setText(minuteText);
        } else {
            // Any total under one hour lands here, zero and negative totals included.
            unitLevel = 1;
            holder.mUgcLeftNumView.setText(UiUtils.formatNumber(minutes));
            holder.mUgcCenterTxt.setText(minuteText);
            holder.mUgcRightNumView.setText(UiUtils.formatNumber(seconds));
            holder.mUgcRightTxt.setText(secondText);
        }
        return unitLevel;
    }

    /**
     * Cycles five color sets by position: 0 yellow, 1 red, 2 orange, 3 acid, 4 blue, so position 7
     * gets orange. The default branch is reached only for a negative position, where % gives a
     * negative result.
     */
    private void applyColors(MineUgcHolder holder, int position) {
        switch (position % 5) {
            case 0:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_yellow);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_yellow);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_yellow);
                break;
            case 1:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_red);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_EC6565));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_EC6565));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_EC6565));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_EC6565));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_red);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_red);
                break;
            case 2:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_orange);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F06F1E));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F06F1E));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F06F1E));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F06F1E));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_orange);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_orange);
                break;
            case 3:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_acid);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_3CD7C5));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_3CD7C5));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_3CD7C5));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_3CD7C5));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_acid);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_acid);
                break;
            case 4:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_blue);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_52A5FF));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_52A5FF));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_52A5FF));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_52A5FF));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_blue);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_blue);
                break;
            default:
                holder.mUgcLayout.setBackgroundResource(R.drawable.my_kp_bj_yellow);
                holder.mUgcTitleTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcLeftTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcCenterTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcRightTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_F0A11E));
                holder.mUgcLeftNumView.setBgRes(R.drawable.my_pai_bj_yellow);
                holder.mUgcRightNumView.setBgRes(R.drawable.my_pai_bj_yellow);
                break;
        }
    }

    /**
     * Reads the unit labels and title prefix once and creates the lunar converter and the delay
     * helper that every holder's timer uses.
     */
    public MineUgcAdapter(Context context) {
        super(context);
        dayText = context.getString(R.string.day);
        hourText = context.getString(R.string.hour);
        minuteText = context.getString(R.string.min);
        secondText = context.getString(R.string.sec);
        prefix = context.getString(R.string.notice_time);
        nongLiManager = new CnNongLiManager();
        delayedTaskHelper = new DelayedTaskHelper();
    }

    /**
     * Inner class, so its attach callbacks can call bindData and getData on the adapter.
     */
    class MineUgcHolder extends BaseViewHolder2 {
        /**
         * Set by startCountDown and cleared on detach; the attach listener rebinds only while it
         * is null.
         */
        private CountDownTimer countDownTimer;
        @BindView(R.id.ugc_item_layout)
        RelativeLayout mUgcLayout;
        @BindView(R.id.ugc_title_txt)
        TextView mUgcTitleTxt;
        @BindView(R.id.ugc_left_txt)
        TextView mUgcLeftTxt;
        @BindView(R.id.ugc_left_num_view)
        CountNumberView mUgcLeftNumView;
        @BindView(R.id.ugc_center_txt)
        TextView mUgcCenterTxt;
        @BindView(R.id.ugc_right_num_view)
        CountNumberView mUgcRightNumView;
        @BindView(R.id.ugc_right_txt)
        TextView mUgcRightTxt;
        @BindView(R.id.ugc_empty_layout)
        RelativeLayout mUgcEmptyLayout;
        @BindView(R.id.ugc_content_layout)
        LinearLayout mUgcContentLayout;
        private View rootView;

        public MineUgcHolder(View itemView, BaseCardListener cardListener) {
            super(itemView, cardListener);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
            // Keeps the holder out of the recycled pool, so it is not handed to another position
            // while its timer runs.
            setIsRecyclable(false);
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    int position = getAdapterPosition();
                    // A detached holder has lost its timer, so attaching again rebinds it and
                    // counts down from the current time. NO_POSITION skips a holder no longer in
                    // the adapter.
                    if (countDownTimer == null && position != RecyclerView.NO_POSITION) {
                        bindData(MineUgcHolder.this, MineUgcAdapter.this.getData().get(position), position);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            });
            // The card is 80% of the screen wide and its height is 27% of that width: a 1080-pixel
            // screen gives 864 by 233.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.width = (int) (AppConstants.screenWidth * 0.8f);
            layoutParams.height = (int) (layoutParams.width * 0.27f);
            rootView.setLayoutParams(layoutParams);
        }
    }
}
