/*
 * Runs an animated three-step checklist. Each step adds a header row with a title, an icon and an
 * item count, followed by sub-items read from a string array. setFinishListener clears the view
 * and starts step 0. Each sub-item is given to an EnhancingStepTask posted with a delay, and
 * onSubItemAdded, which takes the same values, attaches it. When the last sub-item of a step is
 * attached the next step starts, and after step 2 the listener is told the run has finished.
 */
package cn.ralvitor.ecalendar.module.kit.component.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calendar.cool.R;

public class WiFiEnhancingView extends FrameLayout {


    private Context context;
    private LinearLayout container;
    private OnEnhanceFinishListener listener;
    private String[] titles;
    /**
     * Indexed by step 0 to 2, as are titles; the wifi_enhancing_title array must have at least
     * three entries or addStepLayout throws.
     */
    private int[] iconRes = new int[]{R.drawable.wifi_detect_app_icon, R.drawable.wifi_detect_network_icon, R.drawable.wifi_optimizing_icon};
    public WiFiEnhancingView(@NonNull Context context) {
        this(context, null);
    }

    public WiFiEnhancingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WiFiEnhancingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.removeAllViews();
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, containerParams);
        titles = context.getResources().getStringArray(R.array.wifi_enhancing_title);
    }

    /**
     * This call both sets the listener and starts the run; calling it again clears any earlier
     * rows and starts over at step 0 with animation on.
     */
    public void setFinishListener(OnEnhanceFinishListener listener) {
        this.listener = listener;
        container.removeAllViews();
        addStepLayout(0, true);
    }

    /**
     * 添加一个步骤
     * @param step
     */
    private void addStepLayout(int step, boolean alpha) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_enhancing_layout, null);
        TextView title = layout.findViewById(R.id.item_title_txt);
        ImageView iconImg = layout.findViewById(R.id.item_icon);
        TextView countTxt = layout.findViewById(R.id.item_count_txt);
        title.setText(titles[step]);
        iconImg.setImageResource(iconRes[step]);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_16px);
        container.addView(layout, params);
        String[] data;
        // Any step other than 0 or 1 falls back to the network-optimizing list.
        switch (step) {
            case 0:
                data = context.getResources().getStringArray(R.array.wifi_detecting_app);
                break;
            case 1:
                data = context.getResources().getStringArray(R.array.wifi_detecting_wifi);
                break;
            default:
                data = context.getResources().getStringArray(R.array.wifi_optimize_network);
                break;
        }
        countTxt.setText(context.getString(R.string.wifi_enhancing_item_count, data.length));
        for (int i = 0; i < data.length; i++) {
            View item = createSubItem(i, data[i], alpha);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            // With alpha on, sub-items 0, 1 and 2 are posted at 500, 1000 and 1500 ms, the same
            // delays createSubItem uses to start their entrance animations. With alpha off, each
            // one is posted with no delay.
            long delay = alpha ? 500 * i + 500 : 0;
            postDelayed(new EnhancingStepTask(this,layout,item,itemParams,i, data, step, alpha),delay);
        }
    }

    /**
     * Only the sub-item whose index is the last in the step's array moves the run on, so each of
     * the three arrays must be non-empty or the chain stops and the listener is never called.
     */
    final void onSubItemAdded(LinearLayout layout, View item, LinearLayout.LayoutParams itemParams, int i, String[] data, int step, boolean alpha) {
        layout.addView(item, itemParams);
        if (i == data.length - 1) {
            // Steps 0 and 1 start the next step; step 2 is the last and ends the run.
            if (step < 2) {
                addStepLayout(step + 1, alpha);
            } else {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }
    }


    /**
     * When alpha is set, the row starts 80 px lower and slides up over 500 ms. When that ends, the
     * progress bar fades out from 300 to 600 ms and the result icon fades in from 600 to 900 ms,
     * so the spinner is replaced by the result. Without alpha the row appears at once with both
     * views at their layout defaults.
     */
    private View createSubItem(int i, String s, boolean alpha) {
        View subView = LayoutInflater.from(context).inflate(R.layout.item_enhancing_sub_layout, null);
        TextView subTitle = subView.findViewById(R.id.title_txt);
        ProgressBar progressBar = subView.findViewById(R.id.loading_progress);
        ImageView resultImg = subView.findViewById(R.id.result_img);
        subTitle.setText(s);
        if (alpha) {
            subView.setTranslationY(80f);
            progressBar.setAlpha(1f);
            resultImg.setAlpha(0f);
            subView.animate().alpha(1f).translationY(0f).setDuration(500).setStartDelay(500 * i + 500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.animate().alpha(0f).setDuration(300).setStartDelay(300).start();
                    resultImg.animate().alpha(1f).setDuration(300).setStartDelay(600).start();
                }
            }).start();
        }
        return subView;
    }

    /**
     * Called once, after the last sub-item of step 2 is attached, and only when a listener has
     * been set.
     */
    public interface OnEnhanceFinishListener {
        void onFinished();
    }

}
