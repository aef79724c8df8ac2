/*
 * Receives playback callbacks plus the ad's source and its download state, so a view can reflect
 * download progress.
 */
package com.dallara.shadow.mediation.display.view;

import com.dallara.shadow.mediation.listener.PlaybackListener;

public interface AdInfoBar extends PlaybackListener {

    void setSource(String source);

    void setState(com.dallara.shadow.mediation.listener.DownloadState bar);

}
