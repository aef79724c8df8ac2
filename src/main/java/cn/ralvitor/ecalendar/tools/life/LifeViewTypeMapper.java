package cn.ralvitor.ecalendar.tools.life;

/**
 * The row that a feed list builds for an item's view type, as the list's parser set it from the
 * server's content type. The lists keep 24 kinds of rows (0..23); any other type has none (-1).
 */
public class LifeViewTypeMapper {

    public static int mapViewType(int viewType) {
        return viewType >= 0 && viewType < 24 ? viewType : -1;
    }
}
