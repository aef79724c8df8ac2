// Stand-in for the maker's device-id SDK, whose id (dfid) its own server hands out. That server
// cannot be reached, so no dfid is known and callers fall back to their own device id.
package cn.ralvitor.device;

public class DfidProvider {

    /** The server's id of this device: none here. */
    public static String getDfid() {
        return "";
    }
}
