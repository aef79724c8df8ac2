/*
 * Fills four view fields of ModuleAlbumFragment from the source view. It sets debounced click
 * listeners on the music and template rows, which call the fragment's two handlers. unbind nulls
 * those fields, removes both listeners and can run only once per binding.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

/**
 * Binds the fragment's names, recommendation list and the two rows that open the pickers.
 */
public class ModuleAlbumFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that is how a second unbind is detected.
     */
    private ModuleAlbumFragment target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View viewMusicLayout;

    private View viewModuleLayout;

    @UiThread
    public ModuleAlbumFragment_ViewBinding(final ModuleAlbumFragment target, View source) {
        this.target = target;

        View view;
        // The required-view lookup throws when the id is missing from the source view or the view
        // has the wrong type.
        target.mModuleNameTxt = Utils.findRequiredViewAsType(source, R.id.module_module_name_txt, "field 'mModuleNameTxt'", TextView.class);
        target.mMusicNameTxt = Utils.findRequiredViewAsType(source, R.id.module_music_name_txt, "field 'mMusicNameTxt'", TextView.class);
        target.mRecommendTitleTxt = Utils.findRequiredViewAsType(source, R.id.add_recommend_title_txt, "field 'mRecommendTitleTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_recommend_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.module_music_click_layout, "method 'onMusicLayoutClick'");
        viewMusicLayout = view;
        // Debouncing drops a click that arrives while an earlier one is still being held back, so
        // a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMusicLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.module_select_click_layout, "method 'onModuleLayoutClick'");
        viewModuleLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModuleLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModuleAlbumFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mModuleNameTxt = null;
        target.mMusicNameTxt = null;
        target.mRecommendTitleTxt = null;
        target.mRecyclerView = null;

        // Removing the listeners stops the views from keeping the fragment reachable after unbind.
        viewMusicLayout.setOnClickListener(null);
        viewMusicLayout = null;
        viewModuleLayout.setOnClickListener(null);
        viewModuleLayout = null;
    }
}
