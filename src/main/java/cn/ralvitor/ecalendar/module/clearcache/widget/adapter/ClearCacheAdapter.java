/*
 * Shows cache-cleaning results as one flat RecyclerView list: CacheGroup headers followed by their
 * entries, plus one blank footer row after the data. getItemViewType picks the row kind from each
 * data object's class. onBindViewHolder either binds a row fully or, when given an Integer
 * payload, refreshes only a group's status (0x04) or a child's checkbox (0x05). User actions
 * change the model objects in place and then report to an OnItemActionListener. The enabled flag
 * and a null listener silence every action.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.ApkItem;
import cn.ralvitor.ecalendar.bean.AppCacheItem;
import cn.ralvitor.ecalendar.bean.CacheEntry;
import cn.ralvitor.ecalendar.bean.FileItem;
import cn.ralvitor.ecalendar.bean.CacheFileItem;
import cn.ralvitor.ecalendar.bean.CacheGroup;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;

import java.io.File;
import java.util.List;

public class ClearCacheAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * View type codes; the footer type applies only at the position equal to the data size.
     */
    private final int groupViewType = 1;
    private final int childViewType = 2;
    private final int footerViewType = 3;
    private Context context;

    private boolean enabled = true;

    public ClearCacheAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still has one row.
        return getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries, positions 0 to 4 map to data and position 5 is the footer.
        if (position >= getData().size()) {
            return footerViewType;
        }
        // Any object that is not a CacheGroup is bound as a child row.
        if (getData().get(position) instanceof CacheGroup) {
            return groupViewType;
        } else {
            return childViewType;
        }
    }

    /**
     * The click and check lambdas read this field when they fire, so existing rows obey the change
     * at once. The group checkbox's enabled look only changes at its next full bind.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case groupViewType:
                // Holders get a null BaseCardListener, because clicks are routed through
                // OnItemActionListener in the bind methods instead.
                return new ClearCacheGroupHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_clear_cache_group, parent, false), null);
            case childViewType:
                return new ClearCacheChildHolder(
                    LayoutInflater.from(context).inflate(R.layout.item_clear_cache, parent, false), null);
            case footerViewType:
                // The footer is a plain white view with the height of common_len_120px, built in
                // code without a layout file.
                View view = new View(context);
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.common_len_120px);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
                return new DividerHolder(view, null);
        }
        // Unknown view types fall back to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // On the partial path only the first payload is used, and it must be an Integer or the
        // cast throws. Footers ignore payloads.
        if (!payloads.isEmpty()) {
            if (holder instanceof ClearCacheChildHolder) {
                bindChildPartial((ClearCacheChildHolder) holder, getData().get(position), (Integer) payloads.get(0));
            } else if (holder instanceof ClearCacheGroupHolder) {
                bindGroupPartial((ClearCacheGroupHolder) holder, getData().get(position), (Integer) payloads.get(0));
            }
            return;
        }
        if (holder instanceof ClearCacheChildHolder) {
            bindChild((ClearCacheChildHolder) holder, getData().get(position));
        } else if (holder instanceof ClearCacheGroupHolder) {
            bindGroup((ClearCacheGroupHolder) holder, getData().get(position));
        } else if (holder instanceof DividerHolder) {
            bindFooter((DividerHolder) holder);
        }
    }

    /**
     * Header row for one CacheGroup; ButterKnife.bind in the constructor fills the fields.
     */
    static class ClearCacheGroupHolder extends BaseViewHolder {
        @BindView(R.id.clear_cache_jiantou_img)
        ImageView mClearCacheJiantouImg;
        @BindView(R.id.clear_cache_group_name)
        TextView mClearCacheGroupName;
        @BindView(R.id.clear_cache_size_tv)
        TextView mClearCacheSizeTv;
        @BindView(R.id.clear_cache_progress)
        ProgressBar mClearCacheProgress;
        @BindView(R.id.clear_cache_all_check)
        CheckBox mClearCacheAllCheck;
        @BindView(R.id.clear_cache_parent_rl)
        RelativeLayout mClearCacheParentRl;
        @BindView(R.id.view_divider)
        View mViewDivider;

        ClearCacheGroupHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }

    static class DividerHolder extends BaseViewHolder {
        /**
         * The holder's whole item view, kept so bindFooter can hide it.
         */
        View divider;

        DividerHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            divider = view;
        }
    }

    static class ClearCacheChildHolder extends BaseViewHolder {
        @BindView(R.id.img_logo)
        ImageView mImgLogo;
        @BindView(R.id.clear_cache_item_tv)
        TextView mClearCacheItemTv;
        @BindView(R.id.item_check)
        CheckBox mItemCheck;
        @BindView(R.id.tv_item_size)
        TextView mTvItemSize;
        @BindView(R.id.cl_parent)
        ConstraintLayout mClParent;

        ClearCacheChildHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }

    private void bindFooter(DividerHolder holder){
        // INVISIBLE keeps the footer's height in the layout while hiding its white fill, leaving
        // blank space after the last row.
        holder.divider.setVisibility(View.INVISIBLE);
    }

    private void bindGroupPartial(ClearCacheGroupHolder holder, Object obj, int action) {
        // For payload 0x04, refreshes only a group's scanning state, size and check, leaving name,
        // arrow, divider and listeners as bound. The change listener from bindGroup stays
        // attached, but its touched check keeps this setChecked from calling onGroupCheck while no
        // touch is pending.
        if (obj instanceof CacheGroup && action == 0x04) {
            CacheGroup group = (CacheGroup) obj;
            if (group.scanning) {
                holder.mClearCacheAllCheck.setVisibility(View.GONE);
                holder.mClearCacheProgress.setVisibility(View.VISIBLE);
                holder.mClearCacheSizeTv.setVisibility(View.GONE);
            } else {
                holder.mClearCacheAllCheck.setVisibility(View.VISIBLE);
                holder.mClearCacheProgress.setVisibility(View.GONE);
                holder.mClearCacheSizeTv.setVisibility(View.VISIBLE);
                // A zero size shows a dedicated string rather than formatSize's 0.0B.
                if (group.size == 0) {
                    holder.mClearCacheSizeTv.setText(context.getResources().getString(R.string.clear_cache_zero_size_str));
                } else {
                    holder.mClearCacheSizeTv.setText(FileSizeUtil.formatSize(group.size));
                }
                holder.mClearCacheAllCheck.setChecked(group.checked);
            }
        }
    }


    /**
     * Null until setListener is called; while it is null, every row action is ignored.
     */
    private OnItemActionListener listener;


    private void bindGroup(ClearCacheGroupHolder holder, Object obj) {
        if (obj instanceof CacheGroup) {
            CacheGroup group = (CacheGroup) obj;
            holder.mClearCacheGroupName.setText(group.name);
            // The change listener from an earlier bind of this recycled holder is removed first,
            // so this setChecked cannot reach it.
            holder.mClearCacheAllCheck.setOnCheckedChangeListener(null);
            holder.mClearCacheAllCheck.setChecked(group.checked);
            if (group.size == 0) {
                holder.mClearCacheSizeTv.setText(context.getResources().getString(R.string.clear_cache_zero_size_str));
            } else {
                holder.mClearCacheSizeTv.setText(FileSizeUtil.formatSize(group.size));
            }
            // While scanning, a progress bar replaces the size text and the checkbox.
            if (group.scanning) {
                holder.mClearCacheAllCheck.setVisibility(View.GONE);
                holder.mClearCacheProgress.setVisibility(View.VISIBLE);
                holder.mClearCacheSizeTv.setVisibility(View.GONE);
            } else {
                holder.mClearCacheAllCheck.setVisibility(View.VISIBLE);
                holder.mClearCacheProgress.setVisibility(View.GONE);
                holder.mClearCacheSizeTv.setVisibility(View.VISIBLE);
            }

            // Type 8 hides the divider and types 9 to 12 show it. Any other type leaves the
            // visibility the recycled holder already had.
            switch (group.type) {
                case 8:
                    holder.mViewDivider.setVisibility(View.GONE);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                    holder.mViewDivider.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // On every full bind the arrow shows the model's expanded flag.
            if (group.expanded) {
                holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_zhankai);
            } else {
                holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_1);
            }

            // Flips expanded on the model and redraws the arrow at once, then leaves the list
            // change to onGroupToggle. Clicks during a scan, while disabled, or with no listener
            // do nothing.
            holder.mClearCacheParentRl.setOnClickListener(v -> {
                if (listener != null && !group.scanning && enabled) {
                    group.expanded = !group.expanded;
                    if (group.expanded) {
                        holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_zhankai);
                    } else {
                        holder.mClearCacheJiantouImg.setImageResource(R.drawable.icon_jiantou_1);
                    }
                    listener.onGroupToggle(group);
                }
            });

            // Marks that the check change comes from the user, not from binding
            holder.mClearCacheAllCheck.setOnTouchListener((v, event) -> {
                group.touched = true;
                // Returning false lets the checkbox still handle the touch and toggle itself.
                return false;
            });
            // Blocks taps on the checkbox while disabled; this is refreshed only on a full bind.
            holder.mClearCacheAllCheck.setEnabled(enabled);
            holder.mClearCacheAllCheck.setClickable(enabled);
            holder.mClearCacheAllCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Only a real touch sets touched, so setChecked from binding or a partial refresh
                // never reports. The flag is cleared after each report.
                if (listener != null && !group.scanning && enabled && group.touched) {
                    // The model is updated before the callback so the listener reads the new
                    // state.
                    group.checked = isChecked;
                    listener.onGroupCheck(group);
                    group.touched = false;
                }
            });
        }
    }


    private void bindChildPartial(ClearCacheChildHolder holder, Object obj, int action) {
        // Payload 0x05 resyncs only the checkbox from the item's selected flag. Child checkboxes
        // carry no change listener, so nothing is reported.
        if (action ==0x05) {
            if (obj instanceof AppCacheItem) {
                AppCacheItem item = (AppCacheItem) obj;
                holder.mItemCheck.setChecked(item.selected);
            } else if (obj instanceof ApkItem) {
                ApkItem item = (ApkItem) obj;
                holder.mItemCheck.setChecked(item.selected);
            } else if (obj instanceof CacheFileItem) {
                CacheFileItem item = (CacheFileItem) obj;
                holder.mItemCheck.setChecked(item.selected);
            } else if (obj instanceof FileItem) {
                FileItem item = (FileItem) obj;
                holder.mItemCheck.setChecked(item.selected);
            }
        }
    }

    private void bindChild(ClearCacheChildHolder holder, Object obj) {
        // Each of the four entry types sets icon, check, size and name, and wires a row click that
        // toggles the checkbox.
        if (obj instanceof AppCacheItem) {
            AppCacheItem item = (AppCacheItem) obj;
            ImageLoader.getInstance().loadImage(context, holder.mImgLogo, item.icon);
            holder.mItemCheck.setChecked(item.selected);
            holder.mTvItemSize.setText(FileSizeUtil.formatSize(item.size));
            holder.mClearCacheItemTv.setText(item.appName);
            holder.mClParent.setOnClickListener(v -> {
                if (listener != null && enabled) {
                    // The checkbox is toggled first and its new state copied to item.selected, so
                    // view and model agree before onChildClick.
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    item.selected = holder.mItemCheck.isChecked();
                    listener.onChildClick(item);
                }
            });
        } else if (obj instanceof ApkItem) {
            ApkItem item = (ApkItem) obj;
            ImageLoader.getInstance().loadImage(context, holder.mImgLogo, item.icon);
            holder.mItemCheck.setChecked(item.selected);
            // An APK's size is read from the file on disk at each bind; File.length gives 0 if the
            // file is gone.
            holder.mTvItemSize.setText(FileSizeUtil.formatSize(new File(item.path).length()));
            holder.mClearCacheItemTv.setText(item.appName);
            holder.mClParent.setOnClickListener(v -> {
                if (listener != null && enabled) {
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    item.selected = holder.mItemCheck.isChecked();
                    listener.onChildClick(item);
                }
            });
        } else if (obj instanceof CacheFileItem) {
            CacheFileItem item = (CacheFileItem) obj;
            // Type 1 always loads the thumbnail, and type 2 only when one exists. Every other case
            // uses the generic file icon.
            if (item.type == 1 || (item.type == 2 && item.thumbnail != null)) {
                ImageLoader.getInstance().loadImage(context, holder.mImgLogo, item.thumbnail);
            } else {
                ImageLoader.getInstance().loadImage(context, holder.mImgLogo, R.drawable.clear_icon_wenjian);
            }
            holder.mItemCheck.setChecked(item.selected);
            holder.mTvItemSize.setText(FileSizeUtil.formatSize(item.file.length()));
            holder.mClearCacheItemTv.setText(item.file.getName());
            holder.mClParent.setOnClickListener(v -> {
                if (listener != null && enabled) {
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    item.selected = holder.mItemCheck.isChecked();
                    listener.onChildClick(item);
                }
            });
        } else if (obj instanceof FileItem){
            FileItem item = (FileItem) obj;
            // Plain files always use the generic file icon.
            ImageLoader.getInstance().loadImage(context, holder.mImgLogo, R.drawable.clear_icon_wenjian);
            holder.mItemCheck.setChecked(item.selected);
            holder.mTvItemSize.setText(FileSizeUtil.formatSize(item.file.length()));
            holder.mClearCacheItemTv.setText(item.file.getName());
            holder.mClParent.setOnClickListener(v -> {
                if (listener != null && enabled) {
                    holder.mItemCheck.setChecked(!holder.mItemCheck.isChecked());
                    item.selected = holder.mItemCheck.isChecked();
                    listener.onChildClick(item);
                }
            });
        }
    }

    public void setListener(OnItemActionListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks for row actions, each run after the adapter has already changed the model:
     * selected for onChildClick, checked for onGroupCheck, expanded for onGroupToggle.
     */
    public interface OnItemActionListener{
        void onChildClick(CacheEntry entry);
        void onGroupCheck(CacheGroup group);
        void onGroupToggle(CacheGroup group);
    }
}
