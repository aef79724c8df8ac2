/*
 * Connects SearchActivity's bound fields to their layout views and routes input and clicks to its
 * handlers. A TextWatcher on the search field calls onSearchInputTextChanged, and the delete, back
 * and search-button views call their methods through debounced click listeners. Each view that
 * gets a listener is also kept in a field so unbind can detach it. unbind clears the activity's
 * fields and listeners, and a second call throws.
 */
package cn.ralvitor.ecalendar.tools.find.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.CustomFlexBox;

public class SearchActivity_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind, which uses the null value to detect a repeated
	 * call.
	 */
	private SearchActivity target;

	private View searchInputView;
	private View backView;
	private View searchButtonView;
	private View deleteRecentView;
	private TextWatcher searchInputTextWatcher;

	@UiThread
	public SearchActivity_ViewBinding(final SearchActivity target, View source) {
		this.target = target;

		View view;
		target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'mToolBarLayout'", RelativeLayout.class);
		// The search field is looked up once and serves both as the field cast to EditText and as
		// the view for the text watcher, so a missing view fails with one message naming both
		// uses.
		view = Utils.findRequiredView(source, R.id.search_input_edit, "field 'mSearchInputEdit' and method 'onSearchInputTextChanged'");
		target.mSearchInputEdit = Utils.castView(view, R.id.search_input_edit, "field 'mSearchInputEdit'", EditText.class);
		searchInputView = view;
		searchInputTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				target.onSearchInputTextChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		((TextView) view).addTextChangedListener(searchInputTextWatcher);
		target.mSearchUgcRecentView = Utils.findRequiredViewAsType(source, R.id.search_ugc_recent_view, "field 'mSearchUgcRecentView'", RecyclerView.class);
		target.mSearchHotTitleTxt = Utils.findRequiredViewAsType(source, R.id.search_hot_title_txt, "field 'mSearchHotTitleTxt'", TextView.class);
		target.mSearchHotBoxView = Utils.findRequiredViewAsType(source, R.id.search_hot_box_view, "field 'mSearchHotBoxView'", CustomFlexBox.class);
		target.mSearchRecentTitleTxt = Utils.findRequiredViewAsType(source, R.id.search_recent_title_txt, "field 'mSearchRecentTitleTxt'", TextView.class);
		view = Utils.findRequiredView(source, R.id.search_recent_delete_img, "field 'mSearchRecentDeleteImg' and method 'onDeleteRecentSearch'");
		target.mSearchRecentDeleteImg = Utils.castView(view, R.id.search_recent_delete_img, "field 'mSearchRecentDeleteImg'", ImageView.class);
		deleteRecentView = view;
		// Debounced listeners drop clicks that arrive before the next main-thread frame, so one
		// quick double tap calls the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onDeleteRecentSearch();
			}
		});
		target.mSearchRecentBoxView = Utils.findRequiredViewAsType(source, R.id.search_recent_box_view, "field 'mSearchRecentBoxView'", CustomFlexBox.class);
		target.mSearchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_recycler_view, "field 'mSearchResultRecyclerView'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.tool_bar_back_img, "method 'onBackClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onBackClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.tool_bar_right_txt, "method 'onSearchClick'");
		searchButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSearchClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SearchActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolBarLayout = null;
		target.mSearchInputEdit = null;
		target.mSearchUgcRecentView = null;
		target.mSearchHotTitleTxt = null;
		target.mSearchHotBoxView = null;
		target.mSearchRecentTitleTxt = null;
		target.mSearchRecentDeleteImg = null;
		target.mSearchRecentBoxView = null;
		target.mSearchResultRecyclerView = null;

		((TextView) searchInputView).removeTextChangedListener(searchInputTextWatcher);
		searchInputTextWatcher = null;
		searchInputView = null;
		// Each click view gets a null listener so it no longer calls into the unbound activity.
		deleteRecentView.setOnClickListener(null);
		deleteRecentView = null;
		backView.setOnClickListener(null);
		backView = null;
		searchButtonView.setOnClickListener(null);
		searchButtonView = null;
	}
}
