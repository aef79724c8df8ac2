/*
 * Lets the user pick a note group from a list. The list has header rows for built-in entries plus
 * the stored groups, which are read on a background thread and handed back as handler message 1000
 * into groupList. Choosing a header entry or a row does three things: it sets the result intent
 * with catid, image and labelName, posts a GroupSelectEvent, and closes. Long-press drag reorders
 * rows, and the new order is written to the database only in beforeFinish. Each row's setting icon
 * offers edit or delete, and NoteChangeEvent subscriptions keep groupList current when groups are
 * added or renamed elsewhere.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.event.bus.GroupSelectEvent;
import cn.ralvitor.ecalendar.bean.CalendarItemBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BaseListAdapter;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.NoteTitleHelper;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.manager.AdManager.HandlerCallback;
import cn.ralvitor.ecalendar.manager.AdManager.WeakHandler;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.WidgetUtils;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.record.NoteChangeEvent;
import cn.ralvitor.ecalendar.view.dragsort.DragSortController;
import cn.ralvitor.ecalendar.view.dragsort.DragSortListView;

import java.util.ArrayList;

/**
 * Implements HandlerCallback so the WeakHandler below can deliver the loader thread's result back
 * to handlerMessage.
 */
public class NoteBookGroupActivity extends EFragmentActivity implements View.OnClickListener, HandlerCallback{
    
    private Activity mActivity;
    private ETIconButtonTextView backButton,addButton;
    private DragSortListView listView;
    
    /**
     * Created on the first refreshList call; later calls only notify it.
     */
    private GroupAdapter adapter = null;
    /**
     * Single backing list shared by the adapter, the loader result, drag drops, event updates and
     * deletes; its indices are list positions minus the header count.
     */
    private ArrayList<CalendarItemBean> groupList = new ArrayList<CalendarItemBean>();
    /**
     * Request codes for NoteAddGroupActivity; onActivityResult does nothing beyond calling super,
     * so results for either code are ignored here.
     */
    private final int NOTE_ADD_GROUP = 2000;
    private final int NOTE_GROUP_ADD_NEW = 2001;
    /**
     * In add mode the "all" header entry and the system calendar entry are left out.
     */
    private boolean isAdd = false;
    private boolean isArticle = false;
    /**
     * Passed to every item-count query, so counts reflect only notes of this type.
     */
    private String noteType = "NOTE";

    /**
     * Built on the first blocked delete and reused after that.
     */
    private CommonDialog noticeDialog = null;
    
    private WeakHandler handler = new WeakHandler(this);
    private GroupHeaderHelper groupHeader;
    
    /**
     * Set by the drop listener; saveOrder writes nothing while it is false.
     */
    private boolean orderChanged = false;
    /**
     * Ten colors assigned by index modulo 10, so the 11th group reuses the first color.
     */
    private int[] groupColors = new int[]{
    	    R.color.color_F7927D,
    	    R.color.color_7EBD6C,
    	    R.color.color_ED93B6,
    	    R.color.color_A8C64A,
    	    R.color.color_62B4BE,
    	    R.color.color_F4777C,
    	    R.color.color_8791C9,
    	    R.color.color_729CC7,
    	    R.color.color_77BF9E,
    	    R.color.color_FCC460
    	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook_group);
        mActivity = this;
        // Registration is paired with unregister in onDestroy, so NoteChangeEvent is received for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
        // A missing or empty "type" extra falls back to "NOTE".
        noteType = getIntent().getStringExtra("type");
        if(TextUtils.isEmpty(noteType)) {
            noteType = "NOTE";
        }
        isArticle = getIntent().getBooleanExtra("isArticle",false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        setTheme((RelativeLayout) findViewById(R.id.rl_root));
        // Views must exist before setupHeader adds the header to listView; the header is added
        // before refreshList first sets the adapter, and loading starts last so its result finds
        // the adapter ready.
        initViews();
        setupHeader();
        loadGroups();
    }

    private void initViews() {
        backButton = (ETIconButtonTextView) findViewById(R.id.Button_back);
        addButton = (ETIconButtonTextView) findViewById(R.id.Button_add);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        listView = (DragSortListView)findViewById(R.id.listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int location, long arg3) {
                // Positions include header views, so the header count is subtracted. With one
                // header, location 3 maps to groupList index 2, while a tap on the header
                // (location 0) gives -1 and is ignored.
                if(location - listView.getHeaderViewsCount() >= 0 && location - listView.getHeaderViewsCount() < groupList.size()){
                    CalendarItemBean groupItem = groupList.get(location - listView.getHeaderViewsCount());
                    if(groupItem != null){
            	        int gId = groupItem.id;//分类
            	        Intent intent = new Intent();
					    intent.putExtra("catid", gId);   
					    intent.putExtra("image", groupItem.image); 
					    intent.putExtra("labelName", groupItem.name); 
                        // The result intent serves callers that used startActivityForResult, and
                        // the event serves subscribers; both carry the same group.
                        setResult(Activity.RESULT_OK, intent);

                        GroupSelectEvent event = new GroupSelectEvent();
                        event.group = groupItem;
                        EventBus.getDefault().post(event);
            	        close();
            	    }
                }
            }
            
        });

        DragSortController controller = new DragSortController(listView);
        // Dragging starts only on a long press on the row's drag_handle view; removal by swipe is
        // disabled, so only reordering is possible.
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        controller.setBackgroundColor(getResources().getColor(R.color.color_ededed));
        controller.setDragHandleId(R.id.drag_handle);
        controller.setSortEnabled(true);
        controller.setRemoveEnabled(false);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        listView.setDragEnabled(true);
        listView.setDropListener(dropListener);
        // Consuming the long press keeps it from also acting as a normal item click while a drag
        // starts.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
        UiUtils.applyThemeColor(backButton,this);
        UiUtils.applyThemeColor(addButton,NoteBookGroupActivity.this);
        UiUtils.applyThemeColor((TextView)findViewById(R.id.textView_date), NoteBookGroupActivity.this);
    }

	private void setupHeader() {
	    ArrayList<CalendarItemBean> headerList = new ArrayList<CalendarItemBean>();
        CalendarDbManager dbTool = CalendarDbManager.getInstance(this);
        //全部、默认
        if (!isAdd) {
            CalendarItemBean item0 = new CalendarItemBean();
            item0.id = -2;
            item0.image = "";
            item0.name = NoteTitleHelper.getGroupName(mActivity, -2, "NOTE".equals(noteType), isArticle);
            item0.count = dbTool.getGroupItemCount(-2, true, noteType);
            headerList.add(item0);
        }
        
        CalendarItemBean item1 = new CalendarItemBean();
        item1.id = -1;
        item1.image = "";
        item1.name = this.getResources().getString(R.string.default_cat);
        item1.count = dbTool.getGroupItemCount(-1, true, noteType);
        headerList.add(item1);
        
        //系统日历
        if (!isAdd && noteType.equals("TASK")) {
            CalendarItemBean item2 = new CalendarItemBean();
            item2.id = -32;
            item2.image = "";
            item2.name = this.getResources().getString(R.string.isopensyscalendar);
            item2.count = -1;
            headerList.add(item2);
        }
        
        // The header helper is built once; its listener reports the pick with the same extras as a
        // list row, passing the header's bgColor as "image".
        if (groupHeader == null) {
            groupHeader = new GroupHeaderHelper(mActivity);
            groupHeader.setOnGroupSelectedListener(new GroupHeaderHelper.OnGroupSelectedListener() {
                @Override
                public void onGroupSelected(int id, String bgColor, String title) {
                    Intent dateIntent = new Intent();
                    dateIntent.putExtra("catid", id);   
                    dateIntent.putExtra("image", bgColor);
                    dateIntent.putExtra("labelName", title);
                    setResult(Activity.RESULT_OK, dateIntent);

                    CalendarItemBean tmp = new CalendarItemBean();
                    tmp.id = id;
                    tmp.name = title;
                    tmp.image = bgColor;
                    GroupSelectEvent event = new GroupSelectEvent();
                    event.group = tmp;
                    EventBus.getDefault().post(event);
                    close();
                }
            });
        }
        groupHeader.setData(headerList);
        // The header is added before refreshList creates and sets the adapter the first time.
        listView.addHeaderView(groupHeader.getView());
        refreshList();
    }
    
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            close();
        } else if (v == addButton) {
            // The request code result is not handled; new groups reach the list through
            // NoteChangeEvent instead.
            startActivityForResult(new Intent(this, NoteAddGroupActivity.class), NOTE_GROUP_ADD_NEW);
        }
    }

    private void loadGroups() {
        // The database work runs off the UI thread, and the list is handed back through the
        // handler rather than being touched here.
        new Thread() {
            
            @Override
            public void run() {
                CalendarDbManager dbTool = CalendarDbManager.getInstance(mActivity);
                ArrayList<CalendarItemBean> mList = new ArrayList<CalendarItemBean>();
                Cursor cursor = dbTool.queryGroups();
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        CalendarItemBean item = null;
                        int i = 0;
                        do {
                            item = new CalendarItemBean();
                            // Columns are read by position 0–6 (id, serverId, flag, syncStatus,
                            // name, image, time); findGroup relies on the same column order.
                            item.id = cursor.getInt(0);
                            item.serverId = cursor.getString(1);
                            item.flag = cursor.getInt(2);
                            item.syncStatus = cursor.getInt(3);
                            item.name = cursor.getString(4);
                            item.image = cursor.getString(5);
                            item.time = cursor.getLong(6);
                            item.count = dbTool.getGroupItemCount(item.id, true, noteType);
                            // Color follows row order: the 12th row (i = 11) gets groupColors[1].
                            item.colorRes = groupColors[i % 10];
                            mList.add(item);
                            i++;
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // Sent even when the cursor is null, so the UI still receives an empty list and
                // updates the header.
                handler.obtainMessage(1000, mList).sendToTarget();
            }
        }.start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    };
    
    

    @Override
    public void handlerMessage(Message msg) {
        // isActive is checked first, and when it is false the loaded list is dropped.
        if (!isActive) {
            return;
        }
        if (msg.what == 1000) {
            // The list is replaced, not merged, so the loader result is the full set of groups.
            groupList.clear();
            ArrayList<CalendarItemBean> items = (ArrayList<CalendarItemBean>) msg.obj;
            if(items != null){
                groupList.addAll(items);
            }

            // Tells the header whether any stored groups exist, so it can adjust its own display.
            if(groupList == null || groupList.size() <= 0) {
                if (groupHeader != null) {
                    groupHeader.setHasGroups(false);
                }
            } else {
                if (groupHeader != null) {
                    groupHeader.setHasGroups(true);
                }
            }
            runOnUiThread(() -> refreshList());
        }
    }
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            UiUtils.logDebug("from-->" + from);
            UiUtils.logDebug("to-->" + to);
            // Moves one entry within groupList and marks the order dirty. For example, from 0 to 2
            // on [A, B, C] removes A, giving [B, C], then inserts at 2, giving [B, C, A].
            if (from != to) {
            	orderChanged = true;
            	CalendarItemBean item = groupList.get(from);
            	groupList.remove(item);
            	groupList.add(to, item);
                runOnUiThread(() -> refreshList());
            }
        }
    };
    
    private void refreshList(){
        // The first call creates and sets the adapter; later calls just redraw from groupList.
        if(adapter == null){
            adapter = new GroupAdapter(mActivity);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(NoteChangeEvent changeEvent) {
        // Only action 3 (added) and action 1 (changed) are handled; the action 2 posted by delete
        // in this screen is ignored here.
        if (changeEvent != null && (changeEvent.action == 3 || changeEvent.action == 1)) {
            // The group is re-read from the database; if it no longer exists, nothing changes.
            CalendarItemBean group = findGroup(changeEvent.groupId);
            if (group != null) {
                if (changeEvent.action == 3) { //添加
                    // New groups go to the top of the list, and widgets are refreshed to pick up
                    // the change.
                    groupList.add(0, group);
                    WidgetUtils.refreshWidget(this);
                } else if (changeEvent.action == 1) {
                    for (int i = 0; i < groupList.size(); i++) {
                        CalendarItemBean itemTmp = groupList.get(i);
                        // Only name and image are copied, so the entry keeps its position, count
                        // and color.
                        if (itemTmp.id == changeEvent.groupId) {
                            itemTmp.image = group.image;
                            itemTmp.name = group.name;
                            break;
                        }
                    }
                }
                runOnUiThread(() -> refreshList());
            }
        }
    }

    /**
     * Builds one group from the same column layout as loadGroups, or returns null if the query is
     * null or empty; the cursor is closed in both cases.
     */
    private CalendarItemBean findGroup(int id) {
        CalendarDbManager dbTool = CalendarDbManager.getInstance(mActivity);
        Cursor cursor = dbTool.queryGroup(id);
        CalendarItemBean item = null;
        if (cursor != null && cursor.moveToFirst()) {
            item = new CalendarItemBean();
            item.id = cursor.getInt(0);
            item.serverId = cursor.getString(1);
            item.flag = cursor.getInt(2);
            item.syncStatus = cursor.getInt(3);
            item.name = cursor.getString(4);
            item.image = cursor.getString(5);
            item.time = cursor.getLong(6);
            // The color index is the current list size modulo 10, e.g. with 3 groups listed the
            // new one gets groupColors[3].
            item.colorRes = groupColors[groupList.size() % 10];
        }
        if (cursor != null) {
            cursor.close();
        }
        return item;
    }

    private void saveOrder() {
        // Each group's list index is written as its order inside one transaction; nothing is
        // written if no drop happened or the list is empty.
        if (orderChanged && groupList.size() > 0) {
            CalendarDbManager dbTool = CalendarDbManager.getInstance(mActivity);
            dbTool.beginTransaction();
            for (int i = 0; i < groupList.size(); i++) {
                CalendarItemBean item = groupList.get(i);
                dbTool.updateGroupOrder(item.id, i);
            }
            dbTool.setTransactionSuccessful();
            dbTool.endTransaction();
        }
    }
    
    /**
     * Rows are drawn only from groupList; header rows are not part of this adapter's data.
     */
    class GroupAdapter extends BaseListAdapter {
        
        private Activity context;

    	/**
    	 * A single holder field is reassigned on each getView call, not kept per row.
    	 */
    	GroupViewHolder holder;
        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int location) {
            return groupList.get(location);
        }

        @Override
        public long getItemId(int location) {
            // Returns the position as the item id, not the group's database id.
            return location;
        }
        
        public  GroupAdapter(Activity context) {
            this.context = context;
        }
    	@Override
        public View getView(final int location, View convertView, ViewGroup parent) {
    		// A position outside groupList returns convertView unchanged, which may be null.
    		if(location < 0 || location>=groupList.size()){
    			return convertView;
    		}
    		if(convertView == null){
    			convertView = context.getLayoutInflater().inflate(R.layout.notebookgroup_item, null);
    			holder = new GroupViewHolder();
    			holder.countView = (TextView) convertView.findViewById(R.id.tv_groupcount);
    	        holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_groupname);
    	        holder.groupImageView = (ETNetworkImageView) convertView.findViewById(R.id.group_image);
    	        holder.groupCoverView = (ETNetworkImageView) convertView.findViewById(R.id.group_cover);
    	        holder.settingView = (ImageView) convertView.findViewById(R.id.image_setting);
    	        holder.folderView = (TextView) convertView.findViewById(R.id.text_folder);
    	        holder.groupBgView = (ImageView) convertView.findViewById(R.id.group_bg);
    	        convertView.setTag(holder);
    		}else{
    			holder = (GroupViewHolder) convertView.getTag();
    		}
            final CalendarItemBean item = groupList.get(location);
            
            if(item != null){
                holder.groupBgView.setBackgroundColor(context.getResources().getColor(item.colorRes));
            	// Without an image, the first character of the name stands in as a folder label;
            	// with an image, the label is hidden and the image is loaded.
            	if(TextUtils.isEmpty(item.image)){
	    	    	holder.groupImageView.setVisibility(ImageView.GONE);
	    	    	if(!TextUtils.isEmpty(item.name) && item.name.length() > 0){
	    	    		holder.folderView.setVisibility(View.VISIBLE);
	    	    		holder.folderView.setText(item.name.substring(0, 1));
	    	    	}else{
	    	    		holder.folderView.setVisibility(View.GONE);
	    	    	}
	    	    }else {
	    	    	holder.folderView.setVisibility(View.GONE);
	    	    	holder.groupImageView.setVisibility(ImageView.VISIBLE);
	    	    	holder.groupImageView.loadImage(item.image, -1);
	    	    }
                // A negative count hides the counter, zero shows the "no data" text, and a
                // positive count shows the number followed by the unit string.
                if(item.count < 0){
                	holder.countView.setVisibility(View.GONE);
                }else{
                	holder.countView.setVisibility(View.VISIBLE);
                	if(item.count == 0){
                		holder.countView.setText(R.string.group_no_data);
                	}else{
                		holder.countView.setText(String.valueOf(item.count)+context.getResources().getString(R.string.tiao));
                	}
                }
	            holder.groupNameView.setText(item.name);
	            
	            // The row position is stored as a string tag and parsed in the click handler, so
	            // the click uses the position of the row at the time it was drawn.
	            holder.settingView.setTag(location + "");
	            holder.settingView.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					int position = Integer.parseInt(v.getTag().toString());
    					// Checked again because groupList may have shrunk since the row was bound.
    					if(position < 0 || position>=groupList.size()){
							return;
						}
    					final CalendarItemBean item;
    					item = groupList.get(position);
    					String[] items = context.getResources().getStringArray(R.array.nbGroupEdit);
    					final ListDialog popupDialog = new ListDialog(context, items, new AdapterView.OnItemClickListener() {
    						@Override
    						public void onItemClick(AdapterView<?> parent, View view,
    								int location, long id) {
    							// Option 0 edits the group in NoteAddGroupActivity, identified by
    							// noteGroupId; the result of that request is not handled here.
    							if (location == 0) { //修改
    									if(item != null){
        				        	        int groupId = item.id;//分类							  
        				        	        Intent intent = new Intent(context, NoteAddGroupActivity.class);
        				        	        intent.putExtra("noteGroupId", groupId);
        				        	        context.startActivityForResult(intent, NOTE_ADD_GROUP);
        				    			}
							    } else if (location == 1) { //删除                   
							        CalendarDbManager calanderDbTool = CalendarDbManager.getInstance(ApplicationManager.appContext);
							        // Counts all items in the group regardless of type; deletion
							        // is allowed only when this count is 0.
							        int flag = calanderDbTool.getGroupItemCount(item.id, false, "");
							        if (flag == 0) { 
							            item.syncStatus = 0;
							            item.flag = 7;
							            // A group with no serverId is deleted locally at once; one
							            // with a serverId is saved with flag 7 and syncStatus 0
							            // and a sync is started, but only when its cached count is
							            // also 0.
							            if (TextUtils.isEmpty(item.serverId)) {
                                            calanderDbTool.deleteGroup(item.id);
							            } else {
                                            if (item.count == 0) {
                                                calanderDbTool.updateGroup(item);//修改源
                                                SynService.startSync(context);
                                            }
							            }
							            // The row is removed from the list in either case, and
							            // other screens are told through action 2.
							            groupList.remove(item);
							            runOnUiThread(() -> refreshList());
							            EventBus.getDefault().post(new NoteChangeEvent(item.id, 2, item.name));
    											    //通知源文件删除id对应的分类
							        } else { //提示分类下还有内容，不可以删除
							            // The warning dialog is built once and shown again on
							            // later blocked deletes.
							            if (noticeDialog == null) {
							                noticeDialog = new CommonDialog(NoteBookGroupActivity.this);
							                noticeDialog.setTitle(R.string.notice);
							                noticeDialog.setMessage(NoteBookGroupActivity.this.getResources().getString(R.string.cannotDelGroup));
							                noticeDialog.setPositiveButton(R.string.btn_ok, null);
    									}
    									noticeDialog.show();
							        }
							    }	
    						}
    					});
    					// Any key press, not only back, cancels the dialog and is consumed.
    					popupDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

							@Override
							public boolean onKey(DialogInterface dialog, int keyCode,
									KeyEvent event) {
								popupDialog.cancel();
				                return true;
							}
						});
    					popupDialog.show();
    				}
    			});
            }
			return convertView;
		}
    }
    
    class GroupViewHolder {
        TextView countView;
        TextView groupNameView;
        ETNetworkImageView groupImageView;	
        ETNetworkImageView groupCoverView;
        ImageView settingView;
        TextView folderView;
        ImageView groupBgView;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down goes through close(), the same path as the back button, instead of the
        // default handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void beforeFinish() {
        super.beforeFinish();
        // The drag order is written to the database here, once, when leaving the screen.
        saveOrder();
    }

    @Override
    public boolean isUseGestureView() {
        return super.isUseGestureView();
    }
}
