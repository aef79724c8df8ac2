/*
 * Screen where the user picks a sex and up to three relation labels for a named person, then hands
 * the choice back to whoever started it for a result. The starting intent's extras (name, sex,
 * relation) are read once in loadData, turned into two lists of RelationItem, and the matching
 * list is shown in the grid through RelationAdapter. Each sex toggle or grid tap rewrites the same
 * intent's "sex" and "relation" extras through updateResult and sets it as the result. The done
 * button returns that intent; the back button closes without setting a result itself.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate must run loadData before initViews and setupGrid, since setupGrid reads sex, name and
 * the item lists and needs the views to exist.
 */
public class RelationPickerActivity extends EFragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    private TextView titleView;
    private TextView nameView;
    private ETIconButtonTextView backButton;
    private TextView doneView;
    private ViewGroup maleLayout;
    private ViewGroup femaleLayout;
    private GridView relationGrid;
    private ImageView femaleBg;
    private ImageView femaleCheck;
    private ImageView maleBg;
    private ImageView maleCheck;
    // 0 = female, 1 = male
    private int sex;
    /**
     * Relation string from the caller, used only in loadData to preselect grid items; later
     * selections go straight into the intent extra.
     */
    private String relation;
    private String name;
    private RelationAdapter adapter;
    /**
     * Both arrays have the same length and share every label from the seventh onward, so only the
     * first six entries differ by sex.
     */
    public String[] maleRelations = {"自己", "老公", "男友", "兄弟", "爸爸", "儿子", "长辈", "晚辈", "亲戚", "朋友", "同学", "老师", "同事", "领导", "客户", "宠物", "其他"};
    public String[] femaleRelations = {"自己", "老婆", "女友", "姐妹", "妈妈", "女儿", "长辈", "晚辈", "亲戚", "朋友", "同学", "老师", "同事", "领导", "客户", "宠物", "其他"};
    /**
     * Separate lists keep each sex's selections apart: switching sex shows the other list with
     * whatever was ticked there before.
     */
    private List<RelationItem> maleItems = new ArrayList<>();
    private List<RelationItem> femaleItems = new ArrayList<>();

    /**
     * Puts name, sex and relation into the intent extras that loadData reads, and starts the
     * picker so the fragment gets the result under the given request code.
     */
    public static void start(Fragment fragment, int code, String name,int sex,String relation) {
        Intent i = new Intent(fragment.getActivity(), RelationPickerActivity.class);
        i.putExtra("name",name);
        i.putExtra("sex", sex);
        i.putExtra("relation", relation);
        fragment.startActivityForResult(i, code);
    }

    /**
     * Same as the fragment overload, but the activity itself receives the result.
     */
    public static void start(Activity activity, int code, String name,int sex,String relation) {
        Intent i = new Intent(activity, RelationPickerActivity.class);
        i.putExtra("name",name);
        i.putExtra("sex", sex);
        i.putExtra("relation", relation);
        activity.startActivityForResult(i, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this.getApplicationContext();
        setContentView(R.layout.activity_relation_picker);
        // Order matters: loadData fills the fields that the view setup below depends on.
        loadData();
        initViews();
        setupGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -101L, 22, 0, "", "");
    }

    /**
     * Treats sex 0 as female and any other value as male, ticking one option and painting its
     * background in the theme color.
     */
    private void updateSexViews(){
        if(sex==0){
            maleCheck.setVisibility(View.GONE);
            maleBg.setImageResource(R.drawable.gray_round_circle);
            femaleCheck.setVisibility(View.VISIBLE);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(AppConstants.themeColor);
            // A 200dp corner radius on a small image rounds the theme-colored fill into a circle,
            // matching the gray circle used for the unselected side.
            gd.setCornerRadius(UiUtils.dipToPx(context,200.0F));
            femaleBg.setImageDrawable(gd);
        }else{
            femaleCheck.setVisibility(View.GONE);
            femaleBg.setImageResource(R.drawable.gray_round_circle);
            maleCheck.setVisibility(View.VISIBLE);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(AppConstants.themeColor);
            gd.setCornerRadius(UiUtils.dipToPx(context,200.0F));
            maleBg.setImageDrawable(gd);
        }
    }

    /**
     * Shows the name and binds the grid to the list for the current sex; the adapter holds that
     * list by reference, so later changes to items show after notifyDataSetChanged.
     */
    private void setupGrid(){
        updateSexViews();
        //设置名字
        nameView.setText(name);


        adapter = new RelationAdapter();
        adapter.setItems(sex==0?femaleItems:maleItems);
        relationGrid.setAdapter(adapter);
    }
    /**
     * Reads the extras, defaulting sex to male when absent, and builds one RelationItem per label
     * for each sex, all unselected. Items of the current sex are then marked selected where
     * StringUtils.matches(relation, text) holds; the other sex's list starts empty of selections.
     */
    private void loadData(){
        sex = getIntent().getIntExtra("sex", 1);
        relation = getIntent().getStringExtra("relation");
        name = getIntent().getStringExtra("name");
        maleItems = new ArrayList<>();
        if(null!=maleRelations && maleRelations.length>0){
            for(String s : maleRelations){
                maleItems.add(new RelationItem(s,false));
            }
        }
        femaleItems = new ArrayList<>();
        if(null!=femaleRelations && femaleRelations.length>0){
            for(String s : femaleRelations){
                femaleItems.add(new RelationItem(s,false));
            }
        }
        if(sex==0){
            for(RelationItem i : femaleItems){
                if(StringUtils.matches(relation,i.text)){
                    i.selected = true;
                }
            }
        }else{
            for(RelationItem i : maleItems){
                if(StringUtils.matches(relation,i.text)){
                    i.selected = true;
                }
            }
        }
        // Normalizes the sex extra to 0 or 1 so the done button returns a valid value even if the
        // user never toggles; for example an incoming 5 is shown as male and written back as 1.
        getIntent().putExtra("sex", sex==0?0:1);
    }
    /**
     * Binds every view field and registers this activity as click listener for back, done and both
     * sex options; onClick dispatches on these view ids.
     */
    private void initViews() {
        setTheme((ViewGroup) findViewById(R.id.vg_root));
        titleView = (TextView) findViewById(R.id.tv_title);
        nameView = (TextView) findViewById(R.id.tv_name);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        doneView = (TextView) findViewById(R.id.tv_done);
        doneView.setOnClickListener(this);
        maleLayout = (ViewGroup) findViewById(R.id.vg_male);
        maleLayout.setOnClickListener(this);
        femaleLayout = (ViewGroup) findViewById(R.id.vg_female);
        femaleLayout.setOnClickListener(this);
        relationGrid = (GridView) findViewById(R.id.gv_relation);
        femaleBg = (ImageView) findViewById(R.id.iv_female_bg);
        femaleCheck = (ImageView) findViewById(R.id.iv_female_check);
        maleBg = (ImageView) findViewById(R.id.iv_male_bg);
        maleCheck = (ImageView) findViewById(R.id.iv_male_check);
        UiUtils.applyThemeColor(backButton, this);
        UiUtils.applyThemeColor(titleView, this);
        UiUtils.applyThemeColor(doneView, this);
    }

    /**
     * On the down press of the back key runs handleBackKey, then still passes the event to the
     * superclass, so default back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleBackKey();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_done:
                // Returns the intent whose extras updateResult has kept current; if nothing
                // changed, the caller gets back the extras it sent, with sex normalized.
                setResult(RESULT_OK,getIntent());
                close();
                StatisticsUtil.logEvent("click", -102L, 22, 0, "", "");
                break;
            case R.id.btn_back:
                close();
                StatisticsUtil.logEvent("click", -103L, 22, 0, "", "");
                break;
            case R.id.vg_male:
                // Done is revealed on any sex tap, even when the tapped sex is already chosen and
                // nothing else changes.
                doneView.setVisibility(View.VISIBLE);
                if(sex==1){
                    return;
                }
                sex = 1;
                updateSexViews();
                // updateResult runs after sex is updated so the relation string is built from the
                // newly shown list.
                updateResult();
                adapter.setItems(maleItems);
                adapter.notifyDataSetChanged();
                break;
            case R.id.vg_female:
                doneView.setVisibility(View.VISIBLE);
                if(sex==0){
                    return;
                }
                sex = 0;
                updateSexViews();
                updateResult();
                adapter.setItems(femaleItems);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the current sex and a relation string joined from the selected items of that sex's
     * list, in label order, into the intent extras and sets RESULT_OK. For example, selecting the
     * fourth and tenth labels gives "label4、label10", never the other sex's picks.
     */
    private void updateResult(){
        getIntent().putExtra("sex", sex);
        StringBuilder sb = new StringBuilder();
        if(sex==0){
            for(int i=0;i<femaleItems.size();i++){
                if(femaleItems.get(i).selected){
                    sb.append(femaleItems.get(i).text).append("、");
                }
            }
        }else{
            for(int i=0;i<maleItems.size();i++){
                if(maleItems.get(i).selected){
                    sb.append(maleItems.get(i).text).append("、");
                }
            }
        }
        String relation = sb.toString();
        // Every appended label is followed by the separator, so one trailing separator is dropped;
        // with nothing selected the string stays empty and is stored as such.
        if(!StringUtils.isEmpty(relation) && relation.endsWith("、")){
            relation = relation.substring(0,relation.length()-1);
        }
        Logger.d("Select relastion is ["+relation+"]");
        getIntent().putExtra("relation", relation);
        // Setting the result here means a later close by the back button still returns RESULT_OK
        // with these extras.
        setResult(RESULT_OK,getIntent());
    }
    public class ViewHolder {
        public TextView textView;
    }

    /**
     * Label plus a mutable selected flag; the adapter and updateResult both read the same
     * instances, so toggling one changes both the grid and the result.
     */
    public static class RelationItem {
        public String text;
        public boolean selected;
        public RelationItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }
    }

    /**
     * Renders the shared item list as tappable labels, filled with the theme color and white text
     * when selected, outlined on white otherwise.
     */
    private class RelationAdapter extends BaseAdapter {
        ViewHolder holder;

        private List<RelationItem> items;

        public void setItems(List<RelationItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Returns zero before setItems is called, so the grid shows nothing rather than
            // failing.
            return null == items ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row's ViewHolder when given one, then restyles it fully for this
         * item, because the recycled view may carry another item's selected look.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RelationItem item;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_relation_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The item is final so the click listener created below toggles this exact item.
            item = items.get(position);
            holder.textView.setText(item.text);
            if(item.selected){
                UiUtils.setBackgroundShape(holder.textView, 1,
                        AppConstants.themeColor,
                        AppConstants.themeColor,
                        AppConstants.themeColor,
                        AppConstants.themeColor,
                        UiUtils.dipToPx(context, 4.0F));
                holder.textView.setTextColor(Color.WHITE);
            }else{
                UiUtils.setBackgroundShape(holder.textView, 1,
                        AppConstants.themeColor,
                        AppConstants.themeColor,
                        context.getResources().getColor(R.color.white),
                        context.getResources().getColor(R.color.white),
                        UiUtils.dipToPx(context, 4.0F));
                holder.textView.setTextColor(AppConstants.accentTextColor);
            }
            // A new listener is attached on every bind, replacing any earlier one on a recycled
            // view so taps always act on the currently shown item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed; the cap only applies when adding a selection.
                    if(item.selected){
                        item.selected = false;
                    }else{
                        // at most 3 relations may be selected
                        int selectedCount = 0;
                        for(RelationItem i : items){
                            if(i.selected){
                                selectedCount++;
                            }
                        }
                        // Counts selections in the current list only; with three already chosen, a
                        // fourth tap shows a toast and leaves items and result unchanged.
                        if(selectedCount>=3){
                            UiUtils.showToast(RelationPickerActivity.this,getString(R.string.ugc_count_max_str,String.valueOf(3)));
                            return;
                        }
                        item.selected = true;
                    }
                    // Refreshes the grid for the new state, reveals done, and rewrites the result
                    // extras.
                    adapter.notifyDataSetChanged();
                    doneView.setVisibility(View.VISIBLE);
                    updateResult();
                }
            });
            return convertView;
        }
    }
}
