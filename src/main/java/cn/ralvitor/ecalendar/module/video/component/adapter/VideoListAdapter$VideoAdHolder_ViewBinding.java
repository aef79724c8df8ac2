/*
 * Binds the seven views of an ad list item to the fields of a VideoAdHolder and clears them again.
 * The constructor looks up every view by id under the given root at once. The view fields stay set
 * until unbind, which may run only once: it drops the stored target first, so a second call finds
 * null and throws.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class VideoListAdapter$VideoAdHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.VideoAdHolder target;

  @UiThread
  public VideoListAdapter$VideoAdHolder_ViewBinding(VideoListAdapter.VideoAdHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under source or the view has another type.
    // The quoted field name is what that failure reports.
    target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mCoverImg'", ETNetworkImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mPlayTxt = Utils.findRequiredViewAsType(source, R.id.video_play_txt, "field 'mPlayTxt'", TextView.class);
    target.mPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mPraiseTxt'", TextView.class);
    target.mAdDownloadImg = Utils.findRequiredViewAsType(source, R.id.video_ad_download_img, "field 'mAdDownloadImg'", ImageView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_layout, "field 'mAdLayout'", ETADLayout.class);
    target.mAdIconImg = Utils.findRequiredViewAsType(source, R.id.video_ad_icon_img, "field 'mAdIconImg'", ETNetworkImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapter.VideoAdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind throws instead of silently
    // nulling an already released holder.
    this.target = null;

    target.mCoverImg = null;
    target.mTitleTxt = null;
    target.mPlayTxt = null;
    target.mPraiseTxt = null;
    target.mAdDownloadImg = null;
    target.mAdLayout = null;
    target.mAdIconImg = null;
  }
}
