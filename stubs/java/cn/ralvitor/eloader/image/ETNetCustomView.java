// Stand-in for the maker's image-loader SDK (eloader): an image view that loads a URL with Glide and reports to a LoadListener.
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.util.AttributeSet;

public class ETNetCustomView extends ETNetImageView {

    /**
     * Callers name the same events in two ways, so both names are called.
     */
    public interface LoadListener {
        default void onSuccess(ETNetCustomView view) {
        }

        default void onLoadSuccess(ETNetCustomView view) {
        }

        default void onFailed(ETNetCustomView view, String message) {
        }

        default void onLoadFailed(ETNetCustomView view, String message) {
        }
    }

    public ETNetCustomView(Context context) {
        super(context);
    }

    public ETNetCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int defaultResId, final LoadListener listener) {
        loadImage(url, defaultResId, new ImageLoadCallback() {
            @Override
            public void onLoadSuccess(ETNetImageView imageView) {
                if (listener != null) {
                    listener.onSuccess(ETNetCustomView.this);
                    listener.onLoadSuccess(ETNetCustomView.this);
                }
            }

            @Override
            public void onLoadFailed(ETNetImageView imageView, String message) {
                if (listener != null) {
                    listener.onFailed(ETNetCustomView.this, message);
                    listener.onLoadFailed(ETNetCustomView.this, message);
                }
            }
        });
    }
}
