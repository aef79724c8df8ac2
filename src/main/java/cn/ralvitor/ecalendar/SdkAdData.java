package cn.ralvitor.ecalendar;

/**
 * Stand-in for the native-ad SDK's ad item. The stand-in SDK never returns ads, so no instance
 * is made by it.
 */
public class SdkAdData {
    private String title;

    public String getTitle() {
        return title;
    }
}
