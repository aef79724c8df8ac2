/*
 * Defers one step of WiFiEnhancingView's sub-item building. The constructor captures every
 * argument, and run passes them unchanged to the view's onSubItemAdded. Whoever posts the task
 * controls its timing, while the view does the work.
 */
package cn.ralvitor.ecalendar.module.kit.component.widget;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Adds one sub-item row of a speed-up step when its time comes (see WiFiEnhancingView).
 */
class EnhancingStepTask implements Runnable {
    /**
     * Strong reference to the view, held until the task runs or is dropped.
     */
    private final WiFiEnhancingView view;
    private final LinearLayout layout;
    private final View item;
    private final LinearLayout.LayoutParams itemParams;
    private final int index;
    private final String[] data;
    private final int step;
    private final boolean alpha;

    EnhancingStepTask(WiFiEnhancingView view, LinearLayout layout, View item, LinearLayout.LayoutParams itemParams,
                      int index, String[] data, int step, boolean alpha) {
        this.view = view;
        this.layout = layout;
        this.item = item;
        this.itemParams = itemParams;
        this.index = index;
        this.data = data;
        this.step = step;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        // Arguments pass in the order captured, so changing onSubItemAdded's parameters means
        // changing this call and the constructor together.
        view.onSubItemAdded(layout, item, itemParams, index, data, step, alpha);
    }
}
