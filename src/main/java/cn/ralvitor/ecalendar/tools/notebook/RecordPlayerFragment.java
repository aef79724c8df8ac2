/*
 * Wraps one MediaPlayer in two steps: play checks the path and sets the data source, then
 * startPlay prepares asynchronously and starts playback once the player is ready. Completion, a
 * playback error, a failed prepare and the close label all go through close, which releases the
 * player and tells the listener; onDestroy releases without telling it. mPath feeds the name
 * label, which is filled whichever of play and onCreateView runs first.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

/**
 * A small player bar for a voice clip of a note: the clip name and a close button. The host calls
 * {@link #play(String)} to load a clip and {@link #startPlay()} to start it.
 */
public class RecordPlayerFragment extends Fragment {

    public interface PlayerListener {
        /**
         * The bar was closed or the clip ended; the host removes the fragment.
         */
        void onClose();

        /**
         * A remote clip is being fetched.
         */
        void onDownloading();

        /**
         * Asks the host to play another clip; single clips never ask.
         */
        void onPlayNext(String path);
    }

    /**
     * While null, closing and remote loading go unreported.
     */
    private PlayerListener mListener;
    /**
     * Null between clips; play releases the previous player before making a new one, so at most
     * one is held.
     */
    private MediaPlayer mPlayer;
    private String mPath;
    private TextView mNameView;

    public void setListener(PlayerListener listener) {
        mListener = listener;
    }

    /**
     * Loads the clip at a local path or http URL. Returns false when it cannot be opened.
     */
    public boolean play(String path) {
        // Rejected paths return before releasePlayer, so an empty path or a missing local file
        // leaves the current clip loaded.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only these two prefixes count as remote; anything else is treated as a file path and
        // must exist.
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        if (!remote && !new File(path).exists()) {
            return false;
        }
        releasePlayer();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            // Finishing a clip closes the bar; nothing here calls onPlayNext.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    close();
                }
            });
            // Set only after setDataSource succeeded, so a failed load keeps the previous name on
            // screen.
            mPath = path;
            updateName();
            // Sent as soon as a remote source is accepted, before startPlay begins preparing it.
            if (remote && mListener != null) {
                mListener.onDownloading();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            return false;
        }
    }

    /**
     * Does nothing when play was not called or failed.
     */
    public void startPlay() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener and onClose is not sent twice.
                close();
                return true;
            }
        });
        try {
            // Calling startPlay twice on one player makes prepareAsync throw
            // IllegalStateException, which lands in close.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mNameView = new TextView(inflater.getContext());
        // Width 0 with weight 1 lets the name take all remaining width, keeping the close label at
        // the right edge.
        root.addView(mNameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView closeView = new TextView(inflater.getContext());
        closeView.setText("关闭");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(closeView);
        // Fills the name when play ran before the view existed.
        updateName();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void updateName() {
        // Both must be present; whichever of play or onCreateView comes second sets the text.
        if (mNameView != null && mPath != null) {
            mNameView.setText(new File(mPath).getName());
        }
    }

    private void close() {
        releasePlayer();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if release threw, so the old player is never reused.
            mPlayer = null;
        }
    }
}
