/*
 * Wires LifeTabActivity to its inflated layout: the constructor looks up each required view by ID
 * under the given root and stores it in the activity's fields. It also attaches a click listener
 * to the toolbar back image that calls the activity's onViewClicked. unbind reverses all of this
 * and can succeed only once per binding, because a second call throws IllegalStateException.
 */
package cn.ralvitor.ecalendar.module.calendar.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class LifeTabActivity_ViewBinding implements Unbinder {
    private LifeTabActivity target;
    private View toolBarBackView;

    @UiThread
    public LifeTabActivity_ViewBinding(final LifeTabActivity lifeTabActivity, View view) {
        this.target = lifeTabActivity;
        lifeTabActivity.mLifeContent = Utils.findRequiredViewAsType(view, R.id.life_content, "field 'mLifeContent'", FrameLayout.class);
        lifeTabActivity.mGlTitleTxt = Utils.findRequiredViewAsType(view, R.id.gl_title_txt, "field 'mGlTitleTxt'", TextView.class);
        lifeTabActivity.mNlTitleTxt = Utils.findRequiredViewAsType(view, R.id.nl_title_txt, "field 'mNlTitleTxt'", TextView.class);
        lifeTabActivity.mLifeTabLayout = Utils.findRequiredViewAsType(view, R.id.life_tab_layout, "field 'mLifeTabLayout'", LinearLayout.class);
        // The back image has no field on the activity, so it is kept here only so that unbind can
        // detach its listener later.
        View backView = Utils.findRequiredView(view, R.id.tool_bar_back_img, "method 'onViewClicked'");
        this.toolBarBackView = backView;
        // ButterKnife's debouncing listener drops extra clicks that arrive in quick succession, so
        // a double tap closes the screen only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                lifeTabActivity.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LifeTabActivity lifeTabActivity = this.target;
        if (lifeTabActivity != null) {
            // Clearing target before anything else makes it the "already unbound" marker, so a
            // repeated unbind reaches the exception below.
            this.target = null;
            lifeTabActivity.mLifeContent = null;
            lifeTabActivity.mGlTitleTxt = null;
            lifeTabActivity.mNlTitleTxt = null;
            lifeTabActivity.mLifeTabLayout = null;
            // Removing the listener releases the anonymous listener's captured reference to the
            // activity, which would otherwise stay reachable through the view.
            this.toolBarBackView.setOnClickListener(null);
            this.toolBarBackView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
