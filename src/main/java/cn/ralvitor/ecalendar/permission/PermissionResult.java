package cn.ralvitor.ecalendar.permission;

/**
 * Outcome of one runtime permission request.
 */
public class PermissionResult {
    public String name;
    public boolean granted;
    public boolean shouldShowRationale;
}
