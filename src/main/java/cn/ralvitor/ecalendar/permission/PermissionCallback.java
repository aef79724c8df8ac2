/*
 * Result hooks with empty bodies; callers override whichever form their request method delivers.
 */
package cn.ralvitor.ecalendar.permission;

public abstract class PermissionCallback {
    public void onResult(PermissionResult... results){

    }

    public void onResult(boolean granted){

    }
}
