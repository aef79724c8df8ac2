package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import cn.ralvitor.eloader.image.ETImageView;

/**
 * One comment row: the writer's avatar and name, the text, the praise count and the "more"
 * button. Taps on the praise area (ll_zan) and on "more" (imageView_more) go to the listener
 * given with the data.
 */
public class AdLoadListener {
    private final View mView;
    private final ETNetworkImageView mHeaderImg;
    private final TextView mNickTxt;
    private final TextView mContentTxt;
    private final TextView mPraiseTxt;
    private final ImageView mPraiseImg;
    private PendingAdRequest mPendingAdRequest;

    /**
     * An ad request that waits for the row to show.
     */
    public interface PendingAdRequest {
    }

    /**
     * type names the list the row is in (256: the comments of a video).
     */
    public AdLoadListener(Activity activity, int type) {
        mView = LayoutInflater.from(activity).inflate(R.layout.item_video_comment, null);
        mHeaderImg = (ETNetworkImageView) mView.findViewById(R.id.comment_header_img);
        mHeaderImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        mNickTxt = (TextView) mView.findViewById(R.id.comment_nick_txt);
        mContentTxt = (TextView) mView.findViewById(R.id.comment_content_txt);
        mPraiseTxt = (TextView) mView.findViewById(R.id.comment_praise_txt);
        mPraiseImg = (ImageView) mView.findViewById(R.id.comment_praise_img);
    }

    public View getView() {
        return mView;
    }

    public void bindData(CommentBean bean, int position, View.OnClickListener listener) {
        mHeaderImg.loadImage(bean.user_icon, R.drawable.person_default);
        mNickTxt.setText(bean.user_nick);
        mContentTxt.setText(bean.content);
        mPraiseTxt.setText(String.valueOf(bean.praise_num));
        mPraiseImg.setSelected(bean.has_praised == 1);
        mView.findViewById(R.id.ll_zan).setOnClickListener(listener);
        mView.findViewById(R.id.imageView_more).setOnClickListener(listener);
    }

    public void setPendingAdRequest(PendingAdRequest request) {
        mPendingAdRequest = request;
    }
}
