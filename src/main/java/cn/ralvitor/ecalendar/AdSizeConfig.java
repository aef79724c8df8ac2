package cn.ralvitor.ecalendar;

/**
 * Size in pixels at which a feed ad's picture is shown by the cards that use the fixed ad size
 * (ad card styles 1 and 3, the day card's ad row).
 */
public class AdSizeConfig {
    public static int width = 690;
    public static int height = 388;
}
