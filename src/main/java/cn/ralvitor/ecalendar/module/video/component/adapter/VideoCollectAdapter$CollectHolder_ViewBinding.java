/*
 * Fills a VideoCollectAdapter.CollectHolder's cover image and praise text fields from an item view
 * and clears them again on unbind, which may run only once.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class VideoCollectAdapter$CollectHolder_ViewBinding implements Unbinder {
  private VideoCollectAdapter.CollectHolder target;

  @UiThread
  public VideoCollectAdapter$CollectHolder_ViewBinding(VideoCollectAdapter.CollectHolder target,
      View source) {
    this.target = target;

    // Both lookups throw, naming the quoted field, if the id is missing from source or belongs to
    // another view class.
    target.mVideoCoverImg = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'mVideoCoverImg'", ETNetworkImageView.class);
    target.mVideoPraiseTxt = Utils.findRequiredViewAsType(source, R.id.video_praise_txt, "field 'mVideoPraiseTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCollectAdapter.CollectHolder target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoCoverImg = null;
    target.mVideoPraiseTxt = null;
  }
}
