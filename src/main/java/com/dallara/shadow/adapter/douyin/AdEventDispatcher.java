/*
 * Builds the AdEvent listener that a native ad item hands to the ad SDK, turning each SDK playback
 * event into two actions on that item. First it stores a new DownloadState through setAdInfoBar,
 * then it forwards the same event to each PlaybackListener registered on the item. Listeners are
 * held through WeakHolder, so entries whose referent is gone are skipped rather than removed. The
 * state is recorded before the listener set is checked, so the info bar is updated even when no
 * listeners exist.
 */
package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.interfaces.AdEvent;
import com.dallara.shadow.lifecycle.ActivityTracker.WeakHolder;
import com.dallara.shadow.mediation.listener.DownloadState;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.model.BaseAdItem;

import java.util.HashSet;

public class AdEventDispatcher {
    /**
     * The returned listener keeps a strong reference to item for as long as the SDK holds it, and
     * each event reads item.getCallbacks() afresh, so listeners added after creation are still
     * notified.
     */
    public static AdEvent createListener(final BaseAdItem item) {
        return new AdEvent() {
            @Override
            public void onStart() {
                // The first argument is this event's state code: 1 here, 2 for progress, 3 for
                // pause, 4 for finish and 5 for seek; the second carries 0, the progress, 100 or
                // the seek position.
                item.setAdInfoBar(new DownloadState(1, 0));
                HashSet<WeakHolder<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakHolder<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.getReference();
                    // A cleared weak reference yields null; it is skipped so the remaining
                    // listeners still get the event.
                    if (listener == null) {
                        continue;
                    }
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                item.setAdInfoBar(new DownloadState(2, progress));
                HashSet<WeakHolder<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakHolder<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.getReference();
                    if (listener == null) {
                        continue;
                    }
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onPause() {
                // Pause and finish both record a fixed 100 as the second value, not the last
                // reported progress.
                item.setAdInfoBar(new DownloadState(3, 100));
                HashSet<WeakHolder<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakHolder<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.getReference();
                    if (listener == null) {
                        continue;
                    }
                    listener.onPause();
                }
            }

            @Override
            public void onSeek(int position) {
                item.setAdInfoBar(new DownloadState(5, position));
                HashSet<WeakHolder<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakHolder<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.getReference();
                    if (listener == null) {
                        continue;
                    }
                    listener.onSeek(position);
                }
            }

            @Override
            public void onFinish() {
                item.setAdInfoBar(new DownloadState(4, 100));
                HashSet<WeakHolder<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakHolder<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.getReference();
                    if (listener == null) {
                        continue;
                    }
                    listener.onFinish();
                }
            }
        };
    }
}
