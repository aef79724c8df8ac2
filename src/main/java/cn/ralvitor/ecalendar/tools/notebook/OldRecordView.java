/*
 * Builds a plain vertical layout for an old note. The constructor first turns the bean into a
 * record: it reuses the object when it already is a record bean, and otherwise copies the fields
 * and parses the data. build then adds the group row, the title and the note with their HTML
 * markup stripped, followed by one clickable row per voice clip. Clip clicks go to the listener
 * set later, and prepareDestroy clears it. The id constructor reads the record from the database
 * before all this.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.NoteTitleHelper;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;

/**
 * Read-only view of an old-format note (lineType 1 or subCatId 8002): group name, title, note
 * and its voice clips, which are played through the {@link OnRecordClickListener}.
 */
public class OldRecordView {

    public interface OnRecordClickListener {
        void playRecord(String path);
    }

    private final Context mContext;
    private final EcalendarTableDataRecordBean mRecord;
    private final LinearLayout mRoot;
    private final TextView mGroupView;
    private OnRecordClickListener mListener;

    public OldRecordView(Context context, EcalendarTableDataBean bean) {
        mContext = context;
        // mRecord has to be set before build runs, because build reads it throughout.
        mRecord = toRecord(bean);
        mRoot = new LinearLayout(context);
        mGroupView = new TextView(context);
        // mGroupView must exist before build, since build adds it and fills it through
        // refreshGroupName.
        build();
    }

    /**
     * Loads the record with the given id from the database.
     */
    public OldRecordView(Context context, int recordId) {
        // load must run before this(), which is why it is static and returns the record to pass
        // on.
        this(context, load(context, recordId));
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        mListener = listener;
    }

    public View getOldView() {
        return mRoot;
    }

    /**
     * The title as plain text, without the old format's markup; the note when there is no title.
     */
    public String getNewTitle() {
        String title = plainText(mRecord.title);
        // A title that strips down to "", such as "<b></b>", makes the note's plain text the
        // result.
        return TextUtils.isEmpty(title) ? plainText(mRecord.note) : title;
    }

    public void refreshGroupName() {
        // Can be called again after the group changes; the third argument says whether the record
        // has lineType 1.
        mGroupView.setText(NoteTitleHelper.getGroupName(mContext, mRecord.catId, mRecord.lineType == 1));
    }

    /**
     * Drops the listener so no clip is started while the page closes.
     */
    public void prepareDestroy() {
        mListener = null;
    }

    private void build() {
        // Sixteen density-independent pixels, for example 48 at density 3.0.
        int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(padding, padding, padding, padding);
        mRoot.addView(mGroupView);
        refreshGroupName();

        String title = plainText(mRecord.title);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(mContext);
            titleView.setTextSize(18);
            titleView.setText(title);
            mRoot.addView(titleView);
        }
        String note = plainText(mRecord.note);
        if (!TextUtils.isEmpty(note)) {
            TextView noteView = new TextView(mContext);
            noteView.setText(note);
            mRoot.addView(noteView);
        }
        // Without recordData there is no media list, so no clip rows are added.
        if (mRecord.recordData == null) {
            return;
        }
        int clip = 0;
        for (final MediaItem item : mRecord.recordData.medias) {
            // Only items of type 2 become rows, and null items are skipped. Because the counter
            // counts only these, the first voice clip reads "录音1" even when other media come
            // before it.
            if (item == null || item.type != 2) {
                continue;
            }
            clip++;
            TextView clipView = new TextView(mContext);
            clipView.setPadding(0, padding / 2, 0, padding / 2);
            clipView.setText("▶ 录音" + clip);
            clipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so after prepareDestroy a click does
                    // nothing.
                    if (mListener != null) {
                        mListener.playRecord(item.path);
                    }
                }
            });
            mRoot.addView(clipView);
        }
    }

    private static EcalendarTableDataRecordBean toRecord(EcalendarTableDataBean bean) {
        // The same object is kept, so any change made to mRecord is also seen through the caller's
        // bean.
        if (bean instanceof EcalendarTableDataRecordBean) {
            return (EcalendarTableDataRecordBean) bean;
        }
        EcalendarTableDataRecordBean record = new EcalendarTableDataRecordBean();
        // A null bean gives an empty record, so the view shows only the group row.
        if (bean != null) {
            record.id = bean.id;
            record.lineType = bean.lineType;
            record.subCatId = bean.subCatId;
            record.catId = bean.catId;
            record.title = bean.title;
            record.note = bean.note;
            record.data = bean.data;
            // The data text is parsed here because build reads recordData for the clip rows.
            record.parseData(bean.data);
        }
        return record;
    }

    /**
     * The record with its data parsed. A missing record gives an empty one.
     */
    private static EcalendarTableDataRecordBean load(Context context, int recordId) {
        EcalendarTableDataRecordBean record = new EcalendarTableDataRecordBean();
        Cursor cursor = CalendarDbManager.getInstance(context).queryRecord(recordId);
        // A null cursor, or one without a row, leaves the record empty.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                CalendarDbManager.readRecord(cursor, record);
                record.parseData(record.data);
            }
            cursor.close();
        }
        return record;
    }

    private static String plainText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // On N and later the flagged overload with legacy mode is used; older versions only have
        // the one-argument call.
        CharSequence plain = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(text);
        // Trimming removes the spaces and line breaks left around the converted markup.
        return plain.toString().trim();
    }
}
