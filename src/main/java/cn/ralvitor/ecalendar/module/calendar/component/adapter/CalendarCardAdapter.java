/*
 * Shows the list of calendar cards as draggable rows, each with a title, a status icon and a drag
 * handle. The base draggable adapter calls convert for each row, and convert hands the work to
 * bindCard. Edit mode, switched by setEditMode, decides whether the icon and the handle show, and
 * a switch takes effect by rebinding every row. A tap on the status icon goes through a
 * CardClickListener to the OnCardClickListener set by the caller, together with the card and its
 * row position.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.UiUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CalendarCardAdapter extends BaseItemDraggableAdapter<CardConfigBean, CalendarCardAdapter.CardHolder> {
    /**
     * Read by bindCard on every bind, and false until setEditMode is called.
     */
    private boolean editMode;
    private OnCardClickListener cardClickListener;

    public CalendarCardAdapter(List<CardConfigBean> data) {
        super(R.layout.item_calendar_card_edit, data);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Without this rebind, rows already on screen would keep their old icon and handle
        // visibility.
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setOnCardClickListener(OnCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    @Override
    protected void convert(CardHolder helper, CardConfigBean item) {
        bindCard(helper, item);
    }

    protected void bindCard(final CardHolder cardHolder, final CardConfigBean cardConfig) {
        // A null holder or config leaves the row as it was, including its earlier text and click
        // listener.
        if (cardHolder == null || cardConfig == null) {
            return;
        }
        cardHolder.mTitleTxt.setText(cardConfig.module_name);
        // There are three icon cases: a card that can't be hidden gets the fixed icon, a hideable
        // card that is hidden gets the plain icon, and a hideable card that is shown gets its icon
        // tinted with the theme color.
        if (cardConfig.canHide()) {
            if (cardConfig.isHide()) {
                cardHolder.mStatusImg.setImageResource(R.drawable.home_icon_bianji_weidingyue);
            } else {
                cardHolder.mStatusImg.setImageBitmap(UiUtils.tintBitmap(BitmapFactory
                        .decodeResource(mContext.getResources(), R.drawable.home_icon_bianji_yidingyue), AppConstants.themeColor));
            }
        } else {
            cardHolder.mStatusImg.setImageResource(R.drawable.home_icon_bianji_bukebianji);
        }
        // The title color follows isHide alone, so a card that can't be hidden still gets the
        // theme color unless isHide reports true.
        cardHolder.mTitleTxt.setTextColor(
                cardConfig.isHide() ? ContextCompat.getColor(mContext, R.color.color_333333) : AppConstants.themeColor);
        if (editMode) {
            cardHolder.mStatusImg.setVisibility(View.VISIBLE);
            cardHolder.mDragImg.setVisibility(View.VISIBLE);
        } else {
            cardHolder.mStatusImg.setVisibility(View.GONE);
            cardHolder.mDragImg.setVisibility(View.GONE);
        }
        // Each bind creates a new listener holding this row's config; the position is read at click
        // time.
        cardHolder.mStatusImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CardClickListener(cardConfig, cardHolder.getAdapterPosition()).onClick(v);
            }
        });
    }

    public static class CardHolder extends BaseViewHolder {

        @BindView(R.id.status_img) ImageView mStatusImg;
        @BindView(R.id.title_txt) TextView mTitleTxt;
        @BindView(R.id.drag_img) ImageView mDragImg;

        public CardHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class CardClickListener implements View.OnClickListener {

        private CardConfigBean cardConfig;
        private int position;

        public CardClickListener(CardConfigBean cardConfig, int position) {
            this.cardConfig = cardConfig;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A tap that comes before any listener is set is dropped.
            if (cardClickListener != null && cardConfig != null) {
                cardClickListener.onCardClick(cardConfig, position);
            }
        }
    }

    public interface OnCardClickListener {
        void onCardClick(CardConfigBean cardConfigBean, int position);
    }
}
