/*
 * Fills the three view fields of a SearchResultAdapter.UgcHolder from views found by id, and nulls
 * them in unbind, which throws if called a second time.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class SearchResultAdapter$UgcHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private SearchResultAdapter.UgcHolder target;

    @UiThread
    public SearchResultAdapter$UgcHolder_ViewBinding(SearchResultAdapter.UgcHolder target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing under source or the view has another type.
        target.mSearchUgcImg = Utils.findRequiredViewAsType(source, R.id.search_ugc_img, "field 'mSearchUgcImg'", ImageView.class);
        target.mSearchUgcTxt = Utils.findRequiredViewAsType(source, R.id.search_ugc_txt, "field 'mSearchUgcTxt'", TextView.class);
        target.mSearchTimeTxt = Utils.findRequiredViewAsType(source, R.id.search_time_txt, "field 'mSearchTimeTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultAdapter.UgcHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSearchUgcImg = null;
        target.mSearchUgcTxt = null;
        target.mSearchTimeTxt = null;
    }
}
