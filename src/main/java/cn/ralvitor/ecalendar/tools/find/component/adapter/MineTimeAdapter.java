/*
 * Lays out a mixed list of MineTimeBaseBean items, choosing album, note, guide or locked-note rows
 * by view types 1 to 4. onCreateViewHolder inflates the layout for the type, and convert hands
 * each item to bindItemView. bindItemView casts the holder and item to the matching classes, fills
 * the row and sets a click listener. Each listener reads the shared mListener field only when
 * clicked, so a MineTimeListener set after binding still receives clicks, and clicks do nothing
 * while no listener is set.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeBaseBean;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeGuideBean;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeNoteBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.tools.find.component.adapter.holder.MineTimeAlbumHolder;
import cn.ralvitor.ecalendar.tools.find.component.adapter.holder.MineTimeGuideHolder;
import cn.ralvitor.ecalendar.tools.find.component.adapter.holder.MineTimeNoteHolder;
import cn.ralvitor.ecalendar.tools.find.component.adapter.holder.MineTimeNoteLockHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MineTimeAdapter extends BaseMultiItemQuickAdapter {

    protected MineTimeAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a MineTimeBaseBean, or this cast fails.
        bindItemView(helper, (MineTimeBaseBean) item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // For example, viewType 2 inflates item_mine_time_note into a MineTimeNoteHolder.
        switch (viewType) {
            case 1: {
                holder = new MineTimeAlbumHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_time_album, parent, false));
                break;
            }
            case 2: {
                holder = new MineTimeNoteHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_time_note, parent, false));
                break;
            }
            case 3: {
                holder = new MineTimeGuideHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_time_guide, parent, false));
                break;
            }
            case 4: {
                holder = new MineTimeNoteLockHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_note_locked, parent, false));
                break;
            }
            default:
                // Any other type falls back to the base adapter's own holder creation, and
                // bindItemView then leaves that row unbound.
                holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    protected void bindItemView(BaseViewHolder holder, MineTimeBaseBean item) {
        // Switches on the holder's view type, not the item's class, so each item cast relies on
        // type and bean matching: type 1 must carry a MineTimeAlbumBean, type 2 a MineTimeNoteBean
        // and type 3 a MineTimeGuideBean.
        switch (holder.getItemViewType()) {
            case 1:
                MineTimeAlbumHolder albumHolder = (MineTimeAlbumHolder) holder;
                MineTimeAlbumBean albumBean = (MineTimeAlbumBean) item;
                albumHolder.bind(albumBean);
                // A new listener is set on every bind and replaces the one from the holder's
                // previous item, so a recycled row reports the bean it now shows.
                albumHolder.getItemView().setOnClickListener(new AlbumClickListener(albumBean));
                break;
            case 2:
                MineTimeNoteHolder noteHolder = (MineTimeNoteHolder) holder;
                MineTimeNoteBean noteBean = (MineTimeNoteBean) item;
                noteHolder.bind(noteBean);
                noteHolder.getItemView().setOnClickListener(new NoteClickListener(noteBean));
                break;
            case 3:
                MineTimeGuideHolder guideHolder = (MineTimeGuideHolder) holder;
                MineTimeGuideBean guideBean = (MineTimeGuideBean) item;
                guideHolder.bind(guideBean);
                guideHolder.getItemView().setOnClickListener(new GuideClickListener(guideBean));
                break;
            case 4:
                // Locked rows bind no data; they only get a click listener that carries no bean.
                MineTimeNoteLockHolder lockHolder = (MineTimeNoteLockHolder) holder;
                lockHolder.getItemView().setOnClickListener(new LockClickListener());
                break;
            default:
                break;
        }
    }

    /**
     * Read by every click listener at click time, and may be null.
     */
    private MineTimeListener mListener;

    public void setMineTimeListener(MineTimeListener listener) {
        mListener = listener;
    }

    public interface MineTimeListener {

        void onLockClick();

        void onAlbumClick(MineTimeAlbumBean bean);

        void onGuideClick(MineTimeGuideBean bean);

        void onNoteClick(MineTimeNoteBean bean);

    }

    /**
     * Keeps the bean it was created with, so a click reports that row's album.
     */
    class AlbumClickListener implements View.OnClickListener {
        private MineTimeAlbumBean bean;

        public AlbumClickListener(MineTimeAlbumBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onAlbumClick(bean);
            }
        }
    }

    class NoteClickListener implements View.OnClickListener {

        private MineTimeNoteBean bean;

        public NoteClickListener(MineTimeNoteBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onNoteClick(bean);
            }
        }
    }

    class GuideClickListener implements View.OnClickListener {
        private MineTimeGuideBean bean;

        public GuideClickListener(MineTimeGuideBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onGuideClick(bean);
                // The statistics event is sent with the guide's cid after the listener call, and
                // only when a listener is set.
                StatisticsUtil.onEvent("click", bean.getCid(), 2, 0, "", "");
            }
        }
    }

    class LockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onLockClick();
            }
        }
    }
}
