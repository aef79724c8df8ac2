package cn.ralvitor.ecalendar.tools.notebook;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The pictures of a post or a note in rows of a given number of columns. An empty path in the
 * list is the "add picture" cell, which is left out once the list holds the limit of pictures.
 */
public class PicturesGrid {
    private final Activity mActivity;
    private final LinearLayout mRoot;
    private PicturesListener mListener;

    public interface PicturesListener {
        /** A cell was tapped; human is its path, "" for the add cell. */
        void onItemClick(String human, PictureItem item);

        /** The delete button of the picture at this position of the list was tapped. */
        void onItemDelete(String human, PictureItem item, int position);
    }

    public PicturesGrid(Activity activity) {
        mActivity = activity;
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
    }

    public View getRecordsPicturesView() {
        return mRoot;
    }

    public void setRecordsPicturesListener(PicturesListener listener) {
        mListener = listener;
    }

    public void setData(int columns, final ArrayList<String> paths, int limit, boolean editable) {
        mRoot.removeAllViews();
        int margin = UiUtils.dip2px(mActivity, 4);
        int size = (AppConstants.screenWidth - UiUtils.dip2px(mActivity, 32)) / columns;
        int pictures = 0;
        for (String path : paths) {
            if (!path.isEmpty()) {
                pictures++;
            }
        }
        LinearLayout row = null;
        int cell = 0;
        for (int i = 0; i < paths.size(); i++) {
            final String path = paths.get(i);
            if (path.isEmpty() && (!editable || pictures >= limit)) {
                continue;
            }
            if (cell % columns == 0) {
                row = new LinearLayout(mActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                mRoot.addView(row);
            }
            cell++;
            final PictureItem item = new PictureItem(mActivity, path, editable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size - 2 * margin, size - 2 * margin);
            params.setMargins(margin, margin, margin, margin);
            row.addView(item, params);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(path, item);
                    }
                }
            });
            item.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemDelete(path, item, position);
                    }
                    setData(columns, paths, limit, editable);
                }
            });
        }
    }
}
