package cn.ralvitor.ecalendar.settings;

/**
 * Whether the notebook was unlocked in this run of the app.
 */
public class NoteBookState {
    public static boolean unlocked;
}
