package cn.ralvitor.ecalendar.tools.astro.wishing;

/**
 * A wish was added, blessed (updated), or the list must be loaded again.
 */
public class WishEvent {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_REFRESH = 2;
    public static final int TYPE_UPDATE = 3;

    public final int type;
    public final WishItem wish;

    public WishEvent(int type, WishItem wish) {
        this.type = type;
        this.wish = wish;
    }
}
