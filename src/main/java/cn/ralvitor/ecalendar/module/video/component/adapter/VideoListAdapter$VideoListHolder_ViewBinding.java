/*
 * Binds the seven views of a plain video list item, including its FrameLayout play container, to
 * the fields of a VideoListHolder, and releases them on unbind. It uses the same lookup-then-clear
 * pattern as the ad holder binding and several of the same ids, but assigns them to differently
 * named fields. The views stay bound from construction until the single allowed unbind.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class VideoListAdapter$VideoListHolder_ViewBinding implements Unbinder {
  private VideoListAdapter.VideoListHolder target;

  @UiThread
  public VideoListAdapter$VideoListHolder_ViewBinding(VideoListAdapter.VideoListHolder target,
      View source) {
    this.target = target;

    // Any missing id or view of the wrong type stops construction here. The quoted field name
    // identifies which field failed.
    target.mVideoPlayLayout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'mVideoPlayLayout'", FrameLayout.class);
    target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mVideoCoverImg'", ETNetworkImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.video_title_txt, "field 'mTitleTxt'", TextView.class);
    target.mPlayTxt = Utils.findRequiredViewAsType(source, R.id.video_play_txt, "field 'mPlayTxt'", TextView.class);
    target.mPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mPraiseTxt'", TextView.class);
    target.mAdDownloadImg = Utils.findRequiredViewAsType(source, R.id.video_ad_download_img, "field 'mAdDownloadImg'", ImageView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.video_ad_layout, "field 'mAdLayout'", ETADLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListAdapter.VideoListHolder target = this.target;
    // A second unbind throws because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayLayout = null;
    target.mVideoCoverImg = null;
    target.mTitleTxt = null;
    target.mPlayTxt = null;
    target.mPraiseTxt = null;
    target.mAdDownloadImg = null;
    target.mAdLayout = null;
  }
}
