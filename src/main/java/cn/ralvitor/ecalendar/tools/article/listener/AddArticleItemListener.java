package cn.ralvitor.ecalendar.tools.article.listener;

/**
 * Adds a photo or a text item to an article at the given position.
 */
public interface AddArticleItemListener {
    void onAddPhoto(int position);

    void onAddText(int position, String text, boolean edit, Object extra);
}
