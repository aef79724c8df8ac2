/*
 * Activity whose whole content is a SearchBarView, shown with the soft keyboard raised for its
 * search box. Typing and search submissions are ignored. Only the bar's close callback acts, by
 * calling the base close(). beforeFinish hides the keyboard before the base finishing steps run.
 */
package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.search.SearchBarView;

/**
 * 新版全局搜索
 */
public class SearchAllDataActivityNew extends EFragmentActivity implements View.OnClickListener{
	private SearchBarView searchBarView;
	private Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        activity = this;
        initSearchBar();
    }
    
    private void initSearchBar(){
    	// Builds the search bar only once; later calls just make it visible again. Either way the
    	// keyboard is requested for the search box.
    	if(searchBarView == null){
    		searchBarView = new SearchBarView(activity);
    		searchBarView.setup(this, 2);
    		searchBarView.setSearchBarCallBack(searchBarCallback);
    		setTheme(searchBarView);
    		// Expects the search box to sit in a LinearLayout. Its margins become 8 dp left and 4
    		// dp right, converted for the current density (e.g. 16 and 8 px at density 2).
    		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchBarView.searchBox.getLayoutParams();
    		lp.setMargins(UiUtils.dipToPx(activity, 8), 0, UiUtils.dipToPx(activity, 4), 0);
    		searchBarView.searchBox.setLayoutParams(lp);
    		// The search bar fills the window as the activity's only content.
    		setContentView(searchBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	}else {
			searchBarView.setVisibility(View.VISIBLE);
		}
    	UiUtils.showKeyboard(searchBarView.searchBox);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // Does not call setIntent, so getIntent keeps returning the intent that created the
        // activity.
        super.onNewIntent(intent);
    }
     
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onClick(View v) {

    }
    
    private SearchBarView.SearchBarCallback searchBarCallback = new SearchBarView.SearchBarCallback() {
		@Override
		public void onTextChanged() {
		}
		@Override
		public void onSearch() {
		}
		@Override
		public void onClose() {
			// Closing the bar is the only callback that does anything; it hands off to the base
			// close().
			close();
		}
	};
    
    @Override
    protected void beforeFinish() {
    	// Hides the keyboard first, guarding against a bar or search box that was never built.
    	if(searchBarView != null && searchBarView.searchBox != null){
    		UiUtils.hideKeyboard(searchBarView.searchBox);
    	}
    	super.beforeFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean isUseGestureView() {
        // Turns off the base class's gesture view for this screen.
        return false;
    }

}
