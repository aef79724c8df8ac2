package com.dallara.shadow.adapter.douyin;

import com.dallara.fs.event.AdEvent;
import com.dallara.shadow.core.WeakRef;
import com.dallara.shadow.mediation.listener.AdStatusEvent;
import com.dallara.shadow.mediation.listener.PlaybackListener;
import com.dallara.shadow.mediation.model.TrackableAd;

import java.util.HashSet;

/**
 * Bridges SDK playback events to an ad's recorded status and to the PlaybackListeners registered
 * on it.
 */
public class AdEventDispatcher {
    /**
     * Every callback records the status on the item first and only then notifies listeners. The
     * status therefore changes even when the item has no listeners at all.
     */
    public static AdEvent createListener(final TrackableAd item) {
        return new AdEvent() {
            @Override
            public void onStart() {
                item.updateStatus(new AdStatusEvent(1, 0));
                HashSet<WeakRef<PlaybackListener>> listeners = item.getCallbacks();
                // With a null callback set, only the status update above takes effect.
                if (listeners == null) {
                    return;
                }
                for (WeakRef<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.get();
                    // Listeners are held weakly. A collected one is skipped here but stays in the
                    // set.
                    if (listener == null) {
                        continue;
                    }
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int progress) {
                item.updateStatus(new AdStatusEvent(2, progress));
                HashSet<WeakRef<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onPause() {
                // Pause and finish record a fixed value of 100 instead of a reported position.
                item.updateStatus(new AdStatusEvent(3, 100));
                HashSet<WeakRef<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onPause();
                }
            }

            @Override
            public void onSeek(int position) {
                item.updateStatus(new AdStatusEvent(5, position));
                HashSet<WeakRef<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onSeek(position);
                }
            }

            @Override
            public void onFinish() {
                item.updateStatus(new AdStatusEvent(4, 100));
                HashSet<WeakRef<PlaybackListener>> listeners = item.getCallbacks();
                if (listeners == null) {
                    return;
                }
                for (WeakRef<PlaybackListener> ref : listeners) {
                    PlaybackListener listener = ref.get();
                    if (listener == null) {
                        continue;
                    }
                    listener.onFinish();
                }
            }
        };
    }
}
