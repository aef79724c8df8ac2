/*
 * Inflates the layout without attaching it, so getRoot must be added to a parent by the caller.
 * setType rebuilds the group with one radio button per type, each button's view id being the type
 * id. The last chosen id is kept in mSelectId and checked again on every rebuild, while getSelect
 * reads the group itself.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;

/**
 * The kinds of feedback as a row of choices; one at most is chosen.
 */
public class FeedbackTypeView {
    private final Context mContext;
    private final LinearLayout mRoot;
    private final RadioGroup mGroup;
    /**
     * Updated on each check, so a later setType call checks the same kind again.
     */
    private int mSelectId;

    /**
     * selectId is the kind chosen at the start, -1 for none.
     */
    public FeedbackTypeView(Context context, int selectId) {
        mContext = context;
        mSelectId = selectId;
        mRoot = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_feedback_type, null);
        mGroup = (RadioGroup) mRoot.findViewById(R.id.rg_feed_type);
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mSelectId = checkedId;
            }
        });
    }

    public View getRoot() {
        return mRoot;
    }

    public void setType(ArrayList<FeedbackManager.FeedbackType> types) {
        // Clears the old buttons first; null types leaves the group empty.
        mGroup.removeAllViews();
        if (types == null) {
            return;
        }
        for (FeedbackManager.FeedbackType type : types) {
            RadioButton button = new RadioButton(mContext);
            // Because the view id is the type id, the group's checked id is the chosen type's id.
            button.setId(type.id);
            button.setText(type.name);
            mGroup.addView(button);
            // Checked after addView, so the group registers the button and records it as its
            // checked one.
            if (type.id == mSelectId) {
                button.setChecked(true);
            }
        }
    }

    /** The id of the chosen kind, -1 when none is chosen. */
    public int getSelect() {
        return mGroup.getCheckedRadioButtonId();
    }
}
