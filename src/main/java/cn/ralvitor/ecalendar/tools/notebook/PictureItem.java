package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * One cell of a PicturesGrid: a picture (a file path or a URL) with a delete button, or, for
 * the empty path, the "add picture" cell.
 */
public class PictureItem extends FrameLayout {
    public final String path;
    public final ETNetworkImageView imageView;
    public final View deleteView;

    public PictureItem(Context context, String path, boolean editable) {
        super(context);
        this.path = path;
        LayoutInflater.from(context).inflate(R.layout.item_picture_grid, this, true);
        imageView = (ETNetworkImageView) findViewById(R.id.iv_picture);
        deleteView = findViewById(R.id.iv_delete);
        if (path.isEmpty()) {
            imageView.setImageResource(R.drawable.icon_add_picture);
            deleteView.setVisibility(GONE);
        } else {
            imageView.loadImage(path, R.drawable.blank);
            deleteView.setVisibility(editable ? VISIBLE : GONE);
        }
    }
}
