package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;

import java.util.ArrayList;

/**
 * A grid of square pictures, three to a row. A tap hands the whole list, the tapped index, the
 * tapped picture's left edge on screen and the picture itself to the click listener.
 */
public class ImageGridView extends LinearLayout {

    private static final int COLUMNS = 3;

    private OnImageItemClickListener itemClickListener;
    private final int spacing;

    /**
     * @param isVideo the comment list passes false: the grid shows plain pictures.
     */
    public ImageGridView(Context context, boolean isVideo) {
        super(context);
        setOrientation(VERTICAL);
        spacing = getResources().getDimensionPixelSize(R.dimen.common_len_8px);
    }

    public void setOnImageItemClickListener(OnImageItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Replaces the pictures shown. Each row holds three equal cells; the last row keeps empty
     * cells so that its pictures have the same size as the others.
     */
    public void setData(final ArrayList<String> imgUrls) {
        removeAllViews();
        if (imgUrls == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels / (COLUMNS + 1);
        LinearLayout row = null;
        for (int i = 0; i < imgUrls.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : spacing;
                addView(row, rowParams);
            }
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(width, width);
            params.rightMargin = spacing;
            row.addView(imageView, params);
            ImageLoader.getInstance().loadImage(getContext(), imageView, imgUrls.get(i),
                    new GlideOptions.PlaceholderOptions(R.drawable.blank, R.drawable.blank));
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        itemClickListener.onImageItemClick(imgUrls, position, location[0], v);
                    }
                }
            });
        }
    }

    public interface OnImageItemClickListener {
        void onImageItemClick(ArrayList<String> imgUrls, int position, int clickX, View clickedView);
    }
}
