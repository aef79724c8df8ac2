package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import java.util.ArrayList;

/**
 * A news card of the life feed: the item's title and its pictures. newsType 0 puts the first
 * picture on the right of the title, 1 up to three pictures below it, 2 one picture across the
 * card and 3 shows the title alone. The card is an {@link ETADLayout}, which logs its "view" event
 * with the item's id, the page type and the position that the list gives.
 */
public class LifeNewsHolder extends LifeItemPresenter {
    protected ETADLayout rootLayout;
    protected TextView newsTitleView;
    protected ETNetworkImageView rightImage;
    protected LinearLayout imagesLayout;
    protected ETNetworkImageView[] rowImages;
    protected FrameLayout mediaLayout;
    protected ETNetworkImageView bigImage;
    protected Life_ItemBean item;
    private final int newsType;

    public LifeNewsHolder(Activity activity, int newsType) {
        this(activity, newsType, 0);
    }

    /**
     * style is the card style of the page (as {@link LifeAdCard} takes it); the news cards look the
     * same on every page.
     */
    public LifeNewsHolder(Activity activity, int newsType, int style) {
        super(activity);
        this.newsType = newsType;
        rootLayout = (ETADLayout) inflater.inflate(R.layout.life_news_card, null);
        newsTitleView = (TextView) rootLayout.findViewById(R.id.tv_title);
        rightImage = (ETNetworkImageView) rootLayout.findViewById(R.id.imageView);
        imagesLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_images);
        rowImages = new ETNetworkImageView[]{
                (ETNetworkImageView) rootLayout.findViewById(R.id.imageView0),
                (ETNetworkImageView) rootLayout.findViewById(R.id.imageView1),
                (ETNetworkImageView) rootLayout.findViewById(R.id.imageView2)};
        mediaLayout = (FrameLayout) rootLayout.findViewById(R.id.fl_media);
        bigImage = (ETNetworkImageView) rootLayout.findViewById(R.id.img_big);
        // The big picture and the video keep a 16:9 ratio across the card (24 dp of padding).
        mediaLayout.getLayoutParams().height = (AppConstants.screenWidth - UiUtils.dip2px(activity, 24)) * 9 / 16;
    }

    public View getRootView() {
        return rootLayout;
    }

    public void bindItem(Life_ItemBean item, int position, int source) {
        this.item = item;
        this.position = position;
        rootLayout.bindAd(item.id, source, item.adFlag);
        newsTitleView.setText(item.title);
        bindPictures(item.images);
    }

    /**
     * Statistics arguments of the card's events: content, position path and extra arguments.
     */
    public void setAdInfo(String content, String position, String args) {
        rootLayout.setStatsArgs(content, position, args);
    }

    protected void bindPictures(ArrayList<String> images) {
        rightImage.setVisibility(newsType == 0 && images.size() > 0 ? View.VISIBLE : View.GONE);
        imagesLayout.setVisibility(newsType == 1 && images.size() > 0 ? View.VISIBLE : View.GONE);
        mediaLayout.setVisibility(newsType == 2 && images.size() > 0 ? View.VISIBLE : View.GONE);
        if (images.size() == 0) {
            return;
        }
        if (newsType == 0) {
            rightImage.loadImage(images.get(0), -1);
        } else if (newsType == 1) {
            for (int i = 0; i < rowImages.length; i++) {
                // A place without a picture stays empty, so the pictures keep their size.
                rowImages[i].setVisibility(i < images.size() ? View.VISIBLE : View.INVISIBLE);
                if (i < images.size()) {
                    rowImages[i].loadImage(images.get(i), -1);
                }
            }
        } else if (newsType == 2) {
            bigImage.loadImage(images.get(0), -1);
        }
    }
}
