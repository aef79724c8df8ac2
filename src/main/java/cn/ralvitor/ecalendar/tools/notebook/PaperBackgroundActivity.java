/*
 * Shows the available paper backgrounds from PaperBackgroundManager in a grid and marks the
 * selected key with a check. The starting key comes from the "note_bg" extra and defaults to
 * "note_bg_0". Tapping a cell changes selectedBg and redraws the grid. On finish, the key is
 * returned as "note_bg" with RESULT_OK only if it differs from the starting one.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.manager.UiUtils;

import java.util.ArrayList;

/**
 * 笔记本纸张样式
 */
public class PaperBackgroundActivity extends EFragmentActivity implements View.OnClickListener{
    private Activity activity;

    private GridView gridView;
    private ArrayList<PaperBackgroundManager.PaperItem> bgItems = new ArrayList<PaperBackgroundManager.PaperItem>();
    private PaperBackgroundManager bgManager;
    private RelativeLayout.LayoutParams itemLayoutParams;
    /**
     * selectedBg tracks the current pick; originalBg keeps the starting key so beforeFinish can
     * tell whether anything changed.
     */
    private String selectedBg;
    private String originalBg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_bg);
        selectedBg = getIntent().getStringExtra("note_bg");
        if(TextUtils.isEmpty(selectedBg)){
            selectedBg = "note_bg_0";
        }
        originalBg=selectedBg;
        activity = this;
        bgManager = PaperBackgroundManager.getInstance();
        initViews();
    }

    private void initViews(){
        setTheme((LinearLayout)findViewById(R.id.ll_root));
        gridView = (GridView) findViewById(R.id.gridView);
        // One params object is shared by every cell's content layout, so all cells get the same
        // height.
        itemLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is a third of the screen width minus 60dp, scaled by 25/21 with integer math. For
        // a 1080px screen at 3x density: (1080 − 180) / 3 = 300, then 300 * 25 / 21 = 357.
        itemLayoutParams.height = (AppConstants.screenWidth - UiUtils.dip2px(activity,60.0F)) / 3 * 25 /21;
        // The items must be loaded before the adapter is created, because the adapter reads
        // bgItems directly.
        loadBackgrounds();
        PaperAdapter adapter = new PaperAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks outside the list range are ignored.
                if(position < 0 || position >= bgItems.size()){
                    return;
                }
                selectedBg = bgItems.get(position).key;
                // Redrawing moves the check mark, since each cell compares its key with
                // selectedBg.
                adapter.notifyDataSetChanged();
            }
        }) ;
        ETIconButtonTextView backView = (ETIconButtonTextView)findViewById(R.id.tv_back);
        backView.setOnClickListener(this);
        UiUtils.applyThemeColor(backView, this);
        UiUtils.applyThemeColor((TextView)findViewById(R.id.tv_title), activity);
    }

    private void loadBackgrounds(){
        // Replaces the list object itself with the manager's list instead of filling the existing
        // one.
        bgItems = bgManager.getPaperList(PaperBackgroundActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_back){
            close();
        }
    }

    @Override
    protected void beforeFinish() {
        super.beforeFinish();
        // The result is set only when the pick differs from the starting key; otherwise the result
        // is left unchanged.
        if (!TextUtils.equals(originalBg,selectedBg)) {
            Intent intent = new Intent();
            intent.putExtra("note_bg", selectedBg);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down goes through close(), the same path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Reads bgItems and selectedBg live on each getView call, so notifyDataSetChanged is enough to
     * reflect a new selection.
     */
    private class PaperAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return bgItems.size();
        }

        @Override
        public Object getItem(int position) {
            return bgItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PaperViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_item_paper,null);
                holder = new PaperViewHolder();
                holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.rl_content);
                holder.bgImage = (ImageView)convertView.findViewById(R.id.iv_bg);
                holder.checkImage = (ImageView)convertView.findViewById(R.id.iv_check);
                // The shared height params are applied only when a cell view is first inflated;
                // recycled views already have them.
                holder.contentLayout.setLayoutParams(itemLayoutParams);
                convertView.setTag(holder);
            }else {
                holder = (PaperViewHolder)convertView.getTag();
            }
            PaperBackgroundManager.PaperItem item = (PaperBackgroundManager.PaperItem) getItem(position);
            holder.bgImage.setImageResource(item.imageRes);
            // TextUtils.equals is null-tolerant, so a null key or selection simply leaves the
            // check hidden.
            holder.checkImage.setVisibility(TextUtils.equals(item.key,selectedBg)? View.VISIBLE:View.GONE);
            return convertView;
        }

        class PaperViewHolder{
            RelativeLayout contentLayout;
            ImageView bgImage;
            ImageView checkImage;
        }
    }
}
