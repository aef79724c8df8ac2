/*
 * Shows a row of six counts of the user's own entries, read from CalendarDbManager, and turns a
 * tap on any counter into a jump to UGCDataListActivity. The constructor inflates the layout into
 * itself and binds the views before anything reads them. The host must call updateCounts to fill
 * or refresh the numbers. Each click picks an intent_pos tab value and a label string, starts the
 * list screen, then reports a click statistic that carries that label as JSON.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;

import org.json.JSONObject;

public class MineUgcNumLayout extends LinearLayout {
    @BindView(R.id.note_num_txt)
    TextView mNoteNumTxt;
    @BindView(R.id.record_num_txt)
    TextView mRecordNumTxt;
    @BindView(R.id.day_num_txt)
    TextView mDayNumTxt;
    @BindView(R.id.article_num_txt)
    TextView mArticleNumTxt;
    @BindView(R.id.alarm_num_txt)
    TextView mAlarmNumTxt;
    @BindView(R.id.todo_num_txt)
    TextView mTodoNumTxt;
    /**
     * Shared database manager, fetched once in the constructor and queried again on every
     * updateCounts call.
     */
    private CalendarDbManager mDataManager;
    /**
     * Kept for string lookups and for starting the list screen from the click handler.
     */
    private Context           mContext;

    public MineUgcNumLayout(Context context) {
        this(context, null);
    }

    public MineUgcNumLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineUgcNumLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so the returned view is this layout itself and binding targets it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_mine_ugc_num, this, true);
        // Binding must come before any updateCounts call, because that method dereferences the six
        // count fields.
        ButterKnife.bind(this, view);
        mDataManager = CalendarDbManager.getInstance(mContext);
    }

    /**
     * Synchronized on this layout, so two refreshes cannot run at once. Counts are set in order.
     * If a query throws, the counters before it keep their new values and the rest keep their old
     * ones, and the error is only logged.
     */
    public synchronized void updateCounts() {
        try {
            mNoteNumTxt.setText(formatCount(mDataManager.getNoteCount()));
            mRecordNumTxt.setText(formatCount(mDataManager.getRecordCount()));
            mDayNumTxt.setText(formatCount(mDataManager.getDayCount()));
            mArticleNumTxt.setText(formatCount(mDataManager.getArticleCount()));
            mAlarmNumTxt.setText(formatCount(mDataManager.getAlarmCount()));
            mTodoNumTxt.setText(formatCount(mDataManager.getTodoCount()));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Caps the display at 999. A count of 1200 becomes the num_more string formatted with "999". A
     * count of 999 or less, including 0, is shown as its plain number.
     */
    private String formatCount(int count){
        return count > 999 ? mContext.getString(R.string.num_more, String.valueOf(999)) :String.valueOf(count);
    }

    @OnClick({R.id.note_layout, R.id.record_layout, R.id.day_layout, R.id.article_layout, R.id.alarm_layout,
            R.id.todo_layout})
    public void onViewClicked(View view) {
        // Stays empty for any id without a case, and an empty value later skips the statistic.
        String task = "";
        switch (view.getId()) {
            case R.id.note_layout:
                Intent noteIntent = new Intent(mContext, UGCDataListActivity.class);
                // intent_pos selects the tab that UGCDataListActivity opens on. Each counter
                // passes its own value, here 2.
                noteIntent.putExtra("intent_pos", 2);
                mContext.startActivity(noteIntent);
                task = mContext.getString(R.string.note_str);
                break;
            case R.id.record_layout:
                Intent recordIntent = new Intent(mContext, UGCDataListActivity.class);
                recordIntent.putExtra("intent_pos", 1);
                mContext.startActivity(recordIntent);
                task = mContext.getString(R.string.task_str);
                break;
            case R.id.day_layout:
                Intent dayIntent = new Intent(mContext, UGCDataListActivity.class);
                dayIntent.putExtra("intent_pos", 5);
                // This counter also sets select_all_tab to true.
                dayIntent.putExtra("select_all_tab", true);
                mContext.startActivity(dayIntent);
                task = mContext.getString(R.string.fes_str);

                break;
            case R.id.memorial_layout:
                Intent memorialIntent = new Intent(mContext, UGCDataListActivity.class);
                memorialIntent.putExtra("intent_pos", 6);
                mContext.startActivity(memorialIntent);
                task = mContext.getString(R.string.mine_memorial_title);
                break;
            case R.id.article_layout:
                Intent articleIntent = new Intent(mContext, UGCDataListActivity.class);
                articleIntent.putExtra("intent_pos", 7);
                mContext.startActivity(articleIntent);
                task = mContext.getString(R.string.article_add_title);
                break;
            case R.id.alarm_layout:
                Intent alarmIntent = new Intent(mContext, UGCDataListActivity.class);
                alarmIntent.putExtra("intent_pos", 4);
                mContext.startActivity(alarmIntent);
                task = mContext.getString(R.string.alarm_title);
                break;
            case R.id.todo_layout:
                Intent todoIntent = new Intent(mContext, UGCDataListActivity.class);
                todoIntent.putExtra("intent_pos", 0);
                mContext.startActivity(todoIntent);
                task = mContext.getString(R.string.icon23);
                break;
            default:
                break;
        }
        // The statistic is sent after the activity has been started. A failure while building or
        // sending it is logged and does not undo the navigation.
        if (!StringUtils.isEmpty(task)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("task", task);
                StatisticsUtil.onEvent("click", -222L, 22, 0, "", jsonObject.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}
