/*
 * Builds a bottom-anchored list of choices at runtime from a JSON array and reports the chosen
 * option's numeric id through an OptionSelectListener. The constructor creates an empty vertical
 * LinearLayout that serves as the whole content. setOptions fills it with one row and divider for
 * each usable entry, plus a trailing cancel row. Tapping a row dismisses the dialog before the
 * listener hears the id, and the window is widened to the display once it is attached.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionListDialog extends BaseDialog {

    private OptionSelectListener listener;
    /**
     * Kept so that setOptions can build views after the constructor has returned.
     */
    private Context context;
    /**
     * Created once and reused; setOptions replaces its children, never the container itself.
     */
    private final LinearLayout container;

    public OptionListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        container = new LinearLayout(this.context);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty array returns early and leaves any earlier rows in place. Otherwise the rows
     * are rebuilt from scratch. An entry that is not an object, or whose "title" is missing or
     * empty, is skipped, and a missing "id" becomes 0. Example:
     * [{"title":"A","id":3},{"id":4},{"title":"B"}] yields row A reporting 3, row B reporting 0,
     * then cancel.
     */
    public void setOptions(JSONArray options) {
        if (options != null && options.length() > 0) {
            container.removeAllViews();
            for (int i = 0; i < options.length(); i++) {
                JSONObject object = options.optJSONObject(i);
                if (object != null) {
                    final String ti = object.optString("title", "");
                    if (!TextUtils.isEmpty(ti)) {
                        // Final so that each row's click lambda captures its own id.
                        final int id = object.optInt("id", 0);
                        TextView titleTv = new TextView(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.common_len_96px));
                        titleTv.setLayoutParams(lp);
                        titleTv.setGravity(Gravity.CENTER);
                        titleTv.setBackgroundColor(context.getResources().getColor(R.color.white));
                        titleTv.setTextColor(context.getResources().getColor(R.color.color_333333));
                        // The dimension is already in pixels, so the unit must be COMPLEX_UNIT_PX;
                        // any other unit would scale the size a second time.
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_32px));
                        titleTv.setText(ti);
                        // Dismisses first, then notifies; with no listener set, the tap only
                        // closes the dialog.
                        titleTv.setOnClickListener(view -> {
                            dismiss();
                            if (listener != null) {
                                listener.onOptionSelected(id);
                            }
                        });
                        // A 1px divider follows every row, including the last one above cancel.
                        View div = new View(context);
                        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.common_len_1px));
                        div.setLayoutParams(dlp);
                        div.setBackgroundColor(context.getResources().getColor(R.color.color_e1e1e1));
                        container.addView(titleTv);
                        container.addView(div);
                    }
                }
            }
            // Added whenever the array was non-empty, even if every entry was skipped, so the
            // dialog can end up showing only the cancel row.
            TextView cancelTxt = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.common_len_96px));
            cancelTxt.setLayoutParams(lp);
            cancelTxt.setGravity(Gravity.CENTER);
            cancelTxt.setBackgroundColor(context.getResources().getColor(R.color.color_f9f9f9));
            cancelTxt.setTextColor(context.getResources().getColor(R.color.color_666666));
            cancelTxt.setText(context.getResources().getString(R.string.cancel));
            // Only dismisses; the listener is not told about cancelling.
            cancelTxt.setOnClickListener(view -> dismiss());
            container.addView(cancelTxt);
        }
    }

    /**
     * Sets the window width to the display width in pixels and its gravity to the bottom edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public interface OptionSelectListener {
        void onOptionSelected(int optionId);
    }
}
