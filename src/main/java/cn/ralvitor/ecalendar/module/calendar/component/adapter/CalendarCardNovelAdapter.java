/*
 * Binds a list of novel ranking boards, each drawn as a card with a titled header and up to three
 * books. onCreateViewHolder inflates the row, and onBindViewHolder picks the board by position and
 * lets bindNovel fill it. Header and body colors come from two parallel four-entry palettes
 * indexed by position modulo 4, so the pattern repeats every fourth board. Tapping a book opens
 * its link, first through the app's scheme handler and otherwise in WebViewActivity. Tapping the
 * book area reports the card and its position to mListener.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardNovelBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class CalendarCardNovelAdapter extends BaseRecyclerAdapter<CalendarCardNovelBean.NovelBangsBean> {
    // Header and body colors, cycled by item position
    private int[] headColors = {R.color.color_99856a, R.color.color_A17062, R.color.color_90A162, R.color.color_6282A1};
    /**
     * Both arrays must keep four entries each, because bindNovel indexes them with position % 4
     * rather than with their length.
     */
    private int[] parentColors = {R.color.color_FFFAF3, R.color.color_FFF2EE, R.color.color_F5F7F0, R.color.color_F0F7FD};

    public CalendarCardNovelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarCardNovelHolder(
                mInflater.inflate(R.layout.item_wlnovel_content_layout, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is unchecked, so every holder this adapter binds must come from
        // onCreateViewHolder above.
        bindNovel((CalendarCardNovelHolder) holder, getData().get(position), position);
    }

    private void bindNovel(final CalendarCardNovelHolder novelHolder, final CalendarCardNovelBean.NovelBangsBean item, final int position) {
        novelHolder.calendarNovelTitle.setText(item.getBang_name());
        // Falls back to the app's "more" string when the board's action name is empty by
        // StringUtils.isEmpty.
        novelHolder.tvMore.setText(StringUtils.isEmpty(item.getAction_name()) ? mContext.getResources().getString(R.string.more) : item.getAction_name());
        // For example, position 6 gives 6 % 4 = 2, so the body uses color_F5F7F0 and the header
        // uses color_90A162.
        int parentColor = mContext.getResources().getColor(parentColors[position % 4]);
        int headColor = mContext.getResources().getColor(headColors[position % 4]);
        // Header and body pass the 8px radius in opposite argument positions: the header uses the
        // first two radius arguments and the body the last two. Each one fills with its own
        // palette color.
        UiUtils.setRoundBackground(novelHolder.calendarNovelHead, 0, headColor,
                headColor, headColor, headColor, mContext.getResources().getDimensionPixelSize
                        (R.dimen.common_len_8px), mContext.getResources().getDimensionPixelSize(R.dimen.common_len_8px),
                0, 0);
        UiUtils.setRoundBackground(novelHolder.calendarNovelParent, 0, parentColor, parentColor,
                parentColor, parentColor, 0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.common_len_8px)
                , mContext.getResources().getDimensionPixelSize(R.dimen.common_len_8px));
        // Only the first slot toggles calendarWlnovelParent instead of llParent1, so a board with
        // no books or a null first entry hides that whole container.
        if (item.getBooks().size() > 0 && item.getBooks().get(0) != null) {
            novelHolder.calendarWlnovelParent.setVisibility(View.VISIBLE);
            final CalendarCardNovelBean.NovelBangsBean.BooksBean booksBean = item.getBooks().get(0);
            // The rank labels are fixed per slot, so ranks 1 to 3 match list indexes 0 to 2.
            novelHolder.tvNumber1.setText(String.valueOf(1));
            ImageLoader.getInstance().loadImage(mContext, novelHolder.imgBookCover1, booksBean.getCover());
            novelHolder.tvBookName1.setText(booksBean.getBook_name());
            novelHolder.tvAuther1.setText(booksBean.getAuthor());
            // The listener captures this slot's book, so a recycled holder gets a fresh listener
            // on every bind. On a click, an empty URL does nothing. Otherwise handleSchemeUrl gets
            // the first try, and when it returns false the URL opens in WebViewActivity under the
            // "webUrl" extra.
            novelHolder.llParent1.setOnClickListener(view -> {
                if (!StringUtils.isEmpty(booksBean.getBook_url()) && mContext != null) {
                    if (!UiUtils.handleSchemeUrl(mContext, booksBean.getBook_url())) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webUrl", booksBean.getBook_url());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            novelHolder.calendarWlnovelParent.setVisibility(View.GONE);
        }
        // Slots 2 and 3 repeat the first slot's steps with indexes 1 and 2 but toggle only their
        // own row. For example, a board with two books shows rows 1 and 2 and hides row 3.
        if (item.getBooks().size() > 1 && item.getBooks().get(1) != null) {
            novelHolder.llParent2.setVisibility(View.VISIBLE);
            final CalendarCardNovelBean.NovelBangsBean.BooksBean booksBean = item.getBooks().get(1);
            novelHolder.tvNumber2.setText(String.valueOf(2));
            ImageLoader.getInstance().loadImage(mContext, novelHolder.imgBookCover2, booksBean.getCover());
            novelHolder.tvBookName2.setText(booksBean.getBook_name());
            novelHolder.tvAuther2.setText(booksBean.getAuthor());
            novelHolder.llParent2.setOnClickListener(view -> {
                if (!StringUtils.isEmpty(booksBean.getBook_url()) && mContext != null) {
                    if (!UiUtils.handleSchemeUrl(mContext, booksBean.getBook_url())) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webUrl", booksBean.getBook_url());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            novelHolder.llParent2.setVisibility(View.GONE);
        }
        if (item.getBooks().size() > 2 && item.getBooks().get(2) != null) {
            novelHolder.llParent3.setVisibility(View.VISIBLE);
            final CalendarCardNovelBean.NovelBangsBean.BooksBean booksBean = item.getBooks().get(2);
            novelHolder.tvNumber3.setText(String.valueOf(3));
            ImageLoader.getInstance().loadImage(mContext, novelHolder.imgBookCover3, booksBean.getCover());
            novelHolder.tvBookName3.setText(booksBean.getBook_name());
            novelHolder.tvAuther3.setText(booksBean.getAuthor());
            novelHolder.llParent3.setOnClickListener(view -> {
                if (!StringUtils.isEmpty(booksBean.getBook_url()) && mContext != null) {
                    if (!UiUtils.handleSchemeUrl(mContext, booksBean.getBook_url())) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webUrl", booksBean.getBook_url());
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            // A hidden row keeps the text and listener from an earlier bind; it is only made
            // invisible.
            novelHolder.llParent3.setVisibility(View.GONE);
        }
        // The book-area click reports the container view and the position captured at bind time,
        // not the adapter position at click time.
        novelHolder.calendarWlnovelParent.setOnClickListener(view -> mListener.onCardClick(novelHolder.calendarWlnovelParent, position));
    }

    /**
     * Holds the row's views, which ButterKnife.bind fills through the matching ViewBinding class;
     * the base holder also receives the card listener.
     */
    class CalendarCardNovelHolder extends BaseViewHolder2 {
        @BindView(R.id.calendar_novel_title) TextView calendarNovelTitle;
        @BindView(R.id.tv_more) TextView tvMore;
        @BindView(R.id.calendar_novel_head) RelativeLayout calendarNovelHead;
        @BindView(R.id.tv_number1) TextView tvNumber1;
        @BindView(R.id.img_book_cover1) RoundedImageView imgBookCover1;
        @BindView(R.id.tv_book_name1) TextView tvBookName1;
        @BindView(R.id.tv_auther1) TextView tvAuther1;
        @BindView(R.id.ll_parent1) LinearLayout llParent1;
        @BindView(R.id.tv_number2) TextView tvNumber2;
        @BindView(R.id.img_book_cover2) RoundedImageView imgBookCover2;
        @BindView(R.id.tv_book_name2) TextView tvBookName2;
        @BindView(R.id.tv_auther2) TextView tvAuther2;
        @BindView(R.id.ll_parent2) LinearLayout llParent2;
        @BindView(R.id.tv_number3) TextView tvNumber3;
        @BindView(R.id.img_book_cover3) RoundedImageView imgBookCover3;
        @BindView(R.id.tv_book_name3) TextView tvBookName3;
        @BindView(R.id.tv_auther3) TextView tvAuther3;
        @BindView(R.id.ll_parent3) LinearLayout llParent3;
        @BindView(R.id.calendar_novel_parent) LinearLayout calendarNovelParent;
        @BindView(R.id.calendar_wlnovel_parent) LinearLayout calendarWlnovelParent;

        private CalendarCardNovelHolder(View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }
}
