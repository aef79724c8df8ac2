/*
 * Builds a vertical ad card: each constructor inflates the subclass's layout into an inner
 * container, and a ViewHolder finds the title, icon, description, action button, media, label and
 * info-bar views in it by id. Callers reach those parts through the AdLayout getters, which may
 * return null when the layout lacks an id. The AdInfoBar callbacks each build or pass a
 * DownloadState to one throttled routine that rewrites the action button's text. When the layout
 * has no info bar of its own, the view itself serves as one.
 */
package com.dallara.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.cooperativestorelib.R;
import com.dallara.shadow.mediation.display.view.AdInfoBar;
import com.dallara.shadow.mediation.display.view.AdLayout;
import com.dallara.shadow.mediation.display.view.MediaRenderer;
import com.dallara.shadow.widget.XMContainer;

public abstract class BaseMaterialView extends LinearLayout implements AdLayout, AdInfoBar {

    /**
     * Last state applied to the button, starting at status 1 with progress 0; because they match,
     * an onStart on a fresh view is dropped by the second check and the layout's own button text
     * stays.
     */
    public com.dallara.shadow.mediation.listener.DownloadState adState = new com.dallara.shadow.mediation.listener.DownloadState(1, 0);
    public LinearLayout advContent;
    public ViewHolder holder;
    public ViewGroup wrapper;
    /**
     * Time in milliseconds of the last applied update; it is 0 until one goes through, so the
     * first update is never throttled by time.
     */
    public long lastUpdate;

    public BaseMaterialView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public BaseMaterialView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this, so getLayoutId runs before a subclass's own fields are
     * initialized and must not depend on them.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        advContent = new XMContainer(context);
        advContent.setOrientation(LinearLayout.VERTICAL);

        // Passing advContent as root attaches the inflated layout inside it, which is where the
        // ViewHolder then looks up the views by id.
        inflate(context, getLayoutId(), advContent);

        holder = new ViewHolder(advContent);

        addView(advContent);
    }

    public abstract int getLayoutId();

    /**
     * Applies a new state only if it passes both checks, then maps its status to a label. Example:
     * status 2 at 40% at time 0, then 41% at 30 ms is dropped; 41% at 60 ms goes through and shows
     * 41%; a change from status 2 to 3 at 10 ms goes through at once.
     */
    private void updateButtonText(com.dallara.shadow.mediation.listener.DownloadState bar) {
        long _miles = System.currentTimeMillis();
        // Ignore rapid repeats of the same status and updates that change nothing.
        if ((_miles - lastUpdate < 50L) && (bar.getStatus() == adState.getStatus())) {
            return;
        }

        // Even outside the 50 ms window, an identical status and progress is ignored.
        if (bar.getStatus() == adState.getStatus() && bar.getProgress() == adState.getProgress()) {
            return;
        }

        // State and time are stored before the label is chosen, so a later identical update is
        // skipped even when there is no button.
        adState = bar;
        lastUpdate = _miles;

        String text = "";

        // Statuses 1, 5 and 6 show download now, 2 shows the progress as a percent (42 gives 42%),
        // 3 install now, 4 open app, and -1 or any other value view details.
        switch (bar.getStatus()) {
            case 1:
                text = "立即下载";
                break;
            case 2:
                text = bar.getProgress() + "%";
                break;
            case 3:
                text = "立即安装";
                break;
            case 4:
                text = "打开应用";
                break;
            case 5:
            case 6:
                text = "立即下载";
                break;
            case -1:
            default:
                text = "查看详情";
                break;
        }

        TextView button = getActionButton();
        // The layout may lack an action button; the state is still recorded but nothing is shown.
        if (button != null) {
            button.setText(text);
        }
    }

    @Override
    public void setSource(String source) {
        // do nothing
    }

    @Override
    public void onStart() {
        updateButtonText(new com.dallara.shadow.mediation.listener.DownloadState(1, 0));
    }

    @Override
    public void onProgress(int progress) {
        updateButtonText(new com.dallara.shadow.mediation.listener.DownloadState(2, progress));
    }

    @Override
    public void setState(com.dallara.shadow.mediation.listener.DownloadState bar) {
        updateButtonText(bar);
    }

    @Override
    public void onPause() {
        updateButtonText(new com.dallara.shadow.mediation.listener.DownloadState(3, 100));
    }

    @Override
    public void onSeek(int position) {
        updateButtonText(new com.dallara.shadow.mediation.listener.DownloadState(5, position));
    }

    @Override
    public void onFinish() {
        updateButtonText(new com.dallara.shadow.mediation.listener.DownloadState(4, 100));
    }

    @Override
    public ViewGroup getAdvContent() {
        return advContent;
    }

    /**
     * Removes every child of wrapper except advContent; does nothing while wrapper is null.
     */
    @Override
    public void removeExtraViews() {
        if (wrapper != null) {
            int count = wrapper.getChildCount();
            // Walk backwards so removals do not shift children not yet visited.
            for (int i = count - 1; i >= 0; i--) {
                View child = wrapper.getChildAt(i);
                if (child != advContent) {
                    wrapper.removeView(child);
                }
            }
        }
    }

    @Override
    public TextView getActionButton() {
        return ViewHolder.getActionButton(holder);
    }

    @Override
    public ImageView getIconView() {
        return ViewHolder.getIconView(holder);
    }

    @Override
    public TextView getTitleView() {
        return ViewHolder.getTitleView(holder);
    }

    @Override
    public TextView getDescView() {
        return ViewHolder.getDescView(holder);
    }

    @Override
    public View getTitleBar() {
        return ViewHolder.getTitleBar(holder);
    }

    @Override
    public ViewGroup getWrapper() {
        return wrapper;
    }

    @Override
    public MediaRenderer getMediaView() {
        return ViewHolder.getMediaView(holder);
    }

    public ViewGroup getCustomRenderContainer() {
        return ViewHolder.getCustomRenderContainer(holder);
    }

    public ViewGroup getTemplateRenderContainer() {
        return ViewHolder.getTemplateRenderContainer(holder);
    }

    /**
     * Prefers the media view's own label and falls back to one found in the layout, which may be
     * null.
     */
    public ImageView getLabelView() {
        if (getMediaView() != null) {
            return getMediaView().getLabelView();
        }
        return ViewHolder.getLabelView(holder);
    }

    /**
     * Uses the layout's info bar if it has one; otherwise this view takes the callbacks itself and
     * they end up on the action button.
     */
    @Override
    public AdInfoBar getInfoBar() {
        return (ViewHolder.getInfoBar(holder) == null) ? this : ViewHolder.getInfoBar(holder);
    }

    public View getRoot() {
        return this;
    }

    /**
     * Caches the layout's child views, looked up once by id. findViewById returns null for an id
     * the layout lacks, so any field may be null; a view of another type under an id fails the
     * cast with ClassCastException.
     */
    public static class ViewHolder {

        public TextView titleView;

        public LinearLayout titleBar;

        public ImageView labelView;

        public TextView actionButton;

        public TextView descView;

        public ImageView iconView;

        public MediaRenderer mediaView;

        public ViewGroup customRenderContainer;

        public ViewGroup templateRenderContainer;

        public com.dallara.shadow.mediation.display.view.AdInfoBar infoBar;

        public ViewHolder(LinearLayout layout) {
            titleBar = (LinearLayout) layout.findViewById(R.id.adv_title_bar);
            titleView = (TextView) layout.findViewById(R.id.adv_title_view);
            mediaView = (MediaRenderer) layout.findViewById(R.id.adv_media_view);
            actionButton = (TextView) layout.findViewById(R.id.adv_action_view);
            descView = (TextView) layout.findViewById(R.id.adv_desc_view);
            iconView = (ImageView) layout.findViewById(R.id.adv_icon_view);
            labelView = (ImageView) layout.findViewById(R.id.adv_label_view);
            customRenderContainer = (ViewGroup) layout.findViewById(R.id.adv_custom_render_container);
            templateRenderContainer = (ViewGroup) layout.findViewById(R.id.adv_template_render_container);
            infoBar = (com.dallara.shadow.mediation.display.view.AdInfoBar) layout.findViewById(R.id.adv_info_bar);
        }

        public static com.dallara.shadow.mediation.display.view.AdInfoBar getInfoBar(ViewHolder holder) {
            return holder.infoBar;
        }

        public static TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public static LinearLayout getTitleBar(ViewHolder holder) {
            return holder.titleBar;
        }

        public static ImageView getLabelView(ViewHolder holder) {
            return holder.labelView;
        }

        public static TextView getActionButton(ViewHolder holder) {
            return holder.actionButton;
        }

        public static TextView getDescView(ViewHolder holder) {
            return holder.descView;
        }

        public static ImageView getIconView(ViewHolder holder) {
            return holder.iconView;
        }

        public static MediaRenderer getMediaView(ViewHolder holder) {
            return holder.mediaView;
        }

        public static ViewGroup getCustomRenderContainer(ViewHolder holder) {
            return holder.customRenderContainer;
        }

        public static ViewGroup getTemplateRenderContainer(ViewHolder holder) {
            return holder.templateRenderContainer;
        }
    }

}
