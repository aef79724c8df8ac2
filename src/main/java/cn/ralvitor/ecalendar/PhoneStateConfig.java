package cn.ralvitor.ecalendar;

/**
 * Whether the phone state may be read: the permission is granted and reading is switched on.
 */
public class PhoneStateConfig {
    private static boolean sGranted = false;
    private static boolean sEnabled = false;

    public static void setGranted(boolean granted) {
        sGranted = granted;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
